package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * code and msg start as "", info as a fresh InfoBean (site "", empty map) and data as an empty
 * map, so a bean built with new reads as "no templates". Each data value is the raw JSON array of
 * one template type; SampleActivity re-serialises it and parses it as SampleBean.
 */
public class TemplateAllBean implements Serializable {
    private String code = "";
    private String msg = "";
    private InfoBean info = new InfoBean();
    private Map<String, Object> data = new LinkedHashMap<>();

    public String getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * map: template title to template type, in the server's order.
     */
    public static class InfoBean implements Serializable {
        private String site = "";
        private Map<String, String> map = new LinkedHashMap<>();

        public Map<String, String> getMap() {
            return map;
        }

        public String getSite() {
            return site;
        }
    }
}
