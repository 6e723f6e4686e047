/*
 * Fetches channel information off the UI thread through Api.load_channel_info and saves it,
 * stamped with the current time, through ChannelDBManager. It then turns the same JSON's adview
 * string into AdBean entries with BeantUtils and saves each one through AdDBManager.
 */
package com.calnovo.trip.xtytrip;

import android.util.Log;

import com.shoudu.cms.Api;
import com.calnovo.trip.xtytrip.bean.AdBean;
import com.calnovo.trip.xtytrip.bean.BeantUtils;
import com.calnovo.trip.xtytrip.bean.ChannelBean;
import com.calnovo.trip.xtytrip.sqlite.AdDBManager;
import com.calnovo.trip.xtytrip.sqlite.ChannelDBManager;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class ChannelInfoRunnable implements Runnable {

	final MainActivity activity;

	ChannelInfoRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {

		String json = Api.load_channel_info();
		List<AdBean> list = null;
		try {
			JSONObject ob = new JSONObject(json);
			String downaddr = ob.getString("downaddr");

			ChannelBean bean = new ChannelBean();
			bean.setDownloadUrl(downaddr);
			bean.setInputtime(new Date().getTime());
			bean.setAdview(ob.getString("adview"));
			// The version field is optional. If it is missing or not an int, the bean is still
			// saved, just without a version code.
			try {
				int code = ob.getInt("version");
				bean.setVersionCode(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ChannelDBManager cmanager = new ChannelDBManager(activity);
			cmanager.addSafity(bean);

			// Any failure above, whether a parse error, a missing downaddr or adview, or a save
			// error, leaves list null, so the ad step below is skipped.
			list = BeantUtils.genAdBeans(ob.getString("adview"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null) {

			try {

				AdDBManager manager = new AdDBManager(activity);
				for (AdBean b : list) {
					Log.i("init", "--------------" + b.getUnion() + "-----"
							+ b.getPosition());
					manager.addSafity(b);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
