package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * code and msg start as "", data and info as fresh beans, so an error response still gives a
 * non-null info.
 */
public class ReportDetailAllBean implements Serializable {
    private String code = "";
    private String msg = "";
    private ReportDetailDataBean data = new ReportDetailDataBean();
    private ReportDetailInfoBean info = new ReportDetailInfoBean();

    public String getCode() {
        return code;
    }

    public ReportDetailDataBean getData() {
        return data;
    }

    public ReportDetailInfoBean getInfo() {
        return info;
    }
}
