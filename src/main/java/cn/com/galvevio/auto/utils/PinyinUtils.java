/*
 * getPinyins sends each character through getPinyin and joins the results, so the output has one
 * character per input char plus separators. The GB2312 charset and the lookup tables are read-only
 * after construction.
 */
package cn.com.galvevio.auto.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：GB2312一级汉字按拼音排序，由编码所在区间得出首字母；
 * ASCII字符转小写，其他字符（二级汉字等）原样保留
 */
public class PinyinUtils {

	/** 各首字母在GB2312一级汉字中的起始编码，依次对应LETTERS */
	private static final int[] BOUNDARIES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1 };
	/**
	 * LETTERS and BOUNDARIES both have 23 entries and must stay the same length, because an index
	 * found in one is used on the other.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	/** 一级汉字止于D7F9 */
	private static final int END = 0xD7FA;

	private static PinyinUtils mInstance;
	private final Charset mCharset = Charset.forName("GB2312");

	private PinyinUtils() {
	}

	public static synchronized PinyinUtils getInstance() {
		if (mInstance == null) {
			mInstance = new PinyinUtils();
		}
		return mInstance;
	}

	/**
	 * 逐字转换后以separator相连，例如("张三", "")得到"zs"；null得到""
	 */
	public String getPinyins(String text, String separator) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(getPinyin(text.charAt(i)));
		}
		return builder.toString();
	}

	private char getPinyin(char c) {
		if (c < 0x80) {
			return Character.toLowerCase(c);
		}
		byte[] bytes = String.valueOf(c).getBytes(mCharset);
		if (bytes.length == 2) {
			int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
			// Codes below the first boundary, or at END and above, fall outside the table, and the
			// character is returned unchanged.
			if (code >= BOUNDARIES[0] && code < END) {
				// Scans down from the last boundary to the first one not above code, and that
				// index picks the letter. E.g. a code equal to BOUNDARIES[1] gives 'b'.
				int i = BOUNDARIES.length - 1;
				while (code < BOUNDARIES[i]) {
					i--;
				}
				return LETTERS.charAt(i);
			}
		}
		return c;
	}
}
