/*
 * Holds one collect folder's picture count, name and id, all as strings that stay null until set.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class CollectFolderBean implements Serializable {
    /**
     * Kept as a String, so any arithmetic on it needs parsing first, and the parse fails on null.
     */
    private String countNum;//图片数量
    private String sFolderName;//文件夹名
    private String iFolderId;//文件夹ID

    public String getCountNum() {
        return countNum;
    }

    /**
     * This getter and getsFolderName may return null, since neither field has a default.
     */
    public String getiFolderId() {
        return iFolderId;
    }

    public String getsFolderName() {
        return sFolderName;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public void setiFolderId(String iFolderId) {
        this.iFolderId = iFolderId;
    }

    public void setsFolderName(String sFolderName) {
        this.sFolderName = sFolderName;
    }

}
