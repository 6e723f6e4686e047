// Stand-in for the firedata analytics SDK: gives the guid kept by Firedata.
package com.firedata.sdk;

public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public String getGuidSync() {
        return Firedata.getGuid();
    }
}
