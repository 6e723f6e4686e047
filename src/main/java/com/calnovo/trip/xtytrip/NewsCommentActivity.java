/*
 * Shows the comments for one news item. onCreate binds the views first, then initDatas reads
 * newsid from the launching intent and fetches comments on a worker thread through
 * Comment.get_comment. The worker also parses the reply with BeantUtils.genCommentBean and posts
 * the resulting map to handler. On the main thread, handler either swaps the spinner for an
 * empty-state message or hides that whole area and fills the list.
 */
package com.calnovo.trip.xtytrip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shoudu.cms.Comment;
import com.calnovo.trip.xtytrip.adapter.CommentAdapter;
import com.calnovo.trip.xtytrip.bean.BeantUtils;
import com.calnovo.trip.xtytrip.bean.CommentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCommentActivity extends BaseActivity 
 {
	private TextView titleTextView;
	private ImageView back;
	private LinearLayout commentMsgLayout;
	private ProgressBar commentMsgProgressBar;
	private TextView commentMsgTextView;
	private ListView listView;
	private String newsid;
	private String title;
	private List<CommentBean> comments;
	private CommentAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			comments = (List<CommentBean>) result.get("items");
			if (comments == null || comments.size() == 0) {
				commentMsgProgressBar.setVisibility(View.GONE);
				commentMsgTextView.setVisibility(View.VISIBLE);
			}else {
				commentMsgLayout.setVisibility(View.GONE);
				adapter = new CommentAdapter(comments, NewsCommentActivity.this);
				listView.setAdapter(adapter);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_comment);
		// This order matters: initDatas sets the title text and starts the worker whose handler
		// uses these views, so the views must be bound first.
		initView();
		initDatas();
	}
	private void initDatas() {
		Intent intent = getIntent();
		newsid = intent.getStringExtra("newsid");
		title = intent.getStringExtra("title");
		titleTextView.setText(getString(R.string.hot_comments));
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						// The news id is sent under the key "dataid".
						params.put("dataid", newsid);
						final String data = Comment.get_comment(params);
						Message msg = handler.obtainMessage();
						// Parsing happens on the worker as well, so the handler only touches
						// views.
						Map<String,Object> result = BeantUtils.genCommentBean(data);
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}).start();
	}
	private void initView() {
		titleTextView = (TextView) findViewById(R.id.detail_title_textview);
		listView = (ListView) findViewById(R.id.news_detail_comment_listview);
		commentMsgLayout = (LinearLayout) findViewById(R.id.comment_msg_layout);
		commentMsgProgressBar = (ProgressBar) findViewById(R.id.comment_msg_progress);
		commentMsgTextView = (TextView) findViewById(R.id.comment_msg_tv);
		back = (ImageView) findViewById(R.id.detail_back_imageview);
		// The back icon just finishes this activity.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
