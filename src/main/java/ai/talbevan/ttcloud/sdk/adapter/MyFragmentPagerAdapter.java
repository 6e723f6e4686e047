/*
 * Pager adapter whose page count follows the size of the given list, while getItem returns null
 * for every position.
 */
package ai.talbevan.ttcloud.sdk.adapter;

import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List mDatas;

	/**
	 * Only the list is kept; the type and entity arguments are not stored.
	 */
	public MyFragmentPagerAdapter(FragmentManager fm, List datas, String type, TalbeVanEntity entity) {
		super(fm);
		mDatas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

}
