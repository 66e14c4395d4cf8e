package com.torleza.cloudpicture.bean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Not JSON. url starts as "" and requetboby as an empty map, so a request with no form fields
 * posts an empty form; file stays null unless set.
 */
public class HttpRequestBean {
    private String url = "";
    private Map<String, String> requetboby = new HashMap<>();
    private File file;

    public File getFile() {
        return file;
    }

    public Map<String, String> getRequetboby() {
        return requetboby;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setRequetboby(Map<String, String> requetboby) {
        this.requetboby = requetboby;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
