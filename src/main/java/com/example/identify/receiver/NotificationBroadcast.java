/*
 * Handles taps on and swipe-aways of the notifications that MyNotificationService posts. Each
 * broadcast carries the raw message JSON under EXTRA_KEY_MSG and an action code under
 * EXTRA_KEY_ACTION. A click is reported to the push tracker and clears
 * MyNotificationService.oldMessage. It then marks any notice_id as read in the stored "systemmsg"
 * list and opens a screen chosen by the extra's type. A dismissal is only reported, and the jump
 * helpers place MainActivity under the target screen when it is not already open.
 */
package com.example.identify.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.identify.AppManager;
import com.example.identify.activity.BroadcastJumpActivity;
import com.example.identify.activity.MainActivity;
import com.example.identify.activity.WebviewTrableActivity;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.bean.PhUser;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcast extends BroadcastReceiver {

    /**
     * Extra keys and action codes shared with MyNotificationService, which writes them into its
     * PendingIntents.
     */
    public static final String EXTRA_KEY_MSG = "MSG";
    public static final String EXTRA_KEY_ACTION = "ACTION";

    /**
     * Default when the action extra is absent. It matches no case, so the message is parsed and
     * then ignored.
     */
    public static final int EXTRA_ACTION_NOT_EXIST = -1;
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    private static final String TAG = NotificationBroadcast.class.getName();
    private AppContext mAppContext;
    public AppConfig mConfig;
    private PhUser mUser;

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra(EXTRA_KEY_MSG);
        Log.i("友盟接收器终端", body);
        int action = intent.getIntExtra(EXTRA_KEY_ACTION, EXTRA_ACTION_NOT_EXIST);
        UMessage msg = null;
        try {
            // Any JSON error below, including a missing "extra" or "body" object, is caught at the
            // end and only logged, and the broadcast then does nothing more.
            msg = new UMessage(new JSONObject(body));

            switch (action) {
                case ACTION_CLICK:
                    Log.i(TAG, "click notification");
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing oldMessage keeps MyNotificationService from reporting this clicked
                    // message as dismissed when the next push arrives.
                    MyNotificationService.oldMessage = null;
                    UTrack.getInstance(context).trackMsgClick(msg);
                    mAppContext = (AppContext) context.getApplicationContext();
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject jsonextra = jsonObject.getJSONObject("extra");
                    // Read-marking runs before the "body" object is fetched, so a message without
                    // a body still has its notice marked.
                    if (jsonextra.has("notice_id")) {
                        if (!jsonextra.getString("notice_id").equals("") && jsonextra.getString("notice_id") != null) {
                            String systemmsgid = jsonextra.getString("notice_id");
                            List<SysMsg> systemmsgs = new ArrayList<>();
                            List<SysMsg> mSysMsgList = SharedPreferenceUtil.getList(mAppContext, "systemmsg");
                            // When a list is stored, each entry whose msid equals notice_id is set
                            // to read, and a new read entry is appended when none matches. For
                            // example, [{msid 5, unread}] with notice_id 5 ends as one entry that
                            // is now read, while notice_id 8 gives two entries.
                            if (mSysMsgList != null) {
                                SysMsg sysMsg = new SysMsg();
                                boolean isin = false;
                                sysMsg.setIsread("1");
                                sysMsg.setMsid(systemmsgid);
                                // The loop does not stop at the first match, so entries with a
                                // duplicate msid are all marked.
                                for (int i = 0; i < mSysMsgList.size(); i++) {
                                    if (mSysMsgList.get(i).getMsid().equals(systemmsgid)) {
                                        mSysMsgList.get(i).setIsread("1");
                                        isin = true;
                                    }
                                }
                                if (!isin) {
                                    mSysMsgList.add(sysMsg);
                                }

                                SharedPreferenceUtil.putList(mAppContext, "systemmsg", mSysMsgList);
                            } else {
                                // With no stored list yet, a one-entry list holding this notice as
                                // read is saved.
                                SysMsg systemmsg = new SysMsg();
                                systemmsg.setIsread("1");
                                systemmsg.setMsid(systemmsgid);
                                systemmsgs.add(systemmsg);
                                SharedPreferenceUtil.putList(mAppContext, "systemmsg", systemmsgs);
                            }
                        }
                    }
                    JSONObject jsonbody = jsonObject.getJSONObject("body");
                    // optString yields "" for a missing key, so a message without a type reaches
                    // the final else and just opens MainActivity.
                    String typeJD = jsonextra.optString("type");
                    // The "id" extra is the page address for 7003 and 7005 and the last path
                    // segment for 9006.
                    String websiteUrl = jsonextra.optString("id");
                    String appraiserid = jsonextra.optString("wintradsure_id");
                    String user_id = jsonextra.optString("user_id");
                    String jd_type = jsonextra.optString("jd_type");
                    String text;
                    String title;
                    if (jsonbody.optString("text") != null && !TextUtils.isEmpty(jsonbody.optString("text"))) {
                        text = jsonbody.optString("text");

                    }
                    // The title is used only by the 7005 branch, and an empty or absent title
                    // becomes a fixed default.
                    if (jsonbody.optString("title") != null && !TextUtils.isEmpty(jsonbody.optString("title"))) {
                        title = jsonbody.optString("title");
                    } else {
                        title = "鉴定神器";
                    }
                    mAppContext = (AppContext) context.getApplicationContext();
                    mConfig = AppConfig.getAppConfig(mAppContext);
                    mUser = mConfig.getUser();
                    Bundle bundle = new Bundle();
                    // The type is compared as a string. 7003, 7005, 9006 and 9007 go through jump
                    // with a bundle, and 7004 opens another app. 9030 and any other value start
                    // MainActivity alone.
                    if (typeJD.equals("7003")) {
                        bundle.putString("title", "");
                        bundle.putString("h5url", websiteUrl);//后面用于解析对应的跳转URL
                        bundle.putString("h5Desc", "");
                        // tabIndex differs by type: 21 here, 1 for 7005, and 26 for 9006 and 9007.
                        bundle.putInt("tabIndex", 21);
                        jump(context, BroadcastJumpActivity.class,bundle);
                    } else if (typeJD.equals("7005")) {
                        bundle.putString("title", title);
                        bundle.putString("h5url", websiteUrl);
                        bundle.putBoolean("shareFlag", false);
                        bundle.putInt("tabIndex", 1);
                        jump(context, WebviewTrableActivity.class,bundle);
                    } else if (typeJD.equals("7004")) {
                        //两种action，一种是打开另一个应用程序，一种是通过应用市场下载应用
                        Map<String, String> map = new HashMap<>();
                        // An analytics event with one key/value pair and the value 0 is sent
                        // before the installed-app check.
                        map.put("IdentificationPay", "鉴定神器购买成功push");
                        MobclickAgent.onEventValue(context, "IdentificationPaySuccess", map, 0);
                        // If the target package is installed it is opened. Otherwise its app-store
                        // details page is requested, with a toast when no activity can handle that
                        // request.
                        if (LogUtils.checkPackInfo(context, "com.gian.punkhoo")) {
                            LogUtils.openPackage(context, "com.gian.punkhoo");
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + "com.gian.punkhoo");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK is required because the context of a receiver is not an
                            // Activity.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(it);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(context, "没有检测到手机上的其他应用市场，请通过百度或搜狗浏览器搜索“示例应用”进行更新下载哦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (typeJD.equals("9006")) {
                        // The id extra is appended to a fixed page address, so id 12 gives that
                        // address ending in /detail/12.
                        bundle.putString("h5url", "http://wap.shop.example/webapp/appraiser.html#/appraiser/info/detail/" + websiteUrl);
                        bundle.putInt("tabIndex", 26);
                        jump(context, MainActivity.class,bundle);
                    } else if (typeJD.equals("9007")) {
                        bundle.putString("h5url", "http://wap.shop.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                        bundle.putInt("tabIndex", 26);
                        jump(context, MainActivity.class,bundle);
                    } else if (typeJD.equals("9030")) {
                        // 9030 and the default branch behave the same way: MainActivity starts
                        // alone in a new task, with no bundle.
                        Intent[] intentm0 = new Intent[]{new Intent(context, MainActivity.class)};
                        intentm0[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(intentm0);
                    } else {
                        Intent[] intent1 = new Intent[]{new Intent(context, MainActivity.class)};
                        intent1[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(intent1);
                    }
                    break;
                case ACTION_DISMISS:
                    Log.i(TAG, "dismiss notification");
                    // A swipe-away is only reported to the push tracker, and oldMessage is left
                    // unchanged.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception, such as a failure to start an activity, is also only logged, so
            // the receiver returns normally.
            e.printStackTrace();
        }
    }

    private void jump(Context context, Class<?> cls) {
        if (AppManager.getAppManager().isExistActivity(MainActivity.class)) {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent mIntent[] = new Intent[]{new Intent(context, MainActivity.class), new Intent(context, cls)};
            mIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(mIntent);
        }
    }
    /**
     * If AppManager reports that MainActivity is already open, only the target is started.
     * Otherwise MainActivity is launched beneath it, so backing out of the target lands on the
     * main screen. The bundle is attached only to the target intent.
     */
    private void jump(Context context, Class<?> cls, Bundle bundle) {
        if (AppManager.getAppManager().isExistActivity(MainActivity.class)) {
            Intent intent = new Intent(context, cls);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent mIntent[] = new Intent[]{new Intent(context, MainActivity.class), new Intent(context, cls)};
            mIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent[1].putExtras(bundle);
            mIntent[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(mIntent);
        }
    }
}
