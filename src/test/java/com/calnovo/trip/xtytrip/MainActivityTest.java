/*
 * Launches whatever activity the manifest's launcher Intent names and checks that it hands off to
 * NewsIndexActivity with a TalbeVanEntity. The entity carries the app name as bar title, fixed
 * user values and sharing turned off. The launching activity must be finishing. Meanwhile a
 * background call to channel_info must store two ad rows for position "info".
 */
package com.calnovo.trip.xtytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.talbevan.ttcloud.sdk.activity.NewsIndexActivity;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.calnovo.trip.xtytrip.sqlite.AdDBManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensIndexLoadsChannelInfoAndFinishes() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager tests the manifest's launcher entry rather than a
        // fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The count is taken before launch, so the final check proves a new channel_info request
        // was made.
        int before = StandInServer.requests("trip-news.example/api/channel_info").size();
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsIndexActivity.class.getName(), next.getComponent().getClassName());
        TalbeVanEntity e = (TalbeVanEntity) next.getSerializableExtra("talbeVanEntity");
        assertEquals(app.getString(R.string.app_name), e.getBarTitle());
        assertEquals("hehe", e.getUserNick());
        assertEquals("1112", e.getUserId());
        assertEquals("http://avatar.example/avatar.jpg", e.getAvatar());
        assertFalse(e.isHasShare());
        assertTrue(main.isFinishing());
        // The ad rows are written off the main thread, so the test polls the table until both
        // exist.
        Await.until("ad rows", () -> new AdDBManager(app).findByPos("info").size() == 2);
        assertTrue(StandInServer.requests("trip-news.example/api/channel_info").size() > before);
    }
}
