/*
 * Exercises the app's background workers against StandInServer, which setUp starts before each
 * test: runnables that post one Message to a Handler, AsyncTasks awaited with a timeout, and a
 * dialog that shows ad markup in a WebView. The helper reply runs a runnable on a new thread and
 * waits until a main-looper Handler has stored the message object, so each runnable test reads
 * exactly one reply. The task tests block on get with a ten-second limit. The dialog test checks
 * the started Intent and waits for the recorded click-tracking request.
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.handler.runnable.ImageRunnable;
import com.calnovo.trip.xtytrip.handler.runnable.PositionRunnable;
import com.calnovo.trip.xtytrip.handler.runnable.UserChangePwdRunnable;
import com.calnovo.trip.xtytrip.task.NewsDetailTask;
import com.calnovo.trip.xtytrip.task.UpdateTask;
import com.calnovo.trip.xtytrip.view.CustomDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCallsTest {
    /**
     * Sentinel distinct from every possible reply, null included, so a runnable that posts null,
     * as ImageRunnable does for a missing image, still ends the wait in reply.
     */
    static final Object NONE = new Object();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Builds the Handler, lets the factory r wrap it in a runnable, runs that on a fresh thread
     * and returns the first message object. Later messages would overwrite the slot, but the wait
     * has already ended by then.
     */
    static Object reply(Function<Handler, Runnable> r) {
        // A one-slot array because the anonymous Handler can only capture effectively final
        // locals, yet it must write the result back.
        Object[] box = {NONE};
        Handler h = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) {
                box[0] = m.obj;
            }
        };
        new Thread(r.apply(h)).start();
        Await.until("reply", () -> box[0] != NONE);
        return box[0];
    }

    @Test
    public void positionRunnablePostsTheCategoryPositionList() {
        // For category "3" the reply is a Map whose "items" entry holds four NewsBean objects, the
        // first with newsid 113.
        List<NewsBean> items = (List<NewsBean>) ((Map) reply(h -> new PositionRunnable("3", h))).get("items");
        assertEquals(4, items.size());
        assertEquals("113", items.get(0).getNewsid());
    }

    /**
     * Passes the new password as both the new and the confirm value, with a fixed token, so each
     * call only varies the old and new passwords.
     */
    static String pwd(String old, String now) {
        return (String) reply(h -> new UserChangePwdRunnable(h, old, now, now, "tok-1001"));
    }

    @Test
    public void changePwdPostsTheServerReply() {
        // The order matters. A wrong old password gets code 2. Changing pass123 to n1 and back
        // again leaves the stored password as pass123, so a later run starts from the same state.
        assertTrue(pwd("nope", "n1").contains("\"code\":\"2\""));
        assertTrue(pwd("pass123", "n1").contains("\"code\":\"0\""));
        assertTrue(pwd("n1", "pass123").contains("\"code\":\"0\""));
    }

    @Test
    public void newsDetailTaskReturnsTheNews() throws Exception {
        NewsBean b = new NewsDetailTask(null, RuntimeEnvironment.getApplication()).execute("101").get(10, TimeUnit.SECONDS);
        assertEquals("全国铁路迎来客流高峰", b.getTitle());
    }

    @Test
    public void imageRunnablePostsABitmapOrNull() {
        // The png decodes to a Bitmap, while the missing jpg yields a null reply that NONE keeps
        // distinct from no reply at all.
        assertTrue(reply(h -> new ImageRunnable("http://trip-news.example/img/x.png", h)) instanceof Bitmap);
        assertNull(reply(h -> new ImageRunnable("http://trip-news.example/img/missing.jpg", h)));
    }

    @Test
    public void updateTaskDownloadsIntoFilesDir() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        File f = new UpdateTask(main).execute("http://trip-news.example/download/app.apk").get(10, TimeUnit.SECONDS);
        assertEquals(new File(main.getFilesDir(), "app.apk"), f);
        // The downloaded file must hold exactly the served bytes, which begin with the ZIP
        // signature PK\3\4 that an APK carries.
        assertArrayEquals(new byte[]{'P', 'K', 3, 4, 0, 0}, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void customDialogShowsAdmAndOpensTappedLinks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String go = "http://trip-news.example/ad/landing", clk = "trip-news.example/track/clk?id=dlg";
        CustomDialog d = new CustomDialog(a, R.style.dialog);
        d.adm = "<a href=\"" + go + "\">go</a>";
        d.thclkurl = "http://" + clk;
        d.show();
        WebView w = d.webview;
        assertEquals(d.adm, shadowOf(w).getLastLoadData().data);
        // The count is taken before the tap, so the wait below demands exactly one new
        // click-tracking request.
        int n = StandInServer.requests(clk).size();
        // True means the dialog handles the link itself: it starts an ACTION_VIEW Intent for the
        // link and sends the tracking request in the background.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, go));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(go, i.getDataString());
        Await.until("click tracking", () -> StandInServer.requests(clk).size() == n + 1);
    }
}
