/*
 * Holds four device description strings, each written through its own setter; only appVersion and
 * model have getters here, so systemType and systemVersion can be set but not read back through
 * this class.
 */
package com.torleza.cloudpicture.bean;

/**
 * Not JSON. Filled once by AppUtils.initDeviceInfo; fields stay null until then.
 */
public class DeviceInfoBean {
    private String systemType;
    private String appVersion;
    private String systemVersion;
    private String model;

    public String getAppVersion() {
        return appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
