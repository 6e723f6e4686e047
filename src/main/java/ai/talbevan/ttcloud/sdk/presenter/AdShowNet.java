/*
 * Reports that an ad was shown, through one shared instance. http sends a GET with the app token
 * from TtCloudManager.getApt, the fixed module "home", the device guid, and the given sid and
 * params; AdPresenter supplies params as a JSON ad description. The callback's two methods are
 * empty, so neither the response nor an error reaches the caller.
 */
package ai.talbevan.ttcloud.sdk.presenter;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.util.FireDataUtil;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AdShowNet {

    private static final String TAG = AdShowNet.class.getSimpleName();

    private AdShowNet() {

    }

    private static AdShowNet instance = null;

    /**
     * The first call builds the instance under the class lock; later calls return it.
     */
    public static AdShowNet getInstance() {
        synchronized (AdShowNet.class) {
            if (instance == null) {
                instance = new AdShowNet();
            }
        }
        return instance;
    }

    public void http(String sid,String params){
        OkHttpUtils.get()
                .url("https://test.api.newsfeed.example/v2/ad/ub/adshow")
                .addParams("apt", TtCloudManager.getApt())
                .addParams("md", "home")
                .addParams("uid", FireDataUtil.getGuid())
                .addParams("sid", sid)
                .addParams("params", params)
                .build()
                .execute(new StringCallback() {
                    // A failed show report is dropped and not retried.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });

    }
}
