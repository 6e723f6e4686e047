package ai.talbevan.ttcloud.sdk;

import static org.junit.Assert.*;

import ai.talbevan.ttcloud.api.TtCloudManager;

import android.app.Application;
import android.content.Context;

import com.calnovo.trip.xtytrip.MainApplication;
import com.firedata.sdk.Firedata;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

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
		assertSame(app, TtCloudManager.getInstance());
		assertEquals("YOUR_TTCLOUD_APP_ID", TtCloudManager.getApt());
		assertTrue(TtCloudManager.getSid().matches("\\d{14}"));
		assertNotNull(ReflectionHelpers.getStaticField(OkHttpUtils.class, "client"));
		assertTrue(ImageLoader.getInstance().isInited());
		String guid = Firedata.getGuid();
		assertNotNull(guid);

		ImageLoader.getInstance().destroy();
		ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", null);
		MyApplication sdkApp = new MyApplication();
		ReflectionHelpers.callInstanceMethod(sdkApp, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
		sdkApp.onCreate();
		assertEquals("YOUR_APP_ID", TtCloudManager.getApt());
		assertSame(sdkApp, TtCloudManager.getInstance());
		assertNotNull(ReflectionHelpers.getStaticField(OkHttpUtils.class, "client"));
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(guid, Firedata.getGuid());
	}
}
