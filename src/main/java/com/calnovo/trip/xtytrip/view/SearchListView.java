/*
 * A paged search-result list for one keyword. setKeyword resets offset to 0, and getDatas runs
 * SearchRunnable on a new thread with the keyword, an offset and handler. The handler drops any
 * reply whose arg1 or keyword no longer matches the current state. Otherwise it clears the results
 * when offset is 0, grows offset by the reply's count, appends the items and refreshes the
 * adapter. Scrolling to the end while idle calls loadmore for the next page.
 */
package com.calnovo.trip.xtytrip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.adapter.NewsListViewAdapter;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.handler.runnable.SearchRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 此类是用来处理列表的数据
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SearchListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	int totalItemCount;
	int lastVisiableItem;

	private String keyword;
	private List<NewsBean> beans;
	private NewsListViewAdapter adapter;
	private boolean isLoading = false;
	// Count of results received for the current keyword; it is the next request's start position
	// and the value a reply's arg1 must match.
	private int offset = 0;

	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			Map<String, Object> result = (Map<String, Object>) msg.obj;

			// A late reply to an earlier keyword or page is dropped.
			if (msg.arg1 != offset || !String.valueOf(keyword).equals(msg.getData().getString("keyword"))) {
				return;
			}
			if (result == null) {
				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
			} else {
				int count = 0;
				if (result != null) {
					// The count arrives as a String and is parsed; if it is missing,
					// Integer.valueOf throws NumberFormatException.
					count = Integer.valueOf((String) result.get("count"));
				}
				// Offset 0 marks the first page of a keyword, so earlier results are cleared
				// before the new ones are added.
				if (offset == 0) {
					beans.clear();
				}
				offset = offset + count;
				
				@SuppressWarnings("unchecked")
				List<NewsBean> itemlist = (List<NewsBean>) result.get("items");
				
				// The items entry must be present, because a null list makes addAll throw.
				beans.addAll(itemlist);
				
				// Here a toast, not a text view, reports that nothing matched.
				if(beans.size() == 0){
					Toast.makeText(getContext(), R.string.no_match_datas,Toast.LENGTH_SHORT).show();
				}
				if (adapter == null) {
					adapter = new NewsListViewAdapter(getContext(), beans);
					SearchListView.this.setAdapter(adapter);
				} else {
					adapter.setBeans(SearchListView.this.beans);
					adapter.notifyDataSetChanged();
				}
				
				isLoading = false;
				footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
			}
		}
	};

	public SearchListView(Context context) {
		super(context);
		initView(context);
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		beans = new ArrayList<NewsBean>();
	}

	public void getDatas(int offset) {
		// The handler accepts the reply only while its arg1 equals the field offset, so callers
		// should pass the current offset.
		new Thread(new SearchRunnable(keyword, offset,handler)).start();
	}

	private void loadmore() {
		isLoading = true;
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
		getDatas(offset);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((totalItemCount == lastVisiableItem) && (scrollState == SCROLL_STATE_IDLE)) {
			if (!isLoading) {
				loadmore();
			} else {
				Log.i("info", "******* now is loading" + keyword + ".." + offset);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisiableItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public View getFooter() {
		return footer;
	}

	public void setFooter(View footer) {
		this.footer = footer;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	public int getLastVisiableItem() {
		return lastVisiableItem;
	}

	public void setLastVisiableItem(int lastVisiableItem) {
		this.lastVisiableItem = lastVisiableItem;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public List<NewsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	// This overrides View.getHandler and returns the reply handler instead of the view's own.
	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		// offset is reset before the keyword changes so that the next getDatas(0) and its reply
		// start a fresh list.
		this.offset = 0;
		this.keyword = keyword;
	}

}
