/*
 * Hosts the app's main WebView and bridges its H5 pages to native features. Pages call methods on
 * the JavascriptInterface registered as "anzhuo"; those calls set shared fields (payment type,
 * chat mode, image slot) and start ApiClientNew requests, whose replies arrive in `handler`, which
 * then loads result pages or calls page JavaScript such as uploadUrl and loginCallback.
 * `Photohandler` carries local steps: page titles that restyle the title bar, picked photos sent
 * for upload, and the jump to login. A broadcast receiver turns payment and chat pushes into page
 * loads or requests. Foreground chat messages raise `rongCloudFlag`, and each matching user-info
 * reply lowers it and posts a notification.
 */
package com.example.identify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.identify.R;
import com.example.identify.alipay.AlipayHelp;
import com.example.identify.alipay.PayResult;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseActivity;
import com.example.identify.bean.AliPayDjInfo;
import com.example.identify.bean.GetHxUserInfoBean;
import com.example.identify.bean.HxGoodsInfo;
import com.example.identify.bean.MyPayResult;
import com.example.identify.bean.PayInfo;
import com.example.identify.bean.RongCloudUserInfo;
import com.example.identify.bean.UpdateApk;
import com.example.identify.bean.WxPayDjInfo;
import com.example.identify.code2d.MipcaActivityCapture;
import com.example.identify.photo.Bimp;
import com.example.identify.photo.TestPicActivityNew;
import com.example.identify.rongclub.RongCloubUtils;
import com.example.identify.utils.CookieUtils;
import com.example.identify.utils.CustomProgress;
import com.example.identify.utils.FileUtils;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.MD5Util;
import com.example.identify.utils.NetUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.example.identify.utils.ToastUtils;
import com.example.identify.view.AndroidBug5497Workaround;
import com.example.identify.view.DialogDoubleLineOneBtnIsCanCancel;
import com.example.identify.wechat.Util;
import com.example.identify.wechat.WechatPayHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    //popwindow
    private LinearLayout ll_popup;
    /**
     * Built once in onCreate with the window's decor view as anchor; its show() binds the camera
     * and gallery buttons each time the page asks for an image.
     */
    private PopupWindows popupWindows;
    /**
     * 数据缓存目录
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * 返回的WebView
     */
    private WebView wb;

    /**
     * 应用程序Context
     */
    public AppContext mAppContext;

    /**
     * 上下文
     */
    public Context mContext;
    /**
     * `handler` receives every ApiClientNew reply and `Photohandler` receives local codes 0, 2, 4
     * and 5; both are created in onCreate before initview, because WebView callbacks and
     * JavaScript calls post to them as soon as a page starts loading.
     */
    private AppHandler handler, Photohandler, appHandler;
    private TextView mViewTitle;
    private TextView mTextViewRight, qiandao_status, qiandao_status_home;
    private RelativeLayout ImageView_share;
    private ImageView ImageView_share_value;
    private ImageView mImageViewBack, imageView_back2;
    /**
     * Overlay shown when a main-frame load fails, a title contains "404", or the network is down
     * on return from login; its retry text calls initwangluo.
     */
    private LinearLayout nowifi;
    private RelativeLayout titleRela;
    private TextView tvchongxin;
    private String urlSave = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3";
    /**
     * sendNotivicationContent holds the text for the next notification and is overwritten by every
     * foreground message; saveNotivicationContent holds the last text actually notified, which
     * sendNotivication compares against to skip repeats.
     */
    private String sendNotivicationContent = "收到新消息", saveNotivicationContent = "";
    IWXAPI msgApi;
    /**
     * Last URL the WebView navigated to, updated in shouldOverrideUrlLoading and onPageFinished;
     * the retry button reloads it, so after an error the user returns to the failed page rather
     * than the start page.
     */
    private String NoWifi_linkUrl = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3";
    /**
     * Set to "ok" by Photohandler case 4 just before LoginActivity starts; onResume reads it once,
     * resets it to "no" and then refreshes cookies, so the refresh happens only on the first
     * resume after a login launch.
     */
    private String goToLogin = "no";
    /**
     * Set by the upImage bridge call; mDJIndex is sent back to the page inside upImageUrl's JSON
     * so the page knows which image slot the uploaded URL belongs to.
     */
    private String mDJNumber = "1";
    private String mDJIndex = "0";
    /**
     * Copied from mDJIndex when a camera shot comes back.
     */
    private String mDJIndexLast = "0";
    /**
     * Payment method chosen by the page in appPay: "1" makes COMMENT_SUCCESS expect an
     * AliPayDjInfo and launch Alipay, any other value makes it expect a WxPayDjInfo and launch
     * WeChat Pay.
     */
    private String PayDjType = "1";
    /**
     * Kept after launching payment because the result paths read their getOid() to build the
     * success or failure page for appraisal orders.
     */
    private AliPayDjInfo mAliPayDjInfo;
    private WxPayDjInfo mWxPayDjInfo;
    private GetHxUserInfoBean mGetHxUserInfo;
    /**
     * Parsed from "payid" in the type "5" path of appPay; the SUCCESS case launches Alipay for 1
     * or 11, WeChat Pay for 2 and nothing for other values.
     */
    private int mPayWayId = 1;
    private PayInfo mInfo;
    private String hx_nameStr = "";
    /**
     * Chat mode chosen by goEasemob and read by INFORM_SUCCESS once no notifications are pending:
     * "2" and "3" send a goods card, "4" and "7" send the text in worktime, anything else opens a
     * plain conversation.
     */
    private String mHXClickCall = "1";
    /**
     * Text sent as the first chat message for modes "4" and "7": the page content for gotype "4",
     * or the openHxMessage string resource for gotype "3".
     */
    private String worktime = "";
    /**
     * Page flow that started the payment: "1" appraisal order, "2" appPay type "1", "5" direct
     * sales. Alipay results, the WeChat H5 broadcast and CLEAR_SUCCESS use it to pick the success
     * page, the failure page or a reload.
     */
    private String mJdPayType = "1";
    private HxGoodsInfo info;
    private CustomProgress customProgress;
    private ImageLoader mImageLoader;
    private UpdateApk mUpdateApk;
    /**
     * time is the moment of the last "press again to exit" toast and timecount counts presses in
     * the current window; onBackPressed uses both for the double-press exit.
     */
    private long time;
    private int timecount;
    /**
     * Chat target and goods card fields filled by goEasemob and passed to RongCloubUtils when the
     * counterpart's info arrives in INFORM_SUCCESS.
     */
    private String IM_Name = "", IM_Head = "", IM_Id = "", IM_GoodsId = "", IM_GoodsName = "", IM_GoodsDesc = "", IM_GoodsUrl = "", IM_GoodsImg = "";

    /**
     * Shared with the chat-start path in INFORM_SUCCESS: while it is above zero, each user-info
     * reply is treated as a notification; for example two foreground messages make it 2, so the
     * next two replies notify and only a third opens a chat.
     */
    private int rongCloudFlag = 0;//收到后还在查发送人、待发通知的消息数
    private boolean isHasSave;//市否进行过保存操作

    //动态权限
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt by isPerissions to hold only the permissions still not granted; an empty list means
     * the camera or gallery may open.
     */
    List<String> mPermissionList = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//导航栏半透明 4.4以上才有
        // Layout must be set before the workaround and the findViewById calls below, which need
        // the content view.
        setContentView(R.layout.activity_main);
        AndroidBug5497Workaround.assistActivity(MainActivity.this);
        mContext = this;
        //初始化数据
        mAppContext = (AppContext) getApplicationContext();
        // Created without an app id; used by WechatPayHelp to launch payments and by the install
        // check in the SUCCESS case.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // mConfig is the config into which cleanUserInfo later writes the cleared user.
        mConfig = AppConfig.getAppConfig(mAppContext);

        //判断应用是否在后台，来决定融云是否弹通知
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

            @Override
            public boolean onReceived(Message message, int i) {
                if (LogUtils.isRunBackground(MainActivity.this)) {
                    LogUtils.d("融云推送setOnReceiveMessageListener后台","----后台----");
                } else {
                    boolean isCalling = SharedPreferenceUtil.getBoolean(mContext,"rongcloud_calling");
                    if (!isCalling) {
                        rongCloudFlag++;
                        LogUtils.d("融云推送setOnReceiveMessageListener前台","----前台----");
                        // A text message supplies its own body; each known media type gets a fixed
                        // label; an unknown type keeps the previous text but still requests sender
                        // info, so the counter and the replies stay matched.
                        if (message.getObjectName().equals("RC:TxtMsg")) { //文本消息
                            TextMessage textMessage = (TextMessage) message.getContent();
                            sendNotivicationContent = textMessage.getContent();
                            // Each branch passes `handler` so the reply lands in INFORM_SUCCESS,
                            // where rongCloudFlag routes it to sendNotivication.
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:VcMsg")) { //语音消息
                            sendNotivicationContent = "语音消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:ImgMsg")) { //图片消息
                            sendNotivicationContent = "图片消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:ImgTextMsg")) {  // 图文消息
                            sendNotivicationContent = "图文消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:FileMsg")) { // 文件消息
                            sendNotivicationContent = "文件消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:SightMsg")) {  //小视频消息
                            sendNotivicationContent = "小视频消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else if (message.getObjectName().equals("RC:HQVCMsg")) { //高清语音消息
                            sendNotivicationContent = "语音消息";
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        } else {
                            ApiClientNew.getRongCloudDFUserInfo(mAppContext, message.getSenderUserId(), handler);
                        }

                    }

                }
                return false;
            }
        });

        popupWindows = new PopupWindows(MainActivity.this, getWindow().getDecorView());
        // Both handlers must exist before initview, whose WebView callbacks post titles to
        // Photohandler.
        initHandler();
        initPhotoHandler();
        //实例化对象
        titleRela = (RelativeLayout) this.findViewById(R.id.title);
        ll_popup = (LinearLayout) this.findViewById(R.id.ll_popup);
        mViewTitle = (TextView) this.findViewById(R.id.textView_title);
        mTextViewRight = (TextView) this.findViewById(R.id.textview_right);
        qiandao_status = (TextView) this.findViewById(R.id.qiandao_status);
        qiandao_status_home = (TextView) this.findViewById(R.id.qiandao_status_home);
        ImageView_share_value = (ImageView) this.findViewById(R.id.ImageView_share_value);
        mImageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageView_back2 = (ImageView) findViewById(R.id.imageView_back2); //黑色返回键
        wb = (WebView) findViewById(R.id.webviews);
        ImageView_share = (RelativeLayout) findViewById(R.id.ImageView_share);
        //绑定监听器
        ImageView_share.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        imageView_back2.setOnClickListener(this);
        mTextViewRight.setOnClickListener(this);
        nowifi = (LinearLayout) findViewById(R.id.nowifi);
        tvchongxin = (TextView) findViewById(R.id.chongxin);
        tvchongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initwangluo();
            }
        });
        // Applies settings and issues the first page load; the listeners above are already bound,
        // so early taps are handled.
        initview();

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The same receiver is registered under four filters; onDestroy's single
        // unregisterReceiver removes every filter registered for it.
        intentFilter.addAction("action.jdh5wxpay2");
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("action.shopgoodspay1");
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter1);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("action.jdmainHXTSum");
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("action.jdmainHXIM");
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter3);

        //单独获取时间
        ApiClientNew.GetTimeStrResult2(mAppContext, handler);
    }

    /**
     * Below API 23 the list is never filled, so the result is true. From API 23 it collects every
     * permission not yet granted and requests them; a non-empty list returns false, so the caller
     * does nothing and the user taps again after answering the dialog.
     */
    private boolean isPerissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            }
        }

        if (mPermissionList.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//未授权
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            //用户选择了"禁止"
                            return;
                        } else {
                            //选择禁止并勾选禁止后不再询问
                            if (i == grantResults.length - 1) {
                                DialogDoubleLineOneBtnIsCanCancel.Builder builder = new DialogDoubleLineOneBtnIsCanCancel.Builder(
                                        mContext);
                                builder.setTitle("暂无权限访问您的相机、相册", "请前往 “设置” - “权限” - “相机”、“相册” 选项中，允许访问您的相机、相册");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's details page in system settings, where
                                        // the user can grant the camera and storage permissions
                                        // manually.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                        intent.setData(uri);
                                        MainActivity.this.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } // 禁止勾选并禁止
                        mShowRequestPermission = false;
                    }
                }
                delayEntryPage();
                break;
            default:
                break;
        }
    }

    boolean mShowRequestPermission = true;


    private void delayEntryPage() {

    }

    private void judgePermission() {
        ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wb != null) {
            wb.destroy();
        }
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // goToLogin is reset first so later resumes take the normal branch even when the device is
        // offline.
        if (goToLogin.equals("ok")) {
            goToLogin = "no";
            if (NetUtils.isConnected(mContext)) {
                LogUtils.d("登录返回写cookie", "----------------------------");
                loginOutUtil();
                nowifi.setVisibility(View.GONE);
            } else {
                nowifi.setVisibility(View.VISIBLE);
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("h5url") && wb.getUrl() == null) {
                String h5url = bundle.getString("h5url");
                wb.loadUrl(h5url);
            }
        }
        // 获取DNS ip
        ApiClientNew.getDNSip(mAppContext);
    }


    /**
     * 同步cookie
     *
     * @param url
     */
    private boolean syncCookie(String url) {
        boolean code = CookieUtils.syncCookie(url);
        LogUtils.d("设置cookie结果：", "" + code);
        return code;
    }


    /**
     * 初始化WebView
     */
    private void initview() {
        Bundle bundle = MainActivity.this.getIntent().getExtras();
        if (null != bundle && bundle.containsKey("h5url")) {
            String h5url = bundle.getString("h5url");
            syncCookie("http://wap.appraise.example");
            syncCookie("https://m.appraise.example");
            wb.loadUrl(h5url);
            wb.reload();
        } else {

            syncCookie("http://wap.appraise.example");
            syncCookie("https://m.appraise.example");
            // A "fristCome" value of "ok" is replaced with "no" before loading, so the flagged
            // community page is shown once per install.
            if (SharedPreferenceUtil.getString(mContext, "fristCome").equals("ok")) {
                SharedPreferenceUtil.saveString(mContext, "fristCome", "no");
                wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3&flag=gl");
                wb.reload();
            } else {
                wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                wb.reload(); //刷新
            }
        }
        // History and cache are cleared so the back button cannot reach pages from before this
        // start.
        wb.clearCache(true);
        wb.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);     //硬件加速
        wb.clearHistory();
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Only from API 22, since the check is greater than 21; lets HTTPS pages load HTTP
        // resources.
        if (Build.VERSION.SDK_INT > 21) {                                       //https加载wap链接时用到
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb.getSettings().setBlockNetworkImage(false);
        wb.setWebChromeClient(new WebChromeClient());
        //DOM IO
        wb.getSettings().setDomStorageEnabled(true);
        //Setting可缓存Application Cache
        String cacheDir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        wb.getSettings().setDatabasePath(cacheDir);
        wb.getSettings().setAppCachePath(cacheDir);
        wb.getSettings().setAppCacheEnabled(true);
        // Keeps site links in this WebView and records each target for the retry button.
        wb.setWebViewClient(new WebViewClient() {
            /**
             * 点击本站超链接在自己的WebView显示，其他交给系统浏览器
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Helper.openOutside(mContext, url)) {
                    return true;
                }
                view.loadUrl(url);
                NoWifi_linkUrl = url;
                LogUtils.d("加载1", url);
                return true;
            }

            /**
             * 页面开始加载调用
             */
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * * 页面加载结束时调用
             */
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the WebView's final URL after redirects, so a retry returns to the page
                // actually shown.
                NoWifi_linkUrl = view.getUrl();
                LogUtils.d("加载1", NoWifi_linkUrl);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //将错误写入日志
                Log.i("qqq", "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                nowifi.setVisibility(View.VISIBLE);//重新加载由用户点击
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("www", "onReceivedError: ");
                if (request.isForMainFrame()) {//图片等子资源出错时页面照常显示
                    nowifi.setVisibility(View.VISIBLE);
                }

            }
        });
        // Replaces the plain WebChromeClient set above; this is the client that receives title and
        // progress events.
        wb.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("", "onProgressChanged:----------->" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Routed through Photohandler so the title-bar work runs in one place and is
                // dispatched to the UI thread there.
                android.os.Message message = Photohandler.obtainMessage();
                message.what = 2;
                message.obj = view.getTitle();
                Photohandler.sendMessage(message);
                if (title.contains("404")) {
                    nowifi.setVisibility(View.VISIBLE);
                    Toast toast = Toast.makeText(MainActivity.this, "服务器错误", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        initJs();
    }

    /**
     * Page scripts reach the inner class under the name "anzhuo". Its annotated methods run on the
     * WebView's background thread, which is why the ones touching views go through runOnUiThread
     * or a handler.
     */
    private void initJs() {
        wb.addJavascriptInterface(new JavascriptInterface(mContext), "anzhuo");
    }


    /**
     * Acts only when the "logininvalue" preference is "ok" and clears it first, so one login leads
     * to one refresh: cookies are re-synced for both hosts and the community page reloads on the
     * UI thread. It runs from onResume after a login and from Photohandler case 5.
     */
    private void loginOutUtil() {
        LogUtils.d("登录返回写cookie", "-----------111111----------");
        if (SharedPreferenceUtil.getString(mContext, "logininvalue").equals("ok")) {
            SharedPreferenceUtil.saveString(mContext, "logininvalue", "no");
            LogUtils.d("登录返回写cookie", "---------2222222-------");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncCookie("http://wap.appraise.example");
                    syncCookie("https://m.appraise.example");
                    LogUtils.d("登录返回写cookie", "---------333333------");
                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                    wb.reload();
                }
            });
        }
    }

    // 微信分享
    public void shareWXImage(final int flag, String title, String description, String webpageUrl, String imagePath) {
        if (LogUtils.isWeChatAppInstalled(mContext)) {
            //注册到微信中
            iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
            //将应用的appId注册到微信
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            // 初始化一个WXWebpageObject对象
            final WXWebpageObject webpage = new WXWebpageObject();
            // 填写网页URL
            webpage.webpageUrl = webpageUrl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            //标题
            msg.title = title;
            //描述
            msg.description = description;
            //另开线程加载缩略图并分享
            new Thread() {
                @Override
                public void run() {
                    // If the download or decode fails, bmp is null and the page is shared without
                    // a thumbnail.
                    Bitmap bmp = returnBitMap(imagePath);
                    //缩略图下载失败时不带缩略图分享
                    if (bmp != null) {
                        // Scaled to 120x120 so the thumbnail stays small for WeChat's size limit.
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        msg.thumbData = Util.bmpToByteArray(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = flag;
                    //调用api接口发送数据到微信
                    iwxapi.sendReq(req);
                }
            }.start();

        } else {
            ToastUtils.show(mContext, "您还没有安装微信");
        }
    }

    /**
     * path holds the camera's output file from photo(); sendUpLoadImage overwrites it with
     * whichever file it uploads.
     */
    private String path = "", pathLast = "";
    /**
     * Created again on each share with the WeChat app id and registered before sending.
     */
    private IWXAPI iwxapi;

    /* * 构造一个唯一的标识
     * @param type ：用来区分是那种类型的分享（或者业务）
     * @return*/
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // //根据网络地址返回一个Bitmap对象
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 检测有没有wifi
     */
    private void initwangluo() {
        if (NetUtils.isConnected(this)) {
            wb.loadUrl(NoWifi_linkUrl);
            nowifi.setVisibility(View.GONE);
        } else {
            nowifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The PayInfo subject is forwarded as the pay data string, the same argument initAlipay takes
     * directly; the Alipay result returns to `handler` as SDK_PAY_FLAG.
     */
    protected void initAlipay2(PayInfo info) {
        String datastr = info.getSubject();
        AlipayHelp.pay(MainActivity.this, handler, datastr);
    }

    /**
     * Records "goodsshop1" under "jdwxpaytype" before launching, while initWeiXinPay records "ok";
     * the two launch paths differ in this marker, the message text and where the prepay id comes
     * from.
     */
    protected void initWeiXinPay2(PayInfo info) {
        info.setMessage("示例商城");
        LogUtils.d("微信success", "进入微信调起方法");
        SharedPreferenceUtil.saveString(mContext, "jdwxpaytype", "goodsshop1");
        WechatPayHelp.pay(msgApi, info);
    }

    protected void initAlipay(String datastr) {
        AlipayHelp.pay(MainActivity.this, handler, datastr);
    }

    /**
     * Builds a PayInfo holding only the prepay id taken from WxPayDjInfo; the outcome comes back
     * later through the "action.jdh5wxpay2" broadcast.
     */
    protected void initWeiXinPay(String datastr) {
        PayInfo info = new PayInfo();
        info.setPrepay_id(datastr);
        info.setMessage("鉴定神器");
        LogUtils.d("微信success", "进入微信调起方法");
        LogUtils.d("微信success", datastr);
        SharedPreferenceUtil.saveString(mContext, "jdwxpaytype", "ok");
        WechatPayHelp.pay(msgApi, info);
    }


    /**
     * Every reply first dismisses the progress dialog, so a request started with showDialog ends
     * its spinner whatever the result; the message then goes to the base AppHandler after the
     * switch.
     */
    private void initHandler() {
        handler = new AppHandler(mAppContext) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                dismissDialog();
                switch (msg.what) {

                    // Reply to the upload started by Photohandler case 0; a String result is the
                    // stored image URL and is handed to the page by upImageUrl.
                    case AppContext.PHOTO_EDIT_SUSSESS: //图片上传成功后返回的图片地址
                        if (msg.obj instanceof String) {
                            String imageUrl = (String) msg.obj;
                            upImageUrl(imageUrl);
                        }
                        break;
                    // Both time replies build the same identifier set; SUCCESS comes from
                    // GetTimeStrResult after a successful appraisal payment and reports
                    // "jd-order", SUCCESS2 comes from onCreate and reports "jd-activation".
                    case AppContext.GET_TIME_STR_RESULT_SUCCESS:
                    case AppContext.GET_TIME_STR_RESULT_SUCCESS2:

                        String timestamp = (String) msg.obj;
                        String mac = LogUtils.getMac(mContext);
                        // The MAC is uppercased and its colons removed before hashing, so
                        // "aa:bb:cc" is hashed as "AABBCC".
                        String mac_MD5 = MD5Util.MD5To32(mac.toUpperCase().replaceAll(":", ""));
                        String dns_ip = SharedPreferenceUtil.getString(mAppContext, "dnsipvalue");
                        String imei_MD5 = MD5Util.MD5To32(LogUtils.getPhoneDeviceId(mContext));
                        String phoneId = LogUtils.getAndroidId(mContext);
                        String oaId = LogUtils.getUniquePsuedoID();
                        // The raw device id is sent as idfaId alongside its MD5 in imei_MD5.
                        String idfaId = LogUtils.getPhoneDeviceId(mContext);
                        if (msg.what == AppContext.GET_TIME_STR_RESULT_SUCCESS) {
                            ApiClientNew.getHeadLineCallBackUrl(mAppContext, timestamp, "jd-order", mac_MD5, dns_ip, idfaId, imei_MD5, phoneId, oaId, handler);
                        } else {
                            ApiClientNew.getHeadLineCallBackUrl(mAppContext, timestamp, "jd-activation", mac_MD5, dns_ip, idfaId, imei_MD5, phoneId, oaId, handler);
                        }

                        break;
                    // Reply to PostExit from the loginOut bridge call: clears the stored user, the
                    // WebView's history and cache, and the cookies of both hosts, re-syncs them,
                    // and loads the community page on the UI thread.
                    case AppContext.SUBMIT_SUCCESS:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cleanUserInfo();
                                wb.clearHistory();
                                wb.clearCache(true);
                                CookieUtils.cleanCookie("http://wap.appraise.example");
                                syncCookie("http://wap.appraise.example");
                                CookieUtils.cleanCookie("https://m.appraise.example");
                                syncCookie("https://m.appraise.example");
                                LogUtils.d("登录返回写cookie", "---------333333------");
                                wb.reload();
                                wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                            }
                        });
                        break;
                    // Serves two callers. While rongCloudFlag is above zero, the reply belongs to
                    // a received message and becomes a notification. At zero it belongs to
                    // goEasemob, and mHXClickCall selects what to send to the counterpart.
                    case AppContext.INFORM_SUCCESS: //获取融云用户信息
                        if (msg.obj instanceof RongCloudUserInfo) {
                            RongCloudUserInfo mRongCloudUserInfo = (RongCloudUserInfo) msg.obj;
                            if (rongCloudFlag > 0) {
                                rongCloudFlag--;
                                sendNotivication(mRongCloudUserInfo.getList().getUser_name(), sendNotivicationContent);
                            } else {
                                // Mode "2" sends a goods card of kind "2" and mode "3" one of kind
                                // "4", both built from the IM_Goods fields set in goEasemob.
                                if (mHXClickCall.equals("2")) { //带商品信息的会话
                                    RongCloubUtils.sendGoodsMessage(mContext, "2", mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mRongCloudUserInfo.getList().getUserid(), mRongCloudUserInfo.getList().getUser_name(), mRongCloudUserInfo.getList().getUser_head(), IM_GoodsName, IM_GoodsDesc, IM_GoodsImg, IM_GoodsId, IM_GoodsUrl);
                                } else if (mHXClickCall.equals("3")) { //交易单独
                                    RongCloubUtils.sendGoodsMessage(mContext, "4", mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mRongCloudUserInfo.getList().getUserid(), mRongCloudUserInfo.getList().getUser_name(), mRongCloudUserInfo.getList().getUser_head(), IM_GoodsName, IM_GoodsDesc, IM_GoodsImg, IM_GoodsId, IM_GoodsUrl);
                                } else if (mHXClickCall.equals("4")) { //首次建立会话
                                    RongCloubUtils.sendMessage(mContext, mRongCloudUserInfo.getList().getUserid(), worktime);
                                } else if (mHXClickCall.equals("7")) { //首次建立会话
                                    RongCloubUtils.sendMessage(mContext, mRongCloudUserInfo.getList().getUserid(), worktime);
                                } else {  //会话后面不带内容跳转
                                    RongCloubUtils.sendRongCloudMessage(mContext, mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mRongCloudUserInfo.getList().getUserid(), mRongCloudUserInfo.getList().getUser_name(), mRongCloudUserInfo.getList().getUser_head());
                                }

                            }
                        }
                        break;
                    // The token request comes from goEasemob; once it succeeds, the counterpart's
                    // info for IM_Id is fetched and the chat continues in INFORM_SUCCESS.
                    case AppContext.RONGCLOUD_TOKEN_SUCCESS: //获取环信信息 token
                        dismissDialog();
                        ApiClientNew.getRongCloudDFUserInfo(mAppContext, IM_Id, handler);
                        break;
                    case AppContext.RONGCLOUD_TOKEN_FAIL: //获取环信信息 token
                        dismissDialog();
                        break;

                    case AppContext.INFORM_FAIL: //获取环信对方用户信息失败
                        ToastUtils.show(mContext, "获取对方信息失败，请稍后重试");
                        break;
                    // Outcome of Alipay: "9000" success, "8000" awaiting confirmation with the
                    // page unchanged, "6001" cancel, "6002" network error, anything else failure.
                    // mJdPayType then chooses the page: "1" loads the order result page built with
                    // mAliPayDjInfo's order id, "5" the store's result page, other values reload.
                    case AppContext.SDK_PAY_FLAG: //支付宝支付
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        MyPayResult payResultBean = new MyPayResult();
                        payResultBean.setPayWay(AppContext.ALIPAY);
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show(mContext, "支付成功");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + mAliPayDjInfo.getOid());
                                // Only a successful appraisal payment requests the time, whose
                                // reply reports the "jd-order" event.
                                ApiClientNew.GetTimeStrResult(mAppContext, handler);
                            } else if (mJdPayType.equals("5")) {
                                wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/success");
                            } else if (mJdPayType.equals("2")) {
                                wb.reload();
                            } else {
                                wb.reload();
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtils.show(mContext, "支付结果确认中");

                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtils.show(mContext, "用户取消支付");
                                if (mJdPayType.equals("1")) {
                                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                                } else if (mJdPayType.equals("5")) {
                                    wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/fail");
                                } else if (mJdPayType.equals("2")) {
                                    wb.reload();
                                } else {
                                    wb.reload();
                                }
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtils.show(mContext, "网络连接出错");
                                if (mJdPayType.equals("1")) {
                                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                                } else if (mJdPayType.equals("5")) {
                                    wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/fail");
                                } else if (mJdPayType.equals("2")) {
                                    wb.reload();
                                } else {
                                    wb.reload();
                                }
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                ToastUtils.show(mContext, "支付失败");
                                if (mJdPayType.equals("1")) {
                                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                                } else if (mJdPayType.equals("5")) {
                                    wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/fail");
                                } else if (mJdPayType.equals("2")) {
                                    wb.reload();
                                } else {
                                    wb.reload();
                                }
                            }
                        }
                        break;
                    // A String result is the order id; its success page is loaded and the order
                    // event is reported in the same way as a successful appraisal payment.
                    case AppContext.CLEAR_SUCCESS: //直销支付
                        if (msg.obj instanceof String) {
                            String id = (String) msg.obj;
                            wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + id);
                            ApiClientNew.GetTimeStrResult(mAppContext, handler);
                        }
                        break;
                    // Reply to TakePay from appPay type "5": the PayInfo is kept in mInfo and
                    // mPayWayId chooses Alipay (1 or 11) or WeChat Pay (2, only when installed and
                    // supported).
                    case AppContext.SUCCESS: //下成功的订单
                        dismissDialog();
                        if (msg.obj instanceof PayInfo) {
                            mInfo = (PayInfo) msg.obj;
                            LogUtils.d("微信success", "mInfo:" + mInfo.toString());
                            LogUtils.d("微信success", "type:" + mPayWayId);
                            LogUtils.d("微信success", "getTotal_fee:" + mInfo.getTotal_fee());
                            MobclickAgent.onEvent(mContext, "Payment");
                            switch (mPayWayId) {
                                case 1://支付宝支付
                                    initAlipay2(mInfo);
                                    break;
                                case 2://微信支付
                                    LogUtils.d("微信success", "msgApi:" + msgApi);
                                    if (Helper.isWXAppInstalledAndSupported(mContext, msgApi)) {
                                        LogUtils.d("微信success", "isWXAppInstalledAndSupported");
                                        initWeiXinPay2(mInfo);
                                    }
                                    break;
                                case 11://支付宝支付
                                    initAlipay2(mInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // A blank String message falls back to the default text; a result that is not
                    // a String shows no toast.
                    case AppContext.FAIL: //下单失败
                        dismissDialog();
                        String xia_msg = "";
                        if (msg.obj instanceof String) {
                            xia_msg = (String) msg.obj;
                            if (StringUtils.isBlank(xia_msg)) {
                                xia_msg = "下单失败";
                            }
                            ToastUtils.show(mContext, xia_msg);
                        }
                        break;
                    case AppContext.NONETWORK: //网络路由失败
                        ToastUtils.show(mAppContext, "请稍后重试");
                        break;
                    // Unread count for the badges. On "我的" a count of "0" hides the number;
                    // otherwise the home dot is hidden and the number shown, capped by length, so
                    // "120" shows "99" and "45" shows "45". On "权威鉴定" only the dot is toggled.
                    // Other titles ignore it.
                    case AppContext.MARK_MSG_SUCCESS: //获取未读消息数
                        if (msg.obj instanceof String) {
                            String sumStr = (String) msg.obj;
                            if (mViewTitle.getText().toString().equals("我的")) {
                                if (sumStr.equals("0")) {
                                    qiandao_status.setVisibility(View.GONE);
                                } else {
                                    qiandao_status_home.setVisibility(View.GONE);
                                    if (sumStr.length() >= 3) {
                                        qiandao_status.setText("99");
                                    } else {
                                        qiandao_status.setText(sumStr);
                                    }
                                    qiandao_status.setVisibility(View.VISIBLE);
                                }
                            } else if (mViewTitle.getText().toString().equals("权威鉴定")) {
                                if (sumStr.equals("0")) {
                                    qiandao_status_home.setVisibility(View.GONE);
                                } else {
                                    qiandao_status.setVisibility(View.GONE);
                                    qiandao_status_home.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // Adds a message-list entry whose argument order depends on the counterpart's
                    // type: for type "1" their id comes first and the user's id second, for types
                    // "2" and "3" the user comes first; type "2" also swaps the positions of the
                    // last two values.
                    case AppContext.MY_CONTACT_SUCCESS: //获取环信人员信息回调
                        if (msg.obj instanceof GetHxUserInfoBean) {
                            mGetHxUserInfo = (GetHxUserInfoBean) msg.obj;
                            if (mGetHxUserInfo.getList().getType().equals("1")) { //买家
                                ApiClientNew.addMessageList(mAppContext, mGetHxUserInfo.getList().getId(), mUser.getId(), SharedPreferenceUtil.getString(mContext, "tzhxmsg"), SharedPreferenceUtil.getString(mContext, "tzhxgetsum"), "0");
                            } else if (mGetHxUserInfo.getList().getType().equals("3")) { //客服
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), mGetHxUserInfo.getList().getId(), SharedPreferenceUtil.getString(mContext, "tzhxmsg"), SharedPreferenceUtil.getString(mContext, "tzhxgetsum"), "0");
                            } else if (mGetHxUserInfo.getList().getType().equals("2")) { //卖家
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), mGetHxUserInfo.getList().getId(), SharedPreferenceUtil.getString(mContext, "tzhxmsg"), "0", SharedPreferenceUtil.getString(mContext, "tzhxgetsum"));
                            }
                        }
                        break;
                    // PayDjType, set by appPay, decides which bean is expected; a bean of the
                    // other type is ignored. The bean is kept because the later result page needs
                    // its order id.
                    case AppContext.COMMENT_SUCCESS: //获取鉴定支付人信息
                        if (PayDjType.equals("1")) {
                            if (msg.obj instanceof AliPayDjInfo) {
                                mAliPayDjInfo = (AliPayDjInfo) msg.obj;
                                initAlipay(mAliPayDjInfo.getList());
                            }
                        } else {
                            if (msg.obj instanceof WxPayDjInfo) {
                                mWxPayDjInfo = (WxPayDjInfo) msg.obj;
                                initWeiXinPay(mWxPayDjInfo.getList().getPrepay_id());
                            }
                        }
                        break;
                }
                super.dispatchMessage(msg);
            }
        };
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageView_share:
                if (Helper.getConfigBooleanPreference(mContext, "isLogin", false)) {
                    if (mViewTitle.getText().toString().equals("我的")) {
                        wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/my/message");
                    } else {
                        wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
                    }
                } else {
                    Intent intent = new Intent(mAppContext, com.example.identify.activity.LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.imageView_back:
                if (mViewTitle.getText().toString().equals("我的鉴定")) {
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
                } else if (mViewTitle.getText().toString().equals("我的")) {
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                } else if (mViewTitle.getText().toString().equals("权威鉴定")) {//如果是首页，就不要在跳转
                } else {
                    if (wb.canGoBack()) {
                        wb.goBack();
                    }
                }
                break;
            case R.id.imageView_back2:
                if (mViewTitle.getText().toString().equals("我的鉴定")) {
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
                } else if (mViewTitle.getText().toString().equals("我的")) {
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                } else if (mViewTitle.getText().toString().equals("权威鉴定")) {//如果是首页，就不要在跳转
                } else {
                    if (wb.canGoBack()) {
                        wb.goBack();
                    }
                }
                break;
            case R.id.textview_right:
                if (mViewTitle.getText().toString().equals("鉴定证书")) {
                    wb.loadUrl("javascript:downCertificate()");
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        dismissDialog();
        if (mViewTitle.getText().toString().equals("支付失败")) {
        } else if (mViewTitle.getText().toString().equals("支付成功")) {
        } else if (mViewTitle.getText().toString().equals("我的鉴定")) {
            wb.clearHistory();
            wb.clearCache(true);
            wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
        } else if (mViewTitle.getText().toString().equals("我的")) {
            wb.clearHistory();
            wb.clearCache(true);
            wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/community?channelid=3");
        } else if (mViewTitle.getText().toString().equals("权威鉴定")) {
            // First press records the time, shows a toast and sets timecount to 1. A second press
            // within 1500 ms exits; a later press shows the toast again and restarts the window.
            // For example presses at 0 and 1000 ms exit, while presses at 0 and 2000 ms start a
            // new window at 2000.
            if (timecount <= 0) {
                time = System.currentTimeMillis();
                Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                timecount++;
            } else {
                if (System.currentTimeMillis() - time > 1500 || timecount < 1) {
                    if (timecount >= 1) {
                        time = System.currentTimeMillis();
                        Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                        timecount = 1;
                    }
                } else {
                    timecount = 0;
                    finish();
                    // After finish the process is killed and the VM exited, so nothing in this app
                    // keeps running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        } else if (wb.canGoBack()) {
            wb.goBack();
        } else {
            if (timecount <= 0) {
                time = System.currentTimeMillis();
                Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                timecount++;
            } else {
                if (System.currentTimeMillis() - time > 1500 || timecount < 1) {
                    if (timecount >= 1) {
                        time = System.currentTimeMillis();
                        Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                        timecount = 1;
                    }
                } else {
                    timecount = 0;
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        }
    }

    /**
     * 登录状态回调给H5
     */
    private void JDLoginCallBack() {
        LogUtils.d("H5回调", "登录回传");
        LogUtils.d("H5回调", SharedPreferenceUtil.getString(mContext, "login_value"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb.clearHistory();
                wb.clearCache(true);
                wb.loadUrl("javascript:loginCallback('" + SharedPreferenceUtil.getString(mContext, "login_value") + "')");
                wb.reload(); //刷新
            }
        });

    }

    /**
     * 上传图片后返回去的url
     *
     * @param imageUrl
     */
    private void upImageUrl(final String imageUrl) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", mDJIndex);
            jsonObject.put("imageUrl", imageUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LogUtils.d("H5回调", "jsonObject:" + jsonObject);
        }
        LogUtils.d("H5回调", "选择图片成功");
        LogUtils.d("H5回调", jsonObject + "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb.loadUrl("javascript:uploadUrl('" + jsonObject + "')");
            }
        });

    }

    /*
     * 给H5提供原生方法
     */
    private class JavascriptInterface {


        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 获取顶部title
         *
         * @param title
         */
        @android.webkit.JavascriptInterface
        public void getTitle(final String title) {
            LogUtils.d("获取title", title);
        }

        /**
         * 触发登录
         */
        @android.webkit.JavascriptInterface
        public void transferLogin() {
            LogUtils.d("登录", "transferLogin");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");
            android.os.Message message = Photohandler.obtainMessage();
            message.what = 4;
            message.obj = "";
            Photohandler.sendMessage(message);
        }

        /**
         * 获取用户信息
         */
        @android.webkit.JavascriptInterface
        public String getAppUser() {
            LogUtils.d("获取用户信息", "获取用户信息");
            String loginResult = SharedPreferenceUtil.getString(mContext, "login_value");
            if (!StringUtils.isBlank(loginResult)) {
                LogUtils.d("获取用户信息", "已登录");
                return loginResult;
            } else {
                LogUtils.d("获取用户信息", "未登录");
                return "{}";
            }
        }


        /**
         * 跳转到H5
         *
         * @param title 标题
         * @param h5url 链接
         * @param share 是否分享
         */
        @android.webkit.JavascriptInterface
        public void JumptoH5(final String title, final String h5url, final boolean share) {
            LogUtils.d("跳转", "跳转有title的H5");
            Intent intent = new Intent(mContext, WebviewTrableActivity.class);
            Bundle extras = new Bundle();
            extras.putString("title", title);
            extras.putString("h5url", h5url);
            extras.putBoolean("shareFlag", share);
            extras.putInt("tabIndex", 1);
            intent.putExtras(extras);
            startActivity(intent);
        }

        /**
         * 跳转到H5
         * h5  风格没有title
         */
        @android.webkit.JavascriptInterface
        public void JumptoH5NoTitle(final String h5url) {
            LogUtils.d("H5跳转", h5url + "----" + h5url);
            Intent intent = new Intent(mContext, WebviewTrableActivity.class);
            Bundle extras = new Bundle();
            extras.putString("h5url", h5url);
            extras.putInt("tabIndex", 2);
            intent.putExtras(extras);
            startActivity(intent);
        }

        /**
         * 本地下载 鉴定证书
         *
         * @param imagePath 证书图片
         */
        @android.webkit.JavascriptInterface
        public void saveCertificate(final String imagePath) {
            LogUtils.d("鉴定证书", imagePath.toString());
            Bitmap bp = LogUtils.GetImageInputStream(imagePath);
            LogUtils.SavaImage(mContext, bp, LogUtils.getPhoneCardPath() + "/鉴定证书/");

        }

        /**
         * 复制文本
         *
         * @param content 内嵌需要复制的内容
         */
        @android.webkit.JavascriptInterface
        public void clipboardCopy(final String content) {

            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", content);
            // 将ClipData内容放到系统剪贴板里。
            cmb.setPrimaryClip(mClipData);
            ToastUtils.show(mContext, "复制成功！");

        }

        /**
         * 扫码
         */
        @android.webkit.JavascriptInterface
        public void CameraCode() {
            LogUtils.d("H5调用原生扫码功能", "----------");
            Intent intent = new Intent(mContext, MipcaActivityCapture.class);
            startActivityForResult(intent, AppContext.SCANNIN_GREQUEST_CODE);

        }

        /**
         * 点击选择图片
         */
        @android.webkit.JavascriptInterface
        public void upImage(String number, String index) {
            LogUtils.d("选择图片", "------------------");
            mDJIndex = index;
            mDJNumber = number;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindows.show();
                }
            });

        }


        /**
         * 退出登录
         */
        @android.webkit.JavascriptInterface
        public void loginOut() {
            LogUtils.d("退出登录", "进来了");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");
            showDialog();
            ApiClientNew.PostExit(mAppContext, handler);
        }

        /**
         * 环信
         */
        @android.webkit.JavascriptInterface
        public void goEasemob(String userId, String userName, String userHead, String gotype, String content) {
            LogUtils.d("唤起环信聊天", "方法进来了");
            LogUtils.d("唤起环信聊天", userId + "--" + userHead + "--" + userName + "类型：" + gotype);
            //UserId: 对方id
            IM_Id = userId;
            try {
                if (gotype.equals("4")) { //首次建立会话给空
                    mHXClickCall = "7";
                    worktime = content;
                    SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                    ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId, content, "0", "0");
                } else {
                    if (content != null && !content.equals("")) {
                        LogUtils.d("唤起环信聊天", "方法进来了" + content);
                        // If content is not valid JSON the catch below leaves mHXClickCall at its
                        // value from the previous call, and the token request still runs.
                        JSONObject jsobj = new JSONObject(content);

                        IM_GoodsDesc = "￥" + jsobj.optString("order_price");
                        IM_GoodsName = jsobj.optString("brand_name");
                        // Goods id and goods URL are the same order detail link, built from
                        // order_id.
                        IM_GoodsId = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/" + jsobj.optString("order_id") + "?flag=em";
                        IM_GoodsImg = jsobj.optString("mainphoto");
                        IM_GoodsUrl = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/" + jsobj.optString("order_id") + "?flag=em";
                        if (gotype.equals("0")) { //买家对卖家（卖家创建会话）
                            mHXClickCall = "2";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        } else if (gotype.equals("1")) { //卖家对买家  (卖家创建会话 )
                            mHXClickCall = "2";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", true);
                        } else if (gotype.equals("2")) { //卖家对客服 (客服创建会话)
                            mHXClickCall = "3";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", true);
                        } else if (gotype.equals("3")) { //买家对客服 (买家创建会话)
                            mHXClickCall = "4";
                            worktime = mContext.getResources().getString(R.string.openHxMessage);
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                            ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId, content, "0", "0");
                        }
                    } else {
                        if (gotype.equals("3")) { //买家对客服 (买家创建会话)
                            mHXClickCall = "4";
                            worktime = mContext.getResources().getString(R.string.openHxMessage);
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                            ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId, content, "0", "0");
                        } else { //直接拉倒聊天界面
                            mHXClickCall = "5";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissDialog();
            showDialog();
            ApiClientNew.getRongcloudToken(mAppContext, handler);


        }

        /**
         * 调起支付宝，微信支付接口
         *
         * @param type   5是直销专用
         * @param djType 1 是支付宝，其他为微信
         */
        @android.webkit.JavascriptInterface
        public void appPay(String djType, String markKey, String type) {
            LogUtils.d("支付", "进来了");
            LogUtils.d("支付", djType + "=---" + markKey + "---" + type);
            PayDjType = djType;
            if (type.equals("5")) { //直销的支付
                mJdPayType = "5";
                try {
                    JSONObject jsObj = new JSONObject(markKey);
                    showDialog();
                    // payid, shipping_type, youhui_type and is_use must be integer strings;
                    // otherwise NumberFormatException is caught and no order request is sent.
                    mPayWayId = Integer.parseInt(jsObj.optString("payid"));
                    ApiClientNew.TakePay(mAppContext, jsObj.optString("dk_price"),
                            jsObj.optString("addrid"),
                            Integer.parseInt(jsObj.optString("shipping_type")),
                            jsObj.optString("message"),
                            Integer.parseInt(jsObj.optString("payid")),
                            jsObj.optString("goodsid_str"),
                            jsObj.optString("total"),
                            Integer.parseInt(jsObj.optString("youhui_type")),
                            jsObj.optString("prid"),
                            Integer.parseInt(jsObj.optString("is_use")), "", handler);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                if (type.equals("1")) {
                    mJdPayType = "2";
                    showDialog();
                    ApiClientNew.OrderPayForZXJD(mAppContext, markKey, djType, handler);
                } else { //鉴定的支付
                    mJdPayType = "1";
                    try {
                        JSONObject jsObj = new JSONObject(markKey);
                        showDialog();
                        ApiClientNew.createOrderForZXJD(mAppContext, jsObj.optString("CategoryId"), jsObj.optString("BrandId"), jsObj.optString("Photos"), jsObj.optString("CustomerMsg"), jsObj.optString("PaymentMethodCode"), jsObj.optString("ChannelId"), PayDjType, jsObj.optString("bountyChecked"), jsObj.optString("PrivilegeId"), handler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.d("鉴定支付", djType + "----" + markKey);


        }

        /**
         * 获取用户信息事件
         */
        @android.webkit.JavascriptInterface
        public void getApprUse() {
            JDLoginCallBack();
        }

        /**
         * 调用小程序分享
         */

        @android.webkit.JavascriptInterface
        public void prmShare(String webpageUrl, String userName, String pagePath, String desc, String hdImage, String thumbImage, String activity, int miniProgramType) {
            LogUtils.d("分享小程序", "我进来啦");
            LogUtils.d("分享小程序pageUrl", webpageUrl);
            LogUtils.d("分享小程序userName", userName);
            LogUtils.d("分享小程序path", pagePath);
            LogUtils.d("分享小程序desc", desc);
            LogUtils.d("分享小程序hdImage", hdImage);
            LogUtils.d("分享小程序thumbImage", thumbImage);
            LogUtils.d("分享小程序miniProgramType", miniProgramType + "");
            if (LogUtils.isWeChatAppInstalled(mContext)) {
                iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = webpageUrl;// 兼容低版本的网页链接
                // 0 is the release build, 1 test and 2 preview, as the trailing comment states.
                miniProgram.miniprogramType = miniProgramType;// 正式版:0，测试版:1，体验版:2
                miniProgram.userName = userName;// 小程序原始id
                miniProgram.path = pagePath;//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = desc;// 小程序消息title
                msg.description = desc;// 小程序消息desc
                msg.thumbData = Util.httpGet(hdImage);// 小程序消息封面图片，小于128k
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                iwxapi.sendReq(req);
            } else {
                ToastUtils.show(mContext, "您还没有安装微信");
            }


        }

        /**
         * 调起分享接口
         * type 是 分享类型 1 微信分享， 2  微信朋友圈分享
         * url  是 跳转路径
         * logo url
         * title  url
         * content
         */
        @android.webkit.JavascriptInterface
        public void shareAction(String type, String url, String logo, String title, String content) {
            LogUtils.d("分享", type + "-url--" + url + "--logo--" + logo + "--title--" + title + "--content--" + content);
            if (type.equals("1")) { //好友分享
                shareWXImage(0, title, content, url, logo);
            } else if (type.equals("2")) { //朋友圈分享
                shareWXImage(1, content, content, url, logo);
            }

        }

        /**
         * 返回上一页，无可返回时关闭页面
         */
        @android.webkit.JavascriptInterface
        public void backEasemob() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wb.canGoBack()) {
                        wb.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        /**
         * 打开应用，未安装则跳转应用市场
         */
        @android.webkit.JavascriptInterface
        public void openApp() {
            if (LogUtils.checkPackInfo(mContext, "com.gian.punkhoo")) {
                LogUtils.openPackage(mContext, "com.gian.punkhoo");
            } else {
                Uri uri = Uri.parse("market://details?id=" + "com.gian.punkhoo");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "没有检测到手机上的其他应用市场，请通过百度或搜狗浏览器搜索“示例商城”进行更新下载哦！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 图片上传
     */
    public void photo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //用于保存调用相机拍照后所生成的文件
            final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "pictures");
            if (!file.exists()) {
                file.mkdir();
            }
            File outputImage = new File(file, getCurrentTime() + ".jpg");
            //标记 是上传的地址
            path = outputImage.getPath();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(MainActivity.this, "com.example.identify.fileprovider", outputImage);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            ToastUtils.show(this, "请插入内存卡！");
        }
    }

    /**
     * 获取当前时间 yyyyMMddHHmmss
     *
     * @return
     */
    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    /**
     * 上传图片
     *
     * @param path1
     */
    private void sendUpLoadImage(String path1) {
        path = path1;
        showDialog();
        final String imagePath = path;
        if (path == null || path.equals("")) {
            dismissDialog();
        } else {
            LogUtils.d("拍照返回的照片参数", imagePath);
            final File file = new File(imagePath);
            boolean isImgPath = FileUtils.isFileExist(imagePath);
            if (isImgPath) {
                LogUtils.d("图片路径", "存在");
                try {
                    new Thread(new Runnable() {
                        public void run() {
                            android.os.Message message = Photohandler.obtainMessage();
                            message.what = 0;
                            message.obj = file;
                            Photohandler.sendMessage(message);

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.d("图片路径", "不存在");
            }

        }
    }

    /**
     * Unlike `handler`, this one calls the base dispatch first and then handles codes: 0 uploads a
     * file, 2 restyles the title bar from a page title, 4 clears the user and opens login, 5 runs
     * loginOutUtil after one second.
     */
    private void initPhotoHandler() {
        Photohandler = new AppHandler(mContext) {

            @Override
            public void dispatchMessage(android.os.Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 0:
                        File path = (File) msg.obj;
                        //图片上传
                        ApiClientNew.upLoadImageUtil(mAppContext, path, "2", handler);
                        break;
                    case 2:
                        // Everything is first hidden and reset to black on white, then each title
                        // re-enables its controls. The text of mViewTitle set here is what
                        // onClick, onBackPressed and the badge logic read to decide their
                        // behaviour.
                        final String title = (String) msg.obj;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mViewTitle.setText(title);
                                LogUtils.d("title1", title);
                                titleRela.setVisibility(View.GONE);
                                qiandao_status.setVisibility(View.GONE);
                                mViewTitle.setTextColor(Color.parseColor("#000000"));
                                titleRela.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                ImageView_share.setVisibility(View.GONE);
                                mImageViewBack.setVisibility(View.GONE);
                                mTextViewRight.setVisibility(View.GONE);
                                imageView_back2.setVisibility(View.GONE);
                                if (mViewTitle.getText().toString().equals("支付失败") || (mViewTitle.getText().toString().equals("支付成功"))) {
                                    titleRela.setVisibility(View.GONE);
                                } else if (mViewTitle.getText().toString().equals("权威鉴定") || mViewTitle.getText().toString().equals("鉴定神器")) {
                                    mImageViewBack.setVisibility(View.GONE);
                                } else {
                                    mImageViewBack.setVisibility(View.VISIBLE);
                                }
                                if (mViewTitle.getText().toString().equals("权威鉴定")) {
                                    mTextViewRight.setVisibility(View.GONE);
                                    ImageView_share.setVisibility(View.VISIBLE);
                                    ImageView_share_value.setBackgroundResource(R.mipmap.person);
                                    // The unread count returns as MARK_MSG_SUCCESS and updates the
                                    // home dot.
                                    ApiClientNew.getOnlineMsgSum(mAppContext, handler);//网络请求入口
                                }
                                // "我的" uses the dark bar with white text and the second back
                                // arrow, and also refreshes the unread count for its number badge.
                                if (mViewTitle.getText().toString().equals("我的")) { //设置我的环信列表底色
                                    mImageViewBack.setVisibility(View.GONE);
                                    imageView_back2.setVisibility(View.VISIBLE);
                                    mTextViewRight.setVisibility(View.GONE);
                                    ImageView_share.setVisibility(View.VISIBLE); //显示右侧图标
                                    mViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                    titleRela.setBackgroundColor(Color.parseColor("#282828"));
                                    ImageView_share_value.setBackgroundResource(R.mipmap.me_nav_news);
                                    ApiClientNew.getOnlineMsgSum(mAppContext, handler);//网络请求入口
                                }
                                if (mViewTitle.getText().toString().equals("鉴定证书")) {
                                    mTextViewRight.setVisibility(View.VISIBLE);
                                    mTextViewRight.setText("下载证书");
                                }
                            }
                        });

                        break;
                    case 4:
                        goToLogin = "ok";
                        cleanUserInfo();
                        Intent intent = new Intent(mAppContext, com.example.identify.activity.LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loginOutUtil();
                            }
                        }, 1000);
                        break;
                }
            }
        };
    }


    /**
     * 清空用户信息
     */
    private void cleanUserInfo() {
        ArrayList<String> data = new ArrayList<>();
        mUser.setToken("");
        mUser.setId("");
        mUser.setHeaderpic("");
        mUser.setHx_user("");
        mUser.setFavoritelist(data);
        mConfig.setUser(mUser);
        logout();
        try {
            Helper.saveConfiglistPreference(mAppContext, "favo_uids", data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ApiClientNew.saveToken(mAppContext, "");

        Helper.saveConfigBooleanPreference(mContext, "isLogin",
                false);

        SharedPreferenceUtil.saveString(mAppContext, "tokenh5", "");
        Helper.saveConfigStringPreference(mAppContext, "invitationNum", "");
    }

    /**
     * 退出融云
     */
    void logout() {
        RongCloubUtils.logOutIM(mContext);
    }

    /**
     * 列表弹窗
     */
    public class PopupWindows extends PopupWindow {

        Button bt1, bt2;
        private View parent;

        public PopupWindows(final Context mContext, View parent) {
            try {
                this.parent = parent;
                View view = View.inflate(mContext, R.layout.item_camera_popupwindows, null);
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // A non-null background lets touches outside the content dismiss the popup.
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setContentView(view);
                bt1 = (Button) view
                        .findViewById(R.id.item_popupwindows_online);
                bt2 = (Button) view
                        .findViewById(R.id.item_popupwindows_phone);

                Button bt3 = (Button) view
                        .findViewById(R.id.item_popupwindows_cancel);
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

            } catch (Exception e) {
            }
        }

        /**
         * Both choices first pass isPerissions; when permissions are missing the popup stays open
         * and the user taps again after answering the request.
         */
        public void show() {
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isPerissions()) {
                        photo();
                        dismiss();
                    }

                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isPerissions()) {
                        Intent intent = new Intent(MainActivity.this, TestPicActivityNew.class);
                        intent.putExtra("activity", "find");
                        // The picker returns its file path under "pic" with request code 3000.
                        startActivityForResult(intent, 3000);
                        dismiss();
                    }

                }
            });

            // Shown at the bottom of the anchor view; with MATCH_PARENT size it covers the whole
            // window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3000) {
            if (data != null) {
                String selectedImageFile = data.getStringExtra("pic");
                if (!TextUtils.isEmpty(selectedImageFile)) {
                    boolean isImgPath = FileUtils.isFileExist(selectedImageFile);
                    if (isImgPath) {
                        try {
                            // The picked image is resized by Bimp, re-encoded as a JPEG at quality
                            // 100 into a millisecond-named file, and that copy is uploaded instead
                            // of the original.
                            Bitmap bitmap = Bimp.revitionImageSize(selectedImageFile);
                            String sdcardstr = "/sdcard/AppraisePhoto/";
                            new File(sdcardstr).mkdirs();
                            selectedImageFile = sdcardstr + System.currentTimeMillis() + ".jpg";
                            FileOutputStream out = new FileOutputStream(selectedImageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            sendUpLoadImage(selectedImageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } else if (requestCode == TAKE_PICTURE) {
            // The camera writes to the file chosen in photo(), so its existence shows that a shot
            // was taken; cancelling leaves no file and nothing is uploaded.
            if (LogUtils.fileIsExists(path)) {
                mDJIndexLast = mDJIndex;
                sendUpLoadImage(path);
            }

        } else if (requestCode == AppContext.SCANNIN_GREQUEST_CODE) {
            if (data != null) {
                // The scanned text plus "?auth=appraise" opens as a detail page titled "鉴定详情".
                String result = data.getStringExtra("result");
                Intent intent1 = new Intent(mContext, WebviewTrableActivity.class);
                Bundle extras = new Bundle();
                extras.putString("title", "鉴定详情");
                extras.putString("h5url", result + "?auth=appraise");
                extras.putInt("tabIndex", 26);
                intent1.putExtras(extras);
                startActivity(intent1);
                LogUtils.d("扫描出来的结果", result + "?auth=appraise");
            }
        }

    }

    // 拍照标识
    private static final int TAKE_PICTURE = 0;

    /**
     * 发送通知
     *
     * @param userName 通知标题
     * @param content  发送内容
     */
    private void sendNotivication(String userName, String content) {
        if (!content.equals(this.saveNotivicationContent)) {
            saveNotivicationContent = content; //与上一条内容不同时才发送
            NotificationManager mn = (NotificationManager) this.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Notification.Builder mBuilder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a notification needs a channel; "upush_default" is created on each
                // call, named by getChannelName.
                NotificationChannel notificationChannel = new NotificationChannel(
                        "upush_default", getChannelName(mContext),
                        NotificationManager.IMPORTANCE_DEFAULT);
                if (mn != null) {
                    mn.createNotificationChannel(notificationChannel);
                }

                mBuilder = new Notification.Builder(this, "upush_default");
                Bundle extras = new Bundle();
                extras.putString("h5url", "http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
                //构建意图
                Intent intent = new Intent(this, WebviewTrableActivity.class);
                intent.putExtras(extras);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                //设置可以清除
                mBuilder.setSmallIcon(R.mipmap.logo)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(LogUtils.getAndroidTimeDateMs())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle(userName)//title
                        .setContentText(content)  // 内容
                        .setContentIntent(pendingIntent)//点击后启动意图
                        .setAutoCancel(true);
                Random ri = new Random(System.nanoTime());
                mn.notify(ri.nextInt(), mBuilder.getNotification());
            } else {
                mBuilder = new Notification.Builder(this);
                Bundle extras = new Bundle();
                extras.putString("h5url", "http://wap.appraise.example/webapp/appraiser.html#/appraiser/my");
                //构建意图
                Intent intent = new Intent(this, WebviewTrableActivity.class);
                intent.putExtras(extras);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                //设置可以清除
                mBuilder.setSmallIcon(R.mipmap.logo)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(LogUtils.getAndroidTimeDateMs())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle(userName)//title
                        .setContentText(content)  // 内容
                        .setContentIntent(pendingIntent)//点击后启动意图
                        .setAutoCancel(true);
                Random ri = new Random(System.nanoTime());
                mn.notify(ri.nextInt(), mBuilder.getNotification());
            }
        }
    }

    /**
     * "action.jdh5wxpay2" reads the "jdwxpay" preference and loads result pages by mJdPayType,
     * with the order id from mWxPayDjInfo; "action.shopgoodspay1" loads the store's result page.
     * The two chat actions refresh the unread count (first one only) and request the info for the
     * id under "tzhxgetfrom".
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.jdh5wxpay2")) { //微信h5支付
                String jdh5wxpay = SharedPreferenceUtil.getString(mContext, "jdwxpay");
                if (jdh5wxpay.equals("true")) { //支付成功
                    if (mJdPayType.equals("1")) {
                        wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + mWxPayDjInfo.getOid());
                        ApiClientNew.GetTimeStrResult(mAppContext, handler);
                    } else if (mJdPayType.equals("5")) {
                        wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/success");
                    } else {
                        wb.reload();
                    }

                } else { //支付失败
                    if (mJdPayType.equals("1")) {
                        wb.loadUrl("http://wap.appraise.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mWxPayDjInfo.getOid());
                    } else if (mJdPayType.equals("5")) {
                        wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/fail");
                    } else {
                        wb.reload();
                    }
                }
            } else if (action.equals("action.shopgoodspay1")) { //新版商城支付跳转
                String jdh5wxpay = SharedPreferenceUtil.getString(mContext, "jdwxpay");
                if (jdh5wxpay.equals("true")) { //支付成功
                    wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/success");
                } else { //支付失败
                    wb.loadUrl("https://m.appraise.example/webapp/index.html#/pay/fail");
                }
            } else if (action.equals("action.jdmainHXTSum")) { //未读消息推送，或者重新获取会话列表
                ApiClientNew.getOnlineMsgSum(mAppContext, handler);//网络请求入口
                LogUtils.d("啦啦啦啦", "推送加");
                ApiClientNew.getOnlineHxUserInfo(mAppContext, SharedPreferenceUtil.getString(mContext, "tzhxgetfrom"), handler); //获取会话ID
            } else if (action.equals("action.jdmainHXIM")) { //拉起聊天推送，或者重新获取会话列表
                LogUtils.d("啦啦啦啦", "Im加");
                ApiClientNew.getOnlineHxUserInfo(mAppContext, SharedPreferenceUtil.getString(mContext, "tzhxgetfrom"), handler); //获取会话ID
            }


        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private String getChannelName(Context context) {
        String notifiChnanelNane = PushAgent.getInstance(context).getNotificationChannelName();
        if (TextUtils.isEmpty(notifiChnanelNane)) {
            return "Default";
        } else {
            return notifiChnanelNane;
        }
    }
}
