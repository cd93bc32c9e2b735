/*
 * Turns each pushed message JSON into a system notification. onStartCommand parses the "UmengMsg"
 * extra into a UMessage and reports the previously shown message as dismissed. showNotification
 * then posts a new notification under a random id, and first wipes the stored login state when the
 * text is the fixed remote-login notice. A tap or swipe-away goes to NotificationBroadcast through
 * two PendingIntents that carry the raw JSON and an action code. The static oldMessage links the
 * two classes: this service sets it on every post, and NotificationBroadcast clears it on a click.
 */
package com.example.identify.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @desc 显示友盟推送消息的通知，点击或清除后交给NotificationBroadcast处理
*/
public class MyNotificationService extends Service {
    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * Last message posted by this service. It is static so that NotificationBroadcast can null it
     * after a click, which stops the next onStartCommand from reporting that message as dismissed.
     */
    public static UMessage oldMessage = null;
    private AppContext mAppContext;
    public AppConfig mConfig;
    private PhUser mUser;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts the service, and with no payload
        // there is nothing to show.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String body = intent.getStringExtra("UmengMsg");
        Log.i("友盟接收器", body);
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            // An earlier notification still recorded in oldMessage is reported as dismissed before
            // the new message takes its place.
            if (oldMessage != null) {
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
            }
            showNotification(msg);
        } catch (JSONException e) {
            // Malformed JSON only skips this message, and the service still returns the default
            // start result.
            e.printStackTrace();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取渠道名，未设置时返回"Default"
     */
    private String getChannelName(Context context) {
        // Falls back to "Default" when the push agent has no channel name, so the channel is never
        // given an empty label.
        String channelName = PushAgent.getInstance(context).getNotificationChannelName();
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        return "Default";
    }

    /**
     * 发送通知，若为异地登录消息则先清除本地登录信息
     */
    private void showNotification(UMessage msg) {
        // Android 8.0 and later require a channel before posting, while the else branch builds the
        // notification without one. Both branches run the same sign-out check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.d("友盟进入8.0处理", "------");
            // A fresh random id for each message keeps a new notification from replacing an
            // earlier one that is still shown.
            Random random = new Random(System.nanoTime());
            int notifyid = random.nextInt();
            oldMessage = msg;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The platform allows creating a channel whose id already exists, so registering it on
            // every message does not create a duplicate.
            NotificationChannel notificationChannel = new NotificationChannel("upush_default", getChannelName(this), NotificationManager.IMPORTANCE_DEFAULT);
            //注册通道
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            mAppContext = (AppContext) getApplicationContext();
            mConfig = AppConfig.getAppConfig(mAppContext);
            mUser = mConfig.getUser();
            // Only an exact match with this fixed remote-login text triggers the sign-out, and any
            // other text is posted unchanged.
            if (msg.text.equals("您的账号已在其他设备登录，如非本人操作，请及时更改密码。")) {
                // The sign-out blanks the stored user's token, id, headerpic and hx_user and
                // empties the favourites. It then clears the API token, the isStorePeople and
                // isLogin flags, the saved favourite ids and the invitation number.
                ArrayList<String> Favoritelist = new ArrayList<>();
                mUser.setToken("");
                mUser.setId("");
                mUser.setHeaderpic("");
                mUser.setHx_user("");
                mUser.setFavoritelist(Favoritelist);
                mConfig.setUser(mUser);
                ApiClientNew.saveToken(mAppContext, "");
                SharedPreferenceUtil.saveBoolean(mAppContext, "isStorePeople", false);
                Helper.saveConfigBooleanPreference(MyNotificationService.this, "isLogin", false);
                try {
                    // A failure to store the empty favourite list is only logged, and the
                    // remaining clears still run.
                    Helper.saveConfiglistPreference(mAppContext, "favo_uids", Favoritelist);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Helper.saveConfigStringPreference(mAppContext, "invitationNum", "");
                LogUtils.d("登录过期", "清楚登录信息");
            }
            // The builder uses the channel id registered above, because on 8.0 and later a
            // notification whose channel was never created is not shown.
            Notification.Builder builder = new Notification.Builder(this, "upush_default");
            builder.setSmallIcon(R.mipmap.logo)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(msg.ticker)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true);
            LogUtils.d("友盟进入8.0处理channelId", "upush_default");
            LogUtils.d("友盟进入8.0处理", "要弹通知栏了");
            Notification notification = builder.getNotification();
            // Both intents carry the full raw JSON, so NotificationBroadcast can rebuild the
            // UMessage by itself.
            PendingIntent pendingIntent = getClickPendingIntent(MyNotificationService.this, msg);
            notification.deleteIntent = getDismissPendingIntent(MyNotificationService.this, msg);
            notification.contentIntent = pendingIntent;
            notificationManager.notify(notifyid, notification);

        } else {
            // Same sign-out check as the 8.0+ branch, but here it runs before the random id and
            // oldMessage are set; the order does not change the result.
            mAppContext = (AppContext) getApplicationContext();
            mConfig = AppConfig.getAppConfig(mAppContext);
            mUser = mConfig.getUser();
            if (msg.text.equals("您的账号已在其他设备登录，如非本人操作，请及时更改密码。")) {
                ArrayList<String> Favoritelist = new ArrayList<>();
                mUser.setToken("");
                mUser.setId("");
                mUser.setHeaderpic("");
                mUser.setHx_user("");
                mUser.setFavoritelist(Favoritelist);
                mConfig.setUser(mUser);
                ApiClientNew.saveToken(mAppContext, "");
                SharedPreferenceUtil.saveBoolean(mAppContext, "isStorePeople", false);
                Helper.saveConfigBooleanPreference(MyNotificationService.this, "isLogin", false);
                try {
                    Helper.saveConfiglistPreference(mAppContext, "favo_uids", Favoritelist);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Helper.saveConfigStringPreference(mAppContext, "invitationNum", "");
                LogUtils.d("登录过期", "清楚登录信息");
            }
            Random random = new Random(System.nanoTime());
            int notifyid = random.nextInt();
            oldMessage = msg;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //8.0以下无需通知渠道
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setTicker(msg.ticker)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true);
            Notification notification = builder.getNotification();
            PendingIntent pendingIntent = getClickPendingIntent(MyNotificationService.this, msg);
            notification.deleteIntent = getDismissPendingIntent(MyNotificationService.this, msg);
            notification.contentIntent = pendingIntent;
            notificationManager.notify(notifyid, notification);
        }
    }

    /**
     * 跳转到广播
     */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        // An explicit intent to NotificationBroadcast, with ACTION_CLICK to tell it apart from the
        // dismissal intent built the same way.
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.getRaw().toString());
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);
        // Intent matching ignores extras, so the click and dismiss intents differ only by request
        // code. Click uses the current millisecond cast to int and dismiss uses that plus one, for
        // example 1000 and 1001. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same
        // code and intent, so the fresh extras are used.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis()), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds the swipe-away intent, used as the notification's deleteIntent, with ACTION_DISMISS
     * and the same raw JSON.
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.getRaw().toString());
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_DISMISS);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1L), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
