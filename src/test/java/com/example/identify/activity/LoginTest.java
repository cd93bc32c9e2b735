/*
 * Drives the real SMS-code login screen and the main screen's page bridge against the backend
 * started in AppTest. The tests cover each input check's toast, code sending and its countdown, a
 * successful login's stored token and user, and a wrong code. They also cover the bridge calls
 * transferLogin, getAppUser and loginOut, and what happens to a logged-in app whose token the
 * backend no longer accepts. Clicks go to views found by id, and the waitFor helpers keep running
 * the main looper until the backend has recorded the expected request or the UI shows its result.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.utils.Helper;
import com.example.identify.utils.SharedPreferenceUtil;

import java.time.Duration;

import backend.BackendStandIn;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J4 login by SMS code, staying logged in, logout and token expiry. */
public class LoginTest extends AppTest {
    /**
     * A well-formed number; the test that expects a refusal uses "12345" instead.
     */
    private static final String PHONE = "13912345678";

    /**
     * setup() runs create, start and resume, so the screen's click handlers are in place.
     */
    private LoginActivity screen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static TextView codeButton(LoginActivity a) {
        return (TextView) a.findViewById(R.id.get_yzm_btn);
    }

    private void sendCode(LoginActivity a, String phone) {
        type(a, R.id.login_phone_value, phone);
        // Counting the requests before the click lets the wait tell this request apart from
        // earlier ones.
        int before = backend.requests("/User/Sendcode").size();
        codeButton(a).performClick();
        // Waiting for a toast as well as the request means the response has also been handled on
        // the main looper.
        waitFor(() -> backend.requests("/User/Sendcode").size() > before && ShadowToast.getLatestToast() != null);
    }

    private LoginActivity logInThroughTheScreen(String phone) {
        LoginActivity a = screen();
        sendCode(a, phone);
        // lastSmsCode gives the code the backend issued for this number.
        type(a, R.id.login_pwd_value, backend.lastSmsCode(phone));
        // Without ticking the agreement box, commit stops at the agreement toast, as
        // eachCheckHasItsToastInOrder shows.
        a.findViewById(R.id.textView_checked).performClick();
        a.findViewById(R.id.login_commit).performClick();
        waitFor(a::isFinishing);
        // This second wait ensures login_value has been written before callers read it.
        waitFor(() -> !SharedPreferenceUtil.getString(app, "login_value").isEmpty());
        return a;
    }

    @Test
    public void eachCheckHasItsToastInOrder() {
        LoginActivity a = screen();
        a.findViewById(R.id.login_commit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_phone_value, PHONE);
        a.findViewById(R.id.login_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_pwd_value, "123456");
        a.findViewById(R.id.login_commit).performClick();
        assertEquals("请先阅读并同意《用户协议》和《青柠隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/User/quicklyLogin").isEmpty());
    }

    @Test
    public void codeIsSentAndTheButtonCountsDown() {
        LoginActivity a = screen();
        sendCode(a, PHONE);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, backend.requests("/User/Sendcode").get(0).params.get("mobile"));
        // Running 1100 ms of looper time moves the countdown one tick, to 59; a click during the
        // countdown only toasts and sends nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("59秒", codeButton(a).getText().toString());
        codeButton(a).performClick();
        assertEquals(a.getString(R.string.isget_validcode), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requests("/User/Sendcode").size());
        // After a further 60 seconds the countdown has ended and the button offers a new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", codeButton(a).getText().toString());
    }

    @Test
    public void aRefusedCodeRequestResetsTheButtonAtOnce() {
        LoginActivity a = screen();
        // The five-digit number still reaches the backend, and its refusal resets the button at
        // once without a countdown, so a second click sends another request straight away.
        sendCode(a, "12345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", codeButton(a).getText().toString());
        codeButton(a).performClick();
        waitFor(() -> backend.requests("/User/Sendcode").size() == 2);
    }

    @Test
    public void theRightCodeLogsInAndStoresTheUser() {
        // One login must put the same token into the accessToken property, the tokenh5 preference
        // and the AppConfig user, set isLogin, and store login_value as JSON carrying user_id.
        logInThroughTheScreen(PHONE);
        BackendStandIn.User user = backend.userByPhone(PHONE);
        String token = app.getProperty("accessToken");
        assertFalse(token.isEmpty());
        assertEquals(token, SharedPreferenceUtil.getString(app, "tokenh5"));
        assertEquals(user.id, AppConfig.getAppConfig(app).getUser().getId());
        assertEquals(token, AppConfig.getAppConfig(app).getUser().getToken());
        assertTrue(Helper.getConfigBooleanPreference(app, "isLogin", false));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(SharedPreferenceUtil.getString(app, "login_value").contains("\"user_id\":\"" + user.id + "\""));
        assertEquals(user.nickname, AppConfig.getAppConfig(app).getUser().getUsername());
        assertFalse(backend.requests("/Rongcloud/getRongToken").isEmpty());
        // serverTime is polled, while getRongToken must already have been requested by this point.
        waitFor(() -> !backend.requests("/ponhu/serverTime").isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity a = screen();
        sendCode(a, PHONE);
        // Picks a code that cannot match the issued one: "000000", unless that was issued, in
        // which case "111111".
        type(a, R.id.login_pwd_value, "000000".equals(backend.lastSmsCode(PHONE)) ? "111111" : "000000");
        a.findViewById(R.id.textView_checked).performClick();
        a.findViewById(R.id.login_commit).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(Helper.getConfigBooleanPreference(app, "isLogin", false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void transferLoginOpensLoginAndTheMainScreenReloadsLoggedIn() throws Exception {
        // The page bridge's transferLogin must start LoginActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        bridge(main.get(), "transferLogin");
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and then resuming the main screen around a login shows that resume reloads the
        // start page and sets the token cookie for the web domain.
        main.pause();
        logInThroughTheScreen(PHONE);
        main.resume();
        idle();
        assertEquals("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3", url(main.get()));
        assertTrue(CookieManager.getInstance().getCookie("https://m.appraise.example")
                .contains("PONHU_WEBAPP_USERTOKEN=" + app.getProperty("accessToken")));
    }

    @Test
    public void getAppUserHandsThePageTheStoredUserOrNothing() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bridgeFromPage calls from a non-UI thread, as the page engine does; with no login_value
        // the answer is "{}", otherwise the stored text unchanged, and WebviewTrableActivity
        // answers the same way.
        assertEquals("{}", bridgeFromPage(a, "getAppUser"));
        SharedPreferenceUtil.saveString(app, "login_value", "{\"user_id\":\"10003\"}");
        assertEquals("{\"user_id\":\"10003\"}", bridgeFromPage(a, "getAppUser"));
        assertEquals("{\"user_id\":\"10003\"}", bridgeFromPage(
                Robolectric.buildActivity(WebviewTrableActivity.class).setup().get(), "getAppUser"));
        // After idling, no data load has happened and the URL is unchanged, so getAppUser only
        // answers the page.
        idle();
        assertNull(shadowOf(webView(a)).getLastLoadDataWithBaseURL());
        assertEquals("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3", url(a));
    }

    @Test
    public void loginOutEndsTheSessionAndClearsTheLogin() throws Exception {
        String token = loginAs("10003");
        // A chat connection is opened so the test can check that loginOut ends it.
        RongIMClient.init(app);
        RongIMClient.getInstance().connect(BackendStandIn.chatToken("10003"), new NoChat());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(a, "loginOut");
        // loginOut goes through a backend request, so the test waits for isLogin to become false.
        waitFor(() -> !Helper.getConfigBooleanPreference(app, "isLogin", true));
        assertEquals(token, backend.requests("/User/logout").get(0).headers.get("token"));
        // Each copy of the token is cleared to "", the chat user id is null, the cookie no longer
        // carries the token, and the page keeps its start URL.
        assertEquals("", app.getProperty("accessToken"));
        assertEquals("", SharedPreferenceUtil.getString(app, "tokenh5"));
        assertEquals("", AppConfig.getAppConfig(app).getUser().getId());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://m.appraise.example")).contains("USERTOKEN"));
        assertEquals("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3", url(a));
        assertEquals("", ApiClientNew.getToken(app));
    }

    @Test
    public void anExpiredTokenShowsTheTextAndOpensLogin() {
        loginAs("10003");
        // Resetting the backend after loginAs leaves the app holding a token that the backend
        // answers with TOKEN_EXPIRED.
        backend.reset();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title is reported the way the page engine does after a load.
        pageTitle(a, "我的");
        waitFor(() -> ShadowToast.showedToast(BackendStandIn.TOKEN_EXPIRED));
        // Login opens only after the toast, so 600 ms of looper time runs before checking; the
        // intent is started from the application context.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The connect results are not needed, only the connection itself.
     */
    static class NoChat extends RongIMClient.ConnectCallback {
        @Override
        public void onSuccess(String userId) {
        }

        @Override
        public void onError(RongIMClient.ConnectionErrorCode errorCode) {
        }

        @Override
        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
        }
    }
}
