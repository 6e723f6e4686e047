/*
 * Robolectric tests pin the insert and query rules of the SQLite managers for news, categories,
 * ads and download logs. News rows come back ten per page, newest inputtime first, and catid "0"
 * means every category. A repeated news id keeps the first row, and an empty id is dropped. A
 * repeated category keeps its first name, while a repeated ad or log entry takes the new value.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;

import android.content.Context;

import com.calnovo.trip.xtytrip.bean.AdBean;
import com.calnovo.trip.xtytrip.bean.CategoryBean;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.sqlite.AdDBManager;
import com.calnovo.trip.xtytrip.sqlite.CategoryDBManager;
import com.calnovo.trip.xtytrip.sqlite.NewsDBManager;
import com.calnovo.trip.xtytrip.sqlite.NewsDownlogDBManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The title is "t" plus the id, and inputtime is stored as the decimal string of time, which
     * sets the page order.
     */
    static NewsBean news(String id, String catid, long time) {
        NewsBean b = new NewsBean();
        b.setNewsid(id);
        b.setCatid(catid);
        b.setTitle("t" + id);
        b.setInputtime(String.valueOf(time));
        return b;
    }

    /**
     * Casts the page's items entry, so it fails on a page without items; the tests check such
     * pages with assertNull instead.
     */
    static String ids(Map<String, Object> page) {
        StringBuilder s = new StringBuilder();
        for (NewsBean b : (List<NewsBean>) page.get("items")) {
            s.append(b.getNewsid()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void newsTableKeepsTheFirstRowAndPagesNewestFirst() {
        NewsDBManager db = new NewsDBManager(ctx);
        assertNull(db.search("0", 0).get("items"));
        for (int i = 1; i <= 12; i++) {
            db.addSafity(news(String.valueOf(i), i % 2 == 0 ? "2" : "1", 100 + i));
        }
        // This repeats id 12 with catid 1 and time 999; the catid "2" page below still lists 12,
        // which shows the first row was kept.
        db.addSafity(news("12", "1", 999));
        // If this empty-id row were stored, time 500 would put it first on every page.
        db.addSafity(news("", "1", 500));
        assertEquals("12 11 10 9 8 7 6 5 4 3", ids(db.search("0", 0)));
        assertEquals("2 1", ids(db.search("0", 10)));
        assertEquals("12 10 8 6 4 2", ids(db.search("2", 0)));
        // Catid "1" holds only six rows (11, 9, 7, 5, 3, 1), so offset 10 gives null items, not an
        // empty list.
        assertNull(db.search("1", 10).get("items"));
    }

    @Test
    public void categoryAdAndLogTablesKeepOrUpdate() {
        CategoryDBManager cats = new CategoryDBManager(ctx);
        CategoryBean c = new CategoryBean();
        c.setCatid("1");
        c.setCatname("国内");
        cats.addSafe(c);
        c.setCatname("other");
        cats.addSafe(c);
        assertEquals(1, cats.listAll().size());
        assertEquals("国内", cats.listAll().get(0).getCatname());

        AdConfigTest.ad(ctx, "qq", "k1", "banner", 2);
        AdConfigTest.ad(ctx, "qq", "k1", "banner", 5);
        AdConfigTest.ad(ctx, "qq", "k2", "banner", 5);
        List<AdBean> banner = new AdDBManager(ctx).findByPos("banner");
        assertEquals(2, banner.size());
        assertEquals("k1", banner.get(0).getKey());
        assertEquals(5, banner.get(0).getWeight().intValue());

        NewsDownlogDBManager logs = new NewsDownlogDBManager(ctx);
        assertNull(logs.get("1"));
        logs.addSafity(Map.of("catid", "1", "last_down_time", "10"));
        logs.addSafity(Map.of("catid", "1", "last_down_time", "20"));
        assertEquals("20", logs.get("1").get("last_down_time"));
    }
}
