/*
 * Tests of LoadingActivity's start-up flow. Each launch makes a version check request to
 * /Index/newedition. What the backend was told by setLatestVersion decides between an update popup
 * and the agreement popup. Accepting the agreement stores "ok" under "yinsidialog", starts push
 * registration and opens MainActivity. A stored consent skips the agreement popup. The helpers
 * launch through the launcher intent, wait for the newest popup and tap views in it by id.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.base.AppContext;
import com.example.identify.utils.SharedPreferenceUtil;

import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1 start-up and J2 app init: splash, version check, agreement, main screen. */
public class StartUpTest extends AppTest {

    /**
     * Uses the package's launcher intent, so LoadingActivity starts with the same intent a
     * home-screen launch gives it.
     */
    private LoadingActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    /**
     * The popup appears only after the version check answers, so this polls for it.
     */
    private PopupWindow popupAfterVersionCheck() {
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        return shadowOf(app).getLatestPopupWindow();
    }

    private void tap(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void firstStartAcceptStoresConsentStartsPushAndOpensMainScreen() {
        LoadingActivity activity = launch();
        PopupWindow popup = popupAfterVersionCheck();
        assertEquals(1, backend.requests("/Index/newedition").size());
        assertEquals("用户协议和隐私政策", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        // The push token is still empty before consent; the assert after the tap shows that
        // registration starts only once the user accepts.
        assertEquals("", SharedPreferenceUtil.getString(app, "umengDeviceToken"));

        tap(popup, R.id.push_btn_sure);

        assertEquals("ok", SharedPreferenceUtil.getString(app, "yinsidialog"));
        assertFalse(SharedPreferenceUtil.getString(app, "umengDeviceToken").isEmpty());
        assertFalse(AppContext.isSupportOaid());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishesWithoutConsent() {
        LoadingActivity activity = launch();
        tap(popupAfterVersionCheck(), R.id.push_btn_cannel);
        assertTrue(activity.isFinishing());
        assertEquals("", SharedPreferenceUtil.getString(app, "yinsidialog"));
        // Declining opens no further screen, so no next activity is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheChosenAgreement() {
        LoadingActivity activity = launch();
        PopupWindow popup = popupAfterVersionCheck();
        tap(popup, R.id.yonghuxiayi_btn);
        Intent user = shadowOf(activity).getNextStartedActivity();
        tap(popup, R.id.yinsi_btn);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The two links open the same kind of screen and differ only by this extra; the privacy
        // intent is then built into a PhotoImageActivity to check what it shows.
        assertEquals(36, user.getIntExtra("img_id", 0));
        assertEquals(37, privacy.getIntExtra("img_id", 0));
        PhotoImageActivity page = Robolectric.buildActivity(PhotoImageActivity.class, privacy).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "隐私政策"));
    }

    @Test
    public void laterStartWithConsentGoesStraightToMainScreen() {
        SharedPreferenceUtil.saveString(app, "yinsidialog", "ok");
        LoadingActivity activity = launch();
        // With consent already stored, no popup is shown and the activity finishes on its own.
        waitFor(activity::isFinishing);
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUsersRestartKeepsChatConnectedSoAGoodsConsultIsSentFromThatUser() throws Exception {
        loginAs("10003");
        SharedPreferenceUtil.saveString(app, "yinsidialog", "ok");
        // In these tests a second argument of 1 gives the forced update popup and 2 an optional
        // one. The third argument chooses whether the store button opens the market link or a web
        // page.
        backend.setLatestVersion("3.3.4", 2, false, Arrays.asList("新功能"));
        LoadingActivity activity = launch();
        PopupWindow update = popupAfterVersionCheck();
        // The update popup holds chat init (after the skip) until both token answers have connected.
        waitFor(() -> backend.requests("/Rongcloud/getRongToken").size() == 2);
        Thread.sleep(300);
        waitFor(() -> "10003".equals(RongIMClient.getInstance().getCurrentUserId()));
        // Skipping the optional update lets start-up continue; MainActivity is built from the
        // intent the loading screen queued.
        tap(update, R.id.positiveButton);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String goods = new JSONObject().put("order_price", "1200").put("brand_name", "劳力士").put("order_id", "55")
                .put("mainphoto", "https://apiv2-app.server.example/uploads/avatar-10002.png").toString();
        // Sends a goods card as JSON to user 10002 through the bridge; the card must appear in
        // that private conversation.
        bridge(main, "goEasemob", "10002", "二手表行", "", "0", goods);
        waitFor(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "10002", 1).isEmpty());
        Message card = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "10002", 1).get(0);
        // The sender must be 10003, which shows the chat connection made during start-up is the
        // one MainActivity uses.
        assertEquals("10003", card.getSenderUserId());
    }

    @Test
    public void forcedUpdateHasNoWayOnAndOpensTheStore() {
        backend.setLatestVersion("3.4.0", 1, false, Arrays.asList("修复已知问题", "优化鉴定流程"));
        LoadingActivity activity = launch();
        PopupWindow popup = popupAfterVersionCheck();
        View content = popup.getContentView();
        assertEquals("V 3.4.0", ((TextView) content.findViewById(R.id.update_title_bottom_value)).getText().toString());
        // Each note is followed by a newline, including the last one.
        assertEquals("修复已知问题\n优化鉴定流程\n", ((TextView) content.findViewById(R.id.update_count_text)).getText().toString());
        // A forced update hides both ways on, so the store button is the only way out and the
        // activity stays open.
        assertEquals(View.GONE, content.findViewById(R.id.pop_img_dismiss).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.positiveButton).getVisibility());
        tap(popup, R.id.negativeButton);
        assertEquals("market://details?id=com.example.identify", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeSkippedAndOpenPlatformOpensTheWebPage() {
        backend.setLatestVersion("3.3.4", 2, true, Arrays.asList("新功能"));
        LoadingActivity activity = launch();
        PopupWindow update = popupAfterVersionCheck();
        tap(update, R.id.negativeButton);
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.identify",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Skipping closes the update popup; with no consent stored yet, the agreement popup
        // follows as a new popup.
        tap(update, R.id.positiveButton);
        PopupWindow agreement = shadowOf(app).getLatestPopupWindow();
        assertTrue(agreement != update && agreement.isShowing());
    }

    @Test
    public void versionsAreComparedPartByPartWithTheInstalledOne() {
        for (String version : new String[]{"4.0", "3.3.3.1", "3.3.2.9"}) {
            backend.setLatestVersion(version, 2, false, Arrays.asList("新功能"));
            // The previous popup is remembered, so each launch waits for a new one rather than the
            // last iteration's.
            PopupWindow before = shadowOf(app).getLatestPopupWindow();
            launch();
            waitFor(() -> shadowOf(app).getLatestPopupWindow() != before);
            // Only the update popup has the version title view, so its presence tells the update
            // popup apart from the agreement popup.
            boolean update = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.update_title_bottom_value) != null;
            assertEquals(version, !version.equals("3.3.2.9"), update);
        }
    }

    /**
     * Depth-first search for a TextView, Buttons included, whose text equals the given text
     * exactly.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
