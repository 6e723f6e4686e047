/*
 * Opens NewsCommentActivity for a news id and checks the comment list against StandInServer.
 * Article 101 fills the list with a CommentAdapter of three comments, and its back button finishes
 * the activity. Article 102 has no comments: the message view appears and the list keeps no
 * adapter.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.calnovo.trip.xtytrip.adapter.CommentAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

    @Before
    public void up() {
        StandInServer.start();
    }

    /**
     * Passes newsid and title as extras and runs the full lifecycle through setup, so loading
     * starts before the method returns.
     */
    private NewsCommentActivity open(String newsid) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra("newsid", newsid).putExtra("title", "t");
        return Robolectric.buildActivity(NewsCommentActivity.class, in).setup().get();
    }

    @Test
    public void commentsFillTheListAndBackFinishes() {
        NewsCommentActivity a = open("101");
        ListView list = a.findViewById(R.id.news_detail_comment_listview);
        // The adapter is set only once the comments arrive, so a non-null adapter marks the end of
        // loading.
        Await.until("comments", () -> list.getAdapter() != null);
        assertTrue(list.getAdapter() instanceof CommentAdapter);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(StandInServer.requests("trip-news.example/api/get_comment?dataid=101").isEmpty());
        a.findViewById(R.id.detail_back_imageview).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noCommentsShowsTheMessage() {
        NewsCommentActivity a = open("102");
        Await.until("message", () -> a.findViewById(R.id.comment_msg_tv).getVisibility() == View.VISIBLE);
        // With no comments the activity installs no adapter at all, not even an empty one.
        assertNull(((ListView) a.findViewById(R.id.news_detail_comment_listview)).getAdapter());
    }
}
