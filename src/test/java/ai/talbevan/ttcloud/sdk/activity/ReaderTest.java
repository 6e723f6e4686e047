/*
 * Robolectric tests of the two article readers, H5ReaderOnWvActivity and H5ReaderActivity, opened
 * with the extras GraphicFragment sends. They check the URL that is loaded, the title bar
 * following page events, one vote per article with optimistic counts that roll back on failure,
 * comment loading and publishing with its request parameters, the comment box reacting to text
 * length and to the keyboard, and the share button following the entity's share flag. Requests are
 * counted by URL prefix on StandInServer; the two readers send their votes to different hosts.
 */
package ai.talbevan.ttcloud.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.*;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.text.Editable;
import android.webkit.*;
import android.widget.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.StandInServer;
import testsupport.Await;
import testsupport.Network;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Article URLs are this prefix followed by the item id.
	 */
	private static final String PAGE = "https://reader.newsfeed.example/view/article/";

	@Before
	public void start() {
		StandInServer.start();
	}

	// Extras as GraphicFragment gives them.
	private static <T extends Activity> T open(Class<T> screen, String iid, boolean share, boolean entity) {
		GraphicFeedEntity.Data2 d = new GraphicFeedEntity.Data2();
		d.iid = iid;
		// up_count 12 and downCount 1 are the starting counts the vote buttons show.
		d.up_count = 12;
		d.downCount = 1;
		// With entity false no talbeVanEntity extra is sent, which the comment tests use as the
		// not-logged-in case.
		Intent i = entity ? NewsIndexActivityTest.intent(screen, share) : new Intent(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, i.putExtra("url", PAGE + iid).putExtra("title", "标题").putExtra("data2", d)).setup().get();
	}

	/**
	 * Asks the shadow input method manager whether the soft keyboard is shown.
	 */
	private static boolean keyboard() {
		return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	/**
	 * Number of requests StandInServer has recorded for the given prefix.
	 */
	private static int sent(String prefix) {
		return StandInServer.requests(prefix).size();
	}

	@Test
	public void readerLoadsPageLikesOnceSharesAndOpensKeyboard() {
		H5ReaderOnWvActivity a = open(H5ReaderOnWvActivity.class, "a05", false, true);
		WebView web = a.findViewById(R.id.content);
		TextView bar = a.findViewById(R.id.txt_url);
		// The reader appends platform=android as a query parameter to the article URL it loads.
		assertEquals(PAGE + "a05?platform=android", shadowOf(web).getLastLoadedUrl());
		// The URL bar shows the URL while the page loads and switches to the page title once
		// loading finishes.
		shadowOf(web).getWebViewClient().onPageStarted(web, PAGE + "a05", null);
		assertEquals(PAGE + "a05", bar.getText().toString());
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertEquals(web.getTitle(), bar.getText().toString());
		// With share false, the more button is hidden but still takes its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ib_more).getVisibility());
		String up = "bkd.interact.example/interact/v1/up/count/a05.json", down = up.replace("up", "down");
		// Counts are taken first so that the checks below look only at requests this test causes.
		int ups = sent(up), downs = sent(down);
		a.clickUp(null);
		Await.until("up sent", () -> sent(up) == ups + 1);
		// After one up vote, a down vote is refused with a toast and a second up vote sends
		// nothing: ups rise by exactly one and downs not at all.
		a.clickDown(null);
		assertEquals("已赞/踩过", ShadowToast.getTextOfLatestToast());
		a.clickUp(null);
		Await.settle();
		assertEquals(ups + 1 + " " + downs, sent(up) + " " + sent(down));
		// Tapping write-comment opens the soft keyboard.
		a.writeCommentClick(null);
		assertTrue(keyboard());
		a.back(null);
		assertTrue(a.isFinishing());
		// Reopened with share true, the more button shows and openShare starts a system chooser.
		a = open(H5ReaderOnWvActivity.class, "a05", true, true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ib_more).getVisibility());
		a.openShare(null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void commentReaderCountsListsAndPublishesComments() {
		H5ReaderActivity a = open(H5ReaderActivity.class, "a01", false, true);
		Button up = a.findViewById(R.id.bottom_btn_up), down = a.findViewById(R.id.bottom_btn_down);
		// Each count is shown followed by a space: "12 " and "1 ".
		assertEquals("12 1 ", up.getText() + "" + down.getText());
		String downs = "api.backend.example/interact/v1/down/count/a01.json";
		int before = sent(downs);
		// The down count rises to 2 at once, before the request to the api host completes.
		a.clickDown(null);
		assertEquals("2 ", down.getText().toString());
		Await.until("down sent", () -> sent(downs) == before + 1);
		WebView web = a.findViewById(R.id.content);
		ListView list = a.findViewById(R.id.listview);
		EditText box = a.findViewById(R.id.et_comment);
		// Publishing before the comments have loaded leaves the list at two entries.
		box.getText().append("先到");
		a.publishClick(null);
		Await.until("published before the comments came", () -> list.getCount() == 2);
		// Finishing the page load leads to the comment fetch, which brings the list to five
		// entries.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE + "a01");
		Await.until("comments", () -> list.getCount() == 5);
		assertEquals("今年回家的车票终于抢到了", ((CommentEntity.Data) list.getItemAtPosition(2)).commentContent);
		a.writeCommentClick(null);
		box.getText().append("写得好");
		a.publishClick(null);
		Await.until("published", () -> box.length() == 0);
		// The create request carries, in this order, the app id, the entity's user id, avatar and
		// nickname, and the comment text.
		assertTrue(StandInServer.requests("api.backend.example/comment/create/a01.json?").stream()
				.anyMatch(r -> URLDecoder.decode(r, StandardCharsets.UTF_8).endsWith("?osKey=YOUR_TTCLOUD_APP_ID&userId=1112"
						+ "&userIcon=http://avatar.example/avatar.jpg&userNick=hehe&comment=写得好")));
		// After a successful publish the box is emptied, the keyboard is hidden, the publish
		// button goes back to its grey shape, and the new comment is placed at position 1.
		assertFalse(keyboard());
		assertEquals(R.drawable.shape_pubsh_gay, shadowOf(a.findViewById(R.id.btn_publish).getBackground()).getCreatedFromResId());
		assertEquals(6, list.getCount());
		assertEquals("写得好", ((CommentEntity.Data) list.getItemAtPosition(1)).commentContent);
	}

	@Test
	public void commentBoxFollowsTextAndKeyboard() {
		H5ReaderActivity a = open(H5ReaderActivity.class, "a02", false, false);
		View root = a.findViewById(R.id.root), publish = a.findViewById(R.id.btn_publish);
		// Shrinking the display to half the root view's height and dispatching a layout makes the
		// screen treat the keyboard as open: the bottom bar hides and the comment input shows.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getRootView().getHeight() / 2);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_inputdlg_view).getVisibility());
		Editable text = ((EditText) a.findViewById(R.id.et_comment)).getText();
		// Any text turns the publish button blue, and clearing it turns the button grey again.
		text.append("好");
		assertEquals(R.drawable.shape_pubsh_blue, shadowOf(publish.getBackground()).getCreatedFromResId());
		text.clear();
		assertEquals(R.drawable.shape_pubsh_gay, shadowOf(publish.getBackground()).getCreatedFromResId());
		// 101 characters are over the limit and raise a toast; without the user entity, publishing
		// asks the user to log in instead of sending.
		text.append(new String(new char[101]).replace('\0', '长'));
		assertEquals("输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
		a.publishClick(null);
		assertEquals("请登录!", ShadowToast.getTextOfLatestToast());

		// With the entity but no data2 extra, publishing sends no create request.
		Intent noData = NewsIndexActivityTest.intent(H5ReaderActivity.class, false).putExtra("url", PAGE + "a03");
		H5ReaderActivity b = Robolectric.buildActivity(H5ReaderActivity.class, noData).setup().get();
		((EditText) b.findViewById(R.id.et_comment)).getText().append("无文章");
		int made = sent("api.backend.example/comment/create");
		b.publishClick(null);
		Await.settle();
		assertEquals(made, sent("api.backend.example/comment/create"));
	}

	@Test
	public void failedVotesCanBeGivenAgain() {
		// With requests failing, each optimistic count is put back, the button is deactivated, and
		// a no network toast is shown.
		Network.fail();
		H5ReaderActivity a = open(H5ReaderActivity.class, "a04", false, true);
		Button up = a.findViewById(R.id.bottom_btn_up), down = a.findViewById(R.id.bottom_btn_down);
		a.clickDown(null);
		assertEquals("2 ", down.getText().toString());
		Await.until("down failed", () -> "1 ".equals(down.getText().toString()) && !down.isActivated());
		a.clickUp(null);
		Await.until("up failed", () -> "12 ".equals(up.getText().toString()) && !up.isActivated());
		assertEquals("no network", ShadowToast.getTextOfLatestToast());

		// On the other reader, failed votes must not use up the one allowed vote: once the network
		// is restored, an up vote is still sent.
		H5ReaderOnWvActivity w = open(H5ReaderOnWvActivity.class, "a04", false, true);
		w.clickDown(null);
		Await.settle();
		w.clickUp(null);
		Await.settle();
		Network.restore();
		String ups = "bkd.interact.example/interact/v1/up/count/a04.json";
		int before = sent(ups);
		w.clickUp(null);
		Await.until("up sent", () -> sent(ups) == before + 1);
	}
}
