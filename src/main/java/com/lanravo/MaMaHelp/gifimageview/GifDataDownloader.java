/*
 * An AsyncTask that reads the whole body at the first URL parameter into memory on a background
 * thread. A missing URL or any exception gives null.
 */
package com.lanravo.MaMaHelp.gifimageview;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 gif 数据，结果在 onPostExecute 中返回（失败为 null）
 */
public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {

	@Override
	protected byte[] doInBackground(String... params) {
		if (params == null || params.length == 0 || params[0] == null || params[0].length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Limits of 10 s to connect and 15 s per read stop a stalled server from holding the
			// task open indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// Disconnect runs whether the read succeeded or failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
