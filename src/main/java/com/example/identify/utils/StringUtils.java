/*
 * Blank and empty checks for strings, and parsing of "yyyy-MM-dd HH:mm:ss" text into a Date.
 */
package com.example.identify.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020 from both ends, so " \t" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转为日期，格式不符时返回 null
     */
    public static Date toDate(String sdate) {
        try {
            // A new formatter on each call shares no state between threads; a null sdate throws,
            // because only ParseException is caught.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }
}
