/*
 * Checks NewsDetailActivity against StandInServer and its bundled page. A loaded article is pushed
 * into detail.html through javascript: calls, followed by a hot-list call, with a banner ad in its
 * container. The JavaScript bridge opens another article, and the share button builds a chooser. A
 * missing article is requested three times before the no-data layout shows. Offline, the no-data
 * layout shows with no request and the progress bar is hidden.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.baidu.mobads.AdView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandInServer.start();
    }

    private NewsDetailActivity open(String newsid) {
        Intent in = new Intent(app, NewsDetailActivity.class).putExtra("newsid", newsid);
        return Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
    }

    @Test
    public void detailLoadsIntoPageWithBannerJsBridgeAndShare() {
        // The ad configuration set through AdConfigTest.only with these arguments is what the
        // banner assertion below relies on.
        AdConfigTest.only(app, "baidu", "app,,,,pos", "banner");
        NewsDetailActivity a = open("101");
        WebView web = a.findViewById(R.id.detail_webview);
        assertEquals("file:///android_asset/detail.html", shadowOf(web).getLastLoadedUrl());
        List<String> urls = new ArrayList<String>();
        // Replaces the activity's client with one that records every URL the WebView starts, so
        // the javascript: calls sent into the page can be read back in order.
        web.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView v, String url, Bitmap icon) {
                urls.add(url);
            }
        });
        // Runs the page-load callbacks for the asset page. The two javascript: URLs captured
        // afterwards are the article push and the hot-list call.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        Await.until("loadhot", () -> urls.size() == 2);
        assertFalse(StandInServer.requests("trip-news.example/api/get_data?newsid=101").isEmpty());
        assertTrue(urls.get(0), urls.get(0).startsWith("javascript:loadhtml('全国铁路迎来客流高峰','"));
        assertTrue(urls.get(0).contains("\\u003cp\\u003e今日全国铁路发送旅客再创新高。"));
        assertEquals("javascript:loadhot('http://trip-news.example','1')", urls.get(1));
        ViewGroup banner = a.findViewById(R.id.bannercontainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Calls the JavaScript bridge directly, as the page would, through an inner-class instance
        // bound to this activity.
        a.new JsInteration().goActivity("113");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("113", next.getStringExtra("newsid"));
        a.findViewById(R.id.share_imageview).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title followed directly by a link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("全国铁路迎来客流高峰http"));
    }

    @Test
    public void detailPageDefinesTheCalledFunctions() throws Exception {
        InputStream in = app.getAssets().open("detail.html");
        // The \A delimiter makes the Scanner return the whole asset as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // The page must define each function the activity calls through javascript: URLs, plus the
        // bridge call it makes back.
        assertTrue(html.contains("function loadhtml("));
        assertTrue(html.contains("function loadhot("));
        assertTrue(html.contains("jsinterface.goActivity("));
    }

    @Test
    public void missingArticleIsAskedThreeTimesThenShowsNoData() {
        String ask = "trip-news.example/api/get_data?newsid=999";
        int before = StandInServer.requests(ask).size();
        NewsDetailActivity a = open("999");
        Await.until("no data", () -> a.findViewById(R.id.news_nodata_layout).getVisibility() == View.VISIBLE);
        // Settling first means that a fourth request, had it come late, would be counted.
        Await.settle();
        assertEquals(before + 3, StandInServer.requests(ask).size());
    }

    @Test
    public void offlineShowsNoDataAndRequestsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = StandInServer.requests("trip-news.example/api/get_data?newsid=104").size();
        NewsDetailActivity a = open("104");
        // Waits for any pending work to finish before checking the request count, so a late
        // request would show up.
        Await.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_nodata_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.news_loading_progressbar).getVisibility());
        assertEquals(before, StandInServer.requests("trip-news.example/api/get_data?newsid=104").size());
    }
}
