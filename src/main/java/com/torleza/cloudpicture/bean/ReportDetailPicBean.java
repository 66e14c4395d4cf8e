package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * One report picture. The image address is url followed by one of the suffixes. All fields start
 * as "".
 */
public class ReportDetailPicBean implements Serializable {
    private String url = "";
    private String big_suffix = "";
    private String small_suffix = "";
    private String detail_suffix = "";

    public String getBig_suffix() {
        return big_suffix;
    }

    public String getDetail_suffix() {
        return detail_suffix;
    }

    public String getSmall_suffix() {
        return small_suffix;
    }

    public String getUrl() {
        return url;
    }
}
