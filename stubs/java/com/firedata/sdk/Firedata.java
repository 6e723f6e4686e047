// Stand-in for the firedata analytics SDK: keeps a per-install guid; events are only logged.
package com.firedata.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class Firedata {

    private static final String TAG = "Firedata";
    private static String guid;

    public static void init(Context context, String key, String secret) {
        SharedPreferences sp = context.getSharedPreferences("firedata", Context.MODE_PRIVATE);
        guid = sp.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
    }

    public static void setDebug(boolean debug) {
    }

    public static void enableCrashReporting() {
    }

    public static void enableForegroundTracking(Application app) {
    }

    public static String getGuid() {
        return guid;
    }

    public static void event(String name, String label, Props props) {
        Log.i(TAG, name + " " + label + " " + props);
    }
}
