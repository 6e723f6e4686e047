/*
 * Static wrappers around one shared Gson instance, turning objects into JSON text and JSON text
 * back into a given class.
 */
package ai.talbevan.ttcloud.sdk.util;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	public static String GsonString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T GsonToBean(String gsonString, Class<T> cls) {
		return gson.fromJson(gsonString, cls);
	}
}
