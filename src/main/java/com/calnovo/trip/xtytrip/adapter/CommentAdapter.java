/*
 * Fills comment_list_item rows from a list of CommentBean with the user name, the content, and the
 * inputtime formatted by NewsListViewAdapter.time. The caller's list is kept by reference, and
 * getCount reads its size directly, so the list must not be null.
 */
package com.calnovo.trip.xtytrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentBean> comments;
	private Context context;

	public CommentAdapter(List<CommentBean> comments, Context context) {
		this.comments = comments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows skip inflation but still run all three lookups on every call, because no
		// holder is kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
		}
		// A non-numeric inputtime shows as an empty time, through the catch in time().
		CommentBean c = comments.get(position);
		((TextView) convertView.findViewById(R.id.comment_item_username)).setText(c.getUsername());
		((TextView) convertView.findViewById(R.id.comment_item_content)).setText(c.getContent());
		((TextView) convertView.findViewById(R.id.comment_item_time)).setText(NewsListViewAdapter.time(c.getInputtime()));
		return convertView;
	}
}
