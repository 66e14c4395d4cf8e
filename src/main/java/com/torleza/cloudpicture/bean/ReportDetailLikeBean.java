/*
 * Holds twelve string fields for one content item (identifiers, title, intro, cover images, view,
 * release time, request and scene values) as a Serializable bean that is read and written only
 * through plain getters and setters, with no logic between them.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape, and
 * adding, removing or renaming a field changes it and breaks reading previously serialized
 * instances.
 */
public class ReportDetailLikeBean implements Serializable{
	/**
	 * Each field starts as an empty string, so a getter returns "" rather than null for any value
	 * never set, unless a setter has stored null.
	 */
	private String pop_id="";
	private String title="";
	private String intro="";
	private String cover_pic="";
	private String view="";
	private String release_time="";
	private String id="";//文章ID
	private String cover="";//封面
	private String t="";
	private String col="";
	private String request_id="";
	private String scene_type="";
	public String getCol() {
		return col;
	}
	public String getCover() {
		return cover;
	}
	public String getCover_pic() {
		return cover_pic;
	}
	public String getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}
	public String getPop_id() {
		return pop_id;
	}
	public String getRelease_time() {
		return release_time;
	}
	public String getRequest_id() {
		return request_id;
	}
	public String getScene_type() {
		return scene_type;
	}
	public String getT() {
		return t;
	}
	public String getTitle() {
		return title;
	}
	public String getView() {
		return view;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setPop_id(String pop_id) {
		this.pop_id = pop_id;
	}
	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}
	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}
	public void setScene_type(String scene_type) {
		this.scene_type = scene_type;
	}
	public void setT(String t) {
		this.t = t;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setView(String view) {
		this.view = view;
	}
	
}
