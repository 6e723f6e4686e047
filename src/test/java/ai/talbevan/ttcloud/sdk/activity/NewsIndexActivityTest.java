/*
 * Robolectric tests of NewsIndexActivity: it builds its title and tab strip first from the channel
 * JSON cached under "channel", then from the server's config, adds one GraphicFragment per column,
 * and shows a toast when the config request fails. The intent helper is shared with the reader and
 * feed tests. tabs turns the tab strip into text, so one string checks the titles and the
 * selection together. StandInServer is started before each test, and some tests use Network.fail
 * or Network.reply to change what the config request gets.
 */
package ai.talbevan.ttcloud.sdk.activity;

import static org.junit.Assert.*;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import ai.talbevan.ttcloud.sdk.fragment.GraphicFragment;
import ai.talbevan.ttcloud.sdk.util.SPUtils;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import java.util.TreeSet;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Await;
import testsupport.Network;

@RunWith(RobolectricTestRunner.class)
public class NewsIndexActivityTest {

	// The entity as MainActivity builds it.
	public static Intent intent(Class<?> screen, boolean share) {
		// share controls whether the reader screens show their more/share button, as ReaderTest
		// checks.
		TalbeVanEntity e = new TalbeVanEntity();
		e.setBarTitle("旅途新闻");
		e.setUserNick("hehe");
		e.setUserId("1112");
		e.setAvatar("http://avatar.example/avatar.jpg");
		e.setHasShare(share);
		// The entity is sent as an extra under talbeVanEntity and read back by the screens under
		// that key.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("talbeVanEntity", e);
	}

	@Before
	public void start() {
		StandInServer.start();
	}

	@Test
	public void titleTabsFromCacheThenServerOnePagePerColumn() {
		// Two cached columns; the first is selected before any request completes.
		SPUtils.put(RuntimeEnvironment.getApplication(), "channel", "{\"data\":{\"columns\":[{\"id\":\"c1\",\"name\":\"甲\"},"
				+ "{\"id\":\"c2\",\"name\":\"乙\"}]}}");
		ActivityController<NewsIndexActivity> c = Robolectric.buildActivity(NewsIndexActivity.class, intent(NewsIndexActivity.class, false)).create();
		NewsIndexActivity a = c.get();
		assertEquals("旅途新闻", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// After create alone, the tabs already come from the cache, with 甲 selected.
		assertEquals("[甲] 乙", tabs(a));
		c.start().postCreate(null).resume().visible();
		// Once the server config arrives, its three columns replace the cached ones and the first
		// is selected again.
		Await.until("server tabs", () -> tabs(a).equals("[推荐] 科技 体育"));
		TreeSet<String> columns = new TreeSet<>();
		// The set of column ids taken from each fragment's param2 argument must be exactly the
		// three server columns.
		for (Object f : a.getSupportFragmentManager().getFragments()) {
			columns.add(((GraphicFragment) f).getArguments().getString("param2"));
		}
		assertEquals("[c1, c2, c3]", columns.toString());
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		// Paging to item 2 moves both the colour and the marker to the third tab.
		assertEquals("推荐 科技 [体育]", tabs(a));
		// back finishes the screen; the clicked view is passed as null.
		a.back(null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedConfigRequestToasts() {
		Application app = RuntimeEnvironment.getApplication();
		// The test expects the config request for this app id to come back as a 404, and the toast
		// to mention that code.
		TtCloudManager.init(app, app, "../unknown", "");
		Robolectric.buildActivity(NewsIndexActivity.class, intent(NewsIndexActivity.class, false)).setup();
		Await.until("error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
	}

	@Test
	public void titleExtraShowsWithoutEntityOrConfig() {
		// With the network failing and no entity extra, the title still comes from the plain title
		// extra.
		Network.fail();
		NewsIndexActivity a = Robolectric.buildActivity(NewsIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsIndexActivity.class).putExtra("title", "频道")).setup().get();
		Await.until("error toast", () -> "no network".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("频道", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void configThatDoesNotParseToastsAndKeepsTheCachedTabs() {
		String cached = "{\"data\":{\"columns\":[{\"id\":\"c1\",\"name\":\"甲\"}]}}";
		SPUtils.put(RuntimeEnvironment.getApplication(), "channel", cached);
		// A reply with status 1 and no columns must leave both the cached channel JSON and the
		// tabs built from it unchanged.
		Network.reply("{\"status\":1,\"msg\":\"unknown app\"}");
		NewsIndexActivity a = Robolectric.buildActivity(NewsIndexActivity.class, intent(NewsIndexActivity.class, false)).setup().get();
		Await.until("error toast", () -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cached, SPUtils.get(a, "channel", ""));
		assertEquals("[甲]", tabs(a));
	}

	// Tab titles, the current one (coloured, marker shown) in brackets; "?" for a mixed state.
	private static String tabs(NewsIndexActivity a) {
		// The indicator's first child is the strip that holds one view per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView t = strip.getChildAt(i).findViewById(R.id.tv_ht_bimai_cat_item_title);
			// A tab is on when its text has the selection colour, and marked when its selected
			// indicator is visible; the two must agree.
			boolean on = t.getCurrentTextColor() == Color.parseColor("#37baf9");
			boolean mark = strip.getChildAt(i).findViewById(R.id.tv_ht_bimai_cat_item_selected).getVisibility() == View.VISIBLE;
			// For example, three tabs with the second selected give "推荐 [科技] 体育", and a tab that
			// is coloured but not marked gives "?".
			s.append(i > 0 ? " " : "").append(on != mark ? "?" : on ? "[" + t.getText() + "]" : t.getText());
		}
		return s.toString();
	}
}
