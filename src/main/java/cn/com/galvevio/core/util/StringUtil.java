/*
 * Static checks on user-entered strings. Each one trims before testing, and null fails every check
 * except isEmpty.
 */
package cn.com.galvevio.core.util;

import java.util.regex.Pattern;

public class StringUtil {

    /** 手机号：1开头的11位数字 */
    private static final Pattern HANDSET = Pattern.compile("^1\\d{10}$");
    /**
     * A local part of word characters, dots, plus signs and hyphens, then a domain with at least
     * one dot-separated label after the first.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 能否解析为数字（整数或小数）
     */
    public static boolean isDouble(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            // Accepts whatever Double.parseDouble accepts, so forms such as 1e3 also count.
            Double.parseDouble(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * 是否为手机号
     */
    public static boolean isHandset(String str) {
        return str != null && HANDSET.matcher(str.trim()).matches();
    }
}
