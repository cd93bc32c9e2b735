package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng push SDK's Meizu channel receiver (org.android.agoo.mezu), which no
 * registry serves: there is no Meizu push service here, so nothing arrives through it.
 */
public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
