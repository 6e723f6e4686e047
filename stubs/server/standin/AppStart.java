// The start command's host: brings up the stand-in servers, then starts the app from its manifest under
// Robolectric (application, launcher, channel index) and prints what the screens hold.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ai.talbevan.ttcloud.sdk.activity.NewsIndexActivity;

import com.calnovo.trip.xtytrip.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity index = Robolectric.buildActivity(NewsIndexActivity.class, next).setup().get();
        ViewPager pager = index.findViewById(ai.talbevan.ttcloud.sdk.R.id.pager);
        ListView feed = null;
        for (int i = 0; i < 300 && feed == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
            feed = loadedList(pager);
        }
        System.out.println("== " + next.getComponent().getShortClassName());
        System.out.println("title: " + ((TextView) index.findViewById(ai.talbevan.ttcloud.sdk.R.id.tv_title)).getText());
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            tabs.append(' ').append(i == pager.getCurrentItem() ? "[" : "").append(tabTitle(index, i))
                    .append(i == pager.getCurrentItem() ? "]" : "");
        }
        System.out.println(tabs);
        System.out.println("feed:");
        for (int i = 0; feed != null && i < feed.getAdapter().getCount() - feed.getFooterViewsCount(); i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            System.out.println("  " + texts(row, new StringBuilder()).toString().trim());
        }
    }

    private static ListView loadedList(View v) {
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            return l.getAdapter() != null && l.getAdapter().getCount() > l.getFooterViewsCount() ? l : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = loadedList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static String tabTitle(Activity index, int i) {
        ViewGroup strip = index.findViewById(ai.talbevan.ttcloud.sdk.R.id.indicator);
        return texts(strip, new StringBuilder()).toString().trim().split("\\s*\\|\\s*")[i];
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
