/*
 * Drives HotActivity's hot-news list against StandInServer. The tests cover the first page, a
 * load-more page at the next offset, and impression tracking that fires once per item even after
 * paging. They also check row taps, which open NewsDetailActivity for news rows and an ACTION_VIEW
 * landing page plus click tracking for a row with an empty newsid. Impressions are counted per id
 * from the requests StandInServer records. The offline test removes the active network and expects
 * the no-data text and a load-more footer that ends.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;

import com.calnovo.trip.xtytrip.view.NewsListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class HotActivityTest {
    /**
     * HOT is the list endpoint. IMP is the impression-tracking prefix, to which a news id is
     * appended.
     */
    static final String HOT = "trip-news.example/api/list_hot", IMP = "trip-news.example/track/imp?id=";

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * frequency counts only exact matches, so for id "1" a recorded "…imp?id=101" returned by
     * requests is not counted. Only "…imp?id=1" itself is.
     */
    static int imps(String id) {
        return Collections.frequency(StandInServer.requests(IMP + id), IMP + id);
    }

    /**
     * Impression counts for ids 101, 113, 122 and 1, each raised by plus. tracked(1) taken before
     * the activity opens is therefore the list expected after exactly one impression each.
     */
    static List<Integer> tracked(int plus) {
        List<Integer> l = new ArrayList<>();
        for (String id : new String[]{"101", "113", "122", "1"}) {
            l.add(imps(id) + plus);
        }
        return l;
    }

    @Test
    public void hotListPagesTracksOnceAndOpensRows() {
        List<Integer> once = tracked(1);
        int n = StandInServer.requests(HOT).size();
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        NewsListView l = a.findViewById(R.id.newsListView);
        // rows leaves out the footer, so the first page carries seven items.
        Await.until("hot list", () -> NewsFragmentTest.rows(l) == 7);
        // The lookaheads accept offset=0 and type=1 in any order within the query.
        assertTrue(StandInServer.requests(HOT).get(n).matches(".*\\?(?=.*offset=0)(?=.*type=1).*"));
        Await.until("impressions", () -> tracked(0).equals(once));

        // First visible 0, eight visible of eight in total (seven rows plus the footer) reaches
        // the end. The idle state then triggers load-more.
        l.onScroll(l, 0, 8, 8);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until("next page", () -> StandInServer.requests(HOT).size() == n + 2);
        // The next page starts at offset 7, the number of items already shown.
        assertTrue(StandInServer.requests(HOT).get(n + 1).contains("offset=7"));
        Await.settle();
        // After the second page settles, no impression has been sent a second time.
        assertEquals(once, tracked(0));

        assertFalse("the footer is no row", l.getAdapter().isEnabled(l.getAdapter().getCount() - 1));
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", String.valueOf(detail.getExtras().get("newsid")));

        int clk = StandInServer.requests("trip-news.example/track/clk?id=1").size();
        // Row 1 has an empty newsid, which makes its tap open the ad landing page instead of a
        // detail screen.
        assertEquals("", NewsFragmentTest.id(l, 1));
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://trip-news.example/ad/landing", view.getDataString());
        Await.until("click tracking", () -> StandInServer.requests("trip-news.example/track/clk?id=1").size() == clk + 1);
    }

    @Test
    public void offlineShowsNoDataAndLoadMoreEnds() {
        // With no active network info, the app sees itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HotActivity a = Robolectric.buildActivity(HotActivity.class).setup().get();
        NewsListView l = a.findViewById(R.id.newsListView);
        Await.until("no data", () -> a.findViewById(R.id.news_nodata_textview).getVisibility() == View.VISIBLE);
        View loading = l.getFooter().findViewById(R.id.loadingLinearLayout);
        // The one item in total is only the footer, so the list is scrolled to its end.
        l.onScroll(l, 0, 1, 1);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer's loading view appears at once on load-more and is hidden only once the load
        // has ended.
        assertEquals(View.VISIBLE, loading.getVisibility());
        Await.until("load-more ended", () -> loading.getVisibility() == View.GONE);
    }
}
