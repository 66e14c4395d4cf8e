/*
 * Holds three empty-by-default strings from a report detail: user type, download-permission flag
 * and site name.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class ReportDetailInfoBean implements Serializable {
    private String user_type = "";

    /**
     * The flag is held as a String, so checks must compare string values; it is empty until set.
     */
    private String has_down_power = "";//是否有下载权限
    private String site_name = "";

    public String getHas_down_power() {
        return has_down_power;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setHas_down_power(String has_down_power) {
        this.has_down_power = has_down_power;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
