/*
 * Subclasses the Umeng WeChat callback activity without adding any behavior of its own.
 */
package ai.talbevan.ttcloud.sdk.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}
