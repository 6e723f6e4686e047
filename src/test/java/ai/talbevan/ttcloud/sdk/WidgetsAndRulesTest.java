/*
 * Robolectric tests of small SDK pieces: the popup list, the pullable list, Util helpers, the
 * WeChat entry activity, time labels, GraphicAdapter view types, and how AdPresenter lifts QQ ad
 * rows out of a feed so loaded native ads can take their places. Feed rows come from compact JSON
 * through rows, and native ads from ad as interface proxies.
 */
package ai.talbevan.ttcloud.sdk;

import static org.junit.Assert.*;

import ai.talbevan.ttcloud.sdk.adapter.GraphicAdapter;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.presenter.AdPresenter;
import ai.talbevan.ttcloud.sdk.util.Util;
import ai.talbevan.ttcloud.sdk.widget.*;
import ai.talbevan.ttcloud.sdk.wxapi.WXEntryActivity;

import android.content.*;
import android.widget.*;

import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.umeng.weixin.callback.WXCallbackActivity;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndRulesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Gson reads these fixtures with unquoted keys and values; the rows are copied into an
	 * ArrayList so the code under test can remove and insert items.
	 */
	private static List<Object> rows(String json) {
		return new ArrayList<Object>(Arrays.asList(new Gson().fromJson(json, GraphicFeedEntity.Data[].class)));
	}

	/**
	 * Every method of the proxy returns null; the tests use only its identity and its type.
	 */
	private static NativeMediaADData ad() {
		return (NativeMediaADData) Proxy.newProxyInstance(NativeMediaADData.class.getClassLoader(),
				new Class<?>[]{NativeMediaADData.class}, (p, m, a) -> null);
	}

	@Test
	public void popupRowsReportTheirPosition() {
		CustomerPopupWindow popup = new CustomerPopupWindow(app);
		// The second row must show the second source string, and clicking it must hand position 1
		// to the listener.
		popup.setDataSource(Arrays.asList("复制", "举报"));
		int[] clicked = {-1};
		popup.setOnItemClick(position -> clicked[0] = position);
		ListView list = popup.getContentView().findViewById(R.id.lv_common_popup_list);
		assertEquals("举报", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_commom_popup_text)).getText());
		list.performItemClick(null, 1, 1);
		assertEquals(1, clicked[0]);
	}

	@Test
	public void emptyPullableListPullsWhereNotClosed() {
		PullableListView list = new PullableListView(app);
		// With no items the list reports that it can pull down but not up; closing pull-down and
		// opening pull-up reverse both answers.
		assertEquals("true false", list.canPullDown() + " " + list.canPullUp());
		list.setClosePullDown(true);
		list.setClosePullUp(false);
		assertEquals("false true", list.canPullDown() + " " + list.canPullUp());
	}

	@Test
	public void utilPixelsDurationsAndWxEntry() throws Exception {
		// At hdpi the density is 1.5, so 3 dip is 4.5 pixels, which must come out as 5, not
		// truncated to 4.
		RuntimeEnvironment.setQualifiers("hdpi");
		assertEquals(5, Util.dip2px(app, 3));
		// 65 s gives 01:05 and 3719 s gives 61:59, so minutes are not carried over into hours.
		assertEquals("01:05 61:59", Util.formatTimeLength(65) + " " + Util.formatTimeLength(3719));
		// The WeChat entry activity must be exported in the manifest and extend the Umeng callback
		// activity.
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
		assertTrue(WXCallbackActivity.class.isAssignableFrom(WXEntryActivity.class));
	}

	@Test
	public void timePaddingBranches() {
		long now = System.currentTimeMillis() / 1000;
		String padded = "";
		// Ages in seconds before now: 30 s, 150 s (2 whole minutes), 3 h 100 s, 2 days 100 s, and
		// 345700 s, which is just past the 345600 s limit given as the second argument.
		for (long ago : new long[]{30, 150, 3 * 3600 + 100, 2 * 86400 + 100, 345700}) {
			padded += Util.timePadding(now - ago, 345600) + " ";
		}
		// Past the limit timePadding returns null, which string concatenation writes as "null".
		assertEquals("刚刚 2分钟前 3小时前 2天前 null ", padded);
	}

	@Test
	public void viewTypeFollowsCoverThenImageCount() {
		// Expected view type per row, in order: a cover URL gives 2 even with one image; one image
		// gives 1; three and four images both give 3; an empty image list, no images, two images
		// and a row of type ad all give 0.
		GraphicAdapter adapter = new GraphicAdapter(app, rows("[{type:feed,data:{coverUrl:c,images:[a]}},"
				+ "{type:feed,data:{images:[a]}},{type:feed,data:{images:[a,b,c]}},{type:feed,data:{images:[a,b,c,d]}},"
				+ "{type:feed,data:{images:[]}},{type:feed,data:{}},{type:feed,data:{images:[a,b]}},{type:ad,data:{images:[a]}}]"));
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			types.append(adapter.getItemViewType(i));
		}
		assertEquals("21330000", types.toString());
	}

	@Test
	public void qqAdRowsLeaveAtTheirRawIndicesAndAdsReturnThere() {
		// Raw indices: 0 feed, 1 qq.e ad, 2 feed, 3 ad from another source, 4 qq.e ad, 5 ad with
		// empty data.
		List<Object> feed = rows("[{type:feed,data:{iid:f0}},{type:ad,data:{src:qq.e,appid:A1,nativevideoposid:P1}},"
				+ "{type:feed,data:{iid:f2}},{type:ad,data:{src:other}},{type:ad,data:{src:qq.e,appid:A2,nativevideoposid:P2}},"
				+ "{type:ad,data:{}}]");
		AdPresenter presenter = AdPresenter.getInstance();
		// Only the two qq.e rows are removed, leaving four rows, and their raw indices 1 and 4 are
		// kept as slots; the other-source ad moves from index 3 to 2.
		presenter.updateAllAdSlots(feed);
		assertEquals("[1, 4]", presenter.getAllAdSlots().toString());
		assertEquals("other", ((GraphicFeedEntity.Data) feed.get(2)).data.src);
		assertEquals(4, feed.size());
		// With two qq.e rows, the app id and position id kept are those of the later row.
		assertEquals("A2 P2", presenter.getAppId() + " " + presenter.getNativevideoposid());
		GraphicAdapter adapter = new GraphicAdapter(app, feed);
		NativeMediaADData first = ad(), second = ad();
		// The two loaded ads go back into the slots in order, so the list returns to six rows with
		// the ads at 1 and 4, where they report view type 4.
		adapter.onADLoaded(Arrays.asList(first, second));
		assertEquals(6, adapter.getCount());
		assertSame(first, feed.get(1));
		assertSame(second, feed.get(4));
		assertEquals(4, adapter.getItemViewType(4));
	}
}
