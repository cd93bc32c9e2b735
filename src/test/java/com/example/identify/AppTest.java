package com.example.identify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.Helper;
import com.example.identify.utils.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the back-end stand-in running, the app made by Robolectric from the
 * manifest, and the main looper driven until the HTTP answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStandIn backend;
    protected AppContext app;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves the whole test class. Each test clears its state in setUpApp.
        backend = BackendStandIn.start();
    }

    @Before
    public void setUpApp() {
        // Clears recorded requests and issued tokens, so nothing from an earlier test is seen.
        backend.reset();
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    /** A process ends with its test: the app's singletons go with it. */
    @After
    public void endProcess() throws Exception {
        // Static singletons outlive a test in the same JVM. Nulling them makes the next test build
        // them against its own application.
        setStatic(AppConfig.class, "appConfig", null);
        setStatic(AppManager.class, "instance", null);
        setStatic(io.rong.imlib.RongIMClient.class, "instance", null);
    }

    /**
     * Reflection reaches private static fields. cls must declare the field itself, because
     * inherited fields are not found.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app's state after a login of the stand-in's user, as LoginActivity leaves it. */
    protected String loginAs(String userId) {
        // The token is issued by the backend, so requests made with it are accepted until the next
        // reset.
        String token = backend.issueToken(userId);
        ApiClientNew.saveToken(app, token);
        // The same keys the login tests read back after a real login through the screen.
        SharedPreferenceUtil.saveString(app, "tokenh5", token);
        PhUser user = new PhUser();
        user.setId(userId);
        user.setToken(token);
        user.setUsername(backend.user(userId).nickname);
        user.setHeaderpic(backend.user(userId).headurl);
        user.setHx_user(backend.user(userId).hx_user);
        AppConfig.getAppConfig(app).setUser(user);
        Helper.saveConfigBooleanPreference(app, "isLogin", true);
        return token;
    }

    protected static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webviews);
    }

    /** Calls the page bridge "anzhuo" of a screen's WebView as a page's script does. */
    protected static Object bridge(Activity activity, String method, Object... args) throws Exception {
        Object anzhuo = shadowOf(webView(activity)).getJavascriptInterface("anzhuo");
        // Matched by name and argument count only. With two overloads of equal count, whichever
        // reflection lists first is called.
        for (Method m : anzhuo.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // An exception thrown by the bridge method arrives wrapped in
                // InvocationTargetException.
                return m.invoke(anzhuo, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The bridge called as the page engine calls it: on a thread of its own, not the UI thread. */
    protected static Object bridgeFromPage(Activity activity, String method, Object... args) throws Exception {
        // A FutureTask returns the result or rethrows the bridge's exception, wrapped, from get.
        FutureTask<Object> call = new FutureTask<>(() -> bridge(activity, method, args));
        new Thread(call, "JavaBridge").start();
        // get blocks the test thread, and nothing drives the main looper meanwhile. A bridge
        // method that waits on the main thread would hang here.
        return call.get();
    }

    /** The page engine's part: a loaded page reports its title to the screen. */
    protected static void pageTitle(Activity activity, final String title) {
        // This view returns the given title from getTitle, for code that reads the title from the
        // view instead of the argument.
        WebView page = new WebView(activity) {
            @Override
            public String getTitle() {
                return title;
            }
        };
        shadowOf(webView(activity)).getWebChromeClient().onReceivedTitle(page, title);
        // Runs the main-thread work the title triggers before returning.
        idle();
    }

    /** WeChat's part: the intent with which WeChat hands a pay result to the app's pay screen. */
    protected Intent wechatPayResult(int errCode, String prepayId) {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        // toBundle writes the response fields as extras, the form in which the pay screen reads
        // them.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, com.example.identify.wxapi.WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    protected static String url(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the HTTP threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // Limit of 15 s. Each pass drains the main looper, then sleeps 20 ms so the HTTP threads
        // can post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an error instead of being swallowed.
                throw new IllegalStateException(e);
            }
        }
    }
}
