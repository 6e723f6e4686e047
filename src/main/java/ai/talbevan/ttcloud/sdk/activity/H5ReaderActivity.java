/*
 * Shows an article web page as the header of a ListView whose rows are comments, with like and
 * dislike buttons, sharing and a comment input bar. onCreate reads the intent extras before
 * building views; initView then sets up the WebView and loads the page. onPageFinished fetches the
 * comment list, and setData copies it into the datas list behind the adapter. Votes change data2's
 * counts at once and are rolled back if the request fails. A global layout listener detects the
 * soft keyboard and swaps the bottom bar for the input box; publish sends a comment and, on
 * success, puts it at the top of the list.
 */
package ai.talbevan.ttcloud.sdk.activity;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.adapter.ContentAdapter;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import ai.talbevan.ttcloud.sdk.entity.CommentEntity;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.util.GsonUtil;
import ai.talbevan.ttcloud.sdk.util.KeyBoardUtil;
import ai.talbevan.ttcloud.sdk.util.L;
import ai.talbevan.ttcloud.sdk.util.TimeUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class H5ReaderActivity extends Activity implements TextView.OnEditorActionListener, ViewTreeObserver.OnGlobalLayoutListener {

    private WebView mWebView;
    private TextView mUrlEditor;
    private String mUrl;
    private TalbeVanEntity mTalbeVanEntity;
    private Button mBtnUp;
    private Button mBtnDown;
    private String title;
    /**
     * The article's feed item. When it is null, initView hides the vote buttons, and comment
     * loading and publishing return early; clickUp and clickDown read it without a null check and
     * rely on those buttons being hidden.
     */
    private GraphicFeedEntity.Data2 data2;
    private static final String TAG = H5ReaderActivity.class.getSimpleName();
    private ListView listView;
    /**
     * The same list object is shared with the adapter, so setData refills it in place rather than
     * replacing it.
     */
    private List<CommentEntity.Data> datas = new ArrayList<>();
    private ContentAdapter adapter;
    private WebChromeClient mWebChromeClient;


    private LinearLayout rLayout;
    private EditText et_comment;
    private Context mContext;
    private Button btn_publish;
    private RelativeLayout rl_inputdlg_view;
    private RelativeLayout bottom_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_reader2);
        // mContext must be set before initView, because addWebViewToListView inflates the header
        // and builds the adapter with it.
        mContext = this;
        // initParams must run before initView, which reads mUrl, data2 and mTalbeVanEntity.
        initParams();
        initView();

    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        rLayout = (LinearLayout) findViewById(R.id.root);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new MyTextWatcher());
        // onGlobalLayout is called on every layout pass of the root, and that is how keyboard open
        // and close is noticed.
        rLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Must run before initWebView and loadUrl, since it is what assigns mWebView.
        addWebViewToListView(listView);
        mUrlEditor = findViewById(R.id.txt_url);
        mBtnUp = findViewById(R.id.bottom_btn_up);
        ImageButton ib_more = findViewById(R.id.ib_more);
        ImageButton bottom_btn_share = findViewById(R.id.bottom_btn_share);
        // Share controls stay visible only when an entity was passed and its isHasShare is true.
        boolean isHasShare = (mTalbeVanEntity == null ? false : mTalbeVanEntity.isHasShare());
        if (!isHasShare) {
            ib_more.setVisibility(View.INVISIBLE);
            bottom_btn_share.setVisibility(View.INVISIBLE);
        }
        btn_publish = (Button) findViewById(R.id.btn_publish);
        mBtnDown = findViewById(R.id.bottom_btn_down);
        rl_inputdlg_view = (RelativeLayout) findViewById(R.id.rl_inputdlg_view);
        bottom_bar = (RelativeLayout) findViewById(R.id.bottom_bar);
        if (data2 == null) {
            mBtnUp.setVisibility(View.GONE);
            mBtnDown.setVisibility(View.GONE);
        }
        initWebView();
        fillUpDownCount();
        // Falls back to a fixed article address when no "url" extra was given or it is empty.
        mUrl = TextUtils.isEmpty(mUrl) ? "http://www.toutiao.com/group/6365614410119282945/" : mUrl;
        mWebView.loadUrl(mUrl + "?platform=android");
    }

    //将webview 加入到 listview的header中
    private void addWebViewToListView(ListView listView) {
        View viewWebView = View.inflate(mContext, R.layout.adapter_webview, null);
        mWebView = (WebView) viewWebView.findViewById(R.id.content);
        // The web page is added as a non-selectable header before setAdapter, so it scrolls with
        // the comments and does not react to taps as a list row.
        listView.addHeaderView(viewWebView, null, false);
        adapter = new ContentAdapter(mContext, datas);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化传递过来的属性
     *
     */
    private void initParams() {
        // Expects the intent to carry extras; any missing key leaves its field null, which later
        // code checks for.
        Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("url");
        title = bundle.getString("title");
        mTalbeVanEntity = (TalbeVanEntity) bundle.getSerializable("talbeVanEntity");
        data2 = (GraphicFeedEntity.Data2) bundle.getSerializable("data2");
    }

    /**
     * 点赞
     *
     * @param view
     */
    public void clickUp(View view) {
        // isUpOrDown is one flag for both votes, so after a like or a dislike both buttons only
        // show the toast. Example: up_count 5 becomes 6 on screen at once and goes back to 5 if
        // httpUp fails.
        if (!data2.isUpOrDown) {
            data2.up_count++;
            fillUpDownCount();
            mBtnUp.setActivated(true);
            data2.isUpOrDown = true;
            httpUp();
        } else {

            Toast.makeText(H5ReaderActivity.this, "已赞/踩过", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 反对
     *
     * @param view
     */
    public void clickDown(View view) {
        if (!data2.isUpOrDown) {
            data2.downCount++;
            fillUpDownCount();
            mBtnDown.setActivated(true);
            data2.isUpOrDown = true;
            httpDown();
        } else {
            Toast.makeText(H5ReaderActivity.this, "已赞/踩过", Toast.LENGTH_SHORT).show();
        }
    }

    private void fillUpDownCount() {
        // 没有传入 data2 时赞/踩按钮已隐藏
        if (data2 == null) {
            return;
        }
        // A negative count shows "0"; any other count is shown with a trailing space.
        if (data2.up_count >= 0) {
            mBtnUp.setText(data2.up_count + " ");
        } else {
            mBtnUp.setText("0");
        }
        if (data2.downCount >= 0) {
            mBtnDown.setText(data2.downCount + " ");

        } else {
            mBtnDown.setText("0");
        }
    }

    /**
     * 点赞发起请求
     */
    public void httpUp() {
        String iid = data2.iid;

        String url = "https://api.backend.example/interact/v1/up/count/" + iid + ".json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The vote did not count, so it can be given again
                        data2.up_count--;
                        data2.isUpOrDown = false;
                        mBtnUp.setActivated(false);
                        fillUpDownCount();
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i(TAG, "点赞返回结果：" + response);
                    }
                });
    }

    /**
     * 踩发起请求
     */
    public void httpDown() {
        String iid = data2.iid;
        String url = "https://api.backend.example/interact/v1/down/count/" + iid + ".json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same rollback as httpUp: the count, the flag and the activated state are
                        // undone, so the user can vote again.
                        data2.downCount--;
                        data2.isUpOrDown = false;
                        mBtnDown.setActivated(false);
                        fillUpDownCount();
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    public void back(View view) {
        this.finish();
    }

    public void openShare(View view) {
        // Shares the page address without the platform suffix, under a fixed title, with the
        // article title as the description.
        UMWeb web = new UMWeb(mUrl);
        web.setTitle("我是创业者");//标题
        web.setDescription(title);//描述
        new ShareAction(H5ReaderActivity.this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA s) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA s) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA s, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA s) {

                    }
                }).open();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share library, whose share flows return to this activity
        // through onActivityResult.
        UMShareAPI.get(H5ReaderActivity.this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean b = false;
        // Only the Done action is handled and consumed by returning true; other actions fall
        // through with false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Toast.makeText(mContext, "完成", Toast.LENGTH_SHORT).show();
            b = true;
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                //输入法处于活动状态时关闭键盘
                inputMethodManager.hideSoftInputFromWindow(this
                        .getCurrentFocus().getWindowToken(), 0);
            }
        }
        return b;
    }

    private void initWebView() {
        mWebChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The address is shown while loading and is replaced by the page title when
                // loading finishes.
                mUrlEditor.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mUrlEditor.setText(view.getTitle());
                //在onPageFinished 方法中 添加加载评论
                getCommentList();
            }
        });

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString());
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Log.i("DETAIL", mWebView.getSettings().getUserAgentString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Keep JavaScript in file-scheme pages from reaching content of other origins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        //  remove known security risks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Runs only on API levels HONEYCOMB up to, but not including, JELLY_BEAN_MR1.
            fixWebView();
        }
    }

    /**
     * removeJavascriptInterface exists from HONEYCOMB on, and the caller checks that level before
     * calling this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * 加载评论数据
     */
    private void getCommentList() {
        // Without an article there is no iid, so no comments are requested.
        if (data2 == null) {
            return;
        }
        String iid = data2.iid;
        String url = "https://api.backend.example/comment/list/" + iid + ".json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setData(response);
                    }
                });
    }

    private void setData(String response) {
        CommentEntity commentEntity = GsonUtil.GsonToBean(response, CommentEntity.class);
        // The list is cleared and refilled in place, so the adapter keeps its reference; a null
        // data field in the reply leaves the list empty.
        if (datas != null) {
            datas.clear();
            if (commentEntity.data != null) {
                datas.addAll(commentEntity.data);
            }
            adapter.notifyDataSetChanged();
        } else {
            datas = commentEntity.data;
            adapter = new ContentAdapter(mContext, datas);
            listView.setAdapter(adapter);
        }


        L.i(TAG, "点赞返回结果：" + response);
    }

    /**
     * 写评论点击事件
     *
     * @param view
     */
    public void writeCommentClick(View view) {
        // Opening the keyboard changes the layout, and onGlobalLayout then shows the input box and
        // focuses the comment field.
        KeyBoardUtil.show(this);

    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rLayout.getWindowVisibleDisplayFrame(r);//返回值是可见区伸展到的范围
        int screenHeight = rLayout.getRootView().getHeight();//获取到根视图在屏幕上的高度
        // Example: root height 1920 and visible bottom 1100 give 820, above 100, so the root
        // scrolls up by 820 and the input box shows; with the keyboard closed the gap is at most
        // 100 and the view is reset.
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference > 100) {
            rLayout.scrollTo(0, heightDifference);//把根视图推上去一些
            this.keyBoardOpenOper();
        } else {
            rLayout.scrollTo(0, 0);//把根视图拉下来一些
            this.keyBoardHideOper();

        }
    }

    private void keyBoardOpenOper() {
        rl_inputdlg_view.setVisibility(View.VISIBLE);
        bottom_bar.setVisibility(View.GONE);
        // Focus goes to the comment field so typing lands there once the input box appears.
        et_comment.requestFocus();

    }

    private void keyBoardHideOper() {
        rl_inputdlg_view.setVisibility(View.GONE);
        bottom_bar.setVisibility(View.VISIBLE);

    }

    /**
     * 发布文本监听
     */
    class MyTextWatcher implements TextWatcher {
        /**
         * Holds the text as passed to beforeTextChanged, and afterTextChanged checks its length.
         */
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_comment.getSelectionStart();
            editEnd = et_comment.getSelectionEnd();

            // The publish button turns grey when the field is empty and blue otherwise.
            if (s.length() == 0) {
                btn_publish.setBackgroundResource(R.drawable.shape_pubsh_gay);
            } else {
                btn_publish.setBackgroundResource(R.drawable.shape_pubsh_blue);

            }
            // Text over 100 characters only triggers a toast; it is neither cut nor blocked.
            if (temp.length() > 100) {
                Toast.makeText(mContext, "输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发布评论
     * @param view
     */
    public void publishClick(View view) {

        Editable src = et_comment.getText();
        // Empty input sends nothing; text made only of spaces still passes this check.
        if (!TextUtils.isEmpty(src)) {

            String commentContent = src.toString();
            publish(commentContent);
        }
    }

    public void publish(final String comment) {
        // Without data2 there is no article to comment on
        if (data2 == null) {
            return;
        }
        String iid = data2.iid;
        String userId = "";
        String userIcon = "";
        String userNick = "";
        // Without a user entity the user is asked to log in and no request is made.
        if (mTalbeVanEntity == null) {
            Toast.makeText(mContext, "请登录!", Toast.LENGTH_SHORT).show();
        } else {
            // Null user fields become empty strings, so every query parameter has a value.
            userId = mTalbeVanEntity.getUserId() == null ? "" : mTalbeVanEntity.getUserId();
            userIcon = mTalbeVanEntity.getAvatar() == null ? "" : mTalbeVanEntity.getAvatar();
            userNick = mTalbeVanEntity.getUserNick() == null ? "" : mTalbeVanEntity.getUserNick();
            String url = "https://api.backend.example/comment/create/" + iid + ".json";

            OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("osKey", TtCloudManager.getApt())
                    .addParams("userId", userId)
                    .addParams("userIcon", userIcon)
                    .addParams("userNick", userNick)
                    .addParams("comment", comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // On success the input is cleared, the keyboard is hidden and the
                            // comment is added locally, with no new fetch of the list.
                            et_comment.setText("");
                            KeyBoardUtil.hide(H5ReaderActivity.this);
                            addComment(comment);
                        }
                    });
        }

    }

    /**
     * Called only from publish's success path, which is reached only when mTalbeVanEntity is
     * non-null.
     */
    private void addComment(String comment) {
        String userIcon = mTalbeVanEntity.getAvatar() == null ? "" : mTalbeVanEntity.getAvatar();

        String userNick = mTalbeVanEntity.getUserNick() == null ? "" : mTalbeVanEntity.getUserNick();
        CommentEntity.Data data = new CommentEntity.Data();
        data.userNick = userNick;
        data.userIcon = userIcon;
        data.commentTime = TimeUtil.getTime();
        data.commentContent = comment;
        // Index 0 puts the new comment at the top, just under the web page header.
        datas.add(0, data);

        adapter.notifyDataSetChanged();

    }

}
