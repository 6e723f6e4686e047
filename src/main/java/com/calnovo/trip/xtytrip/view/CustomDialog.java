/*
 * Shows HTML markup in a dialog's WebView. The caller must set adm and thclkurl before the dialog
 * is first shown, because onCreate loads adm once. A tapped link fires a background GET to
 * thclkurl and then opens the link outside the app through an ACTION_VIEW intent, not inside the
 * WebView.
 */
package com.calnovo.trip.xtytrip.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.shoudu.utils.HttpUtils;
import com.calnovo.trip.xtytrip.R;

public class CustomDialog extends Dialog {
	Context mContext;
	public WebView webview;
	public String adm;
	public String thclkurl;

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.adinall_alertdialog, null);
		// The public webview field is only assigned here, so it stays null until the dialog has
		// been created.
		webview = ((WebView) view.findViewById(R.id.pop_webview));
		WebSettings setting = webview.getSettings();
		setting.setSupportZoom(true);

		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAppCacheEnabled(false);
		setting.setUseWideViewPort(true);

		// 缩放
		setting.setLoadWithOverviewMode(true);

		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setUseWideViewPort(true);

		// 设置缓存模式
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The click GET runs on its own thread because network calls are not allowed on
				// the main thread; its result is only printed and any failure is only logged, so
				// the link still opens.
				new Thread() {
					@SuppressWarnings("static-access")
					public void run() {
						try {
							String result = HttpUtils.get(thclkurl);
							System.out.println("----------goto url click " + result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}.start();

				Uri content_url = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
				mContext.startActivity(intent);
				// Returning true tells the WebView the URL was handled, so the page itself does
				// not navigate.
				return true;
			}

		});
		// adm is loaded as text/html in UTF-8; a null encoding means the data is not base64.
		webview.loadData(adm, "text/html;charset=UTF-8", null);
		setContentView(view);
	}

}
