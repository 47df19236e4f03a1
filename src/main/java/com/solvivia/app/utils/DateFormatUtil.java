/*
 * Helpers that convert between formatted date strings and Unix timestamps in seconds, plus a
 * compact current-time string.
 */
package com.solvivia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * The pattern gives 17 digits, from year down to milliseconds, with no separators.
     */
    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    public static String getCurTimeString() {
        return sFormat.format(new Date());
    }

    /** 字符串转时间戳
     * @param date_str  指定的时间
     * @param sdfStr
     * @return 返回时间戳
     */
    public static String date2TimeStamp(String date_str, String sdfStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(sdfStr);
            // Milliseconds divided by 1000 give whole seconds; a bad pattern or an unparsable
            // string leads to an empty result.
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 时间戳转字符串
     * @param timeString
     * @param formatType
     * @return
     */
    public static String timeStamp2Date(String timeString, String formatType) {
        if (timeString != null && !timeString.isEmpty() && !timeString.equals("null")) {
            if (formatType == null || formatType.isEmpty()) {
                formatType = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(formatType);
            // Appending three zeros turns seconds into milliseconds, so 1500000000 becomes
            // 1500000000000; non-numeric input makes Long.valueOf throw.
            String timeString2 = timeString + "000";
            long timeLong = Long.valueOf(timeString2);
            return sdf.format(new Date(timeLong));
        }
        return "";
    }
}
