/*
 * Converts hex text to bytes and formats play counts for display.
 */
package com.ralsavia.pelvibex.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 十六进制字符串转为字节数组，每两个字符一个字节，大小写均可
     */
    public static byte[] hexStringToByte(String hex) {
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each pair is parsed as 0 to 255 and narrowed, so FF becomes -1; an odd last
            // character is ignored.
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * 播放次数：一万以上显示为 x.x万
     */
    public static String formatPlayCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Counts from 10000 up are divided by 10000 and shown with one decimal, so 12345 gives 1.2
        // and the unit.
        return String.format(java.util.Locale.getDefault(), "%.1f万", count / 10000f);
    }
}
