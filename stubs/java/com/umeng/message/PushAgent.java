package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's agent (com.umeng.message), which no registry serves. There is
 * no push server here: register hands back a device token made once on this device, and
 * {@link #dispatch} plays the push channel, handing a message to the service the app registered.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * The callback runs synchronously inside register in this stub; the Umeng SDK answers only
     * after contacting its server.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences pref = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = pref.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            pref.edit().putString("device_token", token).commit();
        }
        callback.onSuccess(token);
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        pushIntentServiceClass = cls;
    }

    /** No channel name is set through this stand-in, so there is none. */
    public String getNotificationChannelName() {
        return null;
    }

    /**
     * The push channel's part: starts the registered service with the message JSON in "body".
     * Returns false when no service is registered, as a message then has nowhere to go.
     */
    public boolean dispatch(String body) {
        if (pushIntentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, pushIntentServiceClass);
        intent.putExtra("body", body);
        context.startService(intent);
        return true;
    }
}
