/*
 * Base activity whose init wires the layout's search button to open SearchActivity.
 */
package com.calnovo.trip.xtytrip;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

	// Needs a layout with a search button (activity_main).
	protected void init() {
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, SearchActivity.class));
			}
		});
	}
}
