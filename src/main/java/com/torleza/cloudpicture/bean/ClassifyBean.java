package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * code and msg start as "" and data as an empty ClassifyAllBean.
 */
public class ClassifyBean implements Serializable {
    private String code = "";
    private String msg = "";
    private ClassifyAllBean data = new ClassifyAllBean();

    public String getCode() {
        return code;
    }

    public ClassifyAllBean getData() {
        return data;
    }
}
