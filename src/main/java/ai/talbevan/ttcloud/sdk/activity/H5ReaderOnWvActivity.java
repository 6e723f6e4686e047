/*
 * Shows one feed item's web page in a WebView, with a share button and up/down vote buttons.
 * onCreate reads the launch extras (URL, title, share entity, vote data) before it builds the
 * views, because initView needs the URL and the share flag. clickUp and clickDown change the
 * shared data2 object at once and then send an HTTP GET; only that request's error callback undoes
 * the change. Each page load first puts its URL and then its title into the top text view.
 */
package ai.talbevan.ttcloud.sdk.activity;

import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.util.KeyBoardUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class H5ReaderOnWvActivity extends Activity implements TextView.OnEditorActionListener {

    private Context mContext;
    private String mUrl;
    private TextView mUrlEditor;
    private WebView mWebView;
    private WebChromeClient mWebChromeClient;
    /**
     * Share settings from the launch extras; when this is null the share button is hidden.
     */
    private TalbeVanEntity mTalbeVanEntity;
    private String title;
    /**
     * Vote state for the shown item, from the "data2" extra; isUpOrDown allows one vote, up or
     * down, until a failed request clears it.
     */
    private GraphicFeedEntity.Data2 data2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_reader_onwv);
        mContext = this;
        // Must run before initView, which reads mUrl and mTalbeVanEntity.
        initParams();
        initView();
    }


    private void initView() {
        mWebView = (WebView) findViewById(R.id.content);

        mUrlEditor = (TextView) findViewById(R.id.txt_url);
        ImageButton ibShare = (ImageButton) findViewById(R.id.ib_more);
        // The button shows only if an entity is present and its isHasShare() is true; INVISIBLE
        // keeps its layout space, so the other header views do not move.
        if (!(mTalbeVanEntity == null ? false : mTalbeVanEntity.isHasShare())) {
            ibShare.setVisibility(View.INVISIBLE);
        }
        initWebView();
        mUrl = TextUtils.isEmpty(mUrl) ? "http://www.toutiao.com/group/6365614410119282945/" : mUrl;
        // The platform suffix goes only on the loaded URL; mUrl keeps the plain form, which
        // openShare later uses as the share link.
        mWebView.loadUrl(mUrl + "?platform=android");

    }

    private void initParams() {
        // getExtras() is used without a check, so the activity expects to be started with a
        // bundle.
        Bundle params = getIntent().getExtras();
        mUrl = params.getString("url");
        title = params.getString("title");
        mTalbeVanEntity = (TalbeVanEntity) params.getSerializable("talbeVanEntity");
        data2 = (GraphicFeedEntity.Data2) params.getSerializable("data2");//点赞点踩数据
    }


    /**
     * Counts only the first vote: up_count 10 becomes 11 and isUpOrDown becomes true before the
     * request goes out. Any later up or down tap only shows the already-voted toast.
     */
    public void clickUp(View v) {
        if (!data2.isUpOrDown) {
            data2.up_count += 1;
            data2.isUpOrDown = true;
            httpUp();
        } else {
            Toast.makeText(this, "已赞/踩过", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as clickUp, but it raises downCount and calls the down endpoint.
     */
    public void clickDown(View v) {
        if (!data2.isUpOrDown) {
            data2.downCount += 1;
            data2.isUpOrDown = true;
            httpDown();
        } else {
            Toast.makeText(this, "已赞/踩过", Toast.LENGTH_SHORT).show();
        }
    }

    public void httpUp() {
        String iid = data2.iid;
        // The item's iid goes into the request path. The response body is never read, so only the
        // error path changes state.
        String url = "https://bkd.interact.example/interact/v1/up/count/" + iid + ".json";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The vote did not count, so it can be given again
                data2.up_count -= 1;
                data2.isUpOrDown = false;
                // Uses mContext because inside the anonymous callback "this" is the callback, not
                // the activity.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // On success the optimistic count stays as it is.
            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    public void httpDown() {
        String iid = data2.iid;
        String url = "https://bkd.interact.example/interact/v1/down/count/" + iid + ".json";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes clickDown: downCount 12 returns to 11, and isUpOrDown is cleared so the
                // user can vote again.
                data2.downCount -= 1;
                data2.isUpOrDown = false;
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    public void back(View v) {
        finish();
    }


    public void openShare(View v) {
        // Shares mUrl without the "?platform=android" suffix; the title is fixed, and the "title"
        // extra becomes the description.
        UMWeb web = new UMWeb(mUrl);
        web.setTitle("我是创业者");//标题
        web.setDescription(title);//描述
        // Offers three share targets. All four callbacks are empty, so the user gets no feedback
        // on the share outcome.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can finish share flows it started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;
        // Consumes only the Done action; any other action returns false and gets default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            Toast.makeText(mContext, "完成", Toast.LENGTH_SHORT).show();
            isHandled = true;
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                // Hides the keyboard using the window token of the view that has focus.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }


        }
        return isHandled;
    }

    private void initWebView() {
        mWebChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // During a load the top text shows the URL; onPageFinished then replaces it with
                // the page title.
                mUrlEditor.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mUrlEditor.setText(view.getTitle());
            }
        });

        // Turns on DOM storage and JavaScript, and lets scripts open windows without a user
        // gesture.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString());
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Log.i("DETAIL", mWebView.getSettings().getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, http resources may load inside https pages.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // From API 16, scripts on file URLs cannot read other files or other origins.
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // removeJavascriptInterface exists only from API 11, which is why the called method
        // carries @TargetApi(HONEYCOMB); from API 17 this removal is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fixWebView();
        }


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        // Removes the object registered under this name, so page scripts on these versions cannot
        // reach it.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public void writeCommentClick(View v) {
        // Only opens the soft keyboard; publishClick is empty, so nothing is sent.
        KeyBoardUtil.show(this);
    }

    public void publishClick(View v) {

    }
}
