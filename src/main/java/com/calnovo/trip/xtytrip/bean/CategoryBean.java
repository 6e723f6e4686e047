/*
 * Holder for one news category, its id and its name, as stored in the category table by
 * CategoryDBManager.
 */
package com.calnovo.trip.xtytrip.bean;

public class CategoryBean {
	private String catid;
	private String catname;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}
}
