/*
 * Splash screen that puts the "posid" extra under a fixed label, then opens MainActivity after
 * 2000 ms.
 */
package com.calnovo.trip.xtytrip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

// Splash placeholder: shows the unit id for about 2 s, then opens MainActivity.
public class BaiduSlashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		((TextView) findViewById(R.id.splash_textview)).setText("广告 · baidu\n" + getIntent().getStringExtra("posid"));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(BaiduSlashActivity.this, MainActivity.class));
				// Finishing right after the start removes the splash from the back stack, so Back
				// does not return to it.
				finish();
			}
		}, 2000);
	}
}
