/*
 * Flat record of nine string fields for one collected picture. Each field defaults to the empty
 * string, so a getter returns null only after its setter has been given null.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class CollectPictureBean implements Serializable {
    /**
     * The empty-string defaults let string methods run on unset fields without a null check.
     */
    private String popId = "";
    private String imgPath = "";
    private String small = "";
    private String mbig = "";
    private String big = "";
    private String memo = "";
    private String id = "";
    /**
     * The name is used as it stands, and the field defaults to empty like the others.
     */
    private String t = "";
    private String request_id = "";

    /**
     * The getters return fields directly, with no formatting or fallback.
     */
    public String getBig() {
        return big;
    }

    public String getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMbig() {
        return mbig;
    }

    public String getMemo() {
        return memo;
    }

    public String getPopId() {
        return popId;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getSmall() {
        return small;
    }

    public String getT() {
        return t;
    }

    /**
     * The setters store the argument as given, so passing null replaces the empty default with
     * null.
     */
    public void setBig(String big) {
        this.big = big;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMbig(String mbig) {
        this.mbig = mbig;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setT(String t) {
        this.t = t;
    }


}
