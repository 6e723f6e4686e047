/*
 * Robolectric tests of how the SDK starts. The first test checks what the host MainApplication
 * leaves behind: the TtCloudManager instance, app id and 14-digit session id, an OkHttpUtils
 * client, an initialised ImageLoader with its disk cache under contentbot/photo, and a Firedata
 * guid. It then tears down ImageLoader and the HTTP client and starts MyApplication by hand to
 * show that it sets them up again. The second test shifts the default time zone so the session id
 * must carry an evening hour.
 */
package ai.talbevan.ttcloud.sdk;

import static org.junit.Assert.*;

import ai.talbevan.ttcloud.api.TtCloudManager;

import android.app.Application;
import android.content.Context;

import com.calnovo.trip.xtytrip.MainApplication;
import com.firedata.sdk.Firedata;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

	@Test
	public void hostAndSdkApplicationsStartTheSdk() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApplication);
		// The running application itself is registered as the manager's instance.
		assertSame(app, TtCloudManager.getInstance());
		assertEquals("YOUR_TTCLOUD_APP_ID", TtCloudManager.getApt());
		assertTrue(TtCloudManager.getSid().matches("\\d{14}"));
		assertNotNull(ReflectionHelpers.getStaticField(OkHttpUtils.class, "client"));
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ImageLoader.getInstance().getDiskCache().getDirectory().getPath().endsWith("/contentbot/photo"));
		String guid = Firedata.getGuid();
		assertNotNull(guid);

		// Destroying ImageLoader and clearing the static client means the isInited and client
		// checks below can pass only if MyApplication.onCreate sets them up again.
		ImageLoader.getInstance().destroy();
		ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", null);
		MyApplication sdkApp = new MyApplication();
		// A hand-made Application has no base context; calling the hidden attach method with the
		// host's base context gives it one before onCreate, as the framework would.
		ReflectionHelpers.callInstanceMethod(sdkApp, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
		sdkApp.onCreate();
		assertEquals("YOUR_APP_ID", TtCloudManager.getApt());
		assertSame(sdkApp, TtCloudManager.getInstance());
		assertNotNull(ReflectionHelpers.getStaticField(OkHttpUtils.class, "client"));
		assertTrue(ImageLoader.getInstance().isInited());
		// The guid is unchanged by the second start.
		assertEquals(guid, Firedata.getGuid());
	}

	@Test
	public void sessionIdTellsMorningFromEvening() {
		Application app = RuntimeEnvironment.getApplication();
		TimeZone zone = TimeZone.getDefault();
		try {
			int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
			// Picks the offset that puts local time at 20 o'clock. For a UTC hour of 5, (20 - 5 +
			// 36) % 24 - 12 = -9, and 5 - 9 = -4, which is 20:xx on the previous day; the +36
			// keeps the left operand positive and the -12 keeps the offset within -12..+11.
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((20 - hour + 36) % 24 - 12)));
			TtCloudManager.init(app, app, "YOUR_TTCLOUD_APP_ID", "");
			// The two characters at index 8 and 9 of the session id must read at least 20 under
			// the shifted zone; the message shows the full id on failure.
			assertTrue(TtCloudManager.getSid(), Integer.parseInt(TtCloudManager.getSid().substring(8, 10)) >= 20);
		} finally {
			// Puts the original default zone back so later tests are not affected.
			TimeZone.setDefault(zone);
		}
	}
}
