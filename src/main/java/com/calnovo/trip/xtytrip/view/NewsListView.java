/*
 * A paged news list that fetches pages in the background and appends them as the user scrolls to
 * the end. getDatas starts a NewsRunnable on a new thread with catid, offset and type. The reply
 * comes back on the main thread through handler, which grows offset by the reply's count, replaces
 * the data on a refresh reply (arg1 == 2), updates the single adapter and clears isLoading.
 * onScroll records the last visible position, and onScrollStateChanged calls loadmore when the
 * list rests at its end. The loading bar and no-data text come from the owner and must be set
 * before the first reply.
 */
package com.calnovo.trip.xtytrip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shoudu.utils.DeviceUtils;
import com.shoudu.utils.HttpUtils;
import com.shoudu.utils.NetworkUtils;
import com.shoudu.utils.StringUtils;
import com.calnovo.trip.xtytrip.NewsDetailActivity;
import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.adapter.NewsListViewAdapter;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.handler.runnable.NewsRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 此类是用来处理列表的数据
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "NewApi" })
public class NewsListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	int totalItemCount;
	int lastVisiableItem;
	private String catid;
	// Passed through unchanged to NewsRunnable and defaults to 0.
	private int type;
	
	private ProgressBar  loadingBar;

	private TextView  nodataTextView;
	private List<NewsBean> beans;
	private NewsListViewAdapter adapter;
	// Set by loadmore and cleared by each handled reply, so a scroll does not start a second fetch
	// while one is pending.
	private boolean isLoading = false;
	// Count of items received so far, sent as the start position of the next fetch.
	private int offset = 0;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			// 新闻结果map对象
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			
			//不管有网还是无网，都将加载状态框隐藏
			loadingBar.setVisibility(View.GONE);

			// A null map or a reply with no items entry takes the else branch and is treated as no
			// more data.
			if (result != null && result.get("items") != null) {
				
				//本地或者网络已有数据，直接隐藏空字段
				nodataTextView.setVisibility(View.GONE);
				
				@SuppressWarnings("unchecked")
				// 新闻结果列表
				List<NewsBean> items = (List<NewsBean>) result.get("items");

				int count = 0;
				if (items != null) {
					// The page size comes from the reply's count entry, not items.size(), and it
					// must be an Integer or the cast throws.
					count = ((Integer) result.get("count")).intValue();
				}

				NewsListView.this.offset = NewsListView.this.offset + count;

				// A refresh resets offset to this page's count and drops the increment above; for
				// example, with offset 40 and count 20, a normal reply gives 60 and a refresh
				// gives 20.
				if (msg.arg1 == 2) {// 刷新，重新加载
					NewsListView.this.offset = count;
					NewsListView.this.beans.clear();
				}

				if (items != null) {
					NewsListView.this.beans.addAll(items);
				}
				
				if(NewsListView.this.beans.size() == 0){
					nodataTextView.setVisibility(View.VISIBLE);
				}
				// The adapter is created on the first reply and reused afterwards; later replies
				// hand it the same beans list and notify it.
				if (adapter == null) {
					adapter = new NewsListViewAdapter(NewsListView.this.getContext(), NewsListView.this.beans);
					NewsListView.this.setAdapter(adapter);
				} else {
					adapter.setBeans(NewsListView.this.beans);
					adapter.notifyDataSetChanged();
				}

				isLoading = false;
				NewsListView.this.footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);

				// items is non-null here because of the check above. Each image tracking URL is
				// fetched once on its own thread and then cleared on the bean, so later passes
				// over the same bean do not fire it again.
				for (NewsBean bean : items) {
					final String imgtracking = bean.getImgtracking();
					if (StringUtils.isNotNullOrBlank(imgtracking)) {
						new Thread() {
							public void run() {
								try {
									HttpUtils.get(imgtracking);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();

						bean.setImgtracking(null);
					}
				}
				
				
			} else {// 没有数据了
				//当首次无网，是直接显示noData,什么数据都不显示
				if (offset == 0 && (!NetworkUtils.isNetworkConnected(getContext()))) {
					nodataTextView.setVisibility(View.VISIBLE);
				}
				isLoading = false;
				NewsListView.this.footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);

			}
		}
	};


	public NewsListView(Context context) {
		super(context);
		initView(context);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
		// The footer is no row to tap
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		beans = new ArrayList<NewsBean>();
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				final NewsListViewAdapter.ViewHolder vh = (NewsListViewAdapter.ViewHolder) view.getTag();
				// An empty or missing news id marks a row that opens clickurl outside the app and
				// fires thclkurl in the background; any other row opens NewsDetailActivity with
				// its id and title.
				String newsid = (String) vh.newsid.getText();
				if (newsid == null || newsid.equals("")) {
					Uri content_url = Uri.parse(vh.clickurl);
					Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
					context.startActivity(intent);
					new Thread() {
						public void run() {
							HttpUtils.get(vh.thclkurl);
						}
					}.start();

				} else {
					Intent intent = new Intent(getContext(), NewsDetailActivity.class);
					intent.putExtra("newsid", vh.newsid.getText());
					intent.putExtra("title", vh.title.getText());
					getContext().startActivity(intent); // 打开新建的页面
				}
			}
		});

	}

	public void getDatas(boolean needDown) {
		@SuppressWarnings("unused")
		WebView webView = new WebView(getContext());
		String ua = DeviceUtils.getUserAgent(getContext());

		// The current offset is read when the runnable is built, so the request asks for the items
		// after those already received.
		new Thread(new NewsRunnable(catid, offset, type, handler, getContext(), ua, needDown)).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The two counts are equal only when the last row, the footer included, is on screen; for
		// example, 20 items plus the footer give 21 rows, and first visible 15 with 6 visible also
		// gives 21.
		if ((totalItemCount == lastVisiableItem) && (scrollState == SCROLL_STATE_IDLE)) {
			if (!isLoading) {
				loadmore(true);
			} else {
				Log.i("info", "******* now is loading" + catid + ".." + offset);
			}
		}
	}

	private void loadmore(boolean isLocal) {
		isLoading = true;
		footer.findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
		getDatas(isLocal);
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

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TextView getNodataTextView() {
		return nodataTextView;
	}

	public void setNodataTextView(TextView nodataTextView) {
		this.nodataTextView = nodataTextView;
	}

	public ProgressBar getLoadingBar() {
		return loadingBar;
	}

	public void setLoadingBar(ProgressBar loadingBar) {
		this.loadingBar = loadingBar;
	}
}
