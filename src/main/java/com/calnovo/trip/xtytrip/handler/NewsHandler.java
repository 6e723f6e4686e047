/*
 * A Handler whose handleMessage only passes each message to the base Handler.
 */
package com.calnovo.trip.xtytrip.handler;

import android.os.Handler;
import android.os.Message;

public class NewsHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
