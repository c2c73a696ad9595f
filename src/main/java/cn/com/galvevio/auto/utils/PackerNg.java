/*
 * Reads the channel name from the comment field of the app's own apk zip file. It returns
 * defaultMarket when that comment is empty or cannot be read.
 */
package cn.com.galvevio.auto.utils;

import java.io.RandomAccessFile;

import android.content.Context;

/**
 * 渠道号：打包时写在apk的zip注释里，读不到时用默认值
 */
public class PackerNg {

	public static String getMarket(Context context, String defaultMarket) {
		try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
			// zip注释在文件末尾，其前两个字节是注释长度（小端）
			long length = apk.length();
			// The end record is at least 22 bytes and its comment length is a 16-bit field, so the
			// backward scan covers only that window. The length is read 20 bytes into the record.
			for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
				apk.seek(pos);
				if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
					apk.seek(pos + 20);
					int commentLength = Short.reverseBytes(apk.readShort()) & 0xFFFF;
					byte[] comment = new byte[commentLength];
					apk.readFully(comment);
					String market = new String(comment, "UTF-8").trim();
					return market.isEmpty() ? defaultMarket : market;
				}
			}
		} catch (Exception e) {
			// 非apk或读取失败
		}
		return defaultMarket;
	}
}
