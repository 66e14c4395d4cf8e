package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class PicDetailBean implements Serializable {
    /**
     * A count held as a String, so any numeric use needs parsing.
     */
    private String iCollectCount = "";
    private String memo = "";
    private String pattern_technology = "";
    private String gender = "";
    private String pattern_use = "";
    private String pattern_content = "";
    private String vector_bitmap = "";
    private String iFavoriteType = "";
    /**
     * No initializer, unlike most of the fields, so getPhone returns null until it is set.
     */
    private String phone;
    private String dCreateTime = "";
    /**
     * A grey default in #RRGGBB form, so the getter always has a colour string unless a setter
     * overwrites it.
     */
    private String color = "#DDDDDD";
    /**
     * Along with author below, null until set, so callers that build text from them must handle
     * null.
     */
    private String copyright_info;
    private String author;
    /**
     * Both int fields default to 0 when the field is never set.
     */
    private int evidence_id = 0;
    private int copyright_type_status = 0;
    /**
     * Starts empty, so the getter returns a non-null list.
     */
    private LinkedList<PicDetailImgInfoBean> imgUrls = new LinkedList<PicDetailImgInfoBean>();

    public String getAuthor() {
        return author;
    }

    public String getColor() {
        return color;
    }

    public String getCopyright_info() {
        return copyright_info;
    }

    public int getCopyright_type_status() {
        return copyright_type_status;
    }

    public int getEvidence_id() {
        return evidence_id;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself, so changes such as toggling an image's check flag show up in
     * this detail object.
     */
    public LinkedList<PicDetailImgInfoBean> getImgUrls() {
        return imgUrls;
    }

    public String getMemo() {
        return memo;
    }

    public String getPattern_content() {
        return pattern_content;
    }

    public String getPattern_technology() {
        return pattern_technology;
    }

    public String getPattern_use() {
        return pattern_use;
    }

    public String getPhone() {
        return phone;
    }

    public String getVector_bitmap() {
        return vector_bitmap;
    }

    public String getdCreateTime() {
        return dCreateTime;
    }

    public String getiCollectCount() {
        return iCollectCount;
    }

    public String getiFavoriteType() {
        return iFavoriteType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCopyright_info(String copyright_info) {
        this.copyright_info = copyright_info;
    }

    public void setCopyright_type_status(int copyright_type_status) {
        this.copyright_type_status = copyright_type_status;
    }

    public void setEvidence_id(int evidence_id) {
        this.evidence_id = evidence_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stores the reference without copying; a null argument makes getImgUrls return null.
     */
    public void setImgUrls(LinkedList<PicDetailImgInfoBean> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPattern_content(String pattern_content) {
        this.pattern_content = pattern_content;
    }

    public void setPattern_technology(String pattern_technology) {
        this.pattern_technology = pattern_technology;
    }

    public void setPattern_use(String pattern_use) {
        this.pattern_use = pattern_use;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVector_bitmap(String vector_bitmap) {
        this.vector_bitmap = vector_bitmap;
    }

    public void setdCreateTime(String dCreateTime) {
        this.dCreateTime = dCreateTime;
    }

    public void setiCollectCount(String iCollectCount) {
        this.iCollectCount = iCollectCount;
    }

    public void setiFavoriteType(String iFavoriteType) {
        this.iFavoriteType = iFavoriteType;
    }
}
