/*
 * Fetches a URL with an HTTP GET on a new worker thread and reports on the main thread through the
 * listener. It gives the trimmed UTF-8 body when the status is 200, or otherwise the exception.
 * Each call fires exactly one of the two callbacks, and the listener is called without a null
 * check.
 */
package org.cyvirix.lib.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步 GET 请求，返回文本；结果在主线程回调
 */
public class AsyncTextHttp {

	public interface AsyncTextHttpTaskListener {
		public void onRequestDidFinishLoad(String result);

		public void onRequestDidFailedStatus(Exception e);
	}

	public static void asyncHttpRequest(final String url, final AsyncTextHttpTaskListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = null;
				Exception error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any status other than 200, such as 204 or 404, is turned into an IOException
					// so that it reaches onRequestDidFailedStatus.
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + code + " for " + url);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					// The body is always decoded as UTF-8, whatever charset the response declares,
					// and surrounding whitespace is removed.
					result = out.toString("UTF-8").trim();
				} catch (Exception e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String text = result;
				// A null error means success, so the posted Runnable can pick the callback by this
				// alone.
				final Exception e = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (e == null) {
							listener.onRequestDidFinishLoad(text);
						} else {
							listener.onRequestDidFailedStatus(e);
						}
					}
				});
			}
		}).start();
	}
}
