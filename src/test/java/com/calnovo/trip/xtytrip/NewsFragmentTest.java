/*
 * Checks how a category's news list combines the local database with StandInServer. A fresh
 * category shows a server page followed by stored rows, and the server rows are saved along with a
 * download log. A second visit with a fresh log reads only local rows, without a server call. The
 * runnables are also tested directly through a main-looper Handler that collects copies of every
 * message: categories come from the server once and then from the table, failures reply null, a
 * stale log asks only for newer rows, and offline reads stay local.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovo.trip.xtytrip.bean.CategoryBean;
import com.calnovo.trip.xtytrip.handler.runnable.CategoryRunnable;
import com.calnovo.trip.xtytrip.handler.runnable.NewsRunnable;
import com.calnovo.trip.xtytrip.sqlite.CategoryDBManager;
import com.calnovo.trip.xtytrip.sqlite.DBHelper;
import com.calnovo.trip.xtytrip.sqlite.NewsDBManager;
import com.calnovo.trip.xtytrip.sqlite.NewsDownlogDBManager;
import com.calnovo.trip.xtytrip.view.NewsFragment;
import com.calnovo.trip.xtytrip.view.NewsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    static final String DATA = "trip-news.example/api/list_data";
    /**
     * got holds copies made with Message.obtain, because the Looper recycles each Message once
     * handleMessage returns.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<Message> got = new ArrayList<>();
    final Handler h = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message m) {
            got.add(Message.obtain(m));
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Hosts a NewsFragment built with main in a fresh FragmentActivity. The visible hint lets it
     * load, and commitNow attaches it at once, so the list view exists when this returns.
     */
    static NewsListView show(MainActivity main, String catid) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment f = new NewsFragment(main);
        f.setCatid(catid);
        f.setTitle("旅游");
        f.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host.findViewById(R.id.newsListView);
    }

    /**
     * Reads the newsid TextView from a freshly built view of row i.
     */
    static String id(ListView l, int i) {
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.news_item_newsid)).getText().toString();
    }

    /**
     * Returns -1 while there is no adapter. Otherwise it returns the item count minus the footer.
     */
    static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
    }

    @Test
    public void categoryListIsLocalFirstThenServerAndStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        NewsDBManager db = new NewsDBManager(main);
        // Seeds local ids 901 to 912 in category 3, with third arguments 999 down to 988.
        for (int i = 1; i <= 12; i++) {
            db.addSafity(StoreRulesTest.news(String.valueOf(900 + i), "3", 1000 - i));
        }
        int n = StandInServer.requests(DATA).size(), imp = HotActivityTest.imps("113");
        NewsListView l = show(main, "3");
        // There are 18 rows in all. Row 0 is server id 113 and row 17 is local id 910, so 911 and
        // 912 are still unshown.
        Await.until("server rows", () -> rows(l) == 18);
        assertEquals(n + 1, StandInServer.requests(DATA).size());
        // With no download log yet, the first request asks for catid 3 from offset 0 with no
        // inputtime filter.
        assertTrue(StandInServer.requests(DATA).get(n).matches(".*\\?(?=.*catid=3)(?=.*offset=0)(?!.*inputtime).*"));
        assertEquals("113", id(l, 0));
        assertEquals("910", id(l, 17));
        // The server rows are stored, so the local search for category 3 now starts with 113 and
        // 114.
        assertTrue(StoreRulesTest.ids(db.search("3", 0)).startsWith("113 114"));
        assertNotNull(new NewsDownlogDBManager(main).get("3"));
        Await.until("impression", () -> HotActivityTest.imps("113") == imp + 1);

        // Nineteen of nineteen visible (18 rows plus the footer) reaches the end. Load-more then
        // reads the next local page.
        l.onScroll(l, 0, 19, 19);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next local page adds the remaining 911 and 912, making 20 rows with 912 last.
        Await.until("local page", () -> rows(l) == 20);
        assertEquals("912", id(l, 19));

        // The download log is fresh now, so a second fragment shows ten local rows without a
        // server request. It still sends one more impression for 113.
        ListView again = show(main, "3");
        Await.until("local first page", () -> rows(again) == 10);
        Await.settle();
        assertEquals(n + 1, StandInServer.requests(DATA).size());
        assertEquals(10, rows(again));
        assertEquals(imp + 2, HotActivityTest.imps("113"));
    }

    @Test
    public void categoriesComeFromTheServerOnceThenFromTheTable() {
        int n = StandInServer.requests("trip-news.example/api/list_category").size();
        // Each run must leave the request count at n + 1, so the second run can only have read the
        // category table.
        for (int run = 1; run <= 2; run++) {
            new Thread(new CategoryRunnable(h, ctx)).start();
            Await.until("categories", () -> got.size() == 1);
            StringBuilder s = new StringBuilder();
            // remove(0) empties the list, so the next run can wait for a size of 1 again.
            for (CategoryBean c : (List<CategoryBean>) got.remove(0).obj) {
                s.append(c.getCatid()).append(c.getCatname()).append(' ');
            }
            assertEquals("首页 1国内 2国际 3旅游 4美食 5科技 ", s.toString());
            assertEquals(n + 1, StandInServer.requests("trip-news.example/api/list_category").size());
        }
        assertEquals(5, new CategoryDBManager(ctx).listAll().size());
    }

    @Test
    public void loadErrorsReplyNullAndAnUnreadableCategoryReplyStoresNothing() {
        CategoryDBManager cm = new CategoryDBManager(ctx);
        CategoryBean kept = new CategoryBean();
        kept.setCatid("7");
        kept.setCatname("留");
        cm.addSafe(kept);
        // The second entry lacks catname, so genData returns null. The stored row "留" stays the
        // only one, because an unreadable reply replaces nothing.
        assertNull(new CategoryRunnable(h, ctx).genData("{\"code\":\"0\",\"data\":[{\"catid\":\"1\",\"catname\":\"国内\"},{\"catid\":\"2\"}]}"));
        assertEquals(1, cm.listAll().size());
        assertEquals("留", cm.listAll().get(0).getCatname());

        SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
        // Dropping both tables makes each runnable fail. Each still posts one reply with a null
        // obj, which is why got reaches two.
        db.execSQL("DROP TABLE category");
        db.execSQL("DROP TABLE news");
        db.close();
        new Thread(new CategoryRunnable(h, ctx)).start();
        new Thread(new NewsRunnable("4", 0, 0, h, ctx, false)).start();
        Await.until("replies", () -> got.size() == 2);
        assertNull(got.get(0).obj);
        assertNull(got.get(1).obj);
    }

    @Test
    public void staleLogAsksOnlyNewerRowsMissingPageAsksServerOfflineStaysLocal() {
        // Thirty minutes ago, so the download log for category 4 counts as stale.
        long old = System.currentTimeMillis() - 30 * 60 * 1000;
        NewsDownlogDBManager logs = new NewsDownlogDBManager(ctx);
        logs.addSafity(Map.of("catid", "4", "last_down_time", String.valueOf(old)));
        int n = StandInServer.requests(DATA).size();
        new Thread(new NewsRunnable("4", 0, 0, h, ctx, false)).start();
        Await.until("news", () -> got.size() == 1);
        // The stale log's time is sent as inputtime, so the server is asked only for rows newer
        // than it.
        assertTrue(StandInServer.requests(DATA).get(n).contains("inputtime=" + old));
        // arg1 is 2 for this refresh and 1 for the next-page reply below.
        assertEquals(2, got.get(0).arg1);
        assertEquals("121", StoreRulesTest.ids((Map<String, Object>) got.get(0).obj));
        assertEquals("121", StoreRulesTest.ids(new NewsDBManager(ctx).search("4", 0)));
        assertTrue(Long.parseLong(logs.get("4").get("last_down_time")) > old);

        // Page offset 1 is not stored locally, so this call goes to the server even though the log
        // was just renewed.
        new Thread(new NewsRunnable("4", 1, 0, h, ctx, false)).start();
        Await.until("next page", () -> got.size() == 2);
        assertTrue(StandInServer.requests(DATA).get(n + 1).contains("offset=1"));
        assertEquals(1, got.get(1).arg1);

        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new Thread(new NewsRunnable("4", 0, 0, h, ctx, false)).start();
        Await.until("local", () -> got.size() == 3);
        // Settling ensures that no extra reply or request arrives late. The offline call must
        // answer with the five local rows and leave the server count at n + 2.
        Await.settle();
        assertEquals(3, got.size());
        assertEquals("121 122 123 124 125", StoreRulesTest.ids((Map<String, Object>) got.get(2).obj));
        assertEquals(n + 2, StandInServer.requests(DATA).size());
    }
}
