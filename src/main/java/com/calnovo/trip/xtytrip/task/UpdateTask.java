package com.calnovo.trip.xtytrip.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calnovo.trip.xtytrip.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL given to execute() into the files dir under its last path segment. The result
 * is the file, or null on failure.
 */
public class UpdateTask extends AsyncTask<String, Integer, File> {
	private Context context;

	public UpdateTask(MainActivity context) {
		this.context = context;
	}

	@Override
	protected File doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params[0]);
			String path = url.getPath();
			File file = new File(context.getFilesDir(), path.substring(path.lastIndexOf('/') + 1));
			conn = (HttpURLConnection) url.openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
