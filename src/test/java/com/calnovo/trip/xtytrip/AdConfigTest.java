/*
 * Robolectric tests of the host app's ad setup: storing channel info and weighted ad rows, picking
 * an ad network per position by weight, building banner views, QQ banner retries after no fill,
 * and starting a splash screen. Ad rows go through AdDBManager into the ad table. Keys hold an app
 * id and a position id separated by ",,,,", and a key without that separator gives no ad.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.adinall.AdinallLayout;
import com.baidu.mobads.AdView;
import com.calnovo.trip.xtytrip.ad.AdUtils;
import com.calnovo.trip.xtytrip.ad.Gdt;
import com.calnovo.trip.xtytrip.bean.AdBean;
import com.calnovo.trip.xtytrip.sqlite.AdDBManager;
import com.calnovo.trip.xtytrip.sqlite.DBHelper;
import android.os.Looper;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * Stores an ad row with the given network, key, position and weight through addSafity, and
     * returns the bean.
     */
    static AdBean ad(Context c, String union, String key, String pos, int weight) {
        AdBean b = new AdBean();
        b.setUnion(union);
        b.setKey(key);
        b.setPosition(pos);
        b.setWeight(weight);
        new AdDBManager(c).addSafity(b);
        return b;
    }

    static void only(Context c, String union, String key, String pos) {
        // Empties the ad table first, so the given network is the only row at that position, with
        // weight 1.
        new DBHelper(c).getWritableDatabase().delete("ad", null, null);
        ad(c, union, key, pos, 1);
    }

    private static String unions(MainActivity a, String pos) {
        // Lists network and weight for each row, such as baidu3, in the order findByPos returns
        // them.
        StringBuilder sb = new StringBuilder();
        for (AdBean b : new AdDBManager(a).findByPos(pos)) {
            sb.append(b.getUnion()).append(b.getWeight()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void channelInfoStoresChannelAndAdRows() {
        StandInServer.start();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // Runs the channel fetch on the test thread, against StandInServer.
        new ChannelInfoRunnable(a).run();
        Cursor c = new DBHelper(a).getReadableDatabase()
                .rawQuery("SELECT download_url, version_code, adview FROM channel", null);
        assertTrue(c.moveToFirst());
        assertEquals("http://trip-news.example/download/app.apk", c.getString(0));
        assertEquals(2, c.getInt(1));
        assertTrue(c.getString(2).contains("adn-app-01,,,,adn-banner-01"));
        // Weights per position as the server set them; 360 with weight 1 prints as 3601.
        assertEquals("baidu3 qq2 3601 adinall1", unions(a, "banner"));
        assertEquals("baidu2 qq1 adinall1", unions(a, "screen"));
        assertEquals("qq2 adinall1", unions(a, "info"));
    }

    @Test
    public void adCheckPicksEveryWeightedUnionAndNullWithoutWeight() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        for (String[] r : new String[][] {{"baidu", "3"}, {"qq", "2"}, {"360", "1"}, {"adinall", "1"}}) {
            ad(a, r[0], r[0] + ",,,,p", "banner", Integer.parseInt(r[1]));
        }
        ad(a, "qq", "k,,,,p", "zero", 0);
        Set<String> picked = new HashSet<String>();
        // With weights 3, 2, 1 and 1, the least likely network has a 1 in 7 chance per draw, so
        // 1000 draws miss it with a probability of about (6/7)^1000, which is negligible.
        for (int i = 0; i < 1000; i++) {
            picked.add(AdUtils.ad_check(a, "banner").getUnion());
        }
        assertEquals("[360, adinall, baidu, qq]", new TreeSet<String>(picked).toString());
        // A position whose only row has weight 0, and a position with no rows, both give null.
        assertNull(AdUtils.ad_check(a, "zero"));
        assertNull(AdUtils.ad_check(a, "none"));
    }

    @Test
    public void bannerAddsTheNetworksView() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // Each network gets its own view class; for 360 it is a plain TextView.
        Object[][] cases = {{"baidu", AdView.class}, {"qq", BannerView.class}, {"360", TextView.class},
                {"adinall", AdinallLayout.class}};
        for (Object[] k : cases) {
            only(a, (String) k[0], "app,,,,pos", "banner");
            LinearLayout box = new LinearLayout(a);
            AdUtils.banner(a, box);
            assertEquals(k[0] + " child", 1, box.getChildCount());
            assertEquals(k[1], box.getChildAt(0).getClass());
        }
        // A key without the ,,,, separator adds no view.
        only(a, "baidu", "app-pos", "banner");
        LinearLayout box = new LinearLayout(a);
        AdUtils.banner(a, box);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void qqBannerAsksAgainAfterNoFillAFewTimesWithoutBlocking() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        LinearLayout box = new LinearLayout(a);
        // The listener is read from the BannerView that Gdt added to the box.
        Gdt.banner("app", "pos", a, box);
        AbstractBannerADListener l = ReflectionHelpers.getField(box.getChildAt(0), "listener");
        long start = System.nanoTime();
        // Five no-fills, each followed by two seconds of main-looper time; the loop must finish
        // within three real seconds, so the retry waits run on the looper's clock and do not block
        // the thread.
        for (int i = 0; i < 5; i++) {
            l.onNoAD(501);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertTrue("no-fill never blocks", System.nanoTime() - start < TimeUnit.SECONDS.toNanos(3));
        int loads = 0;
        // Counts the load callbacks logged under AD_DEMO; four are expected after five no-fills.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AD_DEMO")) {
            loads += item.msg.equals("onADReceiv") ? 1 : 0;
        }
        assertEquals(4, loads);
    }

    @Test
    public void screenStartsTheSplashOfTheUnion() {
        // Each case gives the network and key, then, when a splash should start, the activity
        // class, the extra's name and its expected value.
        String[][] cases = {{"baidu", "app,,,,pos", BaiduSlashActivity.class.getName(), "posid", "pos"},
                {"adinall", "app,,,,pos", AdniallSlashActivity.class.getName(), "appid", "app"},
                {"qq", "app,,,,pos"}, {"baidu", "app-pos"}};
        for (String[] k : cases) {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
            only(a, k[0], k[1], "screen");
            boolean shown = k.length > 2;
            // screen returns whether it started a splash, and when it does, MainActivity finishes;
            // qq and a key without the separator start nothing.
            assertEquals(k[0] + k[1], shown, AdUtils.screen(a));
            assertEquals(shown, a.isFinishing());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(shown ? k[2] : null, next == null ? null : next.getComponent().getClassName());
            if (shown) {
                assertEquals(k[4], next.getStringExtra(k[3]));
            }
        }
    }
}
