/*
 * Info-level logging under the fixed tag "ttcloud", or under a tag the caller passes.
 */
package ai.talbevan.ttcloud.sdk.util;

import android.util.Log;

public class L {
	private static final String TAG = "ttcloud";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
