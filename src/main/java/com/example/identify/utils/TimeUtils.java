/*
 * Turns epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text in the device's default time zone.
 */
package com.example.identify.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss，与 StringUtils.toDate 的格式一致
     */
    public static String getTime(long timeInMillis) {
        // A new formatter on each call, so concurrent callers share nothing.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeInMillis));
    }
}
