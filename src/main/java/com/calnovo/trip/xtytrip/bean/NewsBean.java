/*
 * Holder for one news item, filled either from a CMS reply by BeantUtils or from a news table row
 * by NewsDBManager.search, with the same ten fields in both. Every field is a String, inputtime
 * included, even though the table declares that column INTEGER.
 */
package com.calnovo.trip.xtytrip.bean;

public class NewsBean {
	/**
	 * Primary key of the news table; NewsDBManager.addSafity skips beans whose newsid is null or
	 * empty.
	 */
	private String newsid;
	private String catid;
	private String title;
	private String thumb;
	private String copyfrom;
	/**
	 * Epoch seconds as text, formatted by NewsListViewAdapter.time and used as the first sort key
	 * in NewsDBManager.search.
	 */
	private String inputtime;
	private String content;
	/**
	 * clickurl and thclkurl are copied into the list row's ViewHolder.
	 */
	private String clickurl;
	private String thclkurl;
	private String imgtracking;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public String getThclkurl() {
		return thclkurl;
	}

	public void setThclkurl(String thclkurl) {
		this.thclkurl = thclkurl;
	}

	public String getImgtracking() {
		return imgtracking;
	}

	public void setImgtracking(String imgtracking) {
		this.imgtracking = imgtracking;
	}
}
