package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * code and msg start as "", data as an empty list and info as a fresh PicInfoBean.
 */
public class ReportListAllBean implements Serializable {
    private String code = "";
    private String msg = "";
    private LinkedList<ReportBean> data = new LinkedList<ReportBean>();
    private PicInfoBean info = new PicInfoBean();

    public String getCode() {
        return code;
    }

    public LinkedList<ReportBean> getData() {
        return data;
    }

    public PicInfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }
}
