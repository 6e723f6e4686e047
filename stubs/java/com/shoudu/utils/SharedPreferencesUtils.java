// Stand-in for the shoudu utils library: reads a string from the app's default preferences.
package com.shoudu.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    public static String get(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
