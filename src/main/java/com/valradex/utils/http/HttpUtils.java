package com.valradex.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.utils.log.IWLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP 请求：表单 POST（带登录 Cookie）、GET、长轮询 GET、图片下载和文件上传
 */
public class HttpUtils {
	public static final String TAG = "HttpUtils";
	private static final int TIMEOUT = 30 * 1000;
	private static final int POLL_TIMEOUT = 60 * 1000;

	/**
	 * 表单 POST 到 url + request，返回应答内容，失败返回 null
	 */
	public static String doPost(Map<String, String> params, String url, String request) {
		return doPost(params, url, request, null);
	}

	/**
	 * 同上；context 不为空时（登录）保存服务器返回的 Cookie
	 */
	public static String doPost(Map<String, String> params, String url, String request,
			Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = open(url + request, TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			String result = new String(read(conn.getInputStream()), "UTF-8");
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String c : header.getValue()) {
						cookie.append(cookie.length() > 0 ? "; " : "").append(c.split(";")[0]);
					}
				}
			}
			if (context != null && cookie.length() > 0) {
				ValraDexAndroidPreference.setUserCookie(context, cookie.toString());
			}
			IWLog.i(TAG, url + request + " -> " + result);
			return result;
		} catch (IOException e) {
			IWLog.i(TAG, url + request + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET url + query，失败返回 null
	 */
	public static String doGet(String url, String query) {
		HttpURLConnection conn = null;
		try {
			conn = open(url + query, TIMEOUT);
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			IWLog.i(TAG, url + query + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 长轮询：服务器在有新消息时才应答。无消息（304、超时）或出错时重新请求，直到得到应答或线程被中断（返回 null）。
	 */
	public static String sendPollingGet(String url, Map<String, String> params, Context context) {
		while (!Thread.currentThread().isInterrupted()) {
			HttpURLConnection conn = null;
			try {
				conn = open(url, POLL_TIMEOUT);
				conn.setRequestProperty("If-Modified-Since",
						ValraDexAndroidPreference.getIfModifiedSince(context));
				conn.setRequestProperty("If-None-Match", ValraDexAndroidPreference.getIfNoneMatch(context));
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					String result = new String(read(conn.getInputStream()), "UTF-8");
					if (conn.getHeaderField("Last-Modified") != null) {
						ValraDexAndroidPreference.setIfModifiedSince(context,
								conn.getHeaderField("Last-Modified"));
					}
					if (conn.getHeaderField("Etag") != null) {
						ValraDexAndroidPreference.setIfNoneMatch(context, conn.getHeaderField("Etag"));
					}
					return result;
				}
			} catch (IOException e) {
				IWLog.i(TAG, url + " " + e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					// the caller's loop stops on the flag, which the exception cleared
					Thread.currentThread().interrupt();
					return null;
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	/**
	 * 下载图片，失败返回 null
	 */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, TIMEOUT);
			byte[] data = read(conn.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			IWLog.i(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static byte[] getFileToByte(File file) {
		try {
			return read(new FileInputStream(file));
		} catch (IOException e) {
			IWLog.i(TAG, file + " " + e);
			return new byte[0];
		}
	}

	/**
	 * multipart/form-data 上传：params 为表单字段，files 的键为文件字段名
	 */
	public static String postFile(String url, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		String boundary = "----valradex" + System.currentTimeMillis();
		HttpURLConnection conn = open(url, TIMEOUT);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream os = conn.getOutputStream();
			for (Map.Entry<String, String> e : params.entrySet()) {
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
						.getBytes("UTF-8"));
				os.write(e.getValue());
				os.write("\r\n".getBytes("UTF-8"));
			}
			os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			os.close();
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(readTimeout);
		if (DataCenter.userCookie != null && !DataCenter.userCookie.equals("")) {
			conn.setRequestProperty("Cookie", DataCenter.userCookie);
		}
		return conn;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
