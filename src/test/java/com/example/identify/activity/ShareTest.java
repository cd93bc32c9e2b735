/*
 * Tests of the page bridge calls shareAction and prmShare on MainActivity and
 * WebviewTrableActivity. With WeChat absent, both calls toast. installWeChat registers a package
 * with the signature the SDK expects. The message the SDK then sends is read back from the extras
 * of the intent it starts and rebuilt into a SendMessageToWX.Req for the asserts.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.example.identify.AppTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J9 share to WeChat from pages. */
public class ShareTest extends AppTest {
    /**
     * An image the backend serves, so the thumbnail download succeeds; the mini-program test
     * compares its bytes directly.
     */
    private static final String LOGO = "https://apiv2-app.server.example/uploads/avatar-10002.png";

    /** The host's part: genuine WeChat installed on the device. */
    private void installWeChat() throws Exception {
        // Reads the SDK's private static WX_APP_SIGNATURE, so the installed package carries
        // exactly the signature the SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** What the WeChat SDK hands WeChat: the extras of the intent it starts. */
    private Bundle toWeChat() {
        // The share can be sent after the thumbnail has loaded, so this waits. peek leaves the
        // intent queued, so the next line still gets it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        return toWeChat.getExtras();
    }

    private SendMessageToWX.Req sentToWeChat() {
        // The Req constructor that takes a Bundle rebuilds the request from the extras the SDK
        // wrote.
        return new SendMessageToWX.Req(toWeChat());
    }

    @Test
    public void withoutWeChatTheUserIsTold() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(a, "shareAction", "1", "http://wap.appraise.example/share/1", LOGO, "标题", "内容");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        bridge(a, "prmShare", "http://wap.appraise.example/share/1", "gh_1", "pages/index", "描述", LOGO, "0", "a", 0);
        // A count of two shows that prmShare toasts as well, and does not just leave the first
        // toast in place.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageIsSharedToTheFriendWithItsThumbnail() throws Exception {
        installWeChat();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(a, "shareAction", "1", "http://wap.appraise.example/share/1", LOGO, "鉴定结果", "真品");
        SendMessageToWX.Req req = sentToWeChat();
        // A share type of "1" sends to a chat session; "2" in the next test sends to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("鉴定结果", req.message.title);
        assertEquals("真品", req.message.description);
        assertEquals("http://wap.appraise.example/share/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail is decoded and its width checked, which shows the app scaled the logo
        // before sending it.
        assertEquals(120, thumb.getWidth());
    }

    @Test
    public void timelineShareUsesTheContentAsTitle() throws Exception {
        installWeChat();
        WebviewTrableActivity a = Robolectric.buildActivity(WebviewTrableActivity.class).setup().get();
        bridge(a, "shareAction", "2", "http://wap.appraisal.example/share/2", LOGO, "鉴定结果", "真品");
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("真品", req.message.title);
    }

    @Test
    public void aThumbnailThatCannotBeHadLeavesTheShareWithoutOne() throws Exception {
        installWeChat();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This thumbnail URL has no file behind it, yet the share still goes out with its title.
        bridge(a, "shareAction", "1", "http://wap.appraise.example/share/1", "https://apiv2-app.server.example/uploads/none.png", "鉴定结果", "真品");
        assertEquals("鉴定结果", sentToWeChat().message.title);
        WebviewTrableActivity page = Robolectric.buildActivity(WebviewTrableActivity.class).setup().get();
        bridge(page, "shareAction", "2", "http://wap.appraisal.example/share/2", "", "鉴定结果", "真品");
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals("真品", req.message.title);
        // An empty thumbnail URL leaves thumbData null.
        assertNull(req.message.thumbData);
    }

    @Test
    public void aMiniProgramIsSharedWithItsPathAndType() throws Exception {
        installWeChat();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The final int 2 is passed through as the mini-program type.
        bridge(a, "prmShare", "http://wap.appraise.example/share/3", "gh_123456", "pages/detail?id=3", "来看鉴定", LOGO, "0", "a", 2);
        Bundle sent = toWeChat();
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent);
        assertEquals("gh_123456", sent.getString("_wxminiprogram_username"));
        assertEquals("pages/detail?id=3", sent.getString("_wxminiprogram_path"));
        assertEquals(2, sent.getInt("_wxminiprogram_type"));
        assertEquals("来看鉴定", req.message.title);
        // The mini-program thumbnail must equal the logo's bytes unchanged.
        assertTrue(java.util.Arrays.equals(backend.upload("avatar-10002.png"), req.message.thumbData));
    }
}
