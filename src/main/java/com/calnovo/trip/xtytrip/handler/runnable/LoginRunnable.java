/*
 * Holds a handler, a mobile number and a password taken by its constructor, and declares nothing
 * else.
 */
package com.calnovo.trip.xtytrip.handler.runnable;

import android.os.Handler;

public class LoginRunnable {
	private Handler handler; 
	private String mobile ;
	private String pwd ;
	public LoginRunnable(Handler handler,String mobile,String pwd){
		this.handler = handler ;
		this.mobile = mobile ;
		this.pwd = pwd ;
	}
}
