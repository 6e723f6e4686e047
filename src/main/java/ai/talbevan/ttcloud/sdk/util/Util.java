/*
 * Stateless Android helpers that convert dip to pixels using the display density, format a count
 * of seconds as mm:ss, and turn a Unix-seconds timestamp into a relative label in Chinese.
 */
package ai.talbevan.ttcloud.sdk.util;

import android.content.Context;

public class Util {
	public static float getScreenDensity(Context context) {       
		return context.getResources().getDisplayMetrics().density;
	}
	
	public static int dip2px(Context context, float dipValue) {
		final float scale = getScreenDensity(context);
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
		// 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5);
	}
	
	public static String formatTimeLength(int len){
		int sec = len % 60;
		// Minutes are not capped at 59, so 3725 seconds formats as 62:05.
		int mint = len / 60;
		StringBuffer sb = new StringBuffer(8);
		if (mint < 10) {
			sb.append('0').append(mint);
		} else {
			sb.append(mint);
		}

		sb.append(':');

		if (sec < 10) {
			sb.append('0').append(sec);
		} else {
			sb.append(sec);
		}
		return sb.toString();
	}
	
	public static String timePadding(long second, long maxPadding){
		// The timestamp is compared with the current time in seconds, so a future timestamp gives
		// a negative pad and falls into the "刚刚" branch.
		final long minute = 60l;
		final long hour = 3600l;
		final long day = 86400l;
		// 当前时间和指定时间的差值
		long pad = (System.currentTimeMillis()/1000l - second);
		// 超过maxPadding返回null
		if(pad > maxPadding) {
			return null;
		}
		// 小于1分钟返回“刚刚”
		if(pad < minute) {
			return "刚刚";
		} else if(pad < hour) {
			// 小于1小时，返回“*分钟前”
			long min = pad/minute;
			return min + "分钟前";
		} else if(pad < day) {
			// 小于1天，返回“*小时前”
			long h = pad/hour;
			return h + "小时前";
		} else  {
			// 1天以上，返回“*天前”
			long d = pad/day;
			// Division truncates, so 90000 seconds (25 hours) reports 1 day.
			return d + "天前";
		}
		
	}
}
