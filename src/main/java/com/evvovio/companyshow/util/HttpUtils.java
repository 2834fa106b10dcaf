/*
 * Fetches text from the site host. getAsync runs get on a new background thread and delivers the
 * body to the main thread, so callers can update views in the callback; encode prepares query
 * values.
 */
package com.evvovio.companyshow.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 访问站点服务器(不要在主线程调用)
 */
public class HttpUtils {

	/* 请求的结果, 在主线程回调; 请求失败时body为空串 */
	public interface Callback {
		void onResult(String body);
	}

	/* 在后台线程请求站点, 把结果交给主线程 */
	public static void getAsync(final String path, final Callback callback) {
		// Created here on the main looper, so the callback runs on the main thread whichever
		// thread called getAsync.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = "";
				try {
					body = get(path);
				} catch (IOException e) {
					Log.e("HttpUtils", "request " + path + " failed", e);
				}
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}).start();
	}

	/* 请求站点的一个地址, 返回应答的文本 */
	public static String get(String path) throws IOException {
		URL url = new URL(BaseApplication.getInstance().getmHostUrl() + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Waits at most 5 s to connect and 10 s for each read.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static String encode(String value) {
		try {
			// Spaces become '+' and non-ASCII characters become their UTF-8 bytes as %XX escapes;
			// UTF-8 is always supported, so the catch is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
