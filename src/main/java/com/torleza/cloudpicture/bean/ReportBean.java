/*
 * Holds one report list entry in eleven string fields, each defaulting to empty. pop_id and popId
 * are separate fields with their own getters and setters.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class ReportBean implements Serializable {
    /**
     * Independent of popId below, so setting one leaves the other at its own value.
     */
    private String pop_id = "";// ID
    private String title = "";//标题
    private String intro = "";//简介
    private String cover_pic = "";//地址
    /**
     * Held as a String, so sorting or summing views needs parsing first.
     */
    private String view = "";//浏览量
    private String column = "";//栏目
    private String season = "";//季节
    private String release_time = "";//发布时间
    /**
     * Like is_collect, this is a String with no fixed format here; it is empty until set.
     */
    private String is_free = "";
    private String is_collect = "";
    /**
     * Separate from pop_id, so code that reads one must make sure the same one was set.
     */
    private String popId = "";


    public String getColumn() {
        return column;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getPopId() {
        return popId;
    }

    /**
     * Returns pop_id, not popId; the two getters differ only in the underscore.
     */
    public String getPop_id() {
        return pop_id;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getSeason() {
        return season;
    }

    public String getTitle() {
        return title;
    }

    public String getView() {
        return view;
    }

    /**
     * The setters store the value as given, so null replaces the empty default.
     */
    public void setColumn(String column) {
        this.column = column;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setPopId(String popId) {
        this.popId = popId;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(String view) {
        this.view = view;
    }
}
