/*
 * Reports an ad click through one shared instance. http sends a GET with the app token from
 * TtCloudManager.getApt, the fixed module "home", the device guid, and the given sid and params.
 * AdPresenter passes params as a JSON ad description. The result goes to a callback whose two
 * methods are empty, so the caller learns nothing of success or failure.
 */
package ai.talbevan.ttcloud.sdk.presenter;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.util.FireDataUtil;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AdClickNet {
    private AdClickNet() {

    }

    private static AdClickNet instance = null;

    /**
     * Creates the instance on the first call under the class lock; every later call returns that
     * same object.
     */
    public static AdClickNet getInstance() {
        synchronized (AdClickNet.class) {
            if (instance == null) {
                instance = new AdClickNet();
            }
        }
        return instance;
    }

    public void http(String sid, String params) {
        OkHttpUtils.get()
                .url("https://test.api.newsfeed.example/v2/ad/ub/adclick")
                .addParams("apt", TtCloudManager.getApt())
                .addParams("md", "home")
                .addParams("uid", FireDataUtil.getGuid())
                .addParams("sid", sid)
                .addParams("params", params)
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped here, so a failed report is not retried.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
}
