/*
 * Downloads the image at the thumb URL, decodes it at reduced size in RGB_565, and posts the
 * Bitmap to the handler as msg.obj. Any exception while connecting or decoding leaves obj null.
 */
package com.calnovo.trip.xtytrip.handler.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageRunnable implements Runnable {

	private Handler handler;
	private String thumb ;
	@Override
	public void run() {
		Bitmap bitmap = null ;
		try {
			URL thumbUrl = new URL(thumb);
			URLConnection conn = thumbUrl.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A sample size of 2 halves each side, so a 640 by 480 source decodes to 320 by 240, a
			// quarter of the pixels.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(is, null, options);// 直接解析成bitmap

			bis.close();
			is.close();
		} catch (Exception e) {
			Log.e("", "*****************"+e.getMessage());
		}finally{
			 System.gc();
		}
		// This runs after the try block, so the handler gets a message on failure too, with a null
		// bitmap.
		Message msg = handler.obtainMessage();
		msg.obj = bitmap ;
		handler.sendMessage(msg);

	}
	
	public ImageRunnable(String thumb,Handler handler){
		this.handler = handler;
		this.thumb  = thumb ;
	}

}
