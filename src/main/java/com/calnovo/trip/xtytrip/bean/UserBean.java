/*
 * Holder for one token string, matching the user table's only column.
 */
package com.calnovo.trip.xtytrip.bean;

public class UserBean {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
