/*
 * Formats dates for display. getTimeFormatText and getTimeDesc measure the gap from a date to the
 * current clock and pick a coarse relative label. dateTimeFormat and stampToDate render absolute
 * times as yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package cn.lansavio.bledevicepay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间转换工具
 */
public class TimeUtil {
    /**
     * 默认的日期时间格式 转换工具
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * A month counts as 31 days, so a year here is 12 × 31 = 372 days.
     */
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A future date gives a negative diff and falls through to "刚刚". The checks are strict, so
        // exactly one hour reports 60 minutes. 90 minutes reports 1 hour because the division
        // truncates.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    public static String getTimeFromLong(Long date) {
        // The Long is unboxed, so null throws NullPointerException.
        Date d = new Date(date);
        return getTimeFormatText(d);
    }

    public static String dateTimeFormat(Date date) {
        try {
            // Any exception while formatting is printed, and the method then returns null.
            return dateTimeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @return 活跃时间
     */
    public static String getTimeDesc(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        // Gaps over three days give an empty string rather than null.
        if (diff > day * 3) {
            return "";
        }
        if (diff > day * 2) {
            return "两天前";
        }
        if (diff > day) {
            return "一天前";
        }
        if (diff > hour * 3) {
            return "今天活跃";
        }
        // Only gaps from just over one hour up to three hours reach this line, so the count is 1,
        // 2 or 3. For example, 150 minutes truncates to 2.
        if (diff > hour) {
            long r = (diff / hour);
            return r + "小时前";
        }
        if (diff > minute * 30) {
            return "1小时前";
        }
        return "刚刚活跃";
    }

    /**
     * 时间戳 转时间 YYYY-mm-dd HH:MM:SS
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The text is parsed as decimal milliseconds. A non-number throws NumberFormatException,
        // which is not caught here.
        long millis = new Long(s);
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }
}
