/*
 * Holds the detail of one report in twelve string fields, each defaulting to empty, plus a list of
 * ReportChildBean children that starts empty. Getters return the stored values, and setters
 * replace them as given.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class ReportDetailDataBean implements Serializable {
    private String pop_id = "";//报告ID
    /**
     * Plain string, empty by default, with no comment in the field list.
     */
    private String site_name = "";
    private String title = "";//报告title
    private String author = "";//作者
    private String column = "";//类目
    private String season = "";//季节
    private String intro = "";//简介
    private String big_cover_pic = "";//封面
    /**
     * A count held as a String, so any numeric use needs parsing.
     */
    private String view = "";//浏览量
    private String release_time = "";//发布时间
    /**
     * A collected flag held as a String, so checks on it must compare string values.
     */
    private String is_collect = "";//是否收藏
    private String share_url = "";//分享地址
    /**
     * Starts empty, so getChild is non-null until setChild is given null.
     */
    private LinkedList<ReportChildBean> child = new LinkedList<ReportChildBean>();

    public String getAuthor() {
        return author;
    }

    public String getBig_cover_pic() {
        return big_cover_pic;
    }

    /**
     * Returns the live child list, so edits by a caller change this report.
     */
    public LinkedList<ReportChildBean> getChild() {
        return child;
    }

    public String getColumn() {
        return column;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getPop_id() {
        return pop_id;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getSeason() {
        return season;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getTitle() {
        return title;
    }

    public String getView() {
        return view;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBig_cover_pic(String big_cover_pic) {
        this.big_cover_pic = big_cover_pic;
    }

    /**
     * Keeps the given list reference without copying.
     */
    public void setChild(LinkedList<ReportChildBean> child) {
        this.child = child;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(String view) {
        this.view = view;
    }
}
