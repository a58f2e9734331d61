/*
 * Runs each GET or POST with HttpURLConnection on a shared cached thread pool. It posts onStart to
 * the main looper before the request, and onSuccess or onFailure, then onFinish, after it. Any
 * status outside 200–299, or any thrown exception, counts as failure. The reply body is read as
 * UTF-8, and from status 400 up it comes from the error stream.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

/**
 * Stand-in for andbase's AbHttpUtil (andbase library, not served here).
 * Sends real HTTP requests (HttpURLConnection; the form or multipart body comes from
 * AbRequestParams) on worker threads and calls the listener back on the main thread:
 * onStart, onSuccess (2xx) or onFailure (other status or no reply), onFinish.
 */
public class AbHttpUtil {

	private static final String TAG = "AbHttpUtil";
	private static AbHttpUtil mAbHttpUtil;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debug = false;
	private int timeout = 10000;

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil();
		}
		return mAbHttpUtil;
	}

	/** 为true时在日志中打印请求和应答 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** 连接和读取的超时时间, 毫秒 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AbRequestParams params, AbStringHttpResponseListener responseListener) {
		String query = params.getParamString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		send(url, null, responseListener);
	}

	public void post(String url, AbRequestParams params, AbStringHttpResponseListener responseListener) {
		send(url, params.getEntity(), responseListener);
	}

	/** entity为null时发GET请求, 否则POST这个实体 */
	private void send(final String url, final HttpEntity entity, final AbStringHttpResponseListener listener) {
		final int timeout = this.timeout;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int statusCode = 0;
				String content = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					if (debug) {
						Log.d(TAG, (entity == null ? "GET " : "POST ") + url);
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (entity != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
						OutputStream out = conn.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					statusCode = conn.getResponseCode();
					content = read(statusCode < 400 ? conn.getInputStream() : conn.getErrorStream());
					if (debug) {
						Log.d(TAG, statusCode + " " + content);
					}
					if (statusCode < 200 || statusCode >= 300) {
						error = new IOException("服务器异常: " + statusCode + " " + conn.getResponseMessage());
					}
				} catch (Exception e) {
					Log.w(TAG, url + ": " + e);
					error = e.getMessage() != null ? e : new IOException(e.toString(), e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final int status = statusCode;
				final String body = content;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.onSuccess(status, body);
						} else {
							listener.onFailure(status, body, failure);
						}
						listener.onFinish();
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
