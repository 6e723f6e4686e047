/*
 * Holds process-wide SDK state and sets up shared services when the host application starts. init
 * stores the Application, gives the shared OkHttp client 10-second connect and read timeouts,
 * tries the share setup, records the app key and a time-based session id, builds the image
 * loader's disk cache and starts Firedata analytics. The static getters hand these values to other
 * classes, such as the comment request that sends getApt as osKey. Until init runs, getApt and
 * getInstance return null and getSid returns the empty string.
 */
package ai.talbevan.ttcloud.api;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.firedata.sdk.Firedata;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.peter.mudoleshare.ShareManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TtCloudManager {

    /**
     * Lets code without a Context reach the Application; it stays null until init runs.
     */
    private static Application instance;
    private static String apt;
    /**
     * Starts as the empty string, so getSid does not return null before init.
     */
    private static String sid = "";

    public static void init(Application app,Context context, String appKey, String appSecret) {
        instance = app;
        initOkHttp3();
        // NoClassDefFoundError is caught, so a host built without the share library still gets
        // through the rest of init.
        try {
            ShareManager.init(app);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        apt = appKey;
        // The session id is local time to the second as 14 digits, so two inits within the same
        // second give the same sid.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        sid = sDateFormat.format(new Date());
        initImageLoader(context);
        // The analytics key is "CSB" plus the upper-cased app key, so "abc" becomes "CSBABC"; a
        // null appKey throws here.
        Firedata.init(context, "CSB" + appKey.toUpperCase(), appSecret);
        Firedata.setDebug(true);
        Firedata.enableCrashReporting();
        Firedata.enableForegroundTracking(app);

    }

    public static Application getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        String defaultFilePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            defaultFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // If external storage is not mounted, the prefix stays empty and the cache path becomes
        // "/contentbot/photo" at the filesystem root.
        defaultFilePath += "/contentbot/photo";
        File filePath = new File(defaultFilePath);
        if (!filePath.exists())
            filePath.mkdirs();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiskCache(filePath, null, new Md5FileNameGenerator()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static String getApt() {
        return apt;
    }

    public static String getSid() {
        return sid;
    }


    /**
     * okhttp3 配置
     */
    private static void initOkHttp3(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);

    }
}
