/*
 * Shows one news item in a WebView built from a local HTML page. On start it reads the "newsid"
 * extra and, when the network is up, runs NewsDetailRunnable on a new thread with the handler and
 * the stored user. The handler gets a NewsBean back and passes its fields into the page by calling
 * loadhtml and loadhot through javascript: URLs; after that it fills the banner ad. The page can
 * call back through "jsinterface" to open another item in a new instance of this screen. Sharing
 * uses the title kept from the last loaded bean.
 */
package com.calnovo.trip.xtytrip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.shoudu.utils.DeviceLengthUtils;
import com.shoudu.utils.NetworkUtils;
import com.shoudu.utils.VeDate;
import com.calnovo.trip.xtytrip.ad.AdUtils;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.bean.UserBean;
import com.calnovo.trip.xtytrip.handler.runnable.NewsDetailRunnable;
import com.calnovo.trip.xtytrip.sqlite.UserDBManager;

import java.util.Date;

import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class NewsDetailActivity extends BaseActivity {

	// initView must run before initData, because getDetails and the handler use loadingBar, nodata
	// and webView, which are only looked up in initView.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_detail);
		this.initView();
		this.initData();
	}

	private ProgressBar loadingBar;
	private LinearLayout nodata;
	private TextView nodataTextView;
	private ImageView back, shareView;
	private WebView webView;
	private String newsid;
	private ImageView writeCommentImageView;
	private ImageView faverImageView;
	private ImageView viewCommentView;
	private String url;

	private void initView() {
		back = (ImageView) this.findViewById(R.id.detail_back_imageview);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NewsDetailActivity.this.finish();
			}
		});
		webView = (WebView) this.findViewById(R.id.detail_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Script in the page reaches the @JavascriptInterface methods of JsInteration under the
		// global name "jsinterface".
		webView.addJavascriptInterface(new JsInteration(), "jsinterface");
		// The page loads on its own; the article text is injected later by the handler as
		// javascript: URLs, which need loadhtml and loadhot to be defined in this page.
		webView.loadUrl("file:///android_asset/detail.html");

		nodataTextView = (TextView) this.findViewById(R.id.news_nodata_textview);
		nodata = (LinearLayout) this.findViewById(R.id.news_nodata_layout);

		loadingBar = (ProgressBar) this.findViewById(R.id.news_loading_progressbar);
		shareView = (ImageView) findViewById(R.id.share_imageview);
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					showShare();
			}
		});
	}
	
	 private void showShare() {
	        OnekeyShare oks = new OnekeyShare();
	        oks.disableSSOWhenAuthorize();
	        // title is set only once the handler has received a bean, so the share text depends on
	        // the load having finished.
	        String url = "http://trip-news.example/api/share_preview/?id="+newsid;
	        oks.setTitle(title);
	        oks.setTitleUrl(url);
	        oks.setText(title+url);
	        oks.setUrl(url);
	        oks.setComment(title+url);
	        oks.setSite(getString(R.string.app_name)+url);
	        oks.setSiteUrl(url);
	        oks.show(this);
	    }


	private void initData() {
		newsid = this.getIntent().getStringExtra("newsid");
		um = new UserDBManager(this);
		getDetails();
	}
	private String title;
	UserDBManager um;

	private void getDetails() {
		// The locally stored user is read on the UI thread and handed to the runnable together
		// with the id.
		UserBean userBean = um.getOne();
		loadingBar.setVisibility(View.VISIBLE);
		// When offline no thread starts, so the handler never runs and the retry count is not
		// touched; the no-data view shows at once.
		if (NetworkUtils.isNetworkConnected(this)) {
			new Thread(new NewsDetailRunnable(newsid, handler, userBean)).start();
		} else {
			loadingBar.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	boolean gotoMain = true;
	// Counts null results for this screen instance and is never reset, so the instance gets two
	// retries in total.
	private int retries = 0;
	private LinearLayout bannerContainer;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsBean news = (NewsBean) msg.obj;
			loadingBar.setVisibility(View.GONE);
			if (news == null) {
				Log.w("warn","~~~~~~~~~ not bean~~~~~~~~"+newsid);
				// A null bean makes the request run again on a new thread, at most twice and only
				// while the screen is open; then the no-data view shows.
				if (retries++ < 2 && !isFinishing()) {
					getDetails();
				} else {
					nodata.setVisibility(View.VISIBLE);
				}
			} else {
				loadingBar.setVisibility(View.GONE);
				title = news.getTitle();
				Date date = new Date();
				// inputtime holds seconds and Date wants milliseconds, so "1500000000" becomes
				// 1500000000000.
				date.setTime(Long.valueOf(news.getInputtime())*1000);
				url = "javascript:loadhtml('" + jsString(news.getTitle()) + "','" + jsString(news.getCopyfrom()+" "+VeDate.dateToStr(date)) + "','" + jsString(news.getContent()) + "')";

				final String  hoturl = "javascript:loadhot('http://trip-news.example','"+ jsString(String.valueOf(news.getCatid())) + "')";

				// Both calls run 200 ms later on the UI thread, with loadhtml before loadhot.
				webView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						webView.loadUrl(url);
						webView.loadUrl(hoturl);
					}
				}, 200);
				
				bannerContainer = (LinearLayout)findViewById(R.id.bannercontainer);
				// The banner is looked up and filled only after an item has loaded, so a failed
				// load shows no ad.
				AdUtils.banner(NewsDetailActivity.this,bannerContainer);
			}
		};
	};
	@SuppressLint("HandlerLeak")
	Handler faverHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// "0" clears the favourite icon and any other string selects it. A null obj throws
			// inside the try and is only printed.
			String str = (String) msg.obj;
			try {
				if (str.equals("0")) {
					faverImageView.setSelected(false);
				} else {
					faverImageView.setSelected(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	@SuppressLint("HandlerLeak")
	Handler commitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				// Expects a JSON object with a string "msg". A parse error or a missing key is
				// caught and printed, and no toast is shown.
				String result = (String) msg.obj;
				JSONObject json = new JSONObject(result);
				String msgfroj = json.getString("msg");
				Toast.makeText(NewsDetailActivity.this, msgfroj, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	// WebView calls these methods on a background thread, not on the UI thread.
	public class JsInteration {

		@JavascriptInterface
		public boolean goActivity(String str) {
			Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
			intent.putExtra("newsid", str);
			startActivity(intent);
			return false;
		}

		@JavascriptInterface
		public void getHeight(String height) {
			Float f = Float.valueOf(height);
			Integer i = DeviceLengthUtils.px2dip(getApplicationContext(), f) + 25;
		}

	}

	private static String jsString(String s) {
		// A null input becomes the four letters "null".
		String value = String.valueOf(s);
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' '
					|| (c >= 0x80 && c != '\u2028' && c != '\u2029')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

}
