/*
 * Static string helpers for number formatting, blank and phone-number checks, and dropping an
 * all-zero decimal part.
 */
package cn.syrotor.tao.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final char[] ALPHABET;

    public static String formatNumber(double num, String pattern) {
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(pattern);
        return df.format(num);
    }


    public static boolean isBlank(String str) {
        // True for null, empty or whitespace-only text.
        return str == null || "".equals(str.trim());
    }

    public static boolean isValidPhone(String str) {
        // Accepts exactly 11 digits that start with 1; a null str throws from matcher.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String stripTrailingZeroDecimal(String price) {
        if (price.contains(".")) {
            // The fraction is parsed as an int, so "12.00" becomes "12" while "12.50" is returned
            // unchanged. An empty or non-numeric fraction, as in "12.", throws
            // NumberFormatException.
            int i = Integer.parseInt(price.substring(price.indexOf(".") + 1));
            System.out.println(i);
            if (i == 0)
                return price.substring(0, price.indexOf("."));
        }
        return price;
    }

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }
}
