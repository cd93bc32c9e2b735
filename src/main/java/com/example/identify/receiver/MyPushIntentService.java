/*
 * Receives each push message as raw JSON in the "body" extra. It hands the JSON on under the name
 * "UmengMsg" to MyNotificationService through startService, which parses it and posts the
 * notification; nothing is parsed here.
 */
package com.example.identify.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengMessageService;

/**
 * 友盟推送的消息服务，收到消息后交给MyNotificationService显示通知
 */
public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();
    private String messageType = "";

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i("友盟接收器", "onMessage");
        //获取消息原始json
        String body = intent.getStringExtra("body");
        Intent pushService = new Intent();
        pushService.setClass(context, com.example.identify.receiver.MyNotificationService.class);
        pushService.putExtra("UmengMsg", body);
        context.startService(pushService);

    }

}
