/*
 * A popup window that shows a list of strings and reports taps by position. The constructor
 * inflates the layout, sets wrap-content sizing and focus, and binds an ArrayAdapter to an
 * internal list. setDataSource refills that same list and notifies the adapter. The list's click
 * listener forwards each tap to whichever OnPopupWindowItemClick is registered at that moment, so
 * the listener can be set or replaced after construction.
 */
package ai.talbevan.ttcloud.sdk.widget;

import ai.talbevan.ttcloud.sdk.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CustomerPopupWindow extends PopupWindow {
	public static final int POP_UP = 0;
	public static final int POP_DOWN = 1;

	private ArrayAdapter<String> mAdapter;
	private List<String> mDatasource;

	private OnPopupWindowItemClick onItemClick;

	public CustomerPopupWindow(Context context) {
		// The one-argument constructor defaults the direction to POP_UP.
		this(context, POP_UP);
	}

	public CustomerPopupWindow(Context context, int dir) {
		super(context);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(R.layout.common_popup_window, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_context);
		if (dir == POP_UP) {
			ll.setBackgroundResource(R.drawable.common_top_menu_bg);
		} else {
			ll.setBackgroundResource(R.drawable.common_top_menu_bg);
		}

		setContentView(view);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		// A background drawable is set so that outside touches can dismiss the popup;
		// setOutsideTouchable below relies on it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		// 列表数据源
		mDatasource = new ArrayList<String>();
		// The adapter holds mDatasource itself, so later changes to that list show up after
		// notifyDataSetChanged.
		mAdapter = new ArrayAdapter<String>(context,
				R.layout.commom_popup_item, R.id.tv_commom_popup_text,
				mDatasource);

		// 列表单击处理
		ListView listview = (ListView) view
				.findViewById(R.id.lv_common_popup_list);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps before any listener is registered are ignored.
				if (onItemClick != null) {
					onItemClick.onPopupWindowItemClick(position);
				}
			}
		});
	}

	/**
	 * The caller's list is copied into the adapter's list rather than replacing the reference, so
	 * the adapter keeps seeing the data; a null argument would throw from addAll after the list
	 * was already cleared.
	 */
	public void setDataSource(List<String> dataSource) {
		mDatasource.clear();
		mDatasource.addAll(dataSource);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClick(OnPopupWindowItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public interface OnPopupWindowItemClick {
		void onPopupWindowItemClick(int position);
	}
}
