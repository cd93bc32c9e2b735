/*
 * Wraps each server endpoint of the app in a static method that builds the request, sends it
 * through HttpClientUtil and reports the outcome to the caller's handler as an android Message.
 * Most calls follow one path: a new HttpClientUtil is stored in the shared static mHttpClient,
 * fields go into an AppRequestParams, and a Message is obtained from the handler before posting.
 * One JsonHttpResponseHandler callback then fills in what and obj and sends that Message, and a
 * false return from the post call sends NONETWORK in its place. Replies are sorted by their code
 * field into success, a token failure (ACCESSTOKEN_FAIL) or a failure code chosen by each method.
 * Login results go into shared state that later calls read back: the accessToken property, the
 * AppConfig user, the hxUserInfo list and several preference keys. A few methods chain further
 * requests, such as the signed headline calls and the RongIM token fetch that also connects.
 */
package com.example.identify.api;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.bean.AliPayDjInfo;
import com.example.identify.bean.GetHxUserInfoBean;
import com.example.identify.bean.GgMsgBean;
import com.example.identify.bean.HxUserInfoBean;
import com.example.identify.bean.MsgHomeBean;
import com.example.identify.bean.MyMsgBean;
import com.example.identify.bean.MyOtherInfoBeanNew;
import com.example.identify.bean.Order_attr;
import com.example.identify.bean.PayInfo;
import com.example.identify.bean.PhUser;
import com.example.identify.bean.ReleaseCommitResultBean;
import com.example.identify.bean.RongCloudToken;
import com.example.identify.bean.RongCloudUserInfo;
import com.example.identify.bean.UpdateApk;
import com.example.identify.bean.WxPayDjInfo;
import com.example.identify.http.AppRequestParams;
import com.example.identify.http.HttpClientUtil;
import com.example.identify.rongclub.RongCloubUtils;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.MD5Util;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.JsonStreamerEntity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端接口：线上环境接口新的
 */
public class ApiClientNew {
    private static AppConfig mConfig;
    private static PhUser mUser;
    /**
     * Compared against the code field of most replies, and against errCode in
     * getTreasureSelectStateOrder. On its own it seldom decides the outcome: most methods also
     * compare msg with TOKEN_ISFALL_STR, and only an exact match becomes ACCESSTOKEN_FAIL.
     */
    private static final int TOKEN_FAIL = 100;//后台返回登录失败的标识100,提示
    /**
     * The same 200 serves as the success value for both reply formats: the code/msg replies of the
     * apiv2 host and the errCode/errMessage replies of the open-apis host in
     * getTreasureSelectStateOrder and getHeadLineCallBackUrl.
     */
    private static final int SUCCESS = 200;
    private static final int NODATA = 201;//无数据
    private static final int NOLOGIN = 202;//未登录
    private static final int NOBINDPHONE = 208;//未绑定手机
    /**
     * Matched with String.equals against msg, or against message in the RongIM calls. Any change
     * in the server's wording, even one extra space, turns an expired-session reply into that
     * method's ordinary failure code and not ACCESSTOKEN_FAIL.
     */
    private static final String TOKEN_ISFALL_STR = "您的用户信息已经过期，请重新登录";//后台返回token过期的标识。直接弹消息提示
    /**
     * Shared by every method and replaced with a new HttpClientUtil at the start of each call. It
     * is also replaced from inside callbacks when getHeadLineCallBackUrlSuccess and
     * getHeadLinTongBu chain. Each method uses the value right after assigning it, so no call
     * depends on the client an earlier call created.
     */
    private static HttpClientUtil mHttpClient;
    /**
     * Only getTreasureSelectStateOrder writes and sends this body, and it replaces it with a new
     * JsonStreamerEntity on every call.
     */
    private static JsonStreamerEntity entity;

    /**
     * 保存用户登录后同服务器通讯的token，以后的网络请求需要使用这个参数进行授权
     *
     * @param appContext
     * @param val
     */
    public static void saveToken(AppContext appContext, String val) {
        // Stored as the accessToken property of the AppContext, the key getToken reads back. Login
        // and FastLogin call this with the token field of the login reply, so a reply without
        // token stores an empty string.
        appContext.setProperty("accessToken", val);
    }

    /**
     * 如果用户登录则从缓存对象AppContext中读取保存的AccessToken
     *
     * @param appContext
     * @return token
     */
    public static String getToken(AppContext appContext) {
        String token = appContext.getProperty("accessToken");
        boolean isLogin = Helper.getConfigBooleanPreference(appContext, "isLogin", false);
        // The stored token is returned only when the isLogin preference is true and the token is
        // non-null and non-empty. For example, a saved token with isLogin false gives "", and so
        // does isLogin true with nothing saved, so callers never receive null.
        return (isLogin && token != null && token.length() > 0) ? token : "";
    }
    //公共上传图片接口---------------------------------------------------------------------------------------------------------
    /**
     * *
     * 接口作用:发布商品上传图片
     *
     * @param file
     * @param type
     */
    public static void upLoadImageUtil(AppContext mAppContext, File file, String type, final AppHandler handler) {
        // Uploads one file together with a type value to the upload endpoint. On code 200 the
        // handler receives the list field of the reply as text, under PHOTO_EDIT_SUSSESS.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the exception is only printed. The request still goes
            // out carrying just the type field, and the server's reply decides the outcome.
            e.printStackTrace();
        }

        params.put("type", type);
        // The Message is taken before posting so that the callbacks and the NONETWORK branch below
        // all fill and send this same object.
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Newhome/upload", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("上传图片接口", "" + response.toString());
                // Only code 200 counts as success. A reply with no code field, or any other code,
                // falls through to PHOTO_RESULT_FAIL with the msg text. optString gives "" when
                // msg is absent, so obj is then an empty string, not null.
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        // list is read with optString, so the handler receives the server's text
                        // as it stands, or "" when the field is missing. An object or array in
                        // list would arrive as its JSON text.
                        message.obj = response.optString("list");
                        message.what = AppContext.PHOTO_EDIT_SUSSESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    // A code of 100 alone is not treated as an expired session: the msg text must
                    // also equal TOKEN_ISFALL_STR. A code 100 reply with any other text is
                    // reported as PHOTO_RESULT_FAIL, carrying that text.
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.PHOTO_RESULT_FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.PHOTO_RESULT_FAIL;
                    message.obj = response.optString("msg");
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The three transport and parse failure callbacks set only what. obj stays null,
                // so the handler gets no text to show, unlike a server refusal, which carries msg.
                message.what = AppContext.PHOTO_RESULT_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.PHOTO_RESULT_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.PHOTO_RESULT_FAIL;
                handler.sendMessage(message);
            }
        });
        // A false return from postDong is reported as NONETWORK, with obj left null.
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /*** 商品下单支付接口 */
    public static void TakePay(AppContext mAppContext, String dkPrice, String address_id,
                               int shipping_type, String message_Order, int pay_id,
                               String goodsid_str, String total, int youhui_type, String prid,
                               int isUse, String couponFq, AppHandler handler) {

        // Creates an order and turns the reply into a PayInfo whose filled fields depend on
        // pay_id. The PayInfo is cached under the key payInfo and then sent with SUCCESS.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("shipping_type", shipping_type);
        params.put("message", message_Order);
        params.put("payid", pay_id);
        params.put("goodsid_str", goodsid_str);
        params.put("total", total);
        params.put("is_use", isUse);
        // channel_id is always 10 for this call. is_use and youhui_type carry the caller's ints
        // unchanged.
        params.put("channel_id", 10);
        // TextUtils.isEmpty is true for both null and "", so dk_price is sent only for a real
        // deduction value such as "5.00".
        if (!TextUtils.isEmpty(dkPrice)) {
            params.put("dk_price", dkPrice);
        }

        params.put("youhui_type", youhui_type);
        // hb_fq_num is sent only for pay_id 11. For every other pay_id, couponFq is ignored even
        // when it is set.
        if (pay_id == 11) {
            params.put("hb_fq_num", couponFq);
        }
        // With shipping_type 2 no addrid is sent, so address_id may be null there. Any other
        // shipping_type, 0 included, sends address_id as given.
        if (shipping_type != 2) {
            params.put("addrid", address_id);
        }

        // prid is sent only when StringUtils.isBlank rejects it as blank, so an empty prid leaves
        // the field out.
        if (!StringUtils.isBlank(prid)) {
            params.put("prid", prid);
        }

        final Message msg = handler.obtainMessage();
        LogUtils.d("商品下单参数", "" + params.toString());

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Createorder/createOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("商品下单", "" + response.toString());
                PayInfo payInfo ;
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        payInfo = new PayInfo();
                        // What list holds depends on pay_id. For 1 and 11 it is a plain string
                        // kept as subject. For 2 it is an object whose sign, prepay_id, appid and
                        // nonce_str are copied with getString, so any one missing key ends the
                        // branch with a JSONException.
                        if (pay_id == 1 || pay_id == 11) {
                            payInfo.setSubject(response.optString("list"));
                        } else if (pay_id == 2) {
                            JSONObject jsobjlist = response.getJSONObject("list");
                            payInfo.setSign(jsobjlist.getString("sign"));
                            payInfo.setPrepay_id(jsobjlist.getString("prepay_id"));
                            payInfo.setAppid(jsobjlist.getString("appid"));
                            payInfo.setNonce_str(jsobjlist.getString("nonce_str"));
                            payInfo.setOrder_sn(jsobjlist.getString("nonce_str"));
                        } else if (pay_id == 3) {
                            // For pay_id 3, list is the order number string. This is also the only
                            // branch that reads an order_attr array from the top level of the
                            // reply and not from inside list.
                            payInfo.setOrder_sn(response.getString("list"));
                            if (response.has("order_attr")) {
                                JSONArray jsobjarray = response.optJSONArray("order_attr");
                                if (jsobjarray != null) {
                                    List<Order_attr> lsts = new ArrayList<Order_attr>();
                                    for (int i = 0; i < jsobjarray.length(); i++) {
                                        Order_attr entity = new Order_attr();
                                        JSONObject jsobj = jsobjarray.optJSONObject(i);
                                        entity.setOid(jsobj.optString("oid"));
                                        // total arrives as a string and is parsed to an int, for
                                        // example "2" becomes 2. Each entry also records the
                                        // pay_id it was built under.
                                        entity.setTotal(Integer.parseInt(jsobj.optString("total")));
                                        entity.setPayWay(pay_id);
                                        lsts.add(entity);
                                    }
                                    payInfo.setOrder_attrs(lsts);
                                }
                            }
                        } else if (pay_id == 4) {
                            JSONObject jsobjlist = response.getJSONObject("list");
                            payInfo.setOrder_sn(jsobjlist.getString("order_sn"));
                            // pay_id 4 and pay_id 8 read list the same way. getDouble followed by
                            // String.valueOf turns a fee of 12 into "12.0", 12.5 into "12.5", and
                            // 10000000 into "1.0E7", because Java's double text switches to
                            // exponent form from ten million up.
                            payInfo.setTotal_fee(String.valueOf(jsobjlist.getDouble("total_fee")));
                        } else if (pay_id == 5) {
                            // pay_id 5 reads order_id and msg from the top level, and 6 keeps only
                            // msg. 9 and 12 store the list string as the message. Any other pay_id
                            // fills nothing but still produces a PayInfo.
                            payInfo.setOrder_id(response.optString("order_id"));
                            payInfo.setMessage(response.optString("msg"));
                        } else if (pay_id == 6) {
                            payInfo.setMessage(response.optString("msg"));
                        } else if (pay_id == 8) {
                            JSONObject jsobjlist = response.getJSONObject("list");
                            payInfo.setOrder_sn(jsobjlist.getString("order_sn"));
                            payInfo.setTotal_fee(String.valueOf(jsobjlist.getDouble("total_fee")));
                        } else if (pay_id == 9) {
                            payInfo.setMessage(response.optString("list"));
                        }  else if (pay_id == 12) {
                            payInfo.setMessage(response.optString("list"));
                        }
                        // This step runs after the pay_id branch for every pay_id. When list is an
                        // object holding order_attr, its entries replace any order_attrs set by
                        // the pay_id 3 branch. When list is a string, optJSONObject returns null
                        // and the step is skipped.
                        if (response.optJSONObject("list") != null && response.optJSONObject("list").has("order_attr")) {
                            JSONArray jsobjarray = response.optJSONObject("list").optJSONArray("order_attr");
                            if (jsobjarray != null) {
                                List<Order_attr> lsts = new ArrayList<Order_attr>();
                                for (int i = 0; i < jsobjarray.length(); i++) {
                                    Order_attr entity = new Order_attr();
                                    JSONObject jsobj = jsobjarray.optJSONObject(i);
                                    entity.setOid(jsobj.optString("oid"));
                                    entity.setTotal(Integer.parseInt(jsobj.optString("total")));//商品数量
                                    entity.setPayWay(pay_id);
                                    lsts.add(entity);
                                }
                                payInfo.setOrder_attrs(lsts);
                            }
                        }
                        // The PayInfo is cached in AppContext under the key payInfo before the
                        // handler sees it, so it can later be read back by that key.
                        mAppContext.saveObject(payInfo, "payInfo");
                        msg.obj = payInfo;
                        msg.what = AppContext.SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        msg.what = AppContext.ACCESSTOKEN_FAIL;
                        msg.obj = response.optString("msg");
                    } else {
                        msg.what = AppContext.FAIL;
                        msg.obj = response.optString("msg");
                    }
                } else {
                    msg.what = AppContext.FAIL;
                    msg.obj = response.optString("msg");
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures use FAIL, the same what as a server refusal. The two differ
                // only in obj: a refusal carries the msg text, while a transport failure leaves
                // obj null.
                msg.what = AppContext.FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                msg.what = AppContext.FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                msg.what = AppContext.FAIL;
                handler.sendMessage(msg);
            }
        });

        if (!connect) {
            msg.what = AppContext.NONETWORK;
            handler.sendMessage(msg);
        }
    }

    /*** 图片鉴定列表下单支付接口 */
    public static void OrderPayForZXJD(AppContext mAppContext, String ordernum, String paytype, final Handler handler) {
        // Requests payment data for order ordernum from createimgorder/nowGoPay. ChannelId is
        // fixed at 3 here, while createOrderForZXJD takes ChannelId from its caller. The whole
        // reply is parsed by Gson into the bean chosen by paytype.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("order_id", ordernum);
        params.put("ChannelId", 3);
        params.put("PaymentMethodCode", paytype);//PaymentMethodCode: 1 支付宝,其他 微信支付

        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/createimgorder/nowGoPay", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("图片鉴定列表下单接口", response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    // Both payment beans are sent under the same what code, COMMENT_SUCCESS. The
                    // handler has to tell them apart by the type of obj.
                    if (paytype.equals("1")) {
                        AliPayDjInfo aliPayInfoGson = new Gson().fromJson(response.toString(), AliPayDjInfo.class);
                        message.obj = aliPayInfoGson;
                        message.what = AppContext.COMMENT_SUCCESS;
                    } else {
                        WxPayDjInfo wxPayInfoGson = new Gson().fromJson(response.toString(), WxPayDjInfo.class);
                        message.obj = wxPayInfoGson;
                        message.what = AppContext.COMMENT_SUCCESS;
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.MY_CONTACT_FAIL;
                    }
                    // In the token branch, obj ends up holding the msg text whichever what was
                    // chosen, because this assignment runs after the inner if in both cases.
                    message.obj = response.optString("msg");
                } else {
                    // Any other code gives MY_CONTACT_FAIL with obj null. Transport failures below
                    // use SERVER_FAIL, so the handler can tell a refusal from a network error by
                    // what alone.
                    message.what = AppContext.MY_CONTACT_FAIL;
                }

                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /***
     * 接口名称:偏移时间戳
     */
    public static void GetTimeStrResult(AppContext mAppContext, final AppHandler handler) {
        // Uses the one-argument HttpClientUtil constructor and a plain GET with no request fields,
        // unlike the postDong calls that send an AppRequestParams.
        mHttpClient = new HttpClientUtil(mAppContext);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.get("https://open-apis.server.example/ponhu/serverTime", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取时间戳", "" + response.toString());
                // The parsed JSON body is only logged. The value delivered is the string from
                // LogUtils.getPhoneTimeStrMiao, not anything taken from the reply.
                String result = LogUtils.getPhoneTimeStrMiao();
                // Every outcome uses GET_TIME_STR_RESULT_SUCCESS except a failed start.
                // GetTimeStrResult2 differs only by using GET_TIME_STR_RESULT_SUCCESS2, so two
                // callers can run at once and tell their results apart.
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS;
                message.obj = result;
                handler.sendMessage(message);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtils.d("获取时间戳", "" + responseString);
                String timestr = responseString.toString();
                // A body that is not JSON reaches this callback as responseString. When it is
                // exactly ten characters long, such as 1700000000, it is passed on unchanged as
                // the result. Any other length, for example 1700000000123 with thirteen
                // characters, falls back to the getPhoneTimeStrMiao value.
                if (timestr.length() == 10) {
                    message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS;
                    message.obj = responseString.toString();
                    handler.sendMessage(message);
                } else {
                    String result = LogUtils.getPhoneTimeStrMiao();
                    message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Error replies that do carry a JSON body are also replaced by the
                // getPhoneTimeStrMiao value, so obj holds a time string on each of these paths.
                LogUtils.d("获取时间戳", "errorResponse1");
                String result = LogUtils.getPhoneTimeStrMiao();
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                LogUtils.d("获取时间戳", "errorResponse2");
                String result = LogUtils.getPhoneTimeStrMiao();
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /***
     * 接口名称:偏移时间戳
     */
    public static void GetTimeStrResult2(AppContext mAppContext, final AppHandler handler) {
        mHttpClient = new HttpClientUtil(mAppContext);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.get("https://open-apis.server.example/ponhu/serverTime", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取时间戳", "" + response.toString());
                String result = LogUtils.getPhoneTimeStrMiao();
                // Same as GetTimeStrResult, but the result arrives as GET_TIME_STR_RESULT_SUCCESS2.
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS2;
                message.obj = result;
                handler.sendMessage(message);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtils.d("获取时间戳", "" + responseString);
                String timestr = responseString.toString();
                // The same ten-character rule as in GetTimeStrResult: an eleven-character body
                // such as 17000000000 is not used, and the getPhoneTimeStrMiao value is sent under
                // GET_TIME_STR_RESULT_SUCCESS2.
                if (timestr.length() == 10) {
                    message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS2;
                    message.obj = responseString.toString();
                    handler.sendMessage(message);
                } else {
                    String result = LogUtils.getPhoneTimeStrMiao();
                    message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS2;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                LogUtils.d("获取时间戳", "errorResponse1");
                String result = LogUtils.getPhoneTimeStrMiao();
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS2;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                LogUtils.d("获取时间戳", "errorResponse2");
                String result = LogUtils.getPhoneTimeStrMiao();
                message.what = AppContext.GET_TIME_STR_RESULT_SUCCESS2;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 接口作用:退出登录
     */
    public static void PostExit(AppContext mAppContext, final AppHandler handler) {
        // Sends a logout carrying no fields of its own. Apart from clearing login_value, this
        // method does not touch the saved token or the AppConfig user.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/User/logout", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("退出登录", "" + response.toString());
                // login_value is cleared for every reply that reaches onSuccess, before the code
                // is checked. Even a refused logout drops the user JSON that postMyOtherInfo saved
                // there, while transport failures leave it in place.
                SharedPreferenceUtil.saveString(mAppContext, "login_value", "");
                String msg = response.optString("msg");
                message.obj = msg;
                // obj already holds msg, so the final else, which sets only what, still passes the
                // server's text with FAIL.
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    message.what = AppContext.SUBMIT_SUCCESS;
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.FAIL;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取未读消息数量
     *
     * @param mAppContext
     */
    public static void getOnlineMsgSum(AppContext mAppContext, final AppHandler handler) {
        // Asks for the unread message count. Success gives MARK_MSG_SUCCESS, a refusal gives
        // MARK_MSG_FAIL, and a transport failure gives SERVER_FAIL.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Onlineexpert/Unread_message", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取未读消息数量", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    // The count is passed on as the raw list text, for example "3", without
                    // parsing, so the handler must convert it. It is "" when list is absent.
                    String msgSum = response.optString("list");
                    message.obj = msgSum;
                    message.what = AppContext.MARK_MSG_SUCCESS;
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.MARK_MSG_FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    // An unknown code sets only what, so obj is null here even when the reply has
                    // a msg.
                    message.what = AppContext.MARK_MSG_FAIL;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure is reported as SERVER_FAIL, not as the MARK_MSG_FAIL that a
                // server-side error produces, so the handler can tell network errors from refusals.
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 接口作用:消息首页列表
     */
    public static void msgHomeData(AppContext mAppContext, final AppHandler handler) {
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Sysmsg/index", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("消息首页", response.toString());
                // obj starts as the msg text, so the final else, which sets only what, still hands
                // the server message to the handler. Success replaces obj with the parsed
                // MsgHomeBean.
                String msg = response.optString("msg");
                message.obj = msg;
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    MsgHomeBean msgHomeBean = new Gson().fromJson(response.toString(), MsgHomeBean.class);
                    message.obj = msgHomeBean;
                    message.what = AppContext.SHARE_SUCCESS;
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.SHARE_FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.SHARE_FAIL;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures share SHARE_FAIL with server refusals in this method. A
                // transport failure leaves obj null, while a refusal carries the msg text.
                message.what = AppContext.SHARE_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SHARE_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SHARE_FAIL;
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * Written only by getTreasureSelectStateOrder, and kept between calls. The headline methods
     * below build local variables with the same names instead of writing these.
     */
    private static String serviceSign, signMd5, signUrl;

    /**
     * 我的夺宝码-查询开奖状态订单
     *
     * @param mAppContext
     * @param timestampstr
     * @param orderid
     */
    public static void getTreasureSelectStateOrder(AppContext mAppContext, String timestampstr, String orderid, final AppHandler handler) {
        // Calls the open-apis host, which takes its signature in the query string and answers with
        // errCode and errMessage, not code and msg.
        mHttpClient = new HttpClientUtil(mAppContext);
        final Message message = handler.obtainMessage();
        String SIGN_TYPE = "md5";
        String APPKEY = "YOUR_APP_KEY";
        // The signed string is "appkey&md5&timestamp", for example key K at time 1700000000 gives
        // "K&md5&1700000000". Its 32-character MD5 hex digest becomes the sign parameter.
        serviceSign = APPKEY + "&" + SIGN_TYPE + "&" + timestampstr;
        signMd5 = MD5Util.MD5To32(serviceSign);//32位
        // The query carries sign_type, appkey, timestamp and sign, in that order. timestampstr
        // appears both in the hashed text and in the query, so the caller must pass the same
        // string it wants checked, for example the value from GetTimeStrResult.
        signUrl = "?" + "sign_type=" + SIGN_TYPE + "&appkey=" + APPKEY + "&timestamp=" + timestampstr + "&sign=" + signMd5;
        entity = new JsonStreamerEntity(null,false);
        // The body is a JSON object with a single id field holding orderid. postNew sends it with
        // the application/json content type, and the signing fields travel only in the URL.
        entity.addPart("id",orderid);
        boolean connect = mHttpClient.postNew(mAppContext,"https://open-apis.server.example/miniapps/winTradsure/getActStatus" + signUrl,entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode,Header[] headers,String response, Throwable throwable){
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("我的夺宝码-查询开奖状态", response.toString());
                // Success needs errCode 200 and an errMessage field, so a 200 reply without
                // errMessage falls to FAIL. On success obj stays null, and the handler learns only
                // that the query passed.
                if (response.has("errCode") && response.optInt("errCode") == SUCCESS && response.has("errMessage")) {
                    message.what = AppContext.SUCCESS;
                } else if (response.has("errCode") && response.optInt("errCode") == TOKEN_FAIL) {
                    message.what = AppContext.ACCESSTOKEN_FAIL;
                    message.obj = response.optString("errMessage");
                } else {
                    message.what = AppContext.FAIL;
                    message.obj = response.optString("errMessage");
                }
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 接口名称:登录
     */
    public static void Login(AppContext mAppContext, String location, String mobile,
                             String password, final AppHandler handler) {
        // Password login. location, mobile and password go to User/login. A success reply sets the
        // token, hxUserInfo and the AppConfig user before LOGIN_SUCCESS is sent.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("location", location);
        params.put("mobile", mobile);
        params.put("password", password);

        final Message message = handler.obtainMessage();
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/User/login", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // The failure callbacks use sendEmptyMessage, so the Message obtained above is not
                // sent on these paths. The handler gets SERVER_FAIL with obj null.
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
                LogUtils.d("bbbb", "失败");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
                LogUtils.d("bbbb", "失败");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
                LogUtils.d("bbbb", "失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String msg = response.optString("msg");
                LogUtils.d("登录", "bbbb" + response.toString());
                // obj starts as the msg text. The success branch changes only what, so
                // LOGIN_SUCCESS arrives with the server's message in obj.
                message.obj = msg;
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        JSONObject info = response.getJSONObject("list");
                        // The same token also goes into the new PhUser below, so getToken and the
                        // AppConfig user hold one value after a login.
                        saveToken(mAppContext, info.optString("token"));//token

                        //先指定一个hxuser
                        ArrayList<HxUserInfoBean> hxUserOwn = new ArrayList<HxUserInfoBean>();
                        // hxUserInfo is replaced by a one-entry list holding only this user's
                        // hx_user name. postMyOtherInfo later writes a fuller own entry over it,
                        // and the single-name postHXInfo appends to it.
                        HxUserInfoBean h = new HxUserInfoBean();
                        h.setHxname(info.optString("hx_user"));
                        hxUserOwn.add(h);
                        Helper.saveConfiglistPreference(mAppContext, "hxUserInfo", hxUserOwn);

                        // The new PhUser is built with only id, token, hx_user and phone, and
                        // nothing from a previously saved user is copied in. Name, head picture
                        // and RongIM token come later, from postMyOtherInfo and the RongIM token
                        // calls.
                        PhUser userUp = new PhUser();
                        userUp.setId(info.optString("user_id"));//id
                        userUp.setToken(info.optString("token"));//token
                        userUp.setHx_user(info.optString("hx_user"));//环信用户名
                        // A JSON null phone comes back from optString as the text "null", and a
                        // missing phone as "". Both end as an empty phone number, while any real
                        // value such as 13800000000 is stored as sent.
                        if (!info.optString("phone").equals("null") && info.optString("phone") != null) {
                            userUp.setPhoneNumber(info.optString("phone"));//用户手机号
                        } else {
                            userUp.setPhoneNumber("");//用户手机号
                        }
                        // The user is saved through AppConfig. postMyOtherInfo and the RongIM
                        // calls read it back later with getUser.
                        AppConfig.getAppConfig(mAppContext).setUser(userUp);

                        message.what = AppContext.LOGIN_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    // An unknown code gives FAIL, with obj still holding the msg text set above.
                    message.what = AppContext.FAIL;
                }

                handler.sendMessage(message);

            }
        });


        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 接口名称:公告列表
     */
    public static void publicMsgList(AppContext mAppContext, int index, final AppHandler handler) {

        // Fetches notices with index sent as p. The handler receives only the list of the parsed
        // GgMsgBean, not the whole reply, so code and msg are not visible on success.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        params.put("p", index);

        final Message message = handler.obtainMessage();
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Sysmsg/Noticemsg", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("公告列表接口", response.toString());
                String msg = response.optString("msg");
                message.obj = msg;
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    GgMsgBean ggMsgBeanGson = new Gson().fromJson(response.toString(), GgMsgBean.class);
                    message.obj = ggMsgBeanGson.getList();
                    message.what = AppContext.SUCCESS;
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.FAIL;
                }
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 接口名称:个人列表
     */
    public static void myMsgList(AppContext mAppContext, int index, final AppHandler handler) {
        // Follows the same flow as publicMsgList, against Sysmsg/Usermsg and with MyMsgBean in
        // place of GgMsgBean. Transport failures and refusals are both FAIL, told apart only by
        // obj.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("p", index);

        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Sysmsg/Usermsg", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("个人信息列表接口", response.toString());
                String msg = response.optString("msg");
                message.obj = msg;
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    MyMsgBean myMsgBean = new Gson().fromJson(response.toString(), MyMsgBean.class);
                    message.obj = myMsgBean.getList();
                    message.what = AppContext.SUCCESS;
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.FAIL;
                }
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /*** 环信接口,传递多条hxuser */
    public static void postHXInfo(AppContext mAppContext, String hxuerstrmore, ArrayList<String> arrayList, final AppHandler handler) {
        // Looks up display data for several chat names at once. hxuerstrmore is sent as the
        // hxuserstr field, while arrayList supplies the names to read back out of the reply's list
        // object, so the two must name the same users.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("hxuserstr", hxuerstrmore);

        final Message msg = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Hxchat/getNicknameByhxuser", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures report GET_REPLYLITS_FAIL, while server refusals report
                // HXUSERINFO_FAIL, so the handler sees different what codes for the two cases.
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取环信消息列表数据", response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        JSONObject jsobjlist = response.getJSONObject("list");
                        ArrayList<HxUserInfoBean> hxUserInfo = new ArrayList<HxUserInfoBean>();

                        // The loop walks arrayList, not the reply, so the saved list keeps the
                        // caller's order and skips names the server did not return. For example,
                        // asking for a, b and c when list holds only a and c yields two entries, a
                        // then c.
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (jsobjlist.has(arrayList.get(i))) {
                                JSONObject jbj = jsobjlist.getJSONObject(arrayList.get(i));
                                HxUserInfoBean entity = new HxUserInfoBean();
                                // A missing u_head, user_id or username makes getString throw.
                                // That ends the loop and skips the save below, so no partial list
                                // is stored.
                                entity.setU_head(jbj.getString("u_head"));
                                entity.setUser_id(jbj.getString("user_id"));
                                entity.setUsername(jbj.getString("username"));
                                entity.setHxname(arrayList.get(i));
                                hxUserInfo.add(entity);
                            }
                        }
                        // The stored hxUserInfo is overwritten with only the looked-up users, so
                        // the own entry that Login or postMyOtherInfo wrote is no longer in it.
                        Helper.saveConfiglistPreference(mAppContext, "hxUserInfo", hxUserInfo);

                        msg.obj = hxUserInfo;
                        msg.what = AppContext.HXUSERINFO_SUCCESS;
                    } catch (Exception e) {
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        msg.what = AppContext.ACCESSTOKEN_FAIL;
                        msg.obj = response.optString("msg");
                    } else {
                        msg.what = AppContext.HXUSERINFO_FAIL;
                        msg.obj = response.optString("msg");
                    }
                } else {
                    msg.what = AppContext.HXUSERINFO_FAIL;
                    msg.obj = response.optString("msg");
                }
                handler.sendMessage(msg);
            }
        });

        if (!connect) {
            msg.what = AppContext.NONETWORK;
            handler.sendMessage(msg);
        }

    }

    /*** 消息列表,传递单条hxuser */
    public static void postHXInfo(AppContext mAppContext, String hxuerstrmore, final AppHandler handler) {
        // Single-name variant of the lookup. It posts to a different host from the list overload,
        // and instead of replacing hxUserInfo it appends the one user it found to the stored list.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("hxuserstr", hxuerstrmore);

        final Message msg = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv1-app2018.server.example/Hxchat/getNicknameByhxuser", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                msg.what = AppContext.GET_REPLYLITS_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        JSONObject jsobjlist = response.getJSONObject("list");

                        HxUserInfoBean entity = null;
                        // A name absent from list leaves entity null. The stored list is then
                        // saved back unchanged and still sent with HXUSERINFO_SUCCESS.
                        if (jsobjlist.has(hxuerstrmore)) {
                            entity = new HxUserInfoBean();
                            JSONObject jbj = jsobjlist.getJSONObject(hxuerstrmore);
                            entity.setU_head(jbj.getString("u_head"));
                            entity.setUser_id(jbj.getString("user_id"));
                            entity.setUsername(jbj.getString("username"));
                            entity.setHxname(hxuerstrmore);
                        }

                        // Reads the list that Login, postMyOtherInfo or the other overload saved.
                        // Nothing removes an earlier entry with the same hxname, so looking up one
                        // name twice stores it twice.
                        ArrayList<HxUserInfoBean> hxUserInfo = (ArrayList<HxUserInfoBean>) Helper.getConfiglistPreference(mAppContext, "hxUserInfo");

                        if (entity != null) {
                            hxUserInfo.add(entity);
                        }

                        Helper.saveConfiglistPreference(mAppContext, "hxUserInfo", hxUserInfo);

                        msg.obj = hxUserInfo;
                        msg.what = AppContext.HXUSERINFO_SUCCESS;
                    } catch (Exception e) {
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        msg.what = AppContext.ACCESSTOKEN_FAIL;
                        msg.obj = response.optString("msg");
                    } else {
                        msg.what = AppContext.HXUSERINFO_FAIL;
                        msg.obj = response.optString("msg");
                    }
                } else {
                    msg.what = AppContext.HXUSERINFO_FAIL;
                    msg.obj = response.optString("msg");
                }
                handler.sendMessage(msg);
            }
        });

        if (!connect) {
            msg.what = AppContext.NONETWORK;
            handler.sendMessage(msg);
        }

    }

    //获取短信验证码-----------------------------------------------------------------------------------------------------
    /***
     * 接口名称:获取短信验证码
     */
    public static void GetValidCode(AppContext mAppContext, int sendType, String verifyStr, String mobile, final AppHandler handler) {
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        // Which fields go out depends on sendType. 5 sends only type, 3 sends mobile and type, and
        // any other value sends code, mobile and type. For example, sendType 1 with verifyStr
        // "ab12" sends all three.
        if (sendType == 5 || sendType == 3) {//类型5和3不传图形验证码
        } else {
            params.put("code", verifyStr);
        }

        if (sendType == 5) {

        } else {
            params.put("mobile", mobile);
        }

        // type is sent for every sendType. No check is made here on mobile or verifyStr, so empty
        // values go out as given and the server's reply decides the result.
        params.put("type", sendType);


        LogUtils.d("短信params", params.toString());
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/User/Sendcode", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.GET_VALID_CODE_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.GET_VALID_CODE_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.GET_VALID_CODE_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("短信验证码", response.toString());
                String msg = response.optString("msg");
                // Success and every refusal both put the server's msg in obj, so the handler can
                // show text in either case. Only transport failures and a failed start leave obj
                // null.
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    message.what = AppContext.GET_VALID_CODE_SUCCESS;
                    message.obj = response.optString("msg");
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.GET_VALID_CODE_FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.obj = msg;
                    message.what = AppContext.GET_VALID_CODE_FAIL;
                }
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }

    }

    /**
     * 接口名称:快速登录
     */
    public static void FastLogin(AppContext mAppContext, String location, String mobile, String mobilecode, final AppHandler handler) {
        // Code-based login. It follows Login but sends mobilecode in place of a password, also
        // stores the token under the tokenh5 preference, and reports SUCCESS, not LOGIN_SUCCESS.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("location", location);
        params.put("mobile", mobile);
        params.put("mobilecode", mobilecode);

        final Message message = handler.obtainMessage();

        LogUtils.d("快速登录", params.toString());
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/User/quicklyLogin", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // As in Login, these failures bypass the obtained Message and send an empty
                // SERVER_FAIL, so obj is null.
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(AppContext.SERVER_FAIL);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("快速登录", response.toString());
                String msg = response.optString("msg");
                message.obj = msg;
                // Success also needs a msg field in the reply. A code 200 reply without msg goes
                // to the final else and is reported as FAIL.
                if (response.has("code") && response.optInt("code") == SUCCESS && response.has("msg")) {
                    try {
                        JSONObject info = response.getJSONObject("list");
                        saveToken(mAppContext, info.optString("token"));//token

                        ArrayList<HxUserInfoBean> hxUserOwn = new ArrayList<HxUserInfoBean>();
                        HxUserInfoBean h = new HxUserInfoBean();
                        h.setHxname(info.optString("hx_user"));
                        hxUserOwn.add(h);
                        Helper.saveConfiglistPreference(mAppContext, "hxUserInfo", hxUserOwn);

                        PhUser userUp = new PhUser();
                        userUp.setId(info.optString("user_id"));//id
                        userUp.setToken(info.optString("token"));//token
                        userUp.setHx_user(info.optString("hx_user"));//环信用户名
                        if (!info.optString("phone").equals("null") && info.optString("phone") != null) {
                            userUp.setPhoneNumber(info.optString("phone"));//用户手机号
                        } else {
                            userUp.setPhoneNumber("");//用户手机号
                        }
                        // tokenh5 holds the same token as the accessToken property under a
                        // separate preference key. Login does not write this key.
                        SharedPreferenceUtil.saveString(mAppContext, "tokenh5", info.optString("token"));
                        AppConfig.getAppConfig(mAppContext).setUser(userUp);
                        // obj is switched from the msg text to the new_register value, so on
                        // success the handler gets that flag as a string, or "" when the field is
                        // absent, and not a message.
                        message.obj = info.optString("new_register"); //是否新注册用户
                        message.what = AppContext.SUCCESS;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("msg");
                    } else {
                        message.what = AppContext.FAIL;
                        message.obj = response.optString("msg");
                    }
                } else {
                    message.what = AppContext.FAIL;
                }

                handler.sendMessage(message);

            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /**
     * 提交平台回收
     *
     * @param mAppContext
     */
    public static void commitPTHS(AppContext mAppContext, String cat_id, String brand_id, String imgstr,
                                  String message, String jdtype, String jdtshow, String isRecall, String price, final AppHandler handler) {
        // Submits a recycling request with category, brand, photos and options to
        // Sellquickly/uploadphoto. The reply is parsed into a ReleaseCommitResultBean and sent
        // under GET_CLASSIFY_SUCCESS.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("cat_id", cat_id);
        params.put("brand_id", brand_id);
        params.put("image", imgstr);
        params.put("message", message);
        params.put("jd_type", jdtype);
        // jdtshow is sent under the field name pxq_type, and jdtype under jd_type. auto_price is
        // added only when price is neither null nor empty.
        params.put("pxq_type", jdtshow);
        params.put("isRecall", isRecall);
        if (!TextUtils.isEmpty(price)) {
            params.put("auto_price", price);
        }
        final Message msg = handler.obtainMessage();
        LogUtils.d("提交平台回收接口", "" + imgstr);
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Sellquickly/uploadphoto", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                msg.what = AppContext.GET_CLASSIFY_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                msg.what = AppContext.GET_CLASSIFY_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                msg.what = AppContext.GET_CLASSIFY_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("提交平台回收接口", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    try {
                        ReleaseCommitResultBean rss = new Gson().fromJson(response.toString(), ReleaseCommitResultBean.class);

                        msg.obj = rss;
                        msg.what = AppContext.GET_CLASSIFY_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        msg.what = AppContext.ACCESSTOKEN_FAIL;
                        msg.obj = response.optString("msg");
                    } else {
                        msg.what = AppContext.GET_CLASSIFY_FAIL;
                        msg.obj = response.optString("msg");
                    }
                } else {
                    // Both refusals and transport failures use GET_CLASSIFY_FAIL. A refusal
                    // carries the msg text, while a transport failure leaves obj null.
                    msg.what = AppContext.GET_CLASSIFY_FAIL;
                    msg.obj = response.optString("msg");
                }

                handler.sendMessage(msg);

            }
        });
        if (!connect) {
            msg.what = AppContext.NONETWORK;
            handler.sendMessage(msg);
        }

    }

    /**
     * 图片鉴定提交下单
     *
     * @param mAppContext
     */
    public static void createOrderForZXJD(AppContext mAppContext, String cat_id, String brand_id, String imgstr,
                                          String message, String payMethod, String channelId, String rishow, String bountyChecked,
                                          String privilegeId, final Handler handler) {
        // Creates an order on createimgorder/createOrder from category, brand, photos and payment
        // choices. The pay_type field in the reply, not the payMethod sent, decides which result
        // the handler receives.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("CategoryId", cat_id);
        params.put("BrandId", brand_id);
        params.put("Photos", imgstr);
        params.put("bountyChecked", bountyChecked);
        params.put("CustomerMsg", message);
        params.put("PaymentMethodCode", payMethod);
        params.put("ChannelId", channelId);
        // Every field is put unconditionally, so optional values such as privilegeId and
        // bountyChecked must be given by the caller in the form the server expects.
        params.put("PrivilegeId", privilegeId);
        final Message msg = handler.obtainMessage();
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/createimgorder/createOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("图片鉴定下单接口", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    // pay_type "1" and "2" give the two wallet beans under COMMENT_SUCCESS. "3"
                    // passes the order id as CLEAR_SUCCESS. Any other pay_type leaves msg.what
                    // unset, but the message is still sent.
                    if (response.optString("pay_type").equals("1")) {
                        AliPayDjInfo aliPayInfoGson = new Gson().fromJson(response.toString(), AliPayDjInfo.class);
                        msg.obj = aliPayInfoGson;
                        msg.what = AppContext.COMMENT_SUCCESS;
                    } else if (response.optString("pay_type").equals("2")) {
                        WxPayDjInfo wxPayInfoGson = new Gson().fromJson(response.toString(), WxPayDjInfo.class);
                        msg.obj = wxPayInfoGson;
                        msg.what = AppContext.COMMENT_SUCCESS;
                    } else if (response.optString("pay_type").equals("3")) {
                        msg.obj = response.optString("oid");
                        msg.what = AppContext.CLEAR_SUCCESS;
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                        msg.what = AppContext.ACCESSTOKEN_FAIL;
                        msg.obj = response.optString("msg");
                    } else {
                        msg.what = AppContext.MY_CONTACT_FAIL;
                    }
                    msg.obj = response.optString("msg");
                } else {
                    msg.what = AppContext.MY_CONTACT_FAIL;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures give SERVER_FAIL, while refusals give MY_CONTACT_FAIL,
                // matching the mapping in OrderPayForZXJD.
                msg.what = AppContext.SERVER_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                msg.what = AppContext.SERVER_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                msg.what = AppContext.SERVER_FAIL;
                handler.sendMessage(msg);
            }
        });
        if (!connect) {
            msg.what = AppContext.NONETWORK;
            handler.sendMessage(msg);
        }

    }

    /*** 获取用户个人信息并缓存到本地 */
    public static void postMyOtherInfo(final AppContext mAppContext, final AppHandler handler) {
        // Refreshes the cached profile of the logged-in user. Its only effect is the state written
        // on success: two preference copies, hxUserInfo, the AppConfig user and the isStorePeople
        // flag.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Myhome/getUserInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("用户个人信息", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    // The list object is stored as text under login_value, the key PostExit
                    // clears. The full reply is stored under homeuserinfojson, which the offline
                    // branch below reads.
                    SharedPreferenceUtil.saveString(mAppContext, "login_value", response.optJSONObject("list").toString());
                    Helper.saveConfigStringPreference(mAppContext, "homeuserinfojson", response.toString());

                    MyOtherInfoBeanNew gs = new Gson().fromJson(response.toString(), MyOtherInfoBeanNew.class);

                    ArrayList<HxUserInfoBean> hxUserInfo = new ArrayList<HxUserInfoBean>();
                    // hxUserInfo is replaced by a one-entry list describing this user with hx
                    // name, head picture, id and nickname. This is a fuller version of the entry
                    // Login wrote.
                    HxUserInfoBean owninfo = new HxUserInfoBean();
                    owninfo.setHxname(gs.getList().getHx_user());//自己的环信用户名
                    owninfo.setU_head(gs.getList().getHeadurl());//自己的头像
                    owninfo.setUser_id(gs.getList().getUser_id());
                    owninfo.setUsername(gs.getList().getNickname());
                    hxUserInfo.add(owninfo);
                    try {
                        Helper.saveConfiglistPreference(mAppContext, "hxUserInfo", hxUserInfo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    AppConfig appValue = AppConfig.getAppConfig(mAppContext);
                    // Unlike Login, this method changes the stored PhUser in place. Fields not set
                    // here, such as the token and the RongIM token, keep the values getUser
                    // returned, while name, picture, phone, id and sex are refreshed.
                    PhUser infouser = appValue.getUser();
                    infouser.setUsername(gs.getList().getNickname());//用户名
                    infouser.setHeaderpic(gs.getList().getHeadurl());//用户头像
                    infouser.setPhoneNumber(gs.getList().getPhone());//用户绑定的手机号
                    infouser.setId(gs.getList().getUser_id());
                    infouser.setU_sex(gs.getList().getSex());//用户性别
                    appValue.setUser(infouser);

                    // An is_shop of "1" sets isStorePeople to true, and any other non-null value,
                    // such as "0", sets it to false. A missing is_shop leaves the earlier flag as
                    // it was.
                    if (gs.getList().getIs_shop() != null) {
                        if (gs.getList().getIs_shop().equals("1")) {
                            SharedPreferenceUtil.saveBoolean(mAppContext, "isStorePeople", true);
                        } else {
                            SharedPreferenceUtil.saveBoolean(mAppContext, "isStorePeople", false);
                        }
                    }

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                    }
                } else if (response.has("stat") && response.optInt("stat") == TOKEN_FAIL) {
                    if (response.optString("msg").equals(TOKEN_ISFALL_STR)) {
                    }
                }
            }
        });

        // When the request did not start, the cached homeuserinfojson reply, if any, is parsed
        // again. An empty cache skips even that.
        if (!connect) {
            String str = Helper.getConfigStringPreference(mAppContext, "homeuserinfojson", "");
            if (!str.equals("")) {
                MyOtherInfoBeanNew gs = new Gson().fromJson(str, MyOtherInfoBeanNew.class);

            }
        }

    }

    /**
     * 获取更新信息
     */
    public static void getUpdateNewApk(AppContext mAppContext, final AppHandler handler) {
        // Asks Index/newedition for the newest build, sending type "2" and source "1" as fixed
        // values plus a platform value that LogUtils.androidAgent derives from Build.BRAND.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        params.put("type", "2");
        params.put("platform", LogUtils.androidAgent(Build.BRAND));
        params.put("source", "1");
        final Message message = handler.obtainMessage();
        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Index/newedition", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.NO_VERSON;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.NO_VERSON;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.NO_VERSON;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a code 200 reply that Gson can map onto UpdateApk gives NEW_VERSON. Every
                // other outcome except a failed start is NO_VERSON, a token failure included, so
                // this call never reports ACCESSTOKEN_FAIL.
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    LogUtils.d("版本更新", response.toString());
                    try {
                        UpdateApk newApk = new Gson().fromJson(response.toString(), UpdateApk.class);
                        message.obj = newApk;
                        message.what = AppContext.NEW_VERSON;
                    } catch (Exception e) {
                        message.what = AppContext.NO_VERSON;
                    }
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    message.what = AppContext.NO_VERSON;
                } else {
                    message.what = AppContext.NO_VERSON;
                    message.obj = response.optString("msg");
                }
                handler.sendMessage(message);
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /*** 判断用户是否有未鉴定的订单 */
    public static void getExpertFinish(AppContext mAppContext, final AppHandler handler) {
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Onlineexpert/is_finish", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // This method has no token branch: every non-200 code, 100 included, is FAIL with
                // the msg text. On success the list value goes out as a string under
                // MY_CONTACT_SUCCESS.
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    LogUtils.d("用户是否有未鉴定的订单", response.toString());
                    try {
                        message.obj = response.optString("list");
                        message.what = AppContext.MY_CONTACT_SUCCESS;
                    } catch (Exception e) {
                        message.what = AppContext.FAIL;
                    }
                } else {
                    message.what = AppContext.FAIL;
                    message.obj = response.optString("msg");
                }
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }

    }

    /*** 存储环信用户列表的接口 */
    public static void addMessageList(AppContext mAppContext, String user_id, String jd_id, String msg, String unread_num, String isread) {
        // Fire-and-forget. The five values are sent as strings, the return of postDong is ignored,
        // and the reply is only logged on code 200, so the caller learns nothing of the outcome.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        LogUtils.d("添加环信列表参数", user_id);
        LogUtils.d("添加环信列表参数", jd_id);
        LogUtils.d("添加环信列表参数", msg);
        LogUtils.d("添加环信列表参数", unread_num);
        LogUtils.d("添加环信列表参数", isread);

        params.put("user_id", user_id);
        params.put("jd_id", jd_id);
        params.put("msg", msg);
        params.put("unread_num", unread_num);
        params.put("isread", isread);

        mHttpClient.postDong("https://apiv2-app.server.example/Onlineexpert/hx_message", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    LogUtils.d("添加环信列表数据", response.toString());
                }
            }
        });
    }

    /*** 判断环信用户是否是鉴定师 */
    public static void getOnlineHxUserInfo(AppContext mAppContext, String hx_user, final AppHandler handler) {

        // Uses the same success and failure mapping as getExpertFinish. The difference is that obj
        // on success is the whole reply parsed as GetHxUserInfoBean.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("hx_user", hx_user);

        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Onlineexpert/jd_info", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.SERVER_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    LogUtils.d("判断登录的环信用户是否是鉴定师", response.toString());
                    try {
                        // A parse failure is reported with the same what as a server refusal,
                        // FAIL, but without any text.
                        GetHxUserInfoBean homeInfoGson = new Gson().fromJson(response.toString(), GetHxUserInfoBean.class);
                        message.obj = homeInfoGson;
                        message.what = AppContext.MY_CONTACT_SUCCESS;
                    } catch (Exception e) {
                        message.what = AppContext.FAIL;
                    }
                } else {
                    message.what = AppContext.FAIL;
                    message.obj = response.optString("msg");
                }
                handler.sendMessage(message);
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }

    }

    /*** 获取用户外网的ip，失败时使用本机ip */
    public static void getDNSip(final AppContext mAppContext) {
        // Looks up the device's public address from a plain-HTTP script endpoint and stores it
        // under dnsipvalue. Whenever no address can be read, it falls back to
        // LogUtils.getLocalIpAddress2.
        mHttpClient = new HttpClientUtil(mAppContext);
        mHttpClient.get("http://pv.sohu.com/cityjson", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String repstr = response.toString();
                    // The script assignment prefix is stripped so the rest can be parsed as a JSON
                    // object, whose cip field holds the address.
                    repstr = repstr.replace("var returnCitySN = ", "");
                    JSONObject js = new JSONObject(repstr);
                    String dnsip = js.optString("cip");
                    // An empty cip is first saved as "" and then overwritten by the local address.
                    // A parse error stores the local address directly.
                    SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", dnsip);
                    if (dnsip.equals("")) {
                        String localip = LogUtils.getLocalIpAddress2();
                        SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String localip = LogUtils.getLocalIpAddress2();
                    SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {

                // A script body is not valid JSON, so it arrives here as responseStr, not in
                // onSuccess. The same prefix strip and cip read are applied, with the same
                // local-address fallback.
                String repstr = responseStr.replace("var returnCitySN = ", "");

                try {
                    JSONObject js = new JSONObject(repstr);

                    String dnsip = js.optString("cip");
                    SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", dnsip);
                    if (dnsip.equals("")) {
                        String localip = LogUtils.getLocalIpAddress2();
                        SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);
                    }
                } catch (JSONException e) {
                    String localip = LogUtils.getLocalIpAddress2();
                    SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Error replies with a JSON body carry no address, so the local address is stored
                // straight away.
                String localip = LogUtils.getLocalIpAddress2();
                SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                String localip = LogUtils.getLocalIpAddress2();
                SharedPreferenceUtil.saveString(mAppContext, "dnsipvalue", localip);
            }
        });
    }

    /*** 投放头条广告用于数据收集和回执-同步去重 */
    public static void getHeadLinTongBu(AppContext mAppContext, String timestampstr, String actionValue, String macValue, String ipValue,
                                        String openudidValue, String ettcidValue, String androididValue, String oaidValue) {
        // Reports tracking values as a signed GET to headline/ad/updateHeadlineAd. It is reached
        // after the callback URL in getHeadLineCallBackUrlSuccess answers, and its reply is only
        // logged.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);

        String SIGN_TYPE = "md5";
        String APPKEY = "YOUR_APP_KEY";

        // The signature is built as in getTreasureSelectStateOrder: MD5 over
        // "appkey&md5&timestamp". The tracking values do not take part in the sign.
        String serviceSign = APPKEY + "&" + SIGN_TYPE + "&" + timestampstr;
        String signMd5 = MD5Util.MD5To32(serviceSign);//32位
        // os is fixed at 0. The values follow in the order action, mac, ip, openudid, etcId,
        // androidid, oaid, then the four signing fields, and are appended as given.
        String signUrl = "?" + "os=0" + "&action=" + actionValue + "&mac=" + macValue
                + "&ip=" + ipValue + "&openudid=" + openudidValue + "&etcId=" + ettcidValue
                + "&androidid=" + androididValue + "&oaid=" + oaidValue
                + "&" + "sign_type=" + SIGN_TYPE + "&appkey=" + APPKEY + "&timestamp=" + timestampstr + "&sign=" + signMd5;

        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        LogUtils.d("投放头条广告用于数据收集和回执-同步去重", "https://open-apis.server.example/headline/ad/updateHeadlineAd" + signUrl);
        mHttpClient.getDong("https://open-apis.server.example/headline/ad/updateHeadlineAd" + signUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("投放头条广告用于数据收集和回执-同步去重", response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /*** 投放头条广告用于数据收集和回执，获取回调链接 */
    public static void getHeadLineCallBackUrl(AppContext mAppContext, String timestampstr, String actionValue,
                                              String macValue, String ipValue, String openudidValue, String ettcidValue, String androididValue,
                                              String oaidValue, final AppHandler handler) {
        // First step of the headline chain: a signed GET to headline/ad/callbackUrl with the same
        // query as getHeadLinTongBu. When it answers errCode 200 with a resultData object, the
        // callback_url inside is requested next.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);

        String SIGN_TYPE = "md5";
        String APPKEY = "YOUR_APP_KEY";

        String serviceSign = APPKEY + "&" + SIGN_TYPE + "&" + timestampstr;
        String signMd5 = MD5Util.MD5To32(serviceSign);//32位
        String signUrl = "?" + "os=0" + "&action=" + actionValue + "&mac=" + macValue
                + "&ip=" + ipValue + "&openudid=" + openudidValue + "&etcId=" + ettcidValue
                + "&androidid=" + androididValue + "&oaid=" + oaidValue
                + "&" + "sign_type=" + SIGN_TYPE + "&appkey=" + APPKEY + "&timestamp=" + timestampstr + "&sign=" + signMd5;

        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        final Message message = handler.obtainMessage();

        LogUtils.d("投放头条广告用于数据收集和回执", "https://open-apis.server.example/headline/ad/callbackUrl" + signUrl);
        mHttpClient.getDong("https://open-apis.server.example/headline/ad/callbackUrl" + signUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("投放头条广告用于数据收集和回执", response.toString());
                if (response.has("errCode") && response.optInt("errCode") == SUCCESS) {
                    try {
                        // optString gives "" when resultData is absent, which ends the chain with
                        // nothing sent. An object gives its JSON text, and getJSONObject then
                        // reads callback_url from it. A non-empty plain string throws a
                        // JSONException, which is only printed.
                        if (!response.optString("resultData").equals("")) {
                            JSONObject jbs = response.getJSONObject("resultData");
                            String callback_url = jbs.optString("callback_url");

                            // timestampstr and all tracking values are passed on unchanged, so the
                            // final sync call is signed with the same timestamp as this request.
                            getHeadLineCallBackUrlSuccess(mAppContext, callback_url, timestampstr, actionValue,
                                    macValue, ipValue, openudidValue, ettcidValue, androididValue, oaidValue);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /*** 请求回调接口取得的 url */
    public static void getHeadLineCallBackUrlSuccess(AppContext mAppContext, String callbackurl, String timestampstr, String
            actionValue, String macValue, String ipValue, String openudidValue, String ettcidValue, String androididValue, String oaidValue) {
        // GETs the callback URL supplied by the server, as given and with no signing. On a JSON
        // object reply it continues to getHeadLinTongBu, and any failure ends the chain without a
        // report.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);
        LogUtils.d("投放头条广告用于数据收集和回执成功", callbackurl);
        mHttpClient.getDong(callbackurl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("投放头条广告用于数据收集和回执-请求成功", response.toString());
                //再次请求同步广告数据使用
                getHeadLinTongBu(mAppContext, timestampstr, actionValue, macValue, ipValue,
                        openudidValue, ettcidValue, androididValue, oaidValue);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    // --------------------------------------------以下是融云接口操作------------------------------------------------
    /*** 首页获取融云token */
    public static void getRongcloudTokenIndex(final AppContext mAppContext) {
        // The request carries the stored user's id, username and head picture as they stand.
        // Login's PhUser sets neither name nor picture, so those come from postMyOtherInfo or an
        // earlier token call.
        PhUser user = AppConfig.getAppConfig(mAppContext).getUser();
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("user_id", user.getId());
        params.put("user_name", user.getUsername());
        params.put("user_head", user.getHeaderpic());

        mHttpClient.postDong("https://apiv2-app.server.example/Rongcloud/getRongToken", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("融云获取token", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    // The reply's token, head, name and user id replace those on the stored user
                    // before connecting. The type-taking getRongCloudDFUserInfo later reads these
                    // server values when it refreshes the own cache entry.
                    RongCloudToken tokenjs = new Gson().fromJson(response.toString(), RongCloudToken.class);

                    AppConfig appValue = AppConfig.getAppConfig(mAppContext);
                    PhUser user = appValue.getUser();
                    user.setRongCloudToken(tokenjs.getList().getToken());
                    user.setHeaderpic(tokenjs.getList().getUser_head());
                    user.setUsername(tokenjs.getList().getUser_name());
                    user.setId(tokenjs.getList().getUserId());
                    appValue.setUser(user);

                    //连接融云服务器
                    RongIM.connect(tokenjs.getList().getToken(), new RongIMClient.ConnectCallback() {

                        /**
                         * Token 错误
                         */
                        public void onTokenIncorrect() {
                            Log.i("融云", "onTokenIncorrect");
                            Log.d("融云", "RongIM.connect---------onTokenIncorrect---------连接失败-------------");
                        }

                        /**
                         * 连接融云成功
                         *
                         * @param userid 当前 token 对应的用户 id
                         */
                        @Override
                        public void onSuccess(String userid) {
                            // Connection outcomes are only logged. None of them is passed back to
                            // a caller, since this method has no handler.
                            Log.d("融云", "RongIM.connect-------onSuccess---------连接成功-------------" + userid);
                        }

                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode e) {
                            Log.d("融云", "RongIM.connect-----------onError----------连接失败-------------" + e.toString());
                        }

                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                            Log.d("融云", "RongIM.connect-------------databaseOpenStatus--------------连接成功");
                        }
                    });

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("message").equals(TOKEN_ISFALL_STR)) {
                    }
                }
            }
        });
    }

    /*** 进入聊天界面前获取融云token */
    public static void getRongcloudToken(final AppContext mAppContext, final AppHandler handler) {

        // Sends the same request as getRongcloudTokenIndex but reports to the handler:
        // RONGCLOUD_TOKEN_SUCCESS once the user is updated, or a failure code with text.
        PhUser user = AppConfig.getAppConfig(mAppContext).getUser();
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("user_id", user.getId());
        params.put("user_name", user.getUsername());
        params.put("user_head", user.getHeaderpic());

        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Rongcloud/getRongToken", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every transport failure carries a fixed text in obj, so unlike most methods here
                // the handler always has something to show with RONGCLOUD_TOKEN_FAIL.
                message.what = AppContext.RONGCLOUD_TOKEN_FAIL;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                message.what = AppContext.RONGCLOUD_TOKEN_FAIL;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                message.what = AppContext.RONGCLOUD_TOKEN_FAIL;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("融云获取token", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    RongCloudToken tokenjs = new Gson().fromJson(response.toString(), RongCloudToken.class);

                    AppConfig appValue = AppConfig.getAppConfig(mAppContext);
                    PhUser user = appValue.getUser();
                    user.setRongCloudToken(tokenjs.getList().getToken());
                    user.setHeaderpic(tokenjs.getList().getUser_head());
                    user.setUsername(tokenjs.getList().getUser_name());
                    user.setId(tokenjs.getList().getUserId());
                    appValue.setUser(user);

                    // No connection is made here despite the log text. RONGCLOUD_TOKEN_SUCCESS only
                    // signals that the token has been stored. Connecting is left to the handler.
                    Log.d("融云", "-----------连接成功-------------");
                    message.what = AppContext.RONGCLOUD_TOKEN_SUCCESS;
                    handler.sendMessage(message);
                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    // Server text is read from the message field, both for the token check and for
                    // obj. A reply that uses msg instead gives an empty obj and never matches
                    // TOKEN_ISFALL_STR.
                    if (response.optString("message").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("message");
                        handler.sendMessage(message);
                    } else {
                        message.what = AppContext.RONGCLOUD_TOKEN_FAIL;
                        message.obj = response.optString("message");
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = AppContext.RONGCLOUD_TOKEN_FAIL;
                    message.obj = response.optString("message");
                    handler.sendMessage(message);
                }
            }
        });
        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }
    }

    /*** 获取对方用户信息 */
    public static void getRongCloudDFUserInfo(final AppContext mAppContext, String userid, String type) {
        // Looks up another user for RongIM without reporting back. On success it may send a goods
        // message, then refreshes the RongIM cache for both the other user and the logged-in one.
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("user_id", userid);
        mHttpClient.postDong("https://apiv2-app.server.example/Rongcloud/getUserinfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取融云对方用户信息", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {

                    RongCloudUserInfo dfinfo = new Gson().fromJson(response.toString(), RongCloudUserInfo.class);
                    PhUser puser = AppConfig.getAppConfig(mAppContext).getUser();
                    // Only type "1" sends the goods message. It is built from five strings saved
                    // earlier under the hxfz preference keys, addressed to the returned user id,
                    // and sent before the caches are refreshed.
                    if (type.equals("1")) {
                        RongCloubUtils.GoodsMessageBean(mAppContext, "1", dfinfo.getList().getUserid(),
                                SharedPreferenceUtil.getString(mAppContext, "hxfzName"),
                                SharedPreferenceUtil.getString(mAppContext, "hxfzDesc"),
                                SharedPreferenceUtil.getString(mAppContext, "hxfzImgUrl"),
                                SharedPreferenceUtil.getString(mAppContext, "hxfzRd"),
                                SharedPreferenceUtil.getString(mAppContext, "hxfzItemUrl"));
                    }
                    // rong_js_name keeps the other user's name as a preference for later reads,
                    // and is overwritten by each lookup.
                    SharedPreferenceUtil.saveString(mAppContext, "rong_js_name", dfinfo.getList().getUser_name());

                    UserInfo infoou = new UserInfo(dfinfo.getList().getUserid(), dfinfo.getList().getUser_name(), Uri.parse(dfinfo.getList().getUser_head()));
                    RongIM.getInstance().refreshUserInfoCache(infoou);//刷新本地缓存

                    // The own entry uses the stored PhUser's id, username and head picture.
                    // getRongcloudToken and getRongcloudTokenIndex overwrite these with server
                    // values.
                    UserInfo infoou2 = new UserInfo(puser.getId(), puser.getUsername(), Uri.parse(puser.getHeaderpic()));
                    RongIM.getInstance().refreshUserInfoCache(infoou2);

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("message").equals(TOKEN_ISFALL_STR)) {
                    }
                }
            }
        });

    }

    /*** 获取融云对方用户信息 */
    public static void getRongCloudDFUserInfo(AppContext mAppContext, String userid, final AppHandler handler) {
        mHttpClient = new HttpClientUtil(mAppContext, mAppContext);
        AppRequestParams params = new AppRequestParams(mAppContext, 1);

        params.put("user_id", userid);
        final Message message = handler.obtainMessage();

        boolean connect = mHttpClient.postDong("https://apiv2-app.server.example/Rongcloud/getUserinfo", params, new JsonHttpResponseHandler() {
            // Transport failures send nothing, so a caller waiting for INFORM_SUCCESS or
            // INFORM_FAIL hears about a network problem only when the request fails to start,
            // through NONETWORK.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtils.d("获取融云对方用户信息", "" + response.toString());
                if (response.has("code") && response.optInt("code") == SUCCESS) {
                    RongCloudUserInfo dfinfo = new Gson().fromJson(response.toString(), RongCloudUserInfo.class);

                    // When the server returns no user id, the cache entry is keyed by the
                    // requested userid with an empty name. For example, asking for u1 and getting
                    // a null userid caches u1 with name "" and the returned head picture.
                    if (dfinfo.getList().getUserid() != null) {
                        UserInfo infoou = new UserInfo(dfinfo.getList().getUserid(), dfinfo.getList().getUser_name(), Uri.parse(dfinfo.getList().getUser_head()));
                        RongIM.getInstance().refreshUserInfoCache(infoou);//刷新本地缓存
                    } else {//对方的userid为空的情况
                        UserInfo infoou = new UserInfo(userid, "", Uri.parse(dfinfo.getList().getUser_head()));
                        RongIM.getInstance().refreshUserInfoCache(infoou);//刷新本地缓存
                    }

                    // obj is the whole RongCloudUserInfo, so the handler reads the same list
                    // fields that went into the cache entry.
                    message.what = AppContext.INFORM_SUCCESS;
                    message.obj = dfinfo;
                    handler.sendMessage(message);

                } else if (response.has("code") && response.optInt("code") == TOKEN_FAIL) {
                    if (response.optString("message").equals(TOKEN_ISFALL_STR)) {
                        message.what = AppContext.ACCESSTOKEN_FAIL;
                        message.obj = response.optString("message");
                        handler.sendMessage(message);
                    } else {
                        message.what = AppContext.INFORM_FAIL;
                        message.obj = response.optString("message");
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = AppContext.INFORM_FAIL;
                    message.obj = response.optString("message");
                    handler.sendMessage(message);
                }
            }
        });

        if (!connect) {
            message.what = AppContext.NONETWORK;
            handler.sendMessage(message);
        }

    }
}
