/*
 * Holder for one comment as parsed by BeantUtils.genCommentBean, with every field kept as the
 * reply's text.
 */
package com.calnovo.trip.xtytrip.bean;

public class CommentBean {
	private String id;
	private String dataid;
	private String username;
	private String content;
	/**
	 * Epoch seconds as text; CommentAdapter formats it with NewsListViewAdapter.time, which shows
	 * "" for anything that is not a number.
	 */
	private String inputtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
}
