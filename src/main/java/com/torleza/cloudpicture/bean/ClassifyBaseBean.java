package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * cId and cName come from JSON and start as ""; checked is local state and starts false.
 */
public class ClassifyBaseBean implements Serializable, Cloneable {
    private String cId = "";
    private String cName = "";
    private boolean checked = false;

    public String getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A field-by-field copy, so changing checked on the copy leaves this bean alone.
     */
    @Override
    public ClassifyBaseBean clone() {
        try {
            return (ClassifyBaseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
