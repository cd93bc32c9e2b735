package org.android.agoo.vivo;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's vivo channel registrar (org.android.agoo), which no registry
 * serves: there is no vivo push service on this device, so registration does nothing.
 */
public class VivoRegister {
    public static void register(Context context) {
    }
}
