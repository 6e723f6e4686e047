// Stand-in for the mudoleshare module: keeps the application.
package com.peter.mudoleshare;

import android.app.Application;

public class ShareManager {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }
}
