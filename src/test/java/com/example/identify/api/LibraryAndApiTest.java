/*
 * Tests of ApiClientNew calls, configuration storage and utility classes. Each API call gets an
 * AppHandler subclass that records a copy of every message it dispatches. answer() waits for the
 * oldest copy and removes it, so several calls in one test are read in arrival order. The
 * backend's request log is used to check parameters, headers and hosts. The remaining tests cover
 * the DES helpers, the user saved through AppConfig, saved objects whose class data no longer
 * matches, and ArrayUtils neighbours.
 */
package com.example.identify.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.example.identify.AppTest;
import com.example.identify.activity.MainActivity;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.bean.GetHxUserInfoBean;
import com.example.identify.bean.PayInfo;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.ArrayUtils;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14 ad-attribution chain, J15 API calls no screen makes, J16 library calls. */
public class LibraryAndApiTest extends AppTest {

    /** A screen's handler: keeps what the API client sends it. */
    private final List<Message> answers = new ArrayList<>();

    private AppHandler handler() {
        // Copies each message with Message.obtain because the Looper recycles the original after
        // dispatch; the super call keeps AppHandler's own handling.
        return new AppHandler(app) {
            @Override
            public void dispatchMessage(Message msg) {
                answers.add(Message.obtain(msg));
                super.dispatchMessage(msg);
            }
        };
    }

    private Message answer() {
        // Waits until something has arrived, then takes the oldest answer.
        waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void passwordLoginStoresTheUserAndAWrongPasswordIsRefused() {
        BackendStandIn.User user = backend.setPassword("13700000000", "s3cret");
        ApiClientNew.Login(app, "鉴定神器", "13700000000", "wrong", handler());
        Message refused = answer();
        assertEquals(AppContext.FAIL, refused.what);
        // A wrong password is answered with FAIL and the server's message as obj, and stores no
        // user.
        assertEquals("账号或密码错误", refused.obj);

        ApiClientNew.Login(app, "鉴定神器", "13700000000", "s3cret", handler());
        assertEquals(AppContext.LOGIN_SUCCESS, answer().what);
        assertEquals(user.id, AppConfig.getAppConfig(app).getUser().getId());
        // Only the correct password stores the user with the id the backend gave, together with an
        // access token.
        assertFalse(app.getProperty("accessToken").isEmpty());
    }

    @Test
    public void theRequestHeadersCarryASignTheServerCanCheck() {
        String token = loginAs("10003");
        backend.setExpertFinished("10003", true);
        ApiClientNew.getExpertFinish(app, handler());
        Message finished = answer();
        assertEquals(AppContext.MY_CONTACT_SUCCESS, finished.what);
        assertEquals("1", finished.obj);
        Map<String, String> h = backend.requests("/Onlineexpert/is_finish").get(0).headers;
        assertEquals(token, h.get("token"));
        // Recomputes the sign from the header values plus "Android" and "ZH"; a match shows every
        // signed value travels in the headers.
        assertEquals(LogUtils.getSignValue(h.get("timestamp"), "Android", h.get("udid"), h.get("version"), token,
                h.get("agent"), h.get("platform"), "ZH"), h.get("sign"));
        // Ten characters means seconds since the epoch; milliseconds would take 13.
        assertEquals(10, h.get("timestamp").length());
    }

    @Test
    public void theAdChainReachesTheSyncWithTheServersTimestamp() {
        // Building MainActivity starts the chain callbackUrl, then track, then updateHeadlineAd;
        // waiting for the last request means all three are logged.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !backend.requests("/headline/ad/updateHeadlineAd").isEmpty());
        Map<String, String> first = backend.requests("/headline/ad/callbackUrl").get(0).query;
        Map<String, String> track = backend.requests("/track").get(0).query;
        Map<String, String> sync = backend.requests("/headline/ad/updateHeadlineAd").get(0).query;
        assertEquals("jd-activation", sync.get("action"));
        // The timestamp of the first request is reused unchanged by the next two, and the sign of
        // the first by the sync.
        assertEquals(first.get("timestamp"), track.get("timestamp"));
        assertEquals(first.get("timestamp"), sync.get("timestamp"));
        assertEquals(first.get("sign"), sync.get("sign"));
        assertEquals("127.0.0.1", sync.get("ip"));
    }

    @Test
    public void callsNoScreenMakesReachTheServerAndAnswer() throws Exception {
        loginAs("10003");
        ApiClientNew.commitPTHS(app, "3", "17", "https://img/1.jpg", "回收", "1", "1", "0", "800", handler());
        assertEquals(AppContext.GET_CLASSIFY_SUCCESS, answer().what);
        // The last argument, "800", must reach the server as auto_price.
        assertEquals("800", backend.recycleRequests().get(0).get("auto_price"));

        ApiClientNew.getTreasureSelectStateOrder(app, LogUtils.getPhoneTimeStr10(), "A1", handler());
        assertEquals(AppContext.SUCCESS, answer().what);
        assertEquals("A1", backend.requests("/miniapps/winTradsure/getActStatus").get(0).params.get("id"));

        ApiClientNew.getOnlineHxUserInfo(app, "hx10001", handler());
        Message info = answer();
        assertEquals(AppContext.MY_CONTACT_SUCCESS, info.what);
        assertEquals("3", ((GetHxUserInfoBean) info.obj).getList().getType());

        ApiClientNew.postHXInfo(app, "hx10001,hx10002", new ArrayList<>(Arrays.asList("hx10001", "hx10002")), handler());
        Message both = answer();
        assertEquals(AppContext.HXUSERINFO_SUCCESS, both.what);
        assertEquals(2, ((List<?>) both.obj).size());
        // A single id is added to the list already saved under "hxUserInfo", so two users plus one
        // gives three.
        ApiClientNew.postHXInfo(app, "hx10003", handler());
        Message appended = answer();
        assertEquals(AppContext.HXUSERINFO_SUCCESS, appended.what);
        assertEquals(3, ((List<?>) Helper.getConfiglistPreference(app, "hxUserInfo")).size());
        assertEquals("apiv1-app2018.server.example", backend.requests("/Hxchat/getNicknameByhxuser").get(1).host);
    }

    @Test
    public void desEncryptionRoundTrips() throws Exception {
        // DES needs an 8-byte key; "k3y-8chr" is eight ASCII characters.
        String sealed = Helper.encryptDES("鉴定证书 No.20261212", "k3y-8chr");
        assertFalse(sealed.contains("鉴定"));
        assertEquals("鉴定证书 No.20261212", Helper.decryptDES(sealed, "k3y-8chr"));
    }

    @Test
    public void theUserRoundTripsThroughTheConfigFile() throws Exception {
        PhUser user = new PhUser();
        user.setId("10003");
        user.setUsername("小李");
        user.setFavoritelist(new ArrayList<>(Arrays.asList("g1", "g2")));
        user.setNoFirstBuy(true);
        user.setIs_expert(1);
        AppConfig.getAppConfig(app).setUser(user);
        // Clearing the cached singleton forces getAppConfig to read the user back from the config
        // file instead of returning the object in memory.
        setStatic(AppConfig.class, "appConfig", null);
        PhUser read = AppConfig.getAppConfig(app).getUser();
        assertEquals("10003", read.getId());
        assertEquals("小李", read.getUsername());
        assertEquals(Arrays.asList("g1", "g2"), read.getFavoritelist());
        assertTrue(read.isNoFirstBuy());
        assertEquals(1, read.getIs_expert());
        // No token was set, so it reads back as an empty string.
        assertEquals("", read.getToken());
    }

    @Test
    public void aSavedObjectOfAChangedClassIsDeletedOnRead() throws Exception {
        PayInfo info = new PayInfo();
        info.setSubject("order");
        assertTrue(app.saveObject(info, "payInfo"));
        assertEquals("order", ((PayInfo) app.readObject("payInfo")).getSubject());
        File file = app.getFileStreamPath("payInfo");
        byte[] bytes = Files.readAllBytes(file.toPath());
        byte[] name = PayInfo.class.getName().getBytes(StandardCharsets.UTF_8);
        // In Java serialization, a class name in the stream is followed by the class's
        // serialVersionUID. Flipping the byte right after the name changes the stored UID, so
        // reading the object fails with a class mismatch.
        int at = indexOf(bytes, name) + name.length;
        bytes[at] ^= 0x5a;
        Files.write(file.toPath(), bytes);
        assertNull(app.readObject("payInfo"));
        // A failed read returns null and deletes the saved file.
        assertFalse(file.exists());
    }

    @Test
    public void arrayNeighboursCycleOnlyWhenAsked() {
        Integer[] tabs = {1, 2, 3};
        // On {1, 2, 3}, the element after 3 wraps to 1 when asked to cycle; without cycling the
        // default 0 comes back. getLast mirrors this, going from 1 back to 3.
        assertEquals(Integer.valueOf(1), ArrayUtils.getNext(tabs, 3, 0, true));
        assertEquals(Integer.valueOf(0), ArrayUtils.getNext(tabs, 3, 0, false));
        assertEquals(Integer.valueOf(3), ArrayUtils.getLast(tabs, 1, 0, true));
        assertEquals(2, ArrayUtils.getLast(new int[]{1, 2, 3}, 3, 0, false));
        // 9 is not in the array, so the default -1 comes back even with cycling on.
        assertEquals(-1, ArrayUtils.getNext(new long[]{1, 2, 3}, 9, -1, true));
    }

    /**
     * Plain scan for the first position where part occurs in data, or -1.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }
}
