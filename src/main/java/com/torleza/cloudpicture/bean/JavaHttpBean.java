/*
 * Carries the pieces of one HTTP call: a url, a user id, a mutable map of body values and a
 * separate JSON object. All of them are non-null by default.
 */
package com.torleza.cloudpicture.bean;

import java.util.HashMap;

public class JavaHttpBean {
    private String url = "";
    private String userId = "";
    private String phoneNo = "";
    private HashMap<String, Object> requetboby = new HashMap<>();
    /**
     * Starts as a plain Object, so the getter is non-null before setRequetJson is called.
     */
    private Object requetJson = new Object();

    public Object getRequetJson() {
        return requetJson;
    }

    /**
     * Returns the live map, so callers can put entries directly without calling the setter.
     */
    public HashMap<String, Object> getRequetboby() {
        return requetboby;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setRequetJson(Object requetJson) {
        this.requetJson = requetJson;
    }

    public void setRequetboby(HashMap<String, Object> requetboby) {
        this.requetboby = requetboby;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
