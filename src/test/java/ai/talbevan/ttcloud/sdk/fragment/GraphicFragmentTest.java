/*
 * Robolectric tests of the first column's GraphicFragment inside NewsIndexActivity. Each test
 * starts StandInServer, seeds the page cache Graphic_Cache0 with one row, and waits for the
 * fragment's list. The tests drive paging through reachEnd and refreshing through onRefreshBegin.
 * They read the decoded query strings the server recorded to see which pages were asked for, and
 * check rows, row layouts, ad slots and ad reports, failure handling, and the reader intent a tap
 * starts.
 */
package ai.talbevan.ttcloud.sdk.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.activity.*;
import ai.talbevan.ttcloud.sdk.entity.*;
import ai.talbevan.ttcloud.sdk.presenter.AdPresenter;
import ai.talbevan.ttcloud.sdk.util.SPUtils;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.firedata.sdk.Firedata;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import testsupport.Await;
import testsupport.Network;

@RunWith(RobolectricTestRunner.class)
public class GraphicFragmentTest {
	/**
	 * The fragment and its list are found in openFirstColumn and used by every test.
	 */
	private GraphicFragment feed;
	private ListView list;
	/**
	 * Expected decoded query of the first-page request; later pages differ only in st.
	 */
	private String query;

	@Before
	public void openFirstColumn() {
		StandInServer.start();
		// st counts pages from 0, and ct=10 matches the ten rows a full first page brings; uid is
		// the Firedata guid.
		query = "appid=YOUR_TTCLOUD_APP_ID&columnid=c1&uid=" + Firedata.getGuid() + "&st=0&ct=10&platform=android";
		// A one-row cached page, so the list shows 缓存 before any request returns.
		SPUtils.put(RuntimeEnvironment.getApplication(), "Graphic_Cache0", "{\"data\":[{\"type\":\"feed\",\"data\":{\"title\":\"缓存\"}}]}");
		NewsIndexActivity index = Robolectric.buildActivity(NewsIndexActivity.class,
				NewsIndexActivityTest.intent(NewsIndexActivity.class, false)).setup().get();
		// The tag follows the android:switcher:<pager id>:<position> form that
		// FragmentPagerAdapter uses, so this finds the fragment at position 0.
		Await.until("first page shown", () -> (feed = (GraphicFragment) index.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0")) != null && feed.getView() != null);
		list = feed.getView().findViewById(R.id.listview);
	}

	@Test
	public void cachedPageThenPagesOfRowsByKindRefreshAndTap() {
		assertEquals("缓存", text(row(0), R.id.item_title));
		// The first server page replaces the cached row with ten rows.
		Await.until("page 0", () -> rows() == 10);
		assertTrue(sent("/v3/data/feed").contains(query));
		String kinds = "";
		for (int i = 0; i < 5; i++) {
			kinds += kind(i) + " ";
		}
		// Row layouts of the first five rows, told apart by which image views each row holds.
		assertEquals("small big three ad plain ", kinds);
		// The time label shows the age in whole minutes, so an item 150 s old would read 2分钟前.
		long age = System.currentTimeMillis() / 1000 - ((GraphicFeedEntity.Data) list.getItemAtPosition(0)).data.putTime;
		assertEquals("春运首日铁路客流创新高 推荐 12赞 " + age / 60 + "分钟前",
				text(row(0), R.id.item_title, R.id.item_source, R.id.comment_count, R.id.publish_time));
		Object more = feed.getView().findViewById(R.id.load_more_list_view_container);
		// Pages 1 to 3 are asked for in turn, each waiting until the container stops loading;
		// together they add 15 rows, for 25 in all.
		for (int st = 1; st <= 3; st++) {
			reachEnd();
			String page = query.replace("st=0", "st=" + st);
			Await.until("page " + st, () -> sent("/v3/data/feed").contains(page) && !(boolean) ReflectionHelpers.getField(more, "mIsLoading"));
		}
		assertEquals(25, rows());
		// An empty page ends load-more, so reaching the end once more sends no st=4 request.
		reachEnd();
		Await.settle();
		assertFalse("the empty page ends load-more", sent("/v3/data/feed").contains(query.replace("st=0", "st=4")));
		// The cache now holds the first server page, whose rows include item a01, not the seeded
		// row.
		assertTrue("the cache keeps the first page", cache().contains("\"a01\""));
		// A refresh asks for st=0 a second time and brings the list back to ten rows; load-more
		// then starts again from st=1.
		feed.onRefreshBegin(feed.getView().findViewById(R.id.load_more_list_view_ptr_frame));
		Await.until("page 0 again", () -> Collections.frequency(sent("/v3/data/feed"), query) == 2 && rows() == 10);
		String page1 = query.replace("st=0", "st=1");
		int asked = Collections.frequency(sent("/v3/data/feed"), page1);
		reachEnd();
		Await.until("page 1 after the refresh", () -> Collections.frequency(sent("/v3/data/feed"), page1) == asked + 1);
		// Tapping the first row opens H5ReaderOnWvActivity with the article URL, the title, the
		// row's data2 item and the host's entity.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(H5ReaderOnWvActivity.class.getName() + " https://reader.newsfeed.example/view/article/a01 春运首日铁路客流创新高 a01 旅途新闻",
				next.getComponent().getClassName() + " " + next.getStringExtra("url") + " " + next.getStringExtra("title") + " "
				+ ((GraphicFeedEntity.Data2) next.getSerializableExtra("data2")).iid + " "
				+ ((TalbeVanEntity) next.getSerializableExtra("talbeVanEntity")).getBarTitle());
	}

	@Test
	public void adRowsTakeTheSlotsOfTheFeedAdsAndReport() {
		Await.until("page 0", () -> rows() == 10);
		// The first page has its qq ad row at raw index 3, so an ad takes row 3.
		assertEquals("[3]", AdPresenter.getInstance().getAllAdSlots().toString());
		reachEnd();
		// After page 1, rows 3 and 12 are exactly the ad rows, and every other row is a feed row.
		Await.until("page 1", () -> rows() == 20);
		for (int i = 0; i < 20; i++) {
			Object item = list.getItemAtPosition(i);
			assertEquals(i == 3 || i == 12, item instanceof NativeMediaADData);
			assertTrue(item instanceof NativeMediaADData || ((GraphicFeedEntity.Data) item).type.equals("feed"));
		}
		View ad = row(12);
		// Exposure and click reports carry the app id, md=home, the guid, the session id, and the
		// ad's description, source and title as JSON.
		String report = "apt=YOUR_TTCLOUD_APP_ID&md=home&uid=" + Firedata.getGuid() + "&sid=" + TtCloudManager.getSid()
				+ "&params={\"des\":\"广告说明 1\",\"src\":\"qq.e\",\"title\":\"广告 1\"}";
		// Building the row's view leads to the exposure report; clicking it sends the click report
		// with the same parameters.
		Await.until("exposure", () -> sent("/v2/ad/ub/adshow").contains(report));
		ad.performClick();
		Await.until("click", () -> sent("/v2/ad/ub/adclick").contains(report));
	}

	@Test
	public void failedPagesLeaveTheListAndCanBeLoadedAgain() {
		Await.until("page 0", () -> rows() == 10);
		Object more = feed.getView().findViewById(R.id.load_more_list_view_container);
		String page1 = query.replace("st=0", "st=1"), page2 = query.replace("st=0", "st=2");
		// A failed request and a reply without data each end loading without adding rows: once the
		// network is back, the server has st=1 only once and never st=2, so neither attempt moved
		// the page on.
		Network.fail();
		reachEnd();
		Await.until("failed page", () -> !(boolean) ReflectionHelpers.getField(more, "mIsLoading"));
		Network.reply("{}");
		reachEnd();
		Await.until("page without data", () -> !(boolean) ReflectionHelpers.getField(more, "mIsLoading"));
		Network.restore();
		reachEnd();
		Await.until("page 1", () -> rows() == 20);
		assertEquals(1, Collections.frequency(sent("/v3/data/feed"), page1));
		assertFalse(sent("/v3/data/feed").contains(page2));

		// A refresh answered with status 1 leaves the twenty rows and the cached first page
		// unchanged, and rows still open the reader.
		Network.reply("{\"status\":1}");
		feed.onRefreshBegin(feed.getView().findViewById(R.id.load_more_list_view_ptr_frame));
		Await.settle();
		assertEquals(20, rows());
		assertTrue(cache().contains("\"a01\""));
		shadowOf(list).performItemClick(0);
		assertEquals(H5ReaderOnWvActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshAndLoadMoreAtOnceEachKeepTheirMode() {
		Await.until("page 0", () -> rows() == 10);
		// A refresh and a load-more run at the same time: both requests are sent, and afterwards
		// no feed item id appears twice.
		int asked = sent("/v3/data/feed").size();
		feed.onRefreshBegin(feed.getView().findViewById(R.id.load_more_list_view_ptr_frame));
		reachEnd();
		Object more = feed.getView().findViewById(R.id.load_more_list_view_container);
		Await.until("both pages", () -> sent("/v3/data/feed").size() == asked + 2 && !(boolean) ReflectionHelpers.getField(more, "mIsLoading"));
		Await.settle();
		Set<String> iids = new HashSet<>();
		int feedRows = 0;
		for (int i = 0; i < rows(); i++) {
			if (list.getItemAtPosition(i) instanceof GraphicFeedEntity.Data) {
				feedRows++;
				iids.add(((GraphicFeedEntity.Data) list.getItemAtPosition(i)).data.iid);
			}
		}
		assertEquals(feedRows, iids.size());
	}

	private static String cache() {
		// Cached JSON for column index 0, or an empty string when nothing is stored.
		return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "Graphic_Cache0", "");
	}

	// As the load-more container sees the end of the list.
	private void reachEnd() {
		// Calls the listener the load-more container set on the list: first a scroll whose visible
		// range reaches the last item, then an idle state.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScroll(list, 0, list.getCount(), list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static List<String> sent(String path) {
		List<String> q = new ArrayList<>();
		// Keeps only requests to the feed host and path, and returns the URL-decoded query string
		// of each.
		for (String r : StandInServer.requests("test.api.newsfeed.example" + path + "?")) {
			q.add(URLDecoder.decode(r.substring(r.indexOf('?') + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private int rows() {
		// Footer views such as the load-more footer are not counted.
		return list.getCount() - list.getFooterViewsCount();
	}

	private View row(int i) {
		// Builds a fresh row view from the adapter, with no view to recycle.
		return list.getAdapter().getView(i, null, list);
	}

	private String kind(int i) {
		View v = row(i);
		// Checked from ad down to plain, so a row that holds several image views is named after
		// the first match.
		return v.findViewById(R.id.img_poster) != null ? "ad" : v.findViewById(R.id.big_image) != null ? "big"
				: v.findViewById(R.id.left_image) != null ? "three" : v.findViewById(R.id.right_image) != null ? "small" : "plain";
	}

	private static String text(View v, int... ids) {
		StringBuilder s = new StringBuilder();
		// Joins the texts of the given views with single spaces.
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
		}
		return s.toString();
	}
}
