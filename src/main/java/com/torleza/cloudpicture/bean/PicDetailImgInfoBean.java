/*
 * One image entry inside a picture detail: three URL strings that default to empty and a boolean
 * check flag.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class PicDetailImgInfoBean implements Serializable {
    private String mbig = "", small = "", big = "";
    /**
     * Starts false and changes only through setCheck. The flag lives on each entry, so every image
     * keeps its own state.
     */
    private boolean check=false;

    public String getBig() {
        return big;
    }

    public String getMbig() {
        return mbig;
    }

    public String getSmall() {
        return small;
    }

    public boolean isCheck() {
        return check;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setMbig(String mbig) {
        this.mbig = mbig;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
