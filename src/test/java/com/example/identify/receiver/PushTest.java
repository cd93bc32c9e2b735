/*
 * Drives push handling from a delivered message to what the user sees. A test builds a message
 * with `message()` and hands it to `push()`. `push()` sends it through `PushAgent.dispatch`, then
 * creates and starts every service the app launched, and returns the newest notification. Tests
 * then check that notification's fields or fire its content or delete `PendingIntent`. Results are
 * read from started activities, stored preferences and the `UTrack` clicked and dismissed lists.
 * Those lists live in one shared instance and keep entries across tests, so tests compare against
 * a size taken before they act.
 */
package com.example.identify.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.example.identify.AppTest;
import com.example.identify.activity.MainActivity;
import com.example.identify.activity.WebviewTrableActivity;
import com.example.identify.base.AppConfig;
import com.example.identify.bean.SysMsg;
import com.example.identify.utils.Helper;
import com.example.identify.utils.SharedPreferenceUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J12 push messages and notifications, J13 third-party callback entries. */
public class PushTest extends AppTest {

    /** A process start with consent given: AppContext registers push. */
    @Before
    public void consentGiven() {
        SharedPreferenceUtil.saveString(app, "yinsidialog", "ok");
        // Runs after the consent value is written, so it sees that value. `push()` asserts that
        // `dispatch` returns true, and `dispatch` returns false while no message service class is
        // registered.
        app.initUmeng();
    }

    /**
     * The `msg_id` is "m" plus the text's hashCode, so two different texts in one test get
     * different ids. The body's title, text and ticker are what tests later compare with the
     * notification's content title, content text and `tickerText`. `extra` is passed as given, for
     * example {"type":"9030"}.
     */
    private static String message(String text, JSONObject extra) throws Exception {
        return new JSONObject().put("msg_id", "m" + text.hashCode())
                .put("body", new JSONObject().put("title", "鉴定神器").put("text", text).put("ticker", "新消息"))
                .put("extra", extra).toString();
    }

    /** The push channel delivers a message; the device runs the services the app starts. */
    @SuppressWarnings("unchecked")
    private Notification push(String json) throws Exception {
        // Failing here points at an unregistered service rather than at an empty notification list
        // further down.
        assertTrue(PushAgent.getInstance(app).dispatch(json));
        Intent started;
        // Each intent is taken off the queue before the next check, so services started by a
        // running service are also drained.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // `Class.forName` yields `Class<?>`, hence the unchecked cast; the class name comes
            // from the intent's component.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            // For a `UmengMessageService` subclass, `onStartCommand` passes the intent, with the
            // JSON in "body", to `onMessage`.
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        }
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Picks the most recent notification. If none was posted, `get(-1)` throws and the test
        // fails.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void aMessagePostsItsNotificationAndTheLastOneIsReportedDismissed() throws Exception {
        Notification first = push(message("您的鉴定已完成", new JSONObject().put("type", "9030")));
        assertEquals("upush_default", first.getChannelId());
        assertEquals("鉴定神器", shadowOf(first).getContentTitle().toString());
        assertEquals("您的鉴定已完成", shadowOf(first).getContentText().toString());
        assertEquals("新消息", first.tickerText.toString());
        // A baseline is taken because the shared dismissed list already holds entries from earlier
        // tests. The second push must add exactly one entry.
        int dismissedBefore = UTrack.getInstance(app).dismissed.size();
        push(message("第二条消息", new JSONObject().put("type", "9030")));
        assertEquals(dismissedBefore + 1, UTrack.getInstance(app).dismissed.size());
    }

    @Test
    public void theOtherDeviceLoginTextClearsTheLogin() throws Exception {
        loginAs("10003");
        // The extra is empty, so only the text can select this path. The test expects it to clear
        // the token, the login flag and the user id.
        push(message("您的账号已在其他设备登录，如非本人操作，请及时更改密码。", new JSONObject()));
        assertEquals("", app.getProperty("accessToken"));
        // Passing true as the default means only an explicitly stored false passes.
        assertFalse(Helper.getConfigBooleanPreference(app, "isLogin", true));
        assertEquals("", AppConfig.getAppConfig(app).getUser().getId());
    }

    @Test
    public void tapOnA7005MessageOpensThePageWithItsTitleAndMarksTheNoticeRead() throws Exception {
        // Here "id" carries the page URL and "notice_id" carries the notice to mark read.
        Notification n = push(message("新公告", new JSONObject().put("type", "7005").put("notice_id", "42")
                .put("id", "http://wap.appraisal.example/notice/42")));
        n.contentIntent.send();
        idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WebviewTrableActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("鉴定神器", page.getStringExtra("title"));
        assertEquals("http://wap.appraisal.example/notice/42", page.getStringExtra("h5url"));
        // The read mark is stored as the first `SysMsg` under "systemmsg", with msid "42" and
        // isread "1".
        List<SysMsg> read = SharedPreferenceUtil.getList(app, "systemmsg");
        assertEquals("42", read.get(0).getMsid());
        assertEquals("1", read.get(0).getIsread());
        // Reads the last clicked entry, since the shared list also holds clicks from other tests.
        assertEquals("新公告", UTrack.getInstance(app).clicked.get(UTrack.getInstance(app).clicked.size() - 1).text);
    }

    @Test
    public void tapOnA9006MessageOpensTheDetailPageOnTheRunningMainScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the starts made by the main screen's own setup, so only the tap's starts are left
        // to check.
        shadowOf(app).clearNextStartedActivities();
        Notification n = push(message("有新的鉴定", new JSONObject().put("type", "9006").put("id", "77")));
        n.contentIntent.send();
        idle();
        Intent target = shadowOf(app).getNextStartedActivity();
        // Exactly one start is allowed: the running main screen, with no separate page.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        String detail = "http://wap.shop.example/webapp/appraiser.html#/appraiser/info/detail/77";
        assertEquals(detail, target.getStringExtra("h5url"));
        // Building the main screen from the tap intent checks that it loads the `h5url` extra,
        // here the detail URL ending in 77.
        assertEquals(detail, url(Robolectric.buildActivity(MainActivity.class, target).setup().get()));
    }

    @Test
    public void dismissIsTracked() throws Exception {
        Notification n = push(message("可清除的消息", new JSONObject().put("type", "9030")));
        // A copy is taken because the live list grows on dismissal; `before.size()` is then the
        // index of the new entry.
        List<Object> before = new ArrayList<>(UTrack.getInstance(app).dismissed);
        n.deleteIntent.send();
        idle();
        assertEquals(before.size() + 1, UTrack.getInstance(app).dismissed.size());
        assertTrue(UTrack.getInstance(app).dismissed.get(before.size()).text.equals("可清除的消息"));
    }

    @Test
    public void theVendorChannelScreenShowsTheMessageOpensTheMainScreenOnceAndItsRestartDoesNothing() throws Exception {
        Intent tap = new Intent(app, MipushTestActivity.class).putExtra("body", "来自厂商通道的消息");
        ActivityController<MipushTestActivity> screen = Robolectric.buildActivity(MipushTestActivity.class, tap).setup();
        MipushTestActivity a = screen.get();
        idle();
        assertEquals("来自厂商通道的消息", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MipushTestActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Redelivering the screen's own restart intent must show no second toast (the count stays
        // 1) and start nothing, so the message is handled once.
        screen.newIntent(restart);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theEntriesOtherAppsCallAreDeclared() throws Exception {
        android.content.pm.PackageManager pm = app.getPackageManager();
        for (Class<?> entry : new Class<?>[]{com.example.identify.wxapi.WXEntryActivity.class,
                com.example.identify.wxapi.WXPayEntryActivity.class, MipushTestActivity.class}) {
            // `getActivityInfo` throws `NameNotFoundException` for an undeclared component, so
            // each entry must be both declared and exported.
            assertTrue(pm.getActivityInfo(new android.content.ComponentName(app, entry), 0).exported);
        }
        // The query is limited to this package, and `get(0)` throws if no receiver here handles
        // the action.
        assertEquals(com.example.identify.wechat.AppRegister.class.getName(), pm.queryBroadcastReceivers(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
        assertEquals(MeizuTestReceiver.class.getName(), pm.queryBroadcastReceivers(
                new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
    }
}
