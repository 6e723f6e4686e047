/*
 * Fetches the tracker's GUID synchronously and logs it, falling back to "1" when it is null or
 * empty.
 */
package ai.talbevan.ttcloud.sdk.util;

import com.firedata.sdk.Tracker;

public class FireDataUtil {
	private static final String TAG = FireDataUtil.class.getSimpleName();
	public static String getGuid(){
		String guid = Tracker.getInstance().getGuidSync();
		L.i(TAG, "guid" + guid);
		if(guid==null||guid.equals("")){
			guid = "1";
		}
		return guid;
	}
}
