/*
 * Application subclass that runs TtCloudManager.init once at process start, passing itself, its
 * context and an empty secret, and logs in milliseconds how long that call took.
 */
package ai.talbevan.ttcloud.sdk;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.util.L;

import android.app.Application;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        long start = System.currentTimeMillis();
        TtCloudManager.init(MyApplication.this ,getApplicationContext(), "YOUR_APP_ID","");
        long end = System.currentTimeMillis();
        L.i("Method(TtCloudManager.init) execution time：" + (end - start) + "ms");

    }
}
