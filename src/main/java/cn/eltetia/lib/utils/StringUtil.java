/*
 * Validation and comparison helpers; every check returns false for null instead of throwing.
 */
package cn.eltetia.lib.utils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Matches 11 digits, a leading 1, then 3-9, then nine more; matches() requires the whole
     * string, so surrounding spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * A local part, one @, domain labels, and a final label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /**
     * 是否为11位手机号码
     */
    public static boolean isMobileNum(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * 比较两个字符串，都为null时也相等
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
