/*
 * Fills news_list_item rows, each showing a NewsBean's newsid, title, a source-and-date line and a
 * thumbnail loaded through the shared ImageLoader. Rows are reused through a ViewHolder kept in
 * the view tag. The holder also carries the item's clickurl and thclkurl, so code that reads a
 * row's tag can reach them. setBeans only swaps the list reference; the widget shows the new list
 * after notifyDataSetChanged.
 */
package com.calnovo.trip.xtytrip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shoudu.utils.VeDate;
import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.bean.NewsBean;

import java.util.Date;
import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {
	private Context context;
	private List<NewsBean> beans;

	public NewsListViewAdapter(Context context, List<NewsBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Replaces the reference without copying, so later changes to the given list appear on the
	 * next redraw.
	 */
	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
			vh = new ViewHolder();
			vh.newsid = (TextView) convertView.findViewById(R.id.news_item_newsid);
			vh.title = (TextView) convertView.findViewById(R.id.news_item_title);
			vh.info = (TextView) convertView.findViewById(R.id.news_item_info);
			vh.thumb = (ImageView) convertView.findViewById(R.id.news_item_thumb);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = beans.get(position);
		vh.newsid.setText(bean.getNewsid());
		vh.title.setText(bean.getTitle());
		// A missing source becomes "", so the line reads "  date" rather than "null  date".
		String from = bean.getCopyfrom() == null ? "" : bean.getCopyfrom();
		vh.info.setText(from + "  " + time(bean.getInputtime()));
		vh.clickurl = bean.getClickurl();
		vh.thclkurl = bean.getThclkurl();
		// A fresh bitmap per row: NewsFragment.onDestroy recycles what the thumb holds.
		Bitmap holder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Fills the 1x1 bitmap with one fixed color, which the thumb shows while the real image
		// loads.
		holder.eraseColor(0xFFDDDDDD);
		vh.thumb.setImageBitmap(holder);
		// The placeholder is set first, so a reused row shows it rather than the previous item's
		// image until the new one arrives.
		ImageLoader.getInstance().displayImage(bean.getThumb(), vh.thumb);
		return convertView;
	}

	// Epoch seconds as text to a date string, "" when not a number.
	static String time(String seconds) {
		// Example: "1500000000" becomes a Date at 1500000000000 ms and is formatted by
		// VeDate.dateToStr; "abc", "" or null throw in Long.valueOf and return "".
		try {
			return VeDate.dateToStr(new Date(Long.valueOf(seconds) * 1000));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Set as the row tag, so click code can read the row's newsid text and its two URLs from the
	 * view.
	 */
	public static class ViewHolder {
		public TextView newsid;
		public TextView title;
		public ImageView thumb;
		public String clickurl;
		public String thclkurl;
		TextView info;
	}
}
