package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * One section of a report. title and intro start as "", images as an empty list.
 */
public class ReportChildBean implements Serializable {
    private String title = "";
    private String intro = "";
    private LinkedList<ReportDetailPicBean> images = new LinkedList<ReportDetailPicBean>();

    public LinkedList<ReportDetailPicBean> getImages() {
        return images;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }
}
