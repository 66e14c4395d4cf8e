package com.torleza.cloudpicture.bean;

/**
 * Not JSON: one template category tab of SampleActivity. title and type start as "", checked as
 * false.
 */
public class SampleTopBean {
    private String title = "";
    private String type = "";
    private boolean checked = false;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
