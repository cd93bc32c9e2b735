package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: one instance
 * per process, with no share platform behind it.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
