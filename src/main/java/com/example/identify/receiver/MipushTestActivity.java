/*
 * Shows pushed pass-through messages. onCreate sets a no-network layout and stores the activity as
 * mContext. Each onMessage call logs the payload, shows it as a toast and restarts the app's
 * screens.
 */
package com.example.identify.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.identify.R;
import com.example.identify.activity.MainActivity;
import com.example.identify.utils.ToastUtils;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 小米穿透消息处理类
 */
public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nowifi);
        // onMessage reads mContext, so it relies on onCreate having run first.
        mContext = this;
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(TAG, body);
        ToastUtils.show(mContext, body);
        // MainActivity goes first so that it sits beneath a fresh copy of this activity, and both
        // intents need NEW_TASK.
        Intent[] mNotifyIntent = new Intent[]{new Intent(mContext, MainActivity.class), new Intent(mContext, MipushTestActivity.class)};
        mNotifyIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mNotifyIntent[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivities(mNotifyIntent);
    }

}
