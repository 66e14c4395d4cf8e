package com.torleza.cloudpicture.bean;

/**
 * Not JSON: one entry of the template type chooser. name and site start as "", check as false.
 */
public class ChoiceTemplateTypeBean {
    private String name = "";
    private String site = "";
    private boolean check = false;

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
