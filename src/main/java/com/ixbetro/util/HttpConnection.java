/*
 * Each instance is one request: create stores the URL, the parameter list and the callback, and
 * exec runs the request inline or on a new thread. The callback runs on whichever thread performs
 * the request, so with async it is a worker thread.
 */
package com.ixbetro.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 以表单方式 POST 参数，并把响应码和响应内容交给回调；网络出错时回调 (-1, null)。
 */
public class HttpConnection {

	public interface CallbackListener {
		void callBack(int responseCode, String result);
	}

	private final String url;
	private final List<Pair> params;
	private final CallbackListener listener;

	private HttpConnection(String url, List<Pair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, List<Pair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	/**
	 * @param async true 时在新线程中执行
	 */
	public void exec(boolean async) {
		if (!async) {
			run();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnection.this.run();
			}
		}).start();
	}

	private void run() {
		int code = -1;
		String body = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Pair p : params) {
				// Pairs are joined as name=value with &, each UTF-8 URL-encoded and null values
				// sent as empty; for example a=1 and b="x y" give a=1&b=x+y.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Ten-second limits on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int responseCode = conn.getResponseCode();
			// Codes 400 and above read the error stream, so the server's error body is still
			// returned; that stream may be null, which leaves the body empty.
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// All bytes are collected before decoding, so UTF-8 characters split across chunks
			// stay whole.
			for (int n; in != null && (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			conn.disconnect();
			// Set only after the body is fully read, so a failure partway through still reports -1
			// and null.
			code = responseCode;
			body = buf.toString("UTF-8");
		} catch (IOException e) {
			Logger.d("HttpConnection", url + " " + e);
		}
		// Called outside the try, so an exception thrown by the callback reaches the caller or the
		// worker thread.
		listener.callBack(code, body);
	}
}
