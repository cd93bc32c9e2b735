/*
 * Encodes the text as UTF-8 and hands the bytes to the wechat MD5 helper, passing on its null if
 * hashing fails.
 */
package com.example.identify.utils;

import com.example.identify.wechat.MD5;

import java.nio.charset.StandardCharsets;

/**
 * MD5 摘要
 */
public class MD5Util {

    /**
     * UTF-8 字符串的 32 位小写十六进制 MD5
     */
    public static String MD5To32(String str) {
        return MD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }
}
