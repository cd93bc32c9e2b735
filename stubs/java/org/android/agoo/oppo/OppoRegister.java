package org.android.agoo.oppo;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's OPPO channel registrar (org.android.agoo), which no registry
 * serves: there is no OPPO push service on this device, so registration does nothing.
 */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
