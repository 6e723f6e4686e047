/*
 * Drives SearchActivity against StandInServer's search endpoint. An empty keyword sends nothing.
 * "故宫" lists 113 and 114, and a load-more page at offset 2 adds none. Tapping a row opens its
 * detail screen, and "火星" clears the list with a no-match toast. The second test checks that a
 * reply still queued for an earlier keyword is dropped once a new search has begun.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.calnovo.trip.xtytrip.view.SearchListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    static final String S = "trip-news.example/api/search";

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void searchPagesOpensAndGoesBack() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchListView l = a.findViewById(R.id.searchListView);
        EditText kw = a.findViewById(R.id.search_edittext);
        View go = a.findViewById(R.id.search_textview);
        int n = StandInServer.requests(S).size();
        // An empty keyword must not send a request, which settling and the unchanged count
        // confirm.
        go.performClick();
        Await.settle();
        assertEquals(n, StandInServer.requests(S).size());

        kw.setText("故宫");
        go.performClick();
        Await.until("matches", () -> l.getBeans().size() == 2);
        assertEquals("113", NewsFragmentTest.id(l, 0));
        assertEquals("114", NewsFragmentTest.id(l, 1));

        assertFalse("the footer is no row", l.getAdapter().isEnabled(2));
        // Three of three visible (two rows plus the footer) reaches the end, so the idle state
        // asks for the next page.
        l.onScroll(l, 0, 3, 3);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits for both the second request and the cleared loading flag, so the size check below
        // sees the finished page.
        Await.until("next page", () -> StandInServer.requests(S).size() == n + 2 && !l.isLoading());
        List<String> s = StandInServer.requests(S);
        assertTrue(s.get(n + 1), s.get(n + 1).contains("offset=2"));
        // The page from offset 2 adds no rows, and the list still holds two.
        assertEquals(2, l.getBeans().size());

        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("114", String.valueOf(i.getExtras().get("newsid")));

        kw.setText("火星");
        go.performClick();
        // A keyword with no matches shows the no-match toast and empties the list.
        Await.until("no match", () -> a.getString(R.string.no_match_datas).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, l.getBeans().size());

        a.findViewById(R.id.search_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLateReplyToAnEarlierKeywordIsDropped() throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchListView l = a.findViewById(R.id.searchListView);
        EditText kw = a.findViewById(R.id.search_edittext);
        kw.setText("故宫");
        a.findViewById(R.id.search_textview).performClick();
        // Waits up to about five seconds until the first keyword's reply sits undelivered in the
        // list handler's queue with what 0, before the second search starts.
        for (int i = 0; i < 500 && !l.getHandler().hasMessages(0); i++) {
            Thread.sleep(10);
        }
        kw.setText("长城");
        a.findViewById(R.id.search_textview).performClick();
        // Waits until results exist and no reply remains queued, so the late 故宫 reply has been
        // handled too.
        Await.until("new matches", () -> !l.getBeans().isEmpty() && !l.getHandler().hasMessages(0));
        Await.settle();
        // Only the 长城 match, id 115, remains, so the earlier keyword's reply did not overwrite or
        // extend the list.
        assertEquals(1, l.getBeans().size());
        assertEquals("115", NewsFragmentTest.id(l, 0));
    }
}
