/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the whole body as bytes, or
 * null on failure; it also checks external storage. Both public methods go through request, where
 * a null entity means GET and any non-null entity, even an empty one, means POST.
 */
package cn.com.galvevio.auto.utils;

import android.os.Environment;

import cn.com.galvevio.core.xutils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP请求与存储卡判断
 */
public class Util {

	/**
	 * 15 seconds, applied to both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * GET请求，返回响应内容；失败时返回null
	 */
	public static byte[] httpGet(String url) {
		return request(url, null);
	}

	/**
	 * POST请求（内容按ISO8859-1逐字节发送），返回响应内容；失败时返回null
	 */
	public static byte[] httpPost(String url, String entity) {
		return request(url, entity == null ? "" : entity);
	}

	private static byte[] request(String url, String entity) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (entity != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				// ISO8859-1 turns each char from 0 to 255 into one byte of the same value, so an
				// ASCII body goes out unchanged.
				out.write(entity.getBytes("ISO8859-1"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, is logged and yields null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.e("http " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			while ((count = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, count);
			}
			in.close();
			return buffer.toByteArray();
		} catch (Exception e) {
			LogUtils.e("http error: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 存储卡已挂载可读写
	 */
	public static boolean SDCardCanUse() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
