/*
 * One news tab page that builds its list only once it is both inflated and visible. onCreateView
 * inflates the layout, sets isPrepared and calls lazyLoad, and lazyLoad runs initViews only when
 * isPrepared and isVisible both hold. initViews hands the NewsListView this page's catid and its
 * loading bar and no-data text, then starts the first fetch, so catid must be set before the view
 * is created. On destroy, thumbnails still on screen are detached and their bitmaps recycled.
 */
package com.calnovo.trip.xtytrip.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shoudu.utils.NetworkUtils;
import com.calnovo.trip.xtytrip.MainActivity;
import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.adapter.NewsListViewAdapter;
import com.calnovo.trip.xtytrip.bean.NewsBean;

import java.util.List;

public class NewsFragment extends LazyFragment {
	private MainActivity context;
	private View mView;
	private String catid;
	private String title;
	private boolean isPrepared;
	private List<NewsBean> beans;
	private NewsListView listView;
	private ViewPager viewpager;
	private ImageView imageView;
	private TextView nodataTextView;
	private ProgressBar loadingBar;

	public NewsFragment() {

	}

	/**
	 * The no-argument constructor leaves context null; setContext must supply it before
	 * setUserVisibleHint uses it for the network check.
	 */
	public NewsFragment(MainActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.news_fragment, container, false);
		isPrepared = true;
		lazyLoad();
		return mView;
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

	// 页面销毁
	@Override
	public void onDestroy() {
		super.onDestroy();
		// listView is only created once the page has been shown
		int count = listView == null ? 0 : listView.getChildCount(); // 按照这些视图当前屏幕上显示的个数算
		for (int i = 0; i < count; i++) { // 遍历每个视图下面的对象
			View view = listView.getChildAt(i);
			NewsListViewAdapter.ViewHolder h = (NewsListViewAdapter.ViewHolder) view.getTag();
			if (h != null && h.thumb != null) { // 如果不是空
				// The cast expects each thumb to hold a BitmapDrawable; any other drawable type
				// throws ClassCastException here.
				Bitmap bitmap = ((BitmapDrawable) h.thumb.getDrawable()).getBitmap();
				// The image is detached before recycling so the ImageView never draws a recycled
				// bitmap.
				h.thumb.setImageBitmap(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					try {
						bitmap.recycle();
					} catch (Exception e) {
						Log.i("debug", ".........recyle is something wrong ,please see the log");
						e.printStackTrace();
					}
				}
			} else {
				Log.i("info", "------h or h.thumb is null");
				// A row without a holder or thumb ends the whole method, so any later rows are
				// left as they are and System.gc is not reached.
				return;
			}
		}
		try {
			System.gc();// 调用垃圾回收
		} catch (Exception e) {
			Log.i("debug", "......看看这里是不是会出问题");
			e.printStackTrace();
		}
		Log.d("DEBUG", "RECYLE..........................");
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	@Override
	public MainActivity getContext() {
		return context;
	}

	public void setContext(MainActivity context) {
		this.context = context;
	}

	private void initViews() {
		nodataTextView = (TextView) mView.findViewById(R.id.news_nodata_textview);
		loadingBar = (ProgressBar) mView.findViewById(R.id.news_loading_progressbar);
		// The list receives the status views before getDatas, because the reply handler writes to
		// them without null checks.
		listView = (NewsListView) mView.findViewById(R.id.newsListView);
		listView.setCatid(catid);
		listView.setNodataTextView(nodataTextView);
		listView.setLoadingBar(loadingBar);
		// false is passed as needDown for this first fetch; scroll-triggered loads pass true. The
		// reply arrives later through the list's handler.
		listView.getDatas(false);
		Log.i("info", "------" + catid + "....." + title);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible with no network, a short toast says so; the
		// superclass call still follows.
		if (isVisibleToUser) {
			if(!NetworkUtils.isNetworkConnected(context)){
				Toast.makeText(context, R.string.nonet , Toast.LENGTH_SHORT).show();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void lazyLoad() {
		// Both flags are required: before onCreateView mView is null, and initViews should only
		// run for a visible page.
		if (!isPrepared || !isVisible) {
			return;
		}
		initViews();
	}

}
