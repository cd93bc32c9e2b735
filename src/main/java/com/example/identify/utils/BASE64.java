package com.example.identify.utils;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class BASE64 {
    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return Base64.decode(new String(data), Base64.NO_WRAP);
    }
}
