/*
 * Fragment base that calls lazyLoad each time it becomes visible to the user, and keeps the latest
 * visibility in isVisible.
 */
package com.calnovo.trip.xtytrip.view;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
