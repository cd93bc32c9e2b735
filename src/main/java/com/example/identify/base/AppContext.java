/*
 * Acts as the process-wide Application: attachBaseContext initialises an identifier library, then
 * onCreate records the instance in static fields, loads AppConfig, sets up the image loader and
 * calls initUmeng, which does nothing unless the privacy dialog flag is stored as "ok". Past that
 * gate, initUmeng starts analytics, sharing and push, and asks MiitHelper for device ids, which
 * arrive later in the static oaid through appIdsUpdater. Chat setup in initRongIM is separate and
 * public; it swaps the default chat extension module and sends clicks on image-text messages to a
 * web page activity. The class also holds shared result and request constants, image display
 * presets, property helpers over AppConfig and private-file object caching.
 */
package com.example.identify.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.JLibrary;
import com.example.identify.R;
import com.example.identify.activity.WebviewTrableActivity;
import com.example.identify.bean.PhUser;
import com.example.identify.oaid.MiitHelper;
import com.example.identify.receiver.MyPushIntentService;
import com.example.identify.rongclub.MyExtensionModule;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.sight.SightExtensionModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * instance and applicationContext are static and assigned only in onCreate, so getInstance() and
 * applicationContext are null to any code that reads them before the application has been created.
 */
public class AppContext extends Application {
    /**
     * Broadcast with no extras by initUmeng when push registration reports failure; a receiver
     * must be registered for this exact action string to hear it.
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    /**
     * 支付方式 ----支付宝
     **/
    public static final int ALIPAY = 1;
    /**
     * 支付方式 ----微信
     **/
    public static final int WECHATPAY = 2;
    /**
     * 支付方式 ----联合支付
     **/
    public static final int UNIPAY = 3;

    /**
     * 支付方式 ----个人用户
     **/
    public static final int MYPAY = 4;

    /**
     * 支付方式 ----网银支付
     **/
    public static final int EBANKPAY = 5;
    /**
     * 常量支付信息
     **/
    public static final String PAYINFO = "payInfo";

    /**
     * 请求ID
     **/
    public static final int SCANNIN_GREQUEST_CODE = 1013;
    /**
     * *
     * 图像------头像尺寸
     **/
    public final static int HEADPIC_OPTION = 1;
    /**
     * 图像------大图标尺寸
     **/
    public final static int BIGPIC_OPTION = 2;
    /**
     * *
     * 图像------角图标尺寸
     **/
    public final static int CORNER_OPTION = 3;
    /**
     * *
     * 图像------列表图标尺寸
     **/
    public final static int LISTPIC_OPTION = 0;


    /**
     * *
     * 图像------外链刷新小图尺寸
     **/
    public static final String MIN_PICTURE_SIZE = "?imageView2/5/w/150/h/150";
    /**
     * *
     * 图像------外链弹窗页面图片尺寸
     **/
    public static final String MIDDLE_PICTURE_SIZE = "?imageView2/5/w/300/h/300";
    /**
     * Suffixes like this one are appended to an image URL; the w and h segments carry the
     * requested width and height, here 310 by 230.
     */
    public static final String MAIHOT_PICTURE_SIZE = "?imageView2/5/w/310/h/230";
    /**
     * *
     * 图像------外链滚动页图片
     **/
    public static final String MAITOP_PICTURE_SIZE = "?imageView2/5/w/330/h/240";
    /**
     * *
     * 图像------外链主页推荐图片尺寸
     **/
    public static final String MAINTOP_PICTURE_SIZE = "?imageView2/5/w/621/h/253";
    /**
     * *
     * 详情图片尺寸
     **/
    public static final String DETAIL_PICTURE_SIZE = "?imageView2/1/w/640/h/540";
    /**
     * 高德地图商卡片默认尺寸
     **/
    public static final String DETAIL_PICTURE_SIZE1 = "?imageView2/0/w/750/h/468";
    /**
     * 高德地图主页滚动页尺寸
     **/
    public static final String MAINTOP_PICTURE_SIZE1 = "?imageView2/0/w/750/h/468";
    /**
     * 签名-----消息成功
     **/
    public static final int PHOTO_SUCCESS = 100;

    /**
     * *
     * 签名-----消息成功
     **/
    public static final int PHOTO_SUCCESS_TW0 = 101;

    /**
     * 签名-----获取分类成功
     **/
    public static final int PHOTO_SUBMIT = 103;

    /**
     * 签名-----鉴定中成功
     **/
    public static final int ASSAYER_SUCCESS = 104;
    /**
     * 签名-----鉴定连接服务器
     **/
    public static final int ASSAYER_CONNECT = 105;

    /**
     * 签名-----搜索图片成功
     **/
    public static final int PHOTO_SEND = 110;
    /**
     * 签名-----分类标签编辑成功
     **/
    public static final int PHOTO_EDIT_SUSSESS = 117;
    /**
     * 签名-----获取七牛上传凭证成功
     **/
    public static final int PHOTO_QINIU_TOKEN_SUCCESS = 119;
    public static final int PJ_QINIU_TOKEN_SUCCESS = 120;
    /**
     * 签名-----失败
     **/
    public static final int PHOTO_RESULT_FAIL = -1;
    /**
     * Constants from different groups share values, e.g. PHOTO_RESULT_LEIBIE (0) equals
     * LISTPIC_OPTION and PHOTO_RESULT_PINPAI (1) equals HEADPIC_OPTION and NETTYPE_WIFI, so codes
     * from separate groups cannot sit as case labels in one switch.
     */
    public static final int PHOTO_RESULT_LEIBIE = 0;
    public static final int PHOTO_RESULT_PINPAI = 1;
    public static final int PHOTO_RESULT_SEND_TIME = 9;
    public static final int SUBMIT_SUCCESS = 153;
    public static final int SUBMIT_FAIL = 154;
    /***
     * 鉴定_____无鉴定结果
     ***/
    public static final int NO_DETAIL = 0x10100032;

    /**
     * 分类成功****
     ***/
    public static final int GET_CLASSIFY_SUCCESS = 0x10101100;
    /**
     * 分类****失败
     ***/
    public static final int GET_CLASSIFY_FAIL = 0x10101101;
    /**
     * 无权限
     ***/
    public static final int NOLOGIN_FAIL = 0x10101000;
    /**
     * 环信登陆成功
     ***/
    public static final int HXLOGIN_SUSSESS = 0x000007F;
    /**
     * 环信登陆失败
     ***/
    public static final int HXLOGIN_FAIL = 0x0000080;
    /**
     * 环信获取用户基本信息成功
     ***/
    public static final int HXUSERINFO_SUCCESS = 0x0000081;
    /**
     * 环信获取用户基本信息失败
     ***/
    public static final int HXUSERINFO_FAIL = 0x0000082;
    /**
     * 验证码**成功
     ***/
    public static final int GET_VALID_CODE_SUCCESS = 0x10101010;
    /**
     * 验证码**失败
     ***/
    public static final int GET_VALID_CODE_FAIL = 0x10101011;
    /**
     * 成功
     ***/
    public static final int SUCCESS = 0x10100000;
    /**
     * 失败
     ***/
    public static final int FAIL = 0x10100001;
    /**
     * 无网络
     ***/
    public static final int NONETWORK = 0x1100;
    /**
     * *手机网络
     **/
    public static final int NETTYPE_CMNET = 0x03;
    /**
     * *从网络
     **/
    public static final int NETTYPE_CMWAP = 0x02;
    /**
     * *WI_FI网络
     **/
    public static final int NETTYPE_WIFI = 0x01;
    /**
     * *我的消息等个人通知
     **/
    public static final int MY_CONTACT_FAIL = 0xA9;
    public static final int MY_CONTACT_SUCCESS = 0xAA;
    /**
     * token获取成功
     **/
    public static final int RONGCLOUD_TOKEN_SUCCESS = 0xBE;
    /**
     * token获取失败
     **/
    public static final int RONGCLOUD_TOKEN_FAIL = 0xBF;
    /**
     * 鉴定结果-------拍卖信息其他结果
     **/
    public static final int GET_TIME_STR_RESULT_SUCCESS = 0x4E20;
    public static final int GET_TIME_STR_RESULT_SUCCESS2 = 0x4E21;
    public static final int GET_HOME_PICTURE_FAIL = 0x4E25;
    public static final int GET_HOME_MESSAGEQUEUE_SUCCESS = 0X459A;
    public static final int ADS_SUCCESS = 0X10100011;
    /**
     * 闪屏****上传信息失败
     ***/
    public static final int GET_ADS_FAIL = 0X3E9;
    public static final int CLEAR_SUCCESS = 0X11001000;
    public static final int CLEAR_FAIL = 0X11000001;
    /**
     * 友盟消息__成功
     ***/
    public static final int MARK_MSG_SUCCESS = 0X11000100;
    /**
     * 友盟消息__失败
     ***/
    public static final int MARK_MSG_FAIL = 0X11000101;
    public static final int NEW_VERSON = 0X2141;
    public static final int NO_VERSON = 0X2142;
    public static final int ANDROID_OS = 3;
    /**
     * 获取验证码--accesss_token认证失败
     ***/
    public static final int ACCESSTOKEN_FAIL = 0x10111110;
    /**
     * 点赞失败
     ***/
    public static final int SAVE_FAIL = 0x10111101;
    /**
     * 点赞成功
     ***/
    public static final int SAVE_SUCCESS = 0x10111100;
    public static final int LOGIN_SUCCESS = 0x10200000;
    public static final int GET_FAIL = 0x10110001;
    /**
     * 批量获取回复列表--失败
     ***/
    public static final int GET_REPLYLITS_FAIL = 0x10110111;
    /**
     * 三方登录认证
     ***/
    public static final int THREE_LOGIN_SUCCESS = 0x10111110;
    public static final int SDK_PAY_FLAG = 0x11001011;
    public static final int SDK_CHECK_FLAG = 0x11001100;
    public static final int PAY_SUCCESS = 0x3F1;
    public static final int PAY_FAIL = 0x3F2;
    public static final int PAY_CANCLE = 0x3F3;
    public static final int INFORM_SUCCESS = 0x405;
    public static final int INFORM_FAIL = 0x406;
    public static final int NO_BIND_PHONE = 0x40E;
    public static final int SHARE_SUCCESS = 0x40B;
    public static final int SHARE_FAIL = 0x40C;
    public static final int SPECIAL_SELLING_SUCCESS = 0x414;
    public static final int SPECIAL_SELLING_FAIL = 0x415;
    public static final int SERVER_FAIL = 0x410;
    public static final int COMMENT_SUCCESS = 0x213A;
    public static final int COMMENT_NO = 0x213B;

    /**
     * 60 * 60000 ms = 3,600,000 ms, i.e. one hour.
     */
    private static final int CACHE_TIME = 60 * 60000;// 缓存失效时间
    /**
     * Starts true and changes only through the two setIsSupportOaid setters.
     */
    private static boolean isSupportOaid = true;
    /**
     * Stays null until appIdsUpdater receives ids, which can only happen after initUmeng has
     * passed its consent check.
     */
    private static String oaid;
    private static int errorCode;
    private static AppContext instance;

    private AppConfig mConfig;
    private DisplayImageOptions options;
    private Handler handler;
    /**
     * Handed to MiitHelper in initUmeng; each callback overwrites the static oaid, so getOaid
     * returns the latest ids delivered.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };

    public static String getOaid() {
        return oaid;
    }

    /**
     * errorCode is an int defaulting to 0, so this returns "0" until the two-argument setter
     * stores a code.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOa) {
        isSupportOaid = isSupportOa;
    }

    /**
     * Records the support flag and the error code together, so getErrorCode matches the latest
     * isSupportOaid result set this way.
     */
    public static void setIsSupportOaid(boolean isSupportOa, int errorCode) {
        isSupportOaid = isSupportOa;
        AppContext.errorCode = errorCode;
    }

    public static Context applicationContext;// 全局Context

    /**
     * sd的路径
     ***/
    public static String iden_path;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context and instance are assigned first, before AppConfig and the SDKs below are set
        // up.
        applicationContext = this;
        instance = this;
        // mConfig is kept for getUser_2; the property helpers further down look AppConfig up again
        // on each call instead.
        mConfig = AppConfig.getAppConfig(this);
        // The image loader is set up unconditionally, while initUmeng may return at once when
        // consent is not stored; being public, initUmeng can be run again later.
        initUniversal_image_loader();
        initUmeng();
    }

    /**
     * 初始化融云IM
     */
    public void initRongIM() {
        RongIM.init(this, "YOUR_RONGCLOUD_APP_KEY", false);//初始化SDK
        // Read receipts are enabled for private conversations only.
        RongIM.getInstance().setReadReceiptConversationTypeList(Conversation.ConversationType.PRIVATE);
        // Runs after init, since registerExtensionPlugin reads and edits the extension modules
        // registered there.
        registerExtensionPlugin();
        //监听联系人的头像点击
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            // Only onMessageClick can consume an event in this listener; every other callback
            // returns false, leaving the event to the SDK's own handling.
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                LogUtils.d("融云", "头像点击" + userInfo.toString());
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(final Context context, View view, Message message) {
                LogUtils.d("融云-onMessageClick", message.getObjectName());
                // Only messages whose object name is "RC:ImgTextMsg" get custom handling; their
                // content is cast to RichContentMessage.
                if (message.getObjectName().equals("RC:ImgTextMsg")) {
                    RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                    String extra = richContentMessage.getExtra();
                    LogUtils.d("融云-onMessageClick", extra);
                    // The extra is expected to be JSON with "rc_click_path"; an empty extra or a
                    // missing path is taken as an unknown path. A missing "rc_link_url" throws.
                    JSONObject jsonObject = JSON.parseObject(StringUtils.isBlank(extra) ? "{}" : extra);
                    // String.valueOf turns a missing key into the text "null", which matches no
                    // branch; e.g. extra "" parses as "{}", the path becomes "null", nothing
                    // opens, yet the click is still consumed below.
                    String rc_click_path = String.valueOf(jsonObject.getString("rc_click_path"));
                    if (rc_click_path.equals("1")) {// 商品类
                        jsonObject.getString("rc_goods_id");
                    } else if (rc_click_path.equals("2")) {// 维修保养
                        // Every "os/1" in the link becomes "os/3", e.g. ".../os/1/id/9" opens as
                        // ".../os/3/id/9". Paths 2 and 4 differ only in title and tabIndex.
                        String rc_link_url = jsonObject.getString("rc_link_url").replace("os/1", "os/3");
                        Intent intent = new Intent(context, WebviewTrableActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "维修保养");
                        bundle.putString("h5url", rc_link_url);
                        // WebviewTrableActivity shows its title bar only for tabIndex 1, so these
                        // pages (17 here, 26 below) open without it.
                        bundle.putInt("tabIndex", 17);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (rc_click_path.equals("4")) {//发现鉴定
                        String rc_link_url = jsonObject.getString("rc_link_url").replace("os/1", "os/3");
                        Intent intent = new Intent(context, WebviewTrableActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "鉴定详情");
                        bundle.putString("h5url", rc_link_url);
                        bundle.putInt("tabIndex", 26);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    // True for every image-text message, including paths that open nothing, so the
                    // SDK's default click action never runs for this message type.
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {

                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                // Link clicks are only logged; returning false leaves opening the link to the SDK.
                LogUtils.d("融云-onMessageLinkClick", s.toString());
                return false;
            }
        });
    }

    /*** 初始化友盟消息推送***/
    public void initUmeng() {
        // Consent gate: unless the stored "yinsidialog" value is exactly "ok", none of the
        // analytics, share, push or device-id setup below runs, and oaid stays null.
        if (!SharedPreferenceUtil.getString(this, "yinsidialog").equals("ok")) return;
        // Init runs first so that the share, analytics and push calls later in this method act on
        // a configured SDK.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        UMConfigure.setLogEnabled(false);
        UMShareAPI.get(this);
        Config.DEBUG = false;

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        // 调试模式
        MobclickAgent.setDebugMode(false);
        // 错误统计
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(false);
        // Page statistics are collected automatically rather than through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        // Registration is asynchronous: the device token is saved under "umengDeviceToken" only
        // when onSuccess fires, so a reader of that preference right after startup may find
        // nothing yet.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                LogUtils.d("友盟token", "device token: " + deviceToken);
                SharedPreferenceUtil.saveString(AppContext.this, "umengDeviceToken", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败
                LogUtils.d("ContentValues", "友盟token 注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                // Failure is announced with UPDATE_STATUS_ACTION and no extras; the two failure
                // strings are only logged.
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
        //定制消息推送，必须写这个方法，不然无法接受消息
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

        // “小米”“华为”“OPPO”“VIVO”推送通道
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        // The vendor push channels are registered after the push agent and its intent service have
        // been configured.
        HuaWeiRegister.register(this);
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(this);

        // Device ids come back asynchronously through appIdsUpdater; the application context is
        // passed here.
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
    }

    /**
     * 注册自定义的拓展消息。
     */
    private void registerExtensionPlugin() {

        // Only when the default module is present is it replaced, by MyExtensionModule first and
        // then SightExtensionModule; a null list, or a list without it, leaves the registry as it
        // is and adds neither module.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
                RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this library entry is initialised before any
        // SDK setup in onCreate or initUmeng.
        JLibrary.InitEntry(base);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 获取系统版本信息
     **/
    public PackageInfo getPackageInfo() {
        // Never returns null: if the package lookup fails, an empty PackageInfo is returned, whose
        // versionCode is 0 and versionName null.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * 初始化universal-Image-Loader使用的配置
     */
    private void initUniversal_image_loader() {
        // 获取到缓存的目录地址
        File cacheDir = StorageUtils
                .getOwnCacheDirectory(getApplicationContext(),
                        "PunkHoo/ImgCache");
        // 创建配置universal-Image-Loader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOptions(LISTPIC_OPTION))
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // 超时时间
                .build();
        // The configuration above keeps decoded images of at most 480x800 pixels in memory cache,
        // runs 10 loader threads at priority NORM_PRIORITY - 2 = 3, serves the most recently
        // queued request first (LIFO), times out after 5 s connecting and 30 s reading, and uses
        // the list preset as default options. Logging is switched off before init, which has to
        // run before any ImageLoader display call.
        L.disableLogging();

        // 初始化配置
        ImageLoader.getInstance().init(config);
    }

    /**
     * 显示图像选项
     **/
    public DisplayImageOptions getOptions(int option) {
        // Each call builds a fresh options object and also stores it in the options field,
        // replacing whatever preset was built before. Unknown values fall through to the BIGPIC
        // preset, e.g. getOptions(7) gives the same settings as getOptions(2). All presets skip
        // memory caching, cache on disk and decode as RGB_565, two bytes per pixel instead of
        // four.
        switch (option) {
            case LISTPIC_OPTION:
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.color.login_bg)
                        .showImageForEmptyUri(R.color.login_bg)
                        .showImageOnFail(R.color.login_bg)
                        .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                        // 设置图片的解码类型
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放模式
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true).build();
                break;
            case HEADPIC_OPTION:
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.common_portrait)
                        .showImageForEmptyUri(R.mipmap.common_portrait)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageOnFail(R.mipmap.common_portrait)
                        .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放模式
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true).build();
                break;
            case CORNER_OPTION:
                // Same placeholders and caching as the head preset, but images are drawn with
                // corners rounded by 8 pixels.
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.common_portrait)
                        .showImageForEmptyUri(R.mipmap.common_portrait)
                        .showImageOnFail(R.mipmap.common_portrait)
                        .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                        // 设置图片的解码类型
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放模式
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)
                        // 设置图片以如何的编码方式显示
                        .displayer(
                                new RoundedBitmapDisplayer(8 /* 圆角数值 */)).build();// 设置显示的样式
                break;
            case BIGPIC_OPTION:
            default:
                // Unlike the other presets, this one sets no loading placeholder; empty URIs and
                // failures show the login_bg colour.
                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.color.login_bg)
                        .showImageOnFail(R.color.login_bg)
                        .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放模式
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true).build();
                break;
        }
        return options;
    }

    public PhUser getUser_2() {
        // Reads through mConfig, which is null until onCreate has run.
        return mConfig.getUser();
    }

    public boolean containsProperty(String key) {
        // Loads the whole property set on every call just to test one key.
        Properties props = getProperties();
        return props.containsKey(key);
    }

    public void setProperties(Properties ps) {
        // Each property helper fetches AppConfig anew through getAppConfig(this) and delegates to
        // it; how values are stored and kept is decided there.
        AppConfig.getAppConfig(this).set(ps);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(this).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }

    public void setPropertyList(String key, ArrayList<String> list) {
        AppConfig.getAppConfig(this).setList(key, list);
    }

    public ArrayList<String> getPropertyList(String key) {
        return AppConfig.getAppConfig(this).getList(key);
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    public boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name in app-private storage.
            fos = openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // True only after writeObject and flush both succeed; any exception on the way yields
            // false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The object stream is closed before the file stream it wraps; if opening failed,
                // a stream is null and the NullPointerException from close is swallowed, as are
                // close errors.
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public Serializable readObject(String file) {
        // A missing file returns null without opening anything.
        if (!isExistDataCache(file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            // Every read failure also ends in null, the same result as a missing file, so callers
            // cannot tell the two apart.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * 判断缓存是否存在
     */
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        // getFileStreamPath resolves the name in the same app files directory that openFileOutput
        // and openFileInput use.
        File data = getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    public String getAppId() {
        // The first call finds no id, stores a new random UUID (36 characters with hyphens) under
        // APP_UNIQUEID and returns it; later calls return that stored value. An empty stored value
        // is also replaced, and removing the property yields a new id on the next call.
        String uniqueID = getProperty("APP_UNIQUEID");
        if (StringUtils.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            setProperty("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }
}
