/*
 * Serializable bean for one picture entry: an id, thumbnail and large-image paths, a publish time
 * and a classify id as strings, plus a checked flag and an int image source.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class SampleBean implements Serializable {
	private String id;
	private String sThumbnailPath;
	private String sLargePath;
	private String dPublishTime;
	private String iClassifyId;
	/**
	 * Starts false, so a new entry is unchecked until setChecked(true) is called.
	 */
	private boolean checked = false;
	private int imgSrc=0;
	/**
	 * Leaves every string field null and imgSrc at 0.
	 */
	public SampleBean() {
		super();
	}
	public String getId() {
		return id;
	}
	public int getImgSrc() {
		return imgSrc;
	}
	public String getdPublishTime() {
		return dPublishTime;
	}
	public String getiClassifyId() {
		return iClassifyId;
	}
	public String getsLargePath() {
		return sLargePath;
	}
	public String getsThumbnailPath() {
		return sThumbnailPath;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgSrc(int imgSrc) {
		this.imgSrc = imgSrc;
	}
	public void setdPublishTime(String dPublishTime) {
		this.dPublishTime = dPublishTime;
	}
	public void setiClassifyId(String iClassifyId) {
		this.iClassifyId = iClassifyId;
	}
	public void setsLargePath(String sLargePath) {
		this.sLargePath = sLargePath;
	}
	public void setsThumbnailPath(String sThumbnailPath) {
		this.sThumbnailPath = sThumbnailPath;
	}

	/**
	 * Sets only imgSrc, and the string fields stay null: for example, new SampleBean(5) has
	 * getImgSrc() 5, getId() null and isChecked() false.
	 */
	public SampleBean(int i) {
		imgSrc=i;
	}

}
