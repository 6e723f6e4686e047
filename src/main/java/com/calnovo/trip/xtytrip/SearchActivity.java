/*
 * Lets the user enter a keyword and shows matching news in a SearchListView. Tapping a result
 * opens NewsDetailActivity with that row's id and title, which are read from the row's ViewHolder.
 */
package com.calnovo.trip.xtytrip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovo.trip.xtytrip.adapter.NewsListViewAdapter;
import com.calnovo.trip.xtytrip.view.SearchListView;

public class SearchActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news);
		initView();
	}

	private ImageView searchBack;
	private EditText searchEditText;
	private TextView searchTextView;
	private SearchListView listView;

	/**
	 * The search text is wired here and also in onSearchClick, so both paths end in doSearch.
	 */
	private void initView() {
		searchBack = (ImageView) findViewById(R.id.search_back);
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchTextView = (TextView) findViewById(R.id.search_textview);
		listView = (SearchListView) findViewById(R.id.searchListView);
		searchTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("info", "-----search start");
				doSearch();
			}
		});
	}

	/**
	 * 搜索事件
	 * 
	 * @param v
	 */
	public void onSearchClick(View v) {
		// Views are matched by identity against the stored fields, so a click from any other view
		// does nothing.
		if (v == searchBack) {
			finish();
		} else if (v == searchTextView) {
			doSearch();
		}
	}

	private void doSearch() {
		String keyword = searchEditText.getText().toString();
		// An empty keyword skips the load, but the item listener below is still set.
		if (keyword != null && !keyword.equals("")) {
			// The keyword is handed to the list before getDatas so that the load runs with the new
			// keyword.
			listView.setKeyword(keyword);
			listView.getDatas(0);
		}
		// Each search replaces the click listener with an equivalent one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row view must carry a NewsListViewAdapter.ViewHolder tag, since the id and
				// title come from its TextViews.
				NewsListViewAdapter.ViewHolder vh = (NewsListViewAdapter.ViewHolder) view
						.getTag();
				Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
				intent.putExtra("newsid", vh.newsid.getText());
				intent.putExtra("title", vh.title.getText());
				startActivity(intent);
			}
		});
	}

}
