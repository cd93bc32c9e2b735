package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's Xiaomi channel registrar (org.android.agoo), which no registry
 * serves: there is no Xiaomi push service on this device, so registration does nothing.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
