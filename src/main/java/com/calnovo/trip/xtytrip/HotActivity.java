/*
 * Hot-news screen that sets the back button to finish, gives the NewsListView type 1, an empty
 * catid, its empty-state text and its loading bar, and then starts the first fetch.
 */
package com.calnovo.trip.xtytrip;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnovo.trip.xtytrip.view.NewsListView;

public class HotActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_news);
		findViewById(R.id.hot_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		NewsListView listView = (NewsListView) findViewById(R.id.newsListView);
		listView.setType(1);
		listView.setCatid("");
		listView.setNodataTextView((TextView) findViewById(R.id.news_nodata_textview));
		listView.setLoadingBar((ProgressBar) findViewById(R.id.news_loading_progressbar));
		// Runs last, so the list already has its type, catid and status views when the fetch
		// begins.
		listView.getDatas(false);
	}
}
