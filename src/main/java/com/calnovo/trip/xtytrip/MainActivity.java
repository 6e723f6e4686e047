/*
 * Works as a launch step. onCreate opens NewsIndexActivity with a TalbeVanEntity extra, starts
 * ChannelInfoRunnable on its own thread and finishes at once. The other members build a news
 * screen: CategoryRunnable results reach handler, which fills a horizontal tab strip and a
 * ViewPager of NewsFragments that selectTab and pageListener keep in step. showPopupWindow builds
 * an ad request URL from device details, fetches it after a delay on a worker thread and hands the
 * reply to adHandler. adHandler shows each ad in a CustomDialog and fires its tracking URL. Back
 * must be pressed twice within two seconds to exit.
 */
package com.calnovo.trip.xtytrip;

import ai.talbevan.ttcloud.sdk.activity.NewsIndexActivity;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shoudu.utils.BaseTools;
import com.shoudu.utils.DeviceUtils;
import com.shoudu.utils.HttpUtils;
import com.shoudu.utils.SharedPreferencesUtils;
import com.shoudu.utils.StringUtils;
import com.calnovo.trip.xtytrip.bean.CategoryBean;
import com.calnovo.trip.xtytrip.bean.ChannelBean;
import com.calnovo.trip.xtytrip.handler.runnable.CategoryRunnable;
import com.calnovo.trip.xtytrip.task.UpdateTask;
import com.calnovo.trip.xtytrip.view.CustomDialog;
import com.calnovo.trip.xtytrip.view.NewsFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	private HorizontalScrollView categoryScrollView;
	private LinearLayout categoryLinearLayout;
	private ViewPager viewPager;

	private TextView nodataTextView;
	private ProgressBar loadingBar;

	private ImageView mHot;

	String ip;

	/**
	 * Holds the click-tracking URL of the last ad that adHandler parsed. The WebView client set in
	 * showPopupWindow reads it from a worker thread.
	 */
	private String thclkurl;

	String url;

	boolean gotoMain = true;

	private WebView webView;

	private int mItemWidth = 0;// 单个Item的宽度
	private int mScreenWidth = 0;// 屏幕宽度

	/**
	 * Runs on the main thread and reacts only to what == 1, which carries the raw ad reply string
	 * from the worker in showPopupWindow. Each entry of the "ads" array gets its own CustomDialog.
	 * A parse error stops the loop, and dialogs already shown stay open.
	 */
	Handler adHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String res = (String) msg.obj;
				try {
					JSONObject ob = new JSONObject(res);
					JSONArray arry = ob.getJSONArray("ads");
					for (int i = 0; i < arry.length(); i++) {
						JSONObject obb = arry.getJSONObject(i);
						String adm = obb.getString("adm");
						adm = adm.replaceAll("\\\"", "\"");
						CustomDialog dialog=    new CustomDialog(MainActivity.this,R.style.dialog);
						dialog.adm = adm;
                        dialog.show();
                            
						// Only the first click-tracking URL is used. It goes to the field and to
						// the dialog, so when there are several ads the field ends up holding the
						// last ad's URL.
						JSONArray thclkurlarry = obb.getJSONArray("thclkurl");
						thclkurl = thclkurlarry.getString(0);
						dialog.thclkurl =thclkurl;
						
						final JSONArray imtrackArray = obb
								.getJSONArray("imgtracking");
						
						// The first imgtracking URL is requested on a separate thread because
						// network calls are not allowed on the main thread. The array is captured
						// as a final local for that thread.
						new Thread() {
							public void run() {
								try {
									String imgtrack = imtrackArray.getString(0);
									String resultIm = HttpUtils.get(imgtrack);
									System.out.println(resultIm);
									System.out.println("----------goto url show "
											+ resultIm);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * Never shows its own screen to the user. The order is: start NewsIndexActivity, start the
	 * channel fetch, then finish. ChannelInfoRunnable keeps this activity only as a context for
	 * its database managers.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webView = (WebView) findViewById(R.id.interstitial);
		
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, NewsIndexActivity.class);
	    TalbeVanEntity    talbeVanEntity = new TalbeVanEntity();
		talbeVanEntity.setBarTitle(getString(R.string.app_name));
		talbeVanEntity.setUserNick("hehe");
		talbeVanEntity.setUserId("1112");
		talbeVanEntity.setAvatar("http://avatar.example/avatar.jpg");
		talbeVanEntity.setHasShare(false);
		// The entity goes in under the key "talbeVanEntity", which the receiving activity looks
		// up.
		mainIntent.putExtra("talbeVanEntity", talbeVanEntity);
		startActivity(mainIntent);
		new Thread(new ChannelInfoRunnable(this)).start();
        finish();
	}


	private void initData() {
		// The worker posts its category list to handler, which builds the tabs and pages on the
		// main thread.
		new Thread(new CategoryRunnable(handler, this)).start();

	}

	/**
	 * Must run before handler gets data, because handler uses the views and mItemWidth set here.
	 */
	private void initView() {
		init();
		// 获取屏幕宽度
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Four tabs fill the screen. For example, a 1080 px wide screen gives 270 px per tab.
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		categoryScrollView = (HorizontalScrollView) findViewById(R.id.categoryHorizontalScrollView);
		categoryLinearLayout = (LinearLayout) findViewById(R.id.categoryLinearLayout);
		viewPager = (ViewPager) findViewById(R.id.newsViewPager);
		nodataTextView = (TextView) findViewById(R.id.category_nodata_textview);
		loadingBar = (ProgressBar) findViewById(R.id.category_loading_progressbar);
		mHot = (ImageView) findViewById(R.id.hot);
		mHot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hot Activity
				Intent intent = new Intent(MainActivity.this, HotActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Tapping any link inside the interstitial WebView first pings thclkurl on a worker thread. It
	 * then opens the link in an outside viewer with ACTION_VIEW. Returning true stops the WebView
	 * from loading the link itself.
	 */
	@SuppressLint("NewApi")
	private void showPopupWindow() {
		Intent intent = getIntent();
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				new Thread() {
					public void run() {
						try {
							String result = HttpUtils.get(thclkurl);
							System.out
									.println("----------goto url click " + result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				return true;
			}
			
		});
		String appid = "YOUR_ADINALL_APP_ID";
		String networkOperator = DeviceUtils.getNetworkOperatorName(this);// 运营商
		// The carrier code is 1, 2 or 3 when the operator name contains one of the three matched
		// substrings, and 4 otherwise.
		String carrier = "4";
		if (networkOperator.contains("移动")) {
			carrier = "1";
		} else if (networkOperator.contains("联通")) {
			carrier = "2";
		} else if (networkOperator.contains("电信")) {
			carrier = "3";
		}
		DeviceUtils.NetworkType networkType = DeviceUtils.getNetworkType(this);// 网络类型
		boolean isTab = DeviceUtils.isTabletDevice(this);
		// The device type is "2" for tablets and "1" for everything else.
		String devicetype = "1";
		if (isTab) {
			devicetype = "2";
		}
		ip = DeviceUtils.getIp(this);
		try {
			// Cuts off a zone suffix, so "fe80::1%wlan0" becomes "fe80::1". With no "%", indexOf
			// returns -1 and substring throws. The empty catch then leaves ip as it was.
			ip = ip.substring(0, ip.indexOf("%"));
		} catch (Exception e) {

		}
		// A stored share_ip, with blanks removed, replaces the device IP. If no share_ip is
		// stored, no ad request is made at all.
		String ipshre = SharedPreferencesUtils.get("share_ip",
				getApplicationContext());
		if (ipshre != null) {
			ip = StringUtils.replaceBlank(ipshre);
			if (networkType == null) {

				Toast.makeText(getBaseContext(), getString(R.string.nonet),
						Toast.LENGTH_SHORT).show();
			} else {
	            
				// The single-argument URLEncoder.encode uses the platform default charset.
				String name = URLEncoder.encode(getString(R.string.app_name));
				url = "http://app.adinall.com/api.m?adid=" + appid
						+ "&adtype=4&width=600&height=500" + "&pkgname="
						+ URLEncoder.encode(DeviceUtils.getPackageName(this))
						+ "&appname=" + name + "&ua="
						+ URLEncoder.encode(DeviceUtils.getUserAgent(this))
						+ "&os=0&osv=" + DeviceUtils.getOsVersion(this)
						+ "&carrier=" + carrier + "&conn="
						+ networkType.getIndex()
						+ "&ip=" + ip + "&density=1" + "&brand="
						+ DeviceUtils.getBrand(this) + "&model="
						+ URLEncoder.encode(DeviceUtils.getModel(this)) + "&uuid="
						+ DeviceUtils.getImei(this) + "&anid="
						+ DeviceUtils.getAndroidId(this) + "&mac="
						+ DeviceUtils.getMacAddress() + "&lon=111" + "." + "67"
						+ "&lat=49" + "." + "87"
						+ "&pw="
						+ DeviceUtils.getDisplay_widht(this) + "&ph="
						+ DeviceUtils.getDisplay_height(this) + "&devicetype="
						+ devicetype;
	     
				  // The worker waits 8 seconds before requesting the ad. It then sends the raw
				  // reply to adHandler as what = 1, so all parsing and dialog work happens on the
				  // main thread.
				  new Thread(new Runnable() {

	                     
	                  public void run() {
	        				 try {
	                  			Thread.sleep( 8000);
	                  		} catch (Exception e) {

	                  		}
	        				System.out.println(url);
	        				String result = HttpUtils.get(url);
	        				System.out.println(result);
	        				Message msg = adHandler.obtainMessage();
	        				msg.obj = result;
	        				msg.what = 1;
	        				msg.sendToTarget();
	                    
	        		}
	    			}).start();

			}
		}

	}

	/**
	 * Scrolls the strip so the chosen tab's center lines up with the screen center. For example, a
	 * tab with left 540 and width 270 on a 1080 px screen scrolls to 540 + 135 - 540 = 135. It
	 * then marks only that index as selected.
	 */
	public void selectTab(int tab_postion) {
		for (int i = 0; i < categoryLinearLayout.getChildCount(); i++) {
			View checkView = categoryLinearLayout.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			categoryScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < categoryLinearLayout.getChildCount(); j++) {
			View checkView = categoryLinearLayout.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<CategoryBean> cs = (List<CategoryBean>) msg.obj;
			loadingBar.setVisibility(View.GONE);
			if (cs == null || cs.size() == 0) {
				nodataTextView.setVisibility(View.VISIBLE);
			} else {
				List<Fragment> frgs = new ArrayList<Fragment>();
				categoryLinearLayout.removeAllViews();
				for (int i = 0; i < cs.size(); i++) {
					final CategoryBean c = cs.get(i);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, 70);
					params.leftMargin = 1;
					params.rightMargin = 1;
					TextView columnTextView = new TextView(MainActivity.this);
					columnTextView
							.setTextAppearance(MainActivity.this,
									R.style.top_category_scroll_view_item_text);
					columnTextView.setGravity(Gravity.CENTER);
					columnTextView.setPadding(1, 1, 1, 1);
					// The view id equals the list index, so the click handler can use v.getId() as
					// both the tab position and the pager page.
					columnTextView.setId(i);
					columnTextView.setText(c.getCatname());
					columnTextView
							.setTextColor(getResources().getColorStateList(
									R.color.top_category_scroll_text_color_day));
					// The first tab is preselected to match the pager, which starts on page 0.
					if (i == 0) {
						columnTextView.setSelected(true);
					}
					columnTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							for (int i = 0; i < categoryLinearLayout
									.getChildCount(); i++) {
								View localView = categoryLinearLayout
										.getChildAt(i);
								if (localView != v)
									localView.setSelected(false);
								else {
									localView.setSelected(true);
								}
							}
							selectTab(v.getId());
							viewPager.setCurrentItem(v.getId());
						}
					});
					categoryLinearLayout.addView(columnTextView, i, params);
					NewsFragment frg = new NewsFragment(MainActivity.this);
					frg.setCatid(c.getCatid());
					frg.setTitle(c.getCatname());
					frgs.add(frg);

				}
				// The adapter serves the fragments list built above, one page per category, in tab
				// order.
				FragmentPagerAdapter adapter = new FragmentPagerAdapter(
						getSupportFragmentManager()) {
					public int getCount() {
						return frgs.size();
					}

					public Fragment getItem(int position) {
						return frgs.get(position);
					}
				};
				viewPager.setAdapter(adapter);

				// Keeps the tab strip in step when the user swipes pages rather than tapping a
				// tab.
				viewPager.setOnPageChangeListener(pageListener);
			}
		}
	};

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
			selectTab(arg0);
		}
	};


	// 计算返回键按下的次数，一次表示准备退出程序的状态，两次表示确认退出程序
	private int mBackKeyPressedTimes = 0;

	/**
	 * The first press shows a toast and sets the counter to 1. A thread then resets it to 0 after
	 * two seconds, so only a second press within that window finishes the activity and ends the
	 * process.
	 */
	public void onBackPressed() {
	    
		if (mBackKeyPressedTimes == 0) {
			Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			mBackKeyPressedTimes = 1;
			new Thread() {
				public void run() {
					try {
						sleep( 2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						mBackKeyPressedTimes = 0;
					}
				}
			}.start();
		} else {
			Log.i("dddd", "logout -----");
			this.finish();
			System.exit(0);
			super.onBackPressed();
		}
	}

	
	/**
	 * Asks for confirmation before updating. OK starts an UpdateTask with the bean's download URL,
	 * and Cancel only closes the dialog.
	 */
	private void downloadApk(final ChannelBean bean) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("检测到新版本,点击确定进行下载!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								UpdateTask task = new UpdateTask(
										MainActivity.this);
								task.execute(bean.getDownloadUrl());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
	}
}
