/*
 * Parses server time strings into epoch milliseconds. It creates a new SimpleDateFormat on each
 * call, which uses the device's default time zone.
 */
package cn.com.galvevio.auto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * "yyyy-MM-dd HH:mm:ss"格式的时间转为毫秒时间戳，为空或格式不符时返回0
	 */
	public static long getTimestampFromFormatString(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
