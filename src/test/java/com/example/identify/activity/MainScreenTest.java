/*
 * Robolectric tests that drive MainActivity, WebviewTrableActivity and BroadcastJumpActivity and
 * check how their web views react to page titles, bridge calls from the page, back presses,
 * network loss, load errors and links to other sites. Each test builds a screen through
 * Robolectric and triggers one input: a helper inherited from AppTest (bridge, pageTitle),
 * onBackPressed, a view click, or a direct call on the WebViewClient taken from the web view's
 * shadow. It then reads back the loaded URL, view visibility, the latest toast or the next started
 * intent. Tests that need a user call loginAs, or store login_value, before the screen is built.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.utils.SharedPreferenceUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J3 main H5 shell and J5 page bridge. */
public class MainScreenTest extends AppTest {
    /**
     * Start page MainActivity loads when no h5url extra is given; the back and retry tests expect
     * the web view to return to it.
     */
    private static final String HOME = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3";

    /**
     * setup() runs create, start and resume, so the web view has already made its first load when
     * the test starts acting on it.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static TextView text(MainActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void startPageAndPageTitlesDriveTheToolbarAndTheUnreadBadge() {
        String token = loginAs("10003");
        MainActivity a = main();
        assertEquals(HOME, url(a));
        // The cookie is read for the m. host although HOME is on the wap. host, so the token from
        // loginAs must be set for that host as well.
        assertTrue(CookieManager.getInstance().getCookie("https://m.appraise.example").contains("PONHU_WEBAPP_USERTOKEN=" + token));
        pageTitle(a, "我的");
        // The badge is filled after a server answer, so the test waits until it is visible before
        // reading it; "2" is the unread count the backend holds for user 10003.
        waitFor(() -> text(a, R.id.qiandao_status).getVisibility() == View.VISIBLE);
        assertEquals("2", text(a, R.id.qiandao_status).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView_back2).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ImageView_share).getVisibility());

        // This title puts "下载证书" in the right-hand text view, and a click on it runs the page's
        // downCertificate() through a javascript: URL, which url(a) reports as the last load.
        pageTitle(a, "鉴定证书");
        assertEquals("下载证书", text(a, R.id.textview_right).getText().toString());
        a.findViewById(R.id.textview_right).performClick();
        assertEquals("javascript:downCertificate()", url(a));
    }

    @Test
    public void pageFromAnH5urlExtraIsLoaded() {
        String page = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/7";
        // An h5url extra takes the place of HOME as the first page.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("h5url", page)).setup().get();
        assertEquals(page, url(a));
    }

    @Test
    public void jumpToH5OpensThePageScreenWithTitleAndUrl() throws Exception {
        MainActivity a = main();
        // JumptoH5 starts WebviewTrableActivity, and the test builds that screen from the very
        // intent, so the title and URL must travel as its extras.
        bridge(a, "JumptoH5", "鉴定详情", "http://wap.appraise.example/detail/1", true);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewTrableActivity.class.getName(), next.getComponent().getClassName());
        WebviewTrableActivity page = Robolectric.buildActivity(WebviewTrableActivity.class, next).setup().get();
        assertEquals("鉴定详情", ((TextView) page.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("http://wap.appraise.example/detail/1", url(page));

        bridge(a, "JumptoH5NoTitle", "http://wap.appraise.example/detail/2");
        WebviewTrableActivity bare = Robolectric.buildActivity(WebviewTrableActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Without a title the whole title bar (R.id.title) is GONE, not just left empty.
        assertEquals(View.GONE, bare.findViewById(R.id.title).getVisibility());
        assertEquals("http://wap.appraise.example/detail/2", url(bare));
    }

    @Test
    public void clipboardCopyPutsTheTextOnTheClipboard() throws Exception {
        MainActivity a = main();
        // The copied text must be the clip's first item, and a "复制成功！" toast confirms it.
        bridge(a, "clipboardCopy", "JD20261212");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JD20261212", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCertificateStoresTheImageUnderTheCertificateFolder() throws Exception {
        MainActivity a = main();
        // saveCertificate downloads the image and writes it under the "鉴定证书" folder of external
        // storage; exactly one file with content is expected.
        bridge(a, "saveCertificate", "https://apiv2-app.server.example/uploads/avatar-10001.png");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "鉴定证书").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void backRulesFollowThePageTitle() {
        // The three cases run on one web view, so the goBack count is cumulative: 0 after "支付成功"
        // and 1 after "鉴定结果" means only the last press went back.
        MainActivity a = main();
        pageTitle(a, "我的");
        a.onBackPressed();
        assertEquals(HOME, url(a));

        pageTitle(a, "支付成功");
        // History is made available here and stays so for the "鉴定结果" case, so "支付成功" must skip
        // goBack even when the page could go back.
        shadowOf(webView(a)).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(0, shadowOf(webView(a)).getGoBackInvocations());

        pageTitle(a, "鉴定结果");
        a.onBackPressed();
        assertEquals(1, shadowOf(webView(a)).getGoBackInvocations());
    }

    @Test
    public void backTwiceOnTheHomePageLeavesTheApp() {
        MainActivity a = main();
        // On the "权威鉴定" page the first press only shows the toast and leaves the screen open.
        pageTitle(a, "权威鉴定");
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second press calls System.exit(0); this manager turns the exit into a
        // SecurityException, so the test JVM keeps running and the status can be checked from the
        // message.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission lets installing this manager, and every other guarded call,
            // pass; only checkExit throws.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // If no exit is attempted, the catch is skipped, and the test still requires only that
            // the screen is finishing.
            a.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps later tests from having exit
            // blocked.
            System.setSecurityManager(before);
        }
        // Finishing is set even though exit threw, so finish runs before the exit call.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noNetworkShowsTheRetryViewAndRetryReloads() {
        MainActivity a = main();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the retry button (chongxin) show the nowifi view instead of
        // loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.chongxin).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nowifi).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Once a connected Wi-Fi network is reported, the same button hides nowifi and loads HOME
        // again.
        a.findViewById(R.id.chongxin).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.nowifi).getVisibility());
        assertEquals(HOME, url(a));
    }

    @Test
    public void pushPageScreenLoadsTheGivenPageAndKeepsItsPlaceOnReturn() {
        // tabIndex 21 together with h5url makes BroadcastJumpActivity load the given page.
        Intent push = new Intent().putExtra("tabIndex", 21).putExtra("h5url", "http://wap.appraiser.example/notice/9");
        ActivityController<BroadcastJumpActivity> screen = Robolectric.buildActivity(BroadcastJumpActivity.class, push).setup();
        BroadcastJumpActivity a = screen.get();
        assertEquals("http://wap.appraiser.example/notice/9", url(a));
        // A link followed inside the page must become the screen's current page.
        shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), "http://wap.appraiser.example/notice/10");
        // After the full stop and restart cycle the screen must still show the followed page, not
        // reload the intent's h5url.
        screen.pause().stop().restart().start().resume();
        assertEquals("http://wap.appraiser.example/notice/10", url(a));
    }

    /**
     * Each of the three screens keeps links to m.appraisal.example in its own web view and hands
     * every other site to an outside app through a view intent, leaving its own page unchanged.
     */
    @Test
    public void otherSitesOpenOutsideTheScreensThatCarryTheBridge() {
        String other = "https://other.example/page";
        Activity[] screens = {main(), Robolectric.buildActivity(WebviewTrableActivity.class).setup().get(),
                Robolectric.buildActivity(BroadcastJumpActivity.class).setup().get()};
        for (Activity a : screens) {
            WebViewClient client = shadowOf(webView(a)).getWebViewClient();
            // true with a changed url(a) means the screen loaded the link itself instead of
            // leaving it to the web view.
            assertTrue(client.shouldOverrideUrlLoading(webView(a), "https://m.appraisal.example/detail/3"));
            assertEquals("https://m.appraisal.example/detail/3", url(a));
            // true again, but url(a) keeps the previous page, so the link went out as the next
            // intent's data.
            assertTrue(client.shouldOverrideUrlLoading(webView(a), other));
            assertEquals("https://m.appraisal.example/detail/3", url(a));
            assertEquals(other, shadowOf(a).getNextStartedActivity().getDataString());
        }

        Activity page = Robolectric.buildActivity(WebviewTrableActivity.class, new Intent().putExtra("h5url", other)).setup().get();
        // create() alone is enough here: the push screen sends another site out and finishes while
        // it is being created.
        Activity push = Robolectric.buildActivity(BroadcastJumpActivity.class,
                new Intent().putExtra("tabIndex", 21).putExtra("h5url", other)).create().get();
        for (Activity a : new Activity[]{page, push}) {
            // Neither screen loads anything, and both finish after starting the outside intent.
            assertTrue(a.isFinishing());
            assertNull(url(a));
            assertEquals(other, shadowOf(a).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void aFailedPageShowsTheRetryViewAndAFailedPartDoesNot() {
        Activity[] screens = {main(), Robolectric.buildActivity(WebviewTrableActivity.class).setup().get(),
                Robolectric.buildActivity(BroadcastJumpActivity.class).setup().get()};
        for (Activity a : screens) {
            WebViewClient client = shadowOf(webView(a)).getWebViewClient();
            // A failed part of the page (not the main frame) must not show the retry view.
            client.onReceivedError(webView(a), failed("https://ads.other.example/a.png"), hostLookup());
            assertEquals(View.GONE, a.findViewById(R.id.nowifi).getVisibility());
            // The older error callback, with the current page's URL, counts as a failed page and
            // shows nowifi.
            client.onReceivedError(webView(a), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url(a));
            assertEquals(View.VISIBLE, a.findViewById(R.id.nowifi).getVisibility());
        }
    }

    @Test
    public void getApprUseHandsThePageTheStoredUser() throws Exception {
        // The stored login_value JSON is what the page must get back, unchanged.
        SharedPreferenceUtil.saveString(app, "login_value", "{\"user_id\":\"10003\"}");
        MainActivity a = main();
        bridge(a, "getApprUse");
        // The callback is read only after idle(), and it arrives as loginCallback with the JSON in
        // single quotes.
        idle();
        assertEquals("javascript:loginCallback('{\"user_id\":\"10003\"}')", url(a));
    }

    @Test
    public void backEasemobGoesBackThenClosesAndGoHomeClosesThePageScreen() throws Exception {
        MainActivity a = main();
        // With history, backEasemob goes back one page; without it, the screen finishes.
        shadowOf(webView(a)).setCanGoBack(true);
        bridge(a, "backEasemob");
        assertEquals(1, shadowOf(webView(a)).getGoBackInvocations());
        shadowOf(webView(a)).setCanGoBack(false);
        bridge(a, "backEasemob");
        assertTrue(a.isFinishing());

        WebviewTrableActivity page = Robolectric.buildActivity(WebviewTrableActivity.class).setup().get();
        // goHome finishes the page screen it is called on.
        bridge(page, "goHome");
        assertTrue(page.isFinishing());
    }

    @Test
    public void openAppOpensTheOtherAppOrItsStorePage() throws Exception {
        MainActivity a = main();
        // With the target package not installed, openApp opens that package's store page through a
        // market: URL.
        bridge(a, "openApp");
        assertEquals("market://details?id=com.gian.punkhoo", shadowOf(a).getNextStartedActivity().getDataString());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.gian.punkhoo";
        // Installing the package and registering a launcher activity for it makes openApp start
        // that app instead of the store.
        shadowOf(app.getPackageManager()).installPackage(other);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.gian.punkhoo");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.gian.punkhoo", "com.gian.punkhoo.Main"));
        bridge(a, "openApp");
        assertEquals("com.gian.punkhoo", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The page engine's part: the request of a part of a page, such as an image. */
    private static WebResourceRequest failed(String url) {
        // isForMainFrame returning false is what marks this request as a part of the page; the
        // other getters return fixed values.
        return new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    /**
     * Same code and text as the older call in the test, so the two error calls differ only in main
     * frame against part.
     */
    private static WebResourceError hostLookup() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    /**
     * Package-private so other tests in the package can reuse it; the package and class name are
     * the only fields set, and they name the component the launcher intent resolves to.
     */
    static android.content.pm.ResolveInfo resolveInfo(String pkg, String cls) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        return info;
    }
}
