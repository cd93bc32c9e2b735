/*
 * Tests for the appPay bridge call from MainActivity's page: order creation, Alipay result codes
 * turned into toasts and result pages, paying again for an existing order, WeChat pay results
 * arriving through WXPayEntryActivity, and shop orders. As the tests use it, appPay takes the pay
 * method ("1" Alipay, "2" WeChat), then an order JSON or an order id, then a kind: "2" with an
 * appraisal JSON, "5" with a shop JSON, "1" with an order id. The results are checked in the
 * params the backend recorded, in url(main), in toasts, and in the "jdwxpaytype" preference, which
 * reads "ok" while a WeChat payment waits and "no" once its result has come.
 * PayTask.answerNextForTest sets the next Alipay answer; tests that do not set it get the cancel
 * path.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.example.identify.AppTest;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.wxapi.WXPayEntryActivity;

import java.util.Map;

import backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J8 payments from pages: appraisal orders, re-pay, shop orders. */
public class PaymentTest extends AppTest {
    /**
     * Result pages add "success" or "fail" and "?so=" with the order id to this prefix.
     */
    private static final String ORDER_PAGE = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/";
    /**
     * A new logged-in MainActivity for each test, made in openMainLoggedIn.
     */
    private MainActivity main;

    @Before
    public void openMainLoggedIn() {
        loginAs("10003");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * payMethod goes into PaymentMethodCode; the tests pass the same value as the first appPay
     * argument.
     */
    private String appraisalOrder(String payMethod) throws Exception {
        return new JSONObject().put("CategoryId", "3").put("BrandId", "17").put("Photos", "https://img/1.jpg,https://img/2.jpg")
                .put("CustomerMsg", "请鉴定").put("PaymentMethodCode", payMethod).put("ChannelId", "3")
                .put("bountyChecked", "0").put("PrivilegeId", "").toString();
    }

    /**
     * An empty goods string is what the server refuses in the last test.
     */
    private static String shopOrder(String payId, String goods) throws Exception {
        return new JSONObject().put("payid", payId).put("shipping_type", "1").put("addrid", "5").put("message", "尽快发货")
                .put("goodsid_str", goods).put("total", "1").put("youhui_type", "0").put("prid", "").put("is_use", "0")
                .put("dk_price", "").toString();
    }

    /**
     * The last value the orders map yields, or null if it holds none.
     */
    private BackendStandIn.Order lastOrder() {
        BackendStandIn.Order last = null;
        for (BackendStandIn.Order o : backend.orders().values()) {
            last = o;
        }
        return last;
    }

    @Test
    public void appraisalOrderSendsThePagesFieldsAndAlipayUnpaidLeadsToTheFailPage() throws Exception {
        bridge(main, "appPay", "1", appraisalOrder("1"), "2");
        // The page change marks the end of the pay flow, so the request fields are read only after
        // it.
        waitFor(() -> url(main).contains("/order/pay/"));
        Map<String, String> sent = backend.requests("/createimgorder/createOrder").get(0).params;
        assertEquals("3", sent.get("CategoryId"));
        assertEquals("17", sent.get("BrandId"));
        assertEquals("https://img/1.jpg,https://img/2.jpg", sent.get("Photos"));
        assertEquals("请鉴定", sent.get("CustomerMsg"));
        assertEquals("1", sent.get("PaymentMethodCode"));
        // With no answer set, Alipay reports a cancel: the fail page of the new order and
        // "用户取消支付".
        assertEquals(ORDER_PAGE + "fail?so=" + lastOrder().oid, url(main));
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPaidLeadsToTheSuccessPageOfThatOrder() throws Exception {
        // "9000" counts as paid: the success page of that order, a "支付成功" toast, and a headline-ad
        // update with action jd-order.
        PayTask.answerNextForTest("9000");
        bridge(main, "appPay", "1", appraisalOrder("1"), "2");
        waitFor(() -> url(main).contains("/order/pay/"));
        assertEquals(ORDER_PAGE + "success?so=" + lastOrder().oid, url(main));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> backend.requests("/headline/ad/updateHeadlineAd").stream()
                .anyMatch(r -> "jd-order".equals(r.query.get("action"))));
    }

    @Test
    public void otherAlipayStatusesHaveTheirOwnMessages() throws Exception {
        // Each of these answers shows its own toast, and each attempt still creates exactly one
        // new order.
        String[][] cases = {{"8000", "支付结果确认中"}, {"6002", "网络连接出错"}, {"4000", "支付失败"}};
        for (String[] c : cases) {
            PayTask.answerNextForTest(c[0]);
            int before = backend.requests("/createimgorder/createOrder").size();
            bridge(main, "appPay", "1", appraisalOrder("1"), "2");
            waitFor(() -> ShadowToast.showedToast(c[1]));
            assertEquals(before + 1, backend.requests("/createimgorder/createOrder").size());
        }
    }

    @Test
    public void rePayingAnOrderSendsItsIdAndPayMethod() throws Exception {
        bridge(main, "appPay", "1", appraisalOrder("1"), "2");
        waitFor(() -> url(main).contains("/order/pay/"));
        String oid = lastOrder().oid;
        // Paying again by WeChat ("2") for the order: order_id and PaymentMethodCode are sent, and
        // ChannelId "3" is added.
        bridge(main, "appPay", "2", oid, "1");
        waitFor(() -> !backend.requests("/createimgorder/nowGoPay").isEmpty());
        Map<String, String> sent = backend.requests("/createimgorder/nowGoPay").get(0).params;
        assertEquals(oid, sent.get("order_id"));
        assertEquals("2", sent.get("PaymentMethodCode"));
        assertEquals("3", sent.get("ChannelId"));
        waitFor(() -> "ok".equals(SharedPreferenceUtil.getString(app, "jdwxpaytype")));
    }

    @Test
    public void wechatPayResultsReachTheMainScreensPage() throws Exception {
        // WeChat code 0 leads to the success page; -1 and -2 lead to the fail page.
        int[] codes = {0, -1, -2};
        String[] pages = {"success", "fail", "fail"};
        for (int i = 0; i < codes.length; i++) {
            bridge(main, "appPay", "2", appraisalOrder("2"), "2");
            waitFor(() -> "ok".equals(SharedPreferenceUtil.getString(app, "jdwxpaytype")));
            String oid = lastOrder().oid;
            // The result screen finishes at once; after idle() the main screen shows the order's
            // page and the flag is back to "no".
            WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, wechatPayResult(codes[i], "wx1")).setup().get();
            assertTrue(wx.isFinishing());
            idle();
            assertEquals(ORDER_PAGE + pages[i] + "?so=" + oid, url(main));
            assertEquals("no", SharedPreferenceUtil.getString(app, "jdwxpaytype"));
        }
    }

    @Test
    public void shopOrderSendsItsFieldsAndAlipayUnpaidLeadsToTheShopFailPage() throws Exception {
        bridge(main, "appPay", "1", shopOrder("1", "g100,g101"), "5");
        waitFor(() -> url(main).endsWith("#/pay/fail"));
        Map<String, String> sent = backend.requests("/Createorder/createOrder").get(0).params;
        assertEquals("1", sent.get("payid"));
        assertEquals("g100,g101", sent.get("goodsid_str"));
        assertEquals("5", sent.get("addrid"));
        // channel_id "10" is not in the page's JSON; it is added to shop orders.
        assertEquals("10", sent.get("channel_id"));
        // Shop results go to a page on the m. host, not to ORDER_PAGE.
        assertEquals("https://m.appraise.example/webapp/index.html#/pay/fail", url(main));
    }

    @Test
    public void shopWechatPayWithoutWechatShowsTheToast() throws Exception {
        // Without WeChat installed only the toast appears, and the pending flag is never set, so
        // it stays "".
        bridge(main, "appPay", "2", shopOrder("2", "g100"), "5");
        waitFor(() -> ShadowToast.showedToast("微信客户端未安装，请确认"));
        assertEquals("", SharedPreferenceUtil.getString(app, "jdwxpaytype"));
    }

    @Test
    public void aRefusedShopOrderShowsTheServersMessage() throws Exception {
        // The refusal text from the server, "请选择商品", is shown as a toast.
        bridge(main, "appPay", "1", shopOrder("1", ""), "5");
        waitFor(() -> ShadowToast.showedToast("请选择商品"));
    }
}
