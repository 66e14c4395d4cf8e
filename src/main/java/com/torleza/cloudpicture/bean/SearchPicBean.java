/*
 * Carries the parameters of one picture search: string values for newestorgreet, page number,
 * keyword, image URL and query time, and seven string lists, all moved only through getters and
 * setters. Unlike the other beans here, it does not implement Serializable.
 */
package com.torleza.cloudpicture.bean;

import java.util.LinkedList;

public class SearchPicBean {
	/**
	 * The four string fields start empty, so their getters return "" rather than null until a
	 * setter stores another value.
	 */
	private String newestorgreet="";
	/**
	 * The page number is kept as text, so any numeric conversion is left to whoever reads it.
	 */
	private String pageNum="";
	private String keyword= "";
	private String imgurl= "";

	/**
	 * The seven lists start null, not empty, so a caller must null-check a getter's result or set
	 * a list before adding items.
	 */
	private LinkedList<String> patternTechnology;
	private LinkedList<String> patternContent;
	private LinkedList<String> application;
	private LinkedList<String> gender;
	private LinkedList<String> format;
	private LinkedList<String> trend_gender;
	private LinkedList<String> trend_season;
	/**
	 * Unlike the strings above, queryTime has no initial value and stays null until setQueryTime
	 * runs.
	 */
	private String queryTime;


	public LinkedList<String> getApplication() {
		return application;
	}
	public LinkedList<String> getFormat() {
		return format;
	}
	public LinkedList<String> getGender() {
		return gender;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getNewestorgreet() {
		return newestorgreet;
	}
	public String getPageNum() {
		return pageNum;
	}
	public LinkedList<String> getPatternContent() {
		return patternContent;
	}
	public LinkedList<String> getPatternTechnology() {
		return patternTechnology;
	}
	public String getQueryTime() {
		return queryTime;
	}
	public LinkedList<String> getTrend_gender() {
		return trend_gender;
	}
	public LinkedList<String> getTrend_season() {
		return trend_season;
	}
	/**
	 * Each list setter stores the given reference itself, so later changes the caller makes to
	 * that list show through the getter.
	 */
	public void setApplication(LinkedList<String> application) {
		this.application = application;
	}
	public void setFormat(LinkedList<String> format) {
		this.format = format;
	}
	public void setGender(LinkedList<String> gender) {
		this.gender = gender;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setNewestorgreet(String newestorgreet) {
		this.newestorgreet = newestorgreet;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public void setPatternContent(LinkedList<String> patternContent) {
		this.patternContent = patternContent;
	}
	public void setPatternTechnology(LinkedList<String> patternTechnology) {
		this.patternTechnology = patternTechnology;
	}
	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}
	public void setTrend_gender(LinkedList<String> trend_gender) {
		this.trend_gender = trend_gender;
	}
	public void setTrend_season(LinkedList<String> trend_season) {
		this.trend_season = trend_season;
	}
}
