/*
 * Thin wrappers over android.util.Base64 that use NO_WRAP for both directions, so the encoded
 * output has no line breaks.
 */
package cn.com.galvevio.auto.utils;

/**
 * Base64编解码（对象序列化后存入SharedPreferences用）
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
