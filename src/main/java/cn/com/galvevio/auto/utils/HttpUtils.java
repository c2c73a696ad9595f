/*
 * Builds fresh parameter maps and GET URLs. generateURL turns a map into name/value pairs, and
 * getURL appends each pair as a UTF-8 URL-encoded query parameter.
 */
package cn.com.galvevio.auto.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数表与请求地址的拼接
 */
public class HttpUtils {

	/**
	 * 每个请求用一个新的可写参数表
	 */
	public static Map<String, String> getMap() {
		return new HashMap<String, String>();
	}

	/**
	 * 请求的完整地址：url后接参数的查询串；params为null时即url本身
	 */
	public static String generateURL(String url, Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return getURL(url, pairs);
	}

	/**
	 * url后接参数的查询串（UTF-8编码）
	 */
	public static String getURL(String url, List<NameValuePair> params) {
		StringBuilder builder = new StringBuilder(url);
		for (NameValuePair pair : params) {
			// The separator is '?' only while the builder has no '?' yet, so a url that already
			// has a query gets '&'; e.g. "/a?x=1" plus p=2 gives "/a?x=1&p=2".
			builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(encode(pair.getName())).append('=')
					.append(encode(pair.getValue()));
		}
		return builder.toString();
	}

	private static String encode(String value) {
		try {
			// A null name or value is encoded as empty, e.g. a null value gives "k=".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
