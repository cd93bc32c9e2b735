/*
 * All values share one private preferences file, and each save commits synchronously. Reads fall
 * back to false or 0 for missing keys. getList undoes putList by reading the Base64 text back
 * through getString and deserializing it, so a key must not be shared between a list and another
 * string.
 */
package com.example.identify.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 应用设置的读写；字符串缺省为空串，列表以序列化后的 Base64 保存
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit() blocks until the write is done; its boolean result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        String value = sp(context).getString(key, "");
        // The null check means callers never get null, even if null was stored under the key.
        return value == null ? "" : value;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * Every element must be Serializable; otherwise writeObject throws, the error is printed, and
     * the key keeps its old value.
     */
    public static void putList(Context context, String key, List<?> list) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            // Closing flushes the object stream into baos before its bytes are taken.
            oos.close();
            saveString(context, key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未保存过或读取失败时返回 null
     */
    public static List getList(Context context, String key) {
        String value = getString(context, key);
        // An empty value means the key was never saved, so no decoding is tried.
        if (value.equals("")) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // Text that is not valid Base64, or that does not deserialize to a List, lands in the
            // catch and yields null.
            List list = (List) ois.readObject();
            ois.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
