/*
 * Builds one page of a category's news list and sends it to the handler as a map with "items" and
 * "count". Type 0 reads the local store first. It downloads when offline data is absent, or, on
 * the first page, when the category has no log or its last download is over ten minutes old. New
 * items are saved and placed ahead of the stored ones. Type 1 downloads the hot list on every call
 * while online. Online, the first local page can be sent twice: first from storage with arg1 0,
 * then after the network step with arg1 2.
 */
package com.calnovo.trip.xtytrip.handler.runnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.shoudu.cms.Content;
import com.shoudu.utils.DeviceLengthUtils;
import com.shoudu.utils.DeviceUtils;
import com.shoudu.utils.HttpUtils;
import com.shoudu.utils.NetworkUtils;
import com.calnovo.trip.xtytrip.R;
import com.calnovo.trip.xtytrip.ad.AdUtils;
import com.calnovo.trip.xtytrip.bean.AdBean;
import com.calnovo.trip.xtytrip.bean.BeantUtils;
import com.calnovo.trip.xtytrip.bean.NewsBean;
import com.calnovo.trip.xtytrip.sqlite.NewsDBManager;
import com.calnovo.trip.xtytrip.sqlite.NewsDownlogDBManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
/**
 *
 * 新闻列表任务
 */
public class NewsRunnable implements Runnable {

	private Context context;//上下文
	private String catid = "";//分类ID
	private Handler handler;//处理对象
	/**
	 * This is the page offset. Only offset 0 consults the download log, records a download time
	 * and is sent with arg1 2.
	 */
	private Integer offset = 0;//新闻列表偏移数
	private boolean isLocal = false;
	/**
	 * A type other than 0 or 1 makes no request, because json stays null.
	 */
	private int type;//type=0 下载到本地的数据  type=1 热门数据
	/**
	 * The user agent is set only by the first constructor, so with the second it stays null.
	 */
	private String ua;


    //广告需要 ua
	public NewsRunnable(String catid, Integer offset, int type, Handler handler, Context context, String ua, boolean isLocal) {
		this.catid = catid;
		this.ua = ua;
		this.offset = offset;
		this.type = type;
		this.context = context;
		this.handler = handler;
		this.isLocal = isLocal;
	}

	/**
	 * This is the same as the first constructor, but it leaves ua unset.
	 */
	public NewsRunnable(String catid, Integer offset, int type, Handler handler, Context context, boolean isLocal) {
		this.catid = catid;
		this.offset = offset;
		this.type = type;
		this.context = context;
		this.handler = handler;
		this.isLocal = isLocal;
	}

	@Override
	public void run() {
		try {
			// Ten minutes in milliseconds (600,000) is the age the last download must exceed
			// before the first local page is refreshed.
			long distance = 60 * 10 * 1000;
			Map<String, String> map = new HashMap<String, String>();
			// The map is filled before catid is defaulted below. The request therefore carries
			// catid as passed, while local lookups use "0" for a null or empty one.
			map.put("offset", String.valueOf(offset));
			map.put("catid", catid);
			long time = new Date().getTime();
			NewsDownlogDBManager nm = new NewsDownlogDBManager(context);
			if (catid == null || catid.equals("")) {
				catid = "0";
			}
			Map maps = null;

			// needDown alone decides whether a request is made, and only when online.
			boolean needDown = false;
			// The download log is read only for the first page of the local list. Elsewhere maps
			// stays null and last_down_time stays 0.
			if (offset == 0 && type == 0) {
				//返回 指定catid 的配置信息 ，last_down_time 上次下载的时间（毫秒）
				maps = nm.get(catid);
			}
			Map<String, Object> newsMapFromDb = null;
			String json = null;
			Map<String, Object> m = null;
			Long last_down_time = 0L;

			//是否联网,如果未联网,则仅加载本地数据
			if (!NetworkUtils.isNetworkConnected(context)) {
			} else if (offset == 0) {//如果进入第一页状态，则判断是否需要一次网络加载
				if (type == 0) {//如果是取本地数据列表，判断数据
					if (maps == null) {//如果本地没有配置信息，则去更新数据
						needDown = true;
					} else {//如果存在配置信息，判断是否大于设置时间，如果大于则更新数据
						// The time is stored as a string of milliseconds. For example, saved
						// 1,000,000 and now 1,700,000 gives 700,000, which is over 600,000, so a
						// download is due.
						last_down_time = Long.valueOf((String) maps.get("last_down_time"));
						if (time - last_down_time > distance) {
							needDown = true;
						}
					}
				} else {//如果取热门数据，每次均更新
					needDown = true;
				}
			} else if (type != 0) {//不是首页，并且类型不为本地数据，每次均更新
				needDown = true;
			}
			//如果是取本地数据列表，则取本地
			if (type == 0) {
				NewsDBManager nb = new NewsDBManager(context);
				newsMapFromDb = nb.search(catid, offset);
				//判断本地数据是否为空
				if (newsMapFromDb != null && newsMapFromDb.get("items") != null) {
					// count is set to the number of local items on this page.
					newsMapFromDb.put("count", ((ArrayList) newsMapFromDb.get("items")).size());
					//如果加载第一页数据，直接显示
					if (offset == 0) {
						Message msg = handler.obtainMessage();
						msg.obj = newsMapFromDb;
						// The first local page is shown at once, before any network wait. arg1 is
						// left at 0, which sets it apart from the later message with arg1 2.
						handler.sendMessage(msg);
					} else {//如果加载的是下一页数据，如果存在，屏蔽网络加载
						needDown = false;
					}

				} else {
					//如果不存在本地数据，则直接更新数据
					needDown = true;
				}
			}
			//判断网络是否连接
			if (NetworkUtils.isNetworkConnected(context)) {
				// Online, this message is sent even when nothing was downloaded. Its obj is the
				// local map, the merged map, or null.
				Message msg = handler.obtainMessage();
				//判断是否需要从网络上下载数据


				if (needDown) {
					if (type == 0) {
						if (offset == 0) {//如果加载第一次网络数据
							// With no log, last_down_time is 0 and inputtime is left out of the
							// request.
							if (last_down_time != 0L) {//如果存在上次下载信息,则查询区间内的数据
								map.put("inputtime", String.valueOf(last_down_time));
							}
						}

						json = Content.list_data(map);//请求数据
					} else if (type == 1) {
						map.put("type", "1");
						json = Content.list_hot(map);
					}

					if (json != null) {//进行封装
						m = BeantUtils.genData(json);
					}

					// A null reply, or a result without items, leaves newsMapFromDb as it was
					// before the request.
					if (m != null && m.get("items") != null) {//有正常的新数据
						//如果是本地数据列表
						if (type == 0) {
							List<NewsBean> newslist = null;
							//不为空则表明 newsMapFromDb 原有数据
							if (newsMapFromDb != null && newsMapFromDb.get("items") != null) {
								newslist = (List<NewsBean>) newsMapFromDb.get("items");
							}
							List<NewsBean> items = (List<NewsBean>) m.get("items");
							saveToDb(items);// 对items集合中的元素，保存到数据库，由于用 addSafity()方法，所以不会重复
							// Records the current time as the category's last download, which
							// normalSave does only on the first page.
							normalSave(time, nm, maps, msg);
							if (newslist != null) {
								items.addAll(newslist);// 将原来的数据添加到尾部，如果存在
							}
							newsMapFromDb.put("items", items);//第一条数据为最新
							newsMapFromDb.put("count", items.size());//返回的结果数量
						} else {
							//热门数据，直接下载
							newsMapFromDb = m;
							// The hot result carries count as a string. It is parsed to Integer so
							// that both branches send a numeric count.
							newsMapFromDb.put("count", Integer.valueOf((String) m.get("count")));
						}

					}
				}
				msg.obj = newsMapFromDb;

				if (offset == 0) {
					// arg1 tells the receiver this came from the network path: 2 for the first
					// page, 1 for later pages.
					msg.arg1 = 2;
				} else {
					msg.arg1 = 1;
				}
				handler.sendMessage(msg);
			} else if (offset != 0 || newsMapFromDb == null || newsMapFromDb.get("items") == null) {
				// Offline, the local page or null is sent, unless the first local page already was.
				Message msg = handler.obtainMessage();
				msg.obj = newsMapFromDb;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			Log.e("error", "**********" + e.getMessage());
			// Any exception sends an empty message, with obj null and arg1 0.
			handler.sendMessage(handler.obtainMessage());
		}

	}

    //广告
	private NewsBean getAd(Map<String, Object> newsMapFromDb, Message msg) {
		// Builds an ad request from device details, fetches it, and turns the first returned ad
		// into a NewsBean marked as an ad. Every exception is caught below, so any failure returns
		// null.
		NewsBean newsBean = null;
		try {
			AdBean bean = AdUtils.ad_check(context, "info");
			if (bean != null && bean.getUnion().equals("adinall")) {//adinall
				String key = bean.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						String firstKey = keys[0];
					}
				}
			}
			String adid = "YOUR_ADINALL_ADID";
			if (adid != null) {

				// The slot width equals the display width, and the height is 80 converted by
				// sp2px.
				int width = DeviceUtils.getDisplay_widht(context);
				float adHeight = 80.0F;//广告默认高，80dp
				int height = DeviceLengthUtils.sp2px(context, adHeight);
				String pckgname = DeviceUtils.getPackageName(context);
				String appname = URLEncoder.encode(context.getString(R.string.app_name));
				String os = "0";
				String osv = DeviceUtils.getOsVersion(context);
				String carrier_name = DeviceUtils.getNetworkOperatorName(context);
				// Operator names are matched on three substrings and mapped to codes 1, 2 and 3.
				// Any other name, including an empty one, maps to 4.
				if (carrier_name.contains("移动")) {
					carrier_name = "1";
				} else if (carrier_name.contains("联通")) {
					carrier_name = "2";
				} else if (carrier_name.contains("电信")) {
					carrier_name = "3";
				} else {
					carrier_name = "4";
				}
				//网络类型
				DeviceUtils.NetworkType networkType = DeviceUtils.getNetworkType(context);
				String brand = DeviceUtils.getBrand(context);
				String model = URLEncoder.encode(DeviceUtils.getModel(context));
				String imei = DeviceUtils.getImei(context);
				String android_id = DeviceUtils.getAndroidId(context);
				String mac = DeviceUtils.getMacAddress();
				String latitude = "49.87";
				String longitude = "111.67";
				int pw = DeviceUtils.getDisplay_widht(context);
				int ph = DeviceUtils.getDisplay_height(context);
				boolean isTablet = DeviceUtils.isTabletDevice(context);
				// devicetype is "1" unless the device reports as a tablet, which gives "2".
				String devicetype = "1";
				if (isTablet) {
					devicetype = "2";
				}

				String ip = DeviceUtils.getIp(context);

				// 去掉 IPv6 地址中的 % 及其后缀，找不到时保持原值
				try {
					// When indexOf finds no "%", it returns -1 and substring throws, so ip keeps
					// its value. For example, "fe80::1%wlan0" becomes "fe80::1".
					ip = ip.substring(0, ip.indexOf("%"));
				} catch (Exception e) {

				}

				StringBuilder sb = new StringBuilder();

				// Parameters are joined in this fixed order. conn carries the network type's
				// index, and density is always "1".
				sb.append( "http://app-test.adinall.com/api.m?")
						.append("adid=")
						.append(adid)
						.append("&adtype=7")
						.append("&width=")
						.append(width)
						.append("&height=")
						.append(height)
						.append("&pkgname=")
						.append(pckgname)
						.append("&appname=")
						.append(URLEncoder.encode(appname))
						.append("&ua=")
						.append(URLEncoder.encode(ua))
						.append("&os=")
						.append(os).append("&osv=").append(osv)
						.append("&carrier=")
						.append(carrier_name).append("&conn=")
						.append(networkType.getIndex())
						.append("&ip=").append(ip).append("&density=")
						.append("1").append("&brand=")
						.append(brand).append("&model=").append(model)
						.append("&uuid=").append(imei)
						.append("&anid=").append(android_id)
						.append("&mac=").append(mac)
						.append("&lon=").append(longitude)
						.append("&lat=").append(latitude)
						.append("&pw=").append(pw).append("&ph=")
						.append(ph).append("&devicetype=")
						.append(devicetype);
				String url = sb.toString();
				String adjson = HttpUtils.get(url);
				JSONObject obj = new JSONObject(adjson);

				Log.d("adjson", adjson);

				// getString throws when returncode is missing, and any value other than "200" is
				// turned into an exception. Both cases end in a null result.
				String returncode = obj.getString("returncode");
				if (returncode != null && returncode.equals("200")) {
					JSONArray ja = obj.getJSONArray("ads");
					// Only the first ad is used, with its first click-tracking URL and first
					// impression URL. An empty array throws and yields null.
					JSONObject ads = ja.getJSONObject(0);
					String imgurl = ads.getString("imgurl");             //广告图片
					String clickurl = ads.getString("clickurl");         //广告点击链接
					JSONArray thclkurlArray = ads.getJSONArray("thclkurl");  //点击链接
					String thclkurl = thclkurlArray.getString(0);
					JSONArray imgtrackingArray= ads.getJSONArray("imgtracking"); //展示链接
					String imgtracking = imgtrackingArray.getString(0);
					String displaytitle = ads.getString("displaytitle"); //标题

					newsBean = new NewsBean();
					newsBean.setThumb(imgurl);
					newsBean.setTitle(displaytitle);
					newsBean.setCopyfrom("广告 ");
					// The value is seconds since the epoch, with milliseconds truncated: 5,999 ms
					// gives "5".
					newsBean.setInputtime(String.valueOf((new Date().getTime() / 1000)));
					newsBean.setClickurl(clickurl);
					newsBean.setThclkurl(thclkurl);
					newsBean.setImgtracking(imgtracking);
				} else {
					Log.i("adinall", "---- adinall 信息流 do nothing" + adjson);
					throw new Exception("adinall is gone");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsBean;
	}
	

	/**
	 * Only the first page records a download time. The log map that was read, or a new one when
	 * none was read, gets catid and the current time as a string, and is stored with addSafity.
	 */
	private void normalSave(long time, NewsDownlogDBManager nm, Map maps, Message msg) {
		if (offset == 0) {
			
			if (maps == null) {
				maps = new HashMap<String, String>();
			}
			
			maps.put("catid", catid);
			maps.put("last_down_time", String.valueOf(time));
			nm.addSafity(maps);
			
		}
	}

	/**
	 * Each downloaded item is stored in list order, using one NewsDBManager for the whole list.
	 */
	public void saveToDb(List<NewsBean> items) {
		NewsBean newsBean;
		NewsDBManager nb = new NewsDBManager(context);
		for (Iterator<NewsBean> it = items.iterator(); it.hasNext();) {
			newsBean = it.next();
			nb.addSafity(newsBean);
		}
	}

}
