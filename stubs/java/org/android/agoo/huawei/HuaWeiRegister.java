package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for the Umeng push SDK's Huawei channel registrar (org.android.agoo), which no registry
 * serves: there is no Huawei push service on this device, so registration does nothing.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
