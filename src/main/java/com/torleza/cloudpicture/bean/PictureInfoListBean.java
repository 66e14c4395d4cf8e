/*
 * Wraps one list response: a code and message string, a data list of PictureInfoBean, and a
 * PicInfoBean info object. All of them are non-null by default.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class PictureInfoListBean implements Serializable {

    /**
     * The code is kept as a String, so comparisons must use string equality.
     */
    private String code = "";
    private String msg = "";
    private LinkedList<PictureInfoBean> data = new LinkedList<PictureInfoBean>();
    /**
     * Built through its no-argument constructor when this object is created, so getInfo is
     * non-null until setInfo is given null.
     */
    private PicInfoBean info = new PicInfoBean();

    public String getCode() {
        return code;
    }

    public LinkedList<PictureInfoBean> getData() {
        return data;
    }

    public PicInfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(LinkedList<PictureInfoBean> data) {
        this.data = data;
    }

    public void setInfo(PicInfoBean info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
