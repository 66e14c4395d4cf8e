package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class PictureInfoBean implements Serializable {
    private String popId ="";
    private String iCollectCount = "";
    private String memo = "";
    private String updateTime = "";
    /**
     * Plain strings, unlike the PicDetailImgInfoBean list in PicDetailBean, and non-null by
     * default.
     */
    private LinkedList<String> imgUrls = new LinkedList<String>();
    /**
     * Defaults to 0 through Java's field initialisation.
     */
    private int copyright_type;
    /**
     * Defaults to 0.0f, so a caller that divides or multiplies by it before it is set gets 0 or an
     * infinity.
     */
    private float scale;

    /**
     * These seven fields match those of CollectPictureBean by name and type, and each defaults to
     * empty.
     */
    private String imgPath = "";
    private String small = "";
    private String mbig = "";
    private String big = "";
    private String id = "";
    private String t = "";
    private String request_id = "";

    public String getBig() {
        return big;
    }

    public int getCopyright_type() {
        return copyright_type;
    }

    public String getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Returns the live list, so callers share and may change it.
     */
    public LinkedList<String> getImgUrls() {
        return imgUrls;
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

    public float getScale() {
        return scale;
    }

    public String getSmall() {
        return small;
    }

    public String getT() {
        return t;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getiCollectCount() {
        return iCollectCount;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setCopyright_type(int copyright_type) {
        this.copyright_type = copyright_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Keeps the given list reference without a copy and accepts null.
     */
    public void setImgUrls(LinkedList<String> imgUrls) {
        this.imgUrls = imgUrls;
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

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setiCollectCount(String iCollectCount) {
        this.iCollectCount = iCollectCount;
    }
}
