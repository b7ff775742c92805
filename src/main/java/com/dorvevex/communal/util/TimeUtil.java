/*
 * Formats timestamps with the China locale and turns a stored date-time string into a relative
 * label.
 */
package com.dorvevex.communal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为 刚刚 / n分钟前 / n小时前 / n天前，更早的显示日期
     */
    public static String getTimeFormatText(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Text that does not parse is returned unchanged rather than dropped.
            return time;
        }
        // Example: a time 90 minutes ago gives a diff of 5,400,000 ms, which is past HOUR, and
        // 5,400,000 / 3,600,000 = 1 gives 1小时前. A time in the future makes diff negative, which
        // shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, only the date is shown.
        return getDateToString(date.getTime(), "yyyy-MM-dd");
    }
}
