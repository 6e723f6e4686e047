/*
 * Holder for the channel settings, which ChannelDBManager always writes as the single row with id
 * 1.
 */
package com.calnovo.trip.xtytrip.bean;

public class ChannelBean {
	private String downloadUrl;
	private long inputtime;
	/**
	 * Kept as JSON array text; BeantUtils.genAdBeans turns it into AdBean objects.
	 */
	private String adview;
	private int versionCode;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

	public String getAdview() {
		return adview;
	}

	public void setAdview(String adview) {
		this.adview = adview;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
