/*
 * Hosts one web page in a WebView and lets that page drive native features through a JavaScript
 * bridge: photo capture and upload, WeChat sharing, chat sessions, login and logout, and payments.
 * Page calls land in the inner JavascriptInterface class, which records request state in activity
 * fields and starts ApiClientNew calls. Those calls report back through the AppHandler `handler`,
 * whose cases start the next step, such as paying after an order is created or sending a chat
 * message once a token arrives. A second handler, Photohandler, takes photo uploads, title updates
 * and login jumps, and the broadcast receiver finishes WeChat payments. The end of most flows is a
 * `loadUrl` of a result page or a `javascript:` callback into the page. NoWifi_linkUrl tracks the
 * current address and is shared by retry, cookie resync and back navigation.
 */
package com.example.identify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.example.identify.base.NewBaseActivity;
import com.example.identify.bean.AliPayDjInfo;
import com.example.identify.bean.HxGoodsInfo;
import com.example.identify.bean.MyPayResult;
import com.example.identify.bean.PayInfo;
import com.example.identify.bean.RongCloudUserInfo;
import com.example.identify.bean.UpdateApk;
import com.example.identify.bean.WxPayDjInfo;
import com.example.identify.photo.Bimp;
import com.example.identify.photo.TestPicActivityNew;
import com.example.identify.rongclub.RongCloubUtils;
import com.example.identify.utils.CookieUtils;
import com.example.identify.utils.CustomProgress;
import com.example.identify.utils.FileUtils;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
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
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The `anzhuo` bridge object and mixed-content loading are set up in initview, so the lint
 * warnings for those calls are silenced here at class level.
 */
@SuppressLint("JavascriptInterface,NewApi")
public class WebviewTrableActivity extends NewBaseActivity implements OnClickListener {
    /**
     * Subfolder of the app's private files directory that initview passes as both the WebView
     * database path and its app-cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    public Context mContext;
    public AppContext mAppContext;
    /**
     * Second handler, built in initPhotoHandler. It handles message codes 0 (upload a file), 2
     * (set the title), 4 (open login) and 5 (delayed cookie resync). It must exist before the
     * first page loads, because onReceivedTitle posts to it.
     */
    private AppHandler Photohandler;
    private ImageView mImageViewBack, imageView_back2;
    private ImageLoader mImageLoader;
    private RelativeLayout ImageView_share;
    private ImageView ImageView_share_value;
    private TextView mViewTitle;
    private TextView mTextViewRight;
    private static final int TAKE_PICTURE = 0;

    private AppHandler appHandler;
    private int tabIndex = 1;
    private boolean isHasSave;
    /**
     * Flag as text: "ok" means a login screen was opened from Photohandler case 4 and onResume
     * still has to resync cookies. onResume sets it back to "no".
     */
    private String goToLogin = "no";
    private HxGoodsInfo info;
    private long time;
    private int timecount;
    private int styleFlag = 1;
    private String urlSave = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/community?channelid=3";
    /**
     * Address of the page on screen. It starts at the default community page and is overwritten by
     * the intent extra, by each intercepted link and by each finished page. Retry, cookie resync
     * and the back handling all read it.
     */
    private String NoWifi_linkUrl = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/community?channelid=3";

    /**
     * Set by upImage from the page: the image slot index and the maximum count. upImageUrl sends
     * mDJIndex back so the page knows which slot the uploaded URL belongs in.
     */
    private String mDJNumber = "1";
    private String mDJIndex = "0";
    private String mDJIndexLast = "0";
    /**
     * Payment channel for appraisal orders, taken from appPay. COMMENT_SUCCESS starts AlipayHelp
     * when it is "1" and WeChat for any other value.
     */
    private String PayDjType = "1";
    private String hx_nameStr = "";
    /**
     * goEasemob also sets "3", "4", "5" and "7". The INFORM_SUCCESS case reads it to choose which
     * chat message to send once the other party's info arrives.
     */
    private String mHXClickCall = "1";   // 1 代表是咨询鉴定   2 商品咨询
    /**
     * Also decides which result page the broadcast receiver and the SDK_PAY_FLAG case load. For
     * "2" they only reload the current page.
     */
    private String mJdPayType = "1";    //  1  是鉴定下单    5  是商城下单   2  中信鉴定
    /**
     * Text sent as the opening chat message for call types "4" and "7". It is a string resource
     * for page type "3", and the raw goodsInfo argument for page type "4".
     */
    private String worktime = "";

    /**
     * Chat and goods details collected by goEasemob. IM_Id picks the peer whose info is fetched
     * after the token arrives. The goods fields go into goods chat messages.
     */
    private String IM_Name = "";
    private String IM_Head = "";
    private String IM_Id = "";
    private String IM_GoodsId = "";
    private String IM_GoodsName = "";
    private String IM_GoodsDesc = "";
    private String IM_GoodsUrl = "";
    private String IM_GoodsImg = "";

    /**
     * Payment method id parsed from the shop order's "payid". The SUCCESS case maps 1 and 11 to
     * AlipayHelp and 2 to WeChat; any other value does nothing.
     */
    private int mPayWayId = 1;
    private int mLogisticsWayId = 1;

    private WebView wb;
    private AppHandler handler;
    private CustomProgress customProgress;
    private UpdateApk mUpdateApk;
    private LinearLayout nowifi;
    private TextView tvchongxin;

    private TextView qiandao_status;
    private TextView qiandao_status_home;
    private IWXAPI iwxapi;
    /**
     * Created in onCreate with a null app id and used only to start WeChat payments. Sharing
     * builds its own instance in shareWXImage.
     */
    IWXAPI msgApi;
    private LinearLayout ll_popup;
    private RelativeLayout titleRela;

    /**
     * Order results kept from COMMENT_SUCCESS so the payment-result code can put their order id
     * into the result-page address. For example, oid 123 gives `...pay/success?so=123`.
     */
    private AliPayDjInfo mAliPayDjInfo;
    private WxPayDjInfo mWxPayDjInfo;
    private PayInfo mInfo;


    /**
     * Order matters here: both handlers and the popup are built before initview loads the first
     * page, because page callbacks and the title hook post to them right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent navigation lets the content extend behind the navigation bar.
        // AndroidBug5497Workaround is then attached to the content view.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_main);
        AndroidBug5497Workaround.assistActivity(this);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        mConfig = AppConfig.getAppConfig(mAppContext);
        // The popup for choosing camera or gallery is built once against the decor view. upImage
        // shows it again each time the page asks for an image.
        popupWindows = new PopupWindows(this, getWindow().getDecorView());
        initHandler();
        initPhotoHandler();

        titleRela = (RelativeLayout) findViewById(R.id.title);
        ll_popup = (LinearLayout) findViewById(R.id.ll_popup);
        mViewTitle = (TextView) findViewById(R.id.textView_title);
        mTextViewRight = (TextView) findViewById(R.id.textview_right);
        qiandao_status = (TextView) findViewById(R.id.qiandao_status);
        qiandao_status_home = (TextView) findViewById(R.id.qiandao_status_home);
        ImageView_share_value = (ImageView) findViewById(R.id.ImageView_share_value);

        mImageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageView_back2 = (ImageView) findViewById(R.id.imageView_back2);

        wb = (WebView) findViewById(R.id.webviews);
        ImageView_share = (RelativeLayout) findViewById(R.id.ImageView_share);
        ImageView_share.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        imageView_back2.setOnClickListener(this);
        mTextViewRight.setOnClickListener(this);
        nowifi = (LinearLayout) findViewById(R.id.nowifi);
        tvchongxin = (TextView) findViewById(R.id.chongxin);
        tvchongxin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initwangluo();
            }
        });
        // Loads the first page, applies the WebView settings and installs the `anzhuo` bridge.
        initview();

        // The same receiver is registered twice, once per action, so one onReceive handles both.
        // The single unregisterReceiver call in onDestroy removes both filters.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("action.jdh5wxpay2");
        mContext.registerReceiver(mRefreshBroadcastReceiver, filter1);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("action.shopgoodspay2");
        mContext.registerReceiver(mRefreshBroadcastReceiver, filter3);
    }

    /**
     * Finishes WeChat payments from the broadcasts named in onCreate. The shared preference
     * "jdwxpay" equal to "true" means success, and any other value is treated as failure.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For appraisal orders (mJdPayType "1") the result address carries the order id from
            // mWxPayDjInfo. Shop orders ("5") get the fixed shop result page, and any other type
            // only reloads.
            if (action.equals("action.jdh5wxpay2")) {
                if (SharedPreferenceUtil.getString(mContext, "jdwxpay").equals("true")) {
                    if (mJdPayType.equals("1")) {
                        wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + mWxPayDjInfo.getOid());
                    } else if (mJdPayType.equals("5")) {
                        wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/success");
                    } else {
                        wb.reload();
                    }
                } else {
                    if (mJdPayType.equals("1")) {
                        wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mWxPayDjInfo.getOid());
                    } else if (mJdPayType.equals("5")) {
                        wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                    } else {
                        wb.reload();
                    }
                }
            } else if (action.equals("action.shopgoodspay2")) {
                // Shop checkout result: loads the shop success or fail page without looking at
                // mJdPayType.
                if (SharedPreferenceUtil.getString(mContext, "jdwxpay").equals("true")) {
                    wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/success");
                } else {
                    wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                }
            }
        }
    };

    /**
     * 权限判断
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the permissions from `permissions` that were not granted at the last check.
     * isPerissions clears and refills it on Android 6.0 and later.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Returns true when none of camera, read storage or write storage is missing. Otherwise it
     * asks for the missing ones with request code 1 and returns false, so the popup buttons do
     * nothing until the user taps again after granting.
     */
    private boolean isPerissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        // Below Android 6.0 the list is never filled, so this branch returns true and install-time
        // permissions apply.
        if (mPermissionList.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            return false;
        }
    }

    boolean mShowRequestPermission = true;
    /**
     * Handles only request code 1, which isPerissions uses.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denied permission for which the system still offers a rationale ends the
                    // method at once, before delayEntryPage, and the user can be asked again
                    // later.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        return;
                    } else {
                        // The settings dialog appears only when the permanently denied entry is
                        // the last one in the results. For example, with results [granted, denied]
                        // and no rationale, i=1 equals length-1 and the dialog shows; with
                        // [denied, granted], it does not.
                        if (i == grantResults.length - 1) {
                            DialogDoubleLineOneBtnIsCanCancel.Builder builder = new DialogDoubleLineOneBtnIsCanCancel.Builder(mContext);
                            builder.setTitle("暂无权限访问您的相机、相册", "请前往 “设置” - “权限” - “相机”、“相册” 选项中，允许示例访问您的相机、相册");
                            builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The negative button opens this app's system details screen through a
                            // `package:` URI built from the application package name, where the
                            // permissions can be turned on by hand.
                            builder.setNegativeButton("去设置", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        mShowRequestPermission = false;
                    }
                }
            }

            delayEntryPage();
        }
    }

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
        // One call removes both registrations made in onCreate, because they share one receiver
        // object.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);  //反注册广播
    }


    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after Photohandler case 4 opened the login screen. Returning from it triggers
        // one cookie resync and reload, or shows the offline view if there is no network.
        if (goToLogin.equals("ok")) {
            goToLogin = "no";
            if (NetUtils.isConnected(mContext)) {
                LogUtils.d("登录返回写cookie", "----------------------------");
                loginOutUtil();

                nowifi.setVisibility(View.GONE);
            } else {
                nowifi.setVisibility(View.VISIBLE);
            }
        }
    }

    // 同步一下cookie
    private void syncCookie(String url) {
        // CookieUtils.syncCookie reports success as a boolean. It is only logged, so a failed sync
        // still lets the page load without the new login cookies.
        final boolean result = CookieUtils.syncCookie(url);
        LogUtils.d("设置cookie结果：", result + "");
    }

    /**
     * Picks the first page from the intent, sets up the title bar, configures the WebView and its
     * two clients, then installs the JS bridge. Helper.openOutside can finish the activity right
     * away when the given address is to be opened elsewhere.
     */
    @SuppressLint("NewApi")
    private void initview() {
        Bundle bundle = getIntent().getExtras();
        // The "h5url" extra comes from JumptoH5 or other callers. Without it the default community
        // page loads.
        if (null != bundle && bundle.containsKey("h5url")) {
            NoWifi_linkUrl = bundle.getString("h5url");
            // If Helper.openOutside handles the address itself, this screen has nothing to show
            // and closes.
            if (Helper.openOutside(mContext, NoWifi_linkUrl)) {
                finish();
            } else {
                wb.loadUrl(NoWifi_linkUrl);
            }
        } else {
            NoWifi_linkUrl = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/community?channelid=3";
            wb.loadUrl(NoWifi_linkUrl);
        }

        // tabIndex 1 shows the title bar with the "title" extra and reads "shareFlag". Any other
        // value hides the bar. Without the key, the bar keeps its layout visibility.
        if (null != bundle && bundle.containsKey("tabIndex")) {

            tabIndex = bundle.getInt("tabIndex");
            if (tabIndex == 1) {
                titleRela.setVisibility(View.VISIBLE);
                mImageViewBack.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewTitle.setText(bundle.getString("title"));
                isHasSave = bundle.getBoolean("shareFlag");
            } else {
                titleRela.setVisibility(View.GONE);
                mImageViewBack.setVisibility(View.GONE);
                mViewTitle.setVisibility(View.GONE);

            }
        }

        // Cache and history are cleared each time the screen starts, so the first page is fetched
        // fresh and back navigation cannot go past it.
        wb.clearCache(true);
        wb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wb.clearHistory();
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);

        wb.getSettings().setDefaultTextEncodingName("utf-8");
        //设置可以支持缩放
        wb.getSettings().setSupportZoom(true);
        // JavaScript must be on for the `anzhuo` bridge and for the `javascript:` calls this class
        // makes into the page.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // `> 21` means API 22 and up. There, http resources on https pages (and the reverse) are
        // allowed to load.
        if (Build.VERSION.SDK_INT > 21) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb.getSettings().setBlockNetworkImage(false);

        wb.setWebChromeClient(new WebChromeClient());

        // DOM storage is enabled so the page's local storage survives between pages. The database
        // and app-cache paths point at the private folder from APP_CACAHE_DIRNAME.
        wb.getSettings().setDomStorageEnabled(true);
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        wb.getSettings().setDatabasePath(appCachePath);
        wb.getSettings().setAppCachePath(appCachePath);
        wb.getSettings().setAppCacheEnabled(true);
        // Keeps navigation inside this WebView, records the current address, and shows the offline
        // view `nowifi` on load errors. Its Retry button calls initwangluo.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                //本站页面在当前WebView中加载，其他交给系统浏览器
                if (Helper.openOutside(mContext, url)) {
                    // Returning true tells the WebView the link is handled, so the address is
                    // neither loaded here nor stored as current.
                    return true;
                }
                // Links are loaded by hand instead of returning false so the address can be stored
                // in NoWifi_linkUrl for retry and the back checks.
                view.loadUrl(url);
                //返回true表示由WebView自己处理该url
                NoWifi_linkUrl = url;
                LogUtils.d("加载1", url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // view.getUrl() gives the final address after redirects. onClick and onBackPressed
            // compare it with the shop pay result pages.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //记录当前页面地址
                NoWifi_linkUrl = view.getUrl();
                LogUtils.d("加载1", NoWifi_linkUrl);
            }

            // Older callback, reported for any failed load. Every error shows the offline view and
            // leaves reloading to the Retry button.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载出现错误时调用
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("qqq", "onReceivedError: ------->errorCode" + errorCode + ":" + description);

                nowifi.setVisibility(View.VISIBLE);//重新加载由用户点击
            }

            // On Android 6.0 and later, only a failed main document shows the offline view, so a
            // missing image or script leaves the page visible.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                //加载出现错误时调用
                super.onReceivedError(view, request, error);
                Log.i("www", "onReceivedError: ");
                if (request.isForMainFrame()) {//图片等子资源出错时页面照常显示
                    nowifi.setVisibility(View.VISIBLE);
                }
            }
        });

        // This client replaces the plain one set earlier. It moves the page title into the native
        // title bar and treats a title containing "404" as a server error.
        wb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("", "onProgressChanged:----------->" + newProgress);
            }

            // The title is posted as message 2 to Photohandler, which sets mViewTitle on the UI
            // thread. Several branches compare against that title: the share button, the
            // right-hand text button and the badge update.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Message message = Photohandler.obtainMessage();
                message.what = 2;
                message.obj = view.getTitle();
                Photohandler.sendMessage(message);
                // A title such as "404 Not Found" counts as failure: the offline view is shown and
                // a centered long toast appears.
                if (title.contains("404")) {
                    nowifi.setVisibility(View.VISIBLE);
                    Toast toast = Toast.makeText(WebviewTrableActivity.this, "服务器错误",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            }
        });
        initJs();
    }

    @SuppressLint("JavascriptInterface")
    private void initJs() {
        wb.addJavascriptInterface(new JavascriptInterface(mContext), "anzhuo");
    }

    //登录状态变化后重新同步cookie并刷新页面
    private void loginOutUtil() {
        // Runs only once per "logininvalue" flag set to "ok", since the flag is reset to "no"
        // right away. It is called from onResume after login and from Photohandler message 5.
        LogUtils.d("登录返回写cookie", "-----------111111----------");
        if (SharedPreferenceUtil.getString(mContext, "logininvalue").equals("ok")) {
            SharedPreferenceUtil.saveString(mContext, "logininvalue", "no");
            LogUtils.d("登录返回写cookie", "---------2222222-------");
            // Cookies for both hosts are synced before the reload, so the page sees the new login
            // when it loads.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncCookie("http://wap.appraisal.example");
                    syncCookie("https://m.appraisal.example");
                    LogUtils.d("登录返回写cookie", "---------333333------");
                    // Loads the last known address and then reloads it, so a page with only a
                    // hash-route change is also fetched again.
                    wb.loadUrl(NoWifi_linkUrl);
                    wb.reload();
                }
            });
        }
    }

    //分享网页到微信
    public void shareWXImage(final int flag, final String title, final String description, final String webpageUrl, final String imagePath) {
        // If WeChat is missing, only a toast appears. Otherwise a webpage card with title,
        // description and link is sent, with an optional thumbnail that is downloaded first.
        if(LogUtils.isWeChatAppInstalled(mContext)){
            //微信分享
            iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
            // The share API is created and registered with the app id on every share, separate
            // from msgApi.
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            // The thumbnail download is network I/O, so it runs on a new thread; Android does not
            // allow network calls on the main thread. The send request follows the download on the
            // same thread.
            new Thread() {
                @Override
                public void run() {
                    //缩略图缩放为120x120
                    Bitmap bmp = returnBitMap(imagePath);
                    //缩略图下载失败时不带缩略图分享
                    if (bmp != null) {
                        // The image is scaled to 120x120 whatever its aspect ratio, then turned
                        // into bytes with Util.bmpToByteArray.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Transaction id is the type plus the current time in milliseconds, for
                    // example "webpage" and 123456 give "webpage123456". A null type gives only
                    // the digits.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Scene comes from shareAction: WXSceneSession for type "1", WXSceneTimeline
                    // for type "2".
                    req.scene = flag;
                    iwxapi.sendReq(req);
                }
            }.start();
        }else{
            ToastUtils.show(mContext, "您还没有安装微信");
        }
    }

    /**
     * Unique only to the millisecond, so two requests built in the same millisecond share one id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Blocking download of an image URL, run on shareWXImage's worker thread. It returns null for
     * a malformed URL or an I/O error, and BitmapFactory also returns null for data it cannot
     * decode.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // new URL throws for a malformed or null string, and the catch above leaves myFileUrl
        // null, so the method stops here.
        if (myFileUrl == null) {
            return null;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // The whole stream is decoded at full size before any scaling. The stream is closed
            // only when decoding finishes without an exception.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //判断是否有网，切换无网界面
    private void initwangluo() {

        // Retry button handler: reloads the last recorded address when a network is present and
        // hides the offline view. Without a network the view stays up.
        if (NetUtils.isConnected(this)) {
            wb.loadUrl(NoWifi_linkUrl);
            nowifi.setVisibility(View.GONE);
        } else {
            nowifi.setVisibility(View.VISIBLE);
        }
    }


    /**
     * orderInfo is the order string from AliPayDjInfo.getList(). `handler` is passed so the
     * payment result can come back to its SDK_PAY_FLAG case.
     */
    protected void initAlipay(final String orderInfo) {
        AlipayHelp.pay(this, handler, orderInfo);
    }

    /**
     * Appraisal-order WeChat payment: wraps the prepay id in a PayInfo with a fixed message.
     */
    protected void initWeiXinPay(String orderInfo) {
        PayInfo info = new PayInfo();
        info.setPrepay_id(orderInfo);
        info.setMessage("鉴定神器");
        LogUtils.d("微信success", "进入微信调起方法");
        LogUtils.d("微信success", orderInfo);
        // "jdwxpaytype" is set to "ok" here and to "shopgoodspay2" in initWeiXinPay2, marking
        // which kind of order the WeChat payment belongs to.
        SharedPreferenceUtil.saveString(mContext, "jdwxpaytype", "ok");
        WechatPayHelp.pay(msgApi, info);
    }

    /**
     * Shop-order AlipayHelp payment: the order string travels in the PayInfo subject field.
     */
    protected void initAlipay2(final PayInfo mPayInfo) {
        String mOrderInfo = mPayInfo.getSubject();
        AlipayHelp.pay(this, handler, mOrderInfo);
    }

    /**
     * Shop-order WeChat payment: it reuses the PayInfo returned by TakePay and only replaces its
     * message.
     */
    protected void initWeiXinPay2(final PayInfo mPayInfo) {
        mPayInfo.setMessage("示例奢侈品");
        LogUtils.d("微信success", "进入微信调起方法");
        SharedPreferenceUtil.saveString(mContext, "jdwxpaytype", "shopgoodspay2");
        WechatPayHelp.pay(msgApi, mPayInfo);
    }

    /**
     * Main result handler for ApiClientNew calls. It chains steps: order created leads to payment,
     * token leads to peer info and then a chat message, upload leads to a URL sent to the page,
     * logout leads to cleanup.
     */
    private void initHandler() {
        // Overrides dispatchMessage instead of handleMessage, so this switch runs before
        // AppHandler's own handling, which super.dispatchMessage triggers at the end.
        handler = new AppHandler(mAppContext) {
            @SuppressLint({"InflateParams", "SimpleDateFormat", "NewApi"})
            @Override
            public void dispatchMessage(Message msg) {
                // Every message closes the loading dialog opened by showDialog before the API
                // call, whatever the result.
                dismissDialog();
                switch (msg.what) {
                    // Upload finished: the image URL string from upLoadImageUtil goes back to the
                    // page through upImageUrl.
                    case AppContext.PHOTO_EDIT_SUSSESS:
                        if (msg.obj instanceof String) {
                            String imgURL = (String) msg.obj;
                            upImageUrl(imgURL);
                        }
                        break;
                    case AppContext.RONGCLOUD_TOKEN_FAIL:
                        dismissDialog();
                        break;
                    // Second step of the chat flow from goEasemob: the token arrived, so the peer
                    // info for IM_Id is requested, and it answers with INFORM_SUCCESS or
                    // INFORM_FAIL.
                    case AppContext.RONGCLOUD_TOKEN_SUCCESS:
                        dismissDialog();
                        ApiClientNew.getRongCloudDFUserInfo(mAppContext, IM_Id, handler);
                        break;
                    case AppContext.INFORM_FAIL:
                        ToastUtils.show(mContext, "获取对方信息失败，请稍后重试");
                        break;
                    case AppContext.INFORM_SUCCESS:
                        if (msg.obj instanceof RongCloudUserInfo) {
                            RongCloudUserInfo mDFInfo = (RongCloudUserInfo) msg.obj;
                            // mHXClickCall "2" sends a goods message of kind "2" and "3" sends
                            // kind "4". Both "4" and "7" send worktime as plain text. Any other
                            // value, such as "1" or "5", opens a plain chat between mUser and the
                            // peer.
                            if (mHXClickCall.equals("2")) {
                                RongCloubUtils.sendGoodsMessage(mContext, "2", mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mDFInfo.getList().getUserid(), mDFInfo.getList().getUser_name(), mDFInfo.getList().getUser_head(), IM_GoodsName, IM_GoodsDesc, IM_GoodsImg, IM_GoodsId, IM_GoodsUrl);
                            } else if (mHXClickCall.equals("3")) {
                                RongCloubUtils.sendGoodsMessage(mContext, "4", mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mDFInfo.getList().getUserid(), mDFInfo.getList().getUser_name(), mDFInfo.getList().getUser_head(), IM_GoodsName, IM_GoodsDesc, IM_GoodsImg, IM_GoodsId, IM_GoodsUrl);
                            } else if (mHXClickCall.equals("4")) {
                                RongCloubUtils.sendMessage(mContext, mDFInfo.getList().getUserid(), worktime);
                            } else if (mHXClickCall.equals("7")) {
                                RongCloubUtils.sendMessage(mContext, mDFInfo.getList().getUserid(), worktime);
                            } else {
                                RongCloubUtils.sendRongCloudMessage(mContext, mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), mDFInfo.getList().getUserid(), mDFInfo.getList().getUser_name(), mDFInfo.getList().getUser_head());
                            }
                        }
                        break;
                    // Shop order placed (TakePay). The returned PayInfo goes to the payment method
                    // in mPayWayId, which appPay parsed from "payid".
                    case AppContext.SUCCESS:
                        dismissDialog();
                        if (msg.obj instanceof PayInfo) {
                            mInfo = (PayInfo) msg.obj;
                            LogUtils.d("微信success", "mInfo:" + mInfo.toString());
                            LogUtils.d("微信success", "type:" + mPayWayId);
                            LogUtils.d("微信success", "tabIndex:" + tabIndex);
                            LogUtils.d("微信success", "getTotal_fee:" + mInfo.getTotal_fee());
                            switch (mPayWayId) {
                                // Ids 1 and 11 both pay through AlipayHelp with the PayInfo
                                // subject.
                                case 1:
                                    initAlipay2(mInfo);
                                    break;
                                case 11:
                                    initAlipay2(mInfo);
                                    break;
                                // Id 2 pays through WeChat when
                                // Helper.isWXAppInstalledAndSupported confirms it. Otherwise the
                                // shop fail page loads at once.
                                case 2:
                                    LogUtils.d("微信success", "msgApi:" + msgApi);
                                    if (Helper.isWXAppInstalledAndSupported(mContext, msgApi)) {
                                        LogUtils.d("微信success", "isWXAppInstalledAndSupported");
                                        // 调起微信
                                        initWeiXinPay2(mInfo);
                                    } else {
                                        wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;
                    case AppContext.FAIL:
                        dismissDialog();
                        if (msg.obj instanceof String) {
                            String error = (String) msg.obj;
                            ToastUtils.show(mContext, StringUtils.isBlank(error) ? "下单失败" : error);
                        }
                        break;
                    // AlipayHelp result. msg.obj must be the result Map. Status "9000" loads the
                    // success page and "8000" only shows a toast. "6001", "6002" and any other
                    // code show a toast and load the fail page chosen by mJdPayType.
                    case AppContext.SDK_PAY_FLAG:
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        MyPayResult myPayResult = new MyPayResult();
                        myPayResult.setPayWay(AppContext.ALIPAY);
                        // For mJdPayType "1" the result address needs mAliPayDjInfo, which
                        // COMMENT_SUCCESS stored before this payment started.
                        if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                            ToastUtils.show(mContext, "支付成功");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + mAliPayDjInfo.getOid());
                            } else if (mJdPayType.equals("5")) {
                                wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/success");
                            } else {
                                wb.reload();
                            }
                        } else if (TextUtils.equals(resultStatus, "8000")) { //支付结果确认中
                            ToastUtils.show(mContext, "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) { //用户中途取消
                            ToastUtils.show(mContext, "用户取消支付");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else if (mJdPayType.equals("5")) {
                                wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                            } else {
                                wb.reload();
                            }
                        } else if (TextUtils.equals(resultStatus, "6002")) { //网络连接出错
                            ToastUtils.show(mContext, "网络连接出错");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else if (mJdPayType.equals("5")) {
                                wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                            } else {
                                wb.reload();
                            }
                        } else {
                            ToastUtils.show(mContext, "支付失败");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else if (mJdPayType.equals("5")) {
                                wb.loadUrl("https://m.appraisal.example/webapp/index.html#/pay/fail");
                            } else {
                                wb.reload();
                            }
                        }
                        break;
                    case AppContext.NONETWORK:
                        ToastUtils.show(mAppContext, "请稍后重试");
                        break;
                    // Appraisal order created (createOrderForZXJD or OrderPayForZXJD). PayDjType
                    // from appPay chooses AlipayHelp with the order string, or WeChat with the
                    // prepay id.
                    case AppContext.COMMENT_SUCCESS:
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
                    // Badge update, shown according to the current page title. On "我的", "0" hides
                    // the number badge, and any other value shows it capped at two digits. On
                    // "权威鉴定", a non-zero count shows a dot without a number.
                    case AppContext.MARK_MSG_SUCCESS:
                        if (msg.obj instanceof String) {
                            String qiandaoNum = (String) msg.obj;
                            if (mViewTitle.getText().toString().equals("我的")) {
                                if (qiandaoNum.equals("0")) {
                                    qiandao_status.setVisibility(View.GONE);
                                } else {
                                    qiandao_status_home.setVisibility(View.GONE);
                                    // Any count of three or more characters shows as "99". For
                                    // example "120" and "100" both show "99", while "45" shows
                                    // "45".
                                    if (qiandaoNum.length() >= 3) {
                                        qiandao_status.setText("99");
                                    } else {
                                        qiandao_status.setText(qiandaoNum);
                                    }
                                    qiandao_status.setVisibility(View.VISIBLE);
                                }
                            } else if (mViewTitle.getText().toString().equals("权威鉴定")) {
                                if (qiandaoNum.equals("0")) {
                                    qiandao_status_home.setVisibility(View.GONE);
                                } else {
                                    qiandao_status.setVisibility(View.GONE);
                                    qiandao_status_home.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // Logout confirmed (PostExit from loginOut): local user data is cleared, the
                    // WebView is reset, the community page's cookies are removed and that page is
                    // loaded fresh.
                    case AppContext.SUBMIT_SUCCESS:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                cleanUserInfo();
                                wb.clearHistory();
                                wb.clearCache(true);
                                String currentUrl = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/community?channelid=3";
                                CookieUtils.cleanCookie(currentUrl);
                                wb.loadUrl(currentUrl);
                                wb.reload();
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Runs after the switch, so AppHandler still gets every message, including those
                // the switch already handled.
                super.dispatchMessage(msg);
            }
        };
    }

    /**
     * Built in onCreate. Its show() attaches the button listeners, so it must be called through
     * show() and not showAtLocation directly.
     */
    private PopupWindows popupWindows;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Signed in (config flag "isLogin"): the top-right button opens the message page when
            // the title is "我的", and the personal page otherwise. Signed out, it opens login. This
            // path leaves goToLogin unchanged, so onResume does no cookie resync on return.
            case R.id.ImageView_share:
                if (Helper.getConfigBooleanPreference(mContext,
                        "isLogin", false)) {
                    if (mViewTitle.getText().toString().equals("我的")) {
                        wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/my/message");
                    } else {
                        wb.loadUrl("http://wap.appraisal.example/webapp/appraiser.html#/appraiser/my");
                    }
                } else {
                    Intent intent = new Intent(mAppContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            // Back from the shop pay fail or success page closes the screen instead of stepping
            // back into the payment pages. Elsewhere it goes back in WebView history, and closes
            // when there is none.
            case R.id.imageView_back:
                if (wb.canGoBack()) {
                    if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/fail")) {
                        finish();
                    } else if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/success")) {
                        finish();
                    } else {
                        wb.goBack();
                    }
                } else { // 已经为第一个界面了
                    finish();
                }

                break;
            case R.id.imageView_back2:
                if (wb.canGoBack()) {
                    if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/fail")) {
                        finish();
                    } else if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/success")) {
                        finish();
                    } else {
                        wb.goBack();
                    }
                } else { // 已经为第一个界面了
                    finish();
                }
                break;
            case R.id.textview_right:
                // The right-hand text button works only on the certificate page, where it calls
                // the page's own downCertificate() function.
                if (mViewTitle.getText().toString().equals("鉴定证书")) {
                    wb.loadUrl("javascript:downCertificate()");  //保存按钮
                }
                break;
        }
    }

    /**
     * Same rules as the two back icons: pay result pages and the first page close the screen, and
     * other pages go back in WebView history.
     */
    @Override
    public void onBackPressed() {
        if (wb.canGoBack()) {
            if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/fail")) {
                finish();
            } else if (NoWifi_linkUrl.equals("https://m.appraisal.example/webapp/index.html#/pay/success")) {
                finish();
            } else {
                wb.goBack();
            }
        } else {  //已经为第一个界面了
            finish();
        }
    }

    /**
     * Hands the stored login JSON to the page's loginCallback function on the UI thread, since
     * bridge calls such as getApprUse arrive on a background thread.
     */
    private void JDLoginCallBack() {
        LogUtils.d("H5回调", "登录回传");
        LogUtils.d("H5回调", SharedPreferenceUtil.getString(mContext, "login_value"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb.clearHistory();
                wb.clearCache(true);
                // The value goes inside single quotes in a `javascript:` URL, so it is passed to
                // the page as a string literal.
                wb.loadUrl("javascript:loginCallback('" + SharedPreferenceUtil.getString(mContext, "login_value") + "')");
                wb.reload();
            }
        });
    }


    /**
     * Sends an uploaded image URL back to the page as JSON with the slot index from upImage. For
     * example, index "2" gives {"index":"2","imageUrl":...}, passed as a string to the page's
     * uploadUrl.
     */
    private void upImageUrl(String imgURL) {
        // A put failure is only logged, and the partly filled object is still sent.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", mDJIndex);
            jsonObject.put("imageUrl", imgURL);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LogUtils.d("H5回调", "jsonObject:" + jsonObject);
        }
        LogUtils.d("H5回调", "选择图片成功");
        LogUtils.d("H5回调", "" + jsonObject);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadUrl on a WebView must run on the UI thread, and this method can be reached
                // from background callbacks.
                wb.loadUrl("javascript:uploadUrl('" + String.valueOf(jsonObject) + "')");
            }
        });
    }


    /**
     * Full-screen bottom sheet with camera, gallery and cancel buttons, filled from
     * item_camera_popupwindows with fade and slide-in animations.
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Any exception while building the view is swallowed, and the popup is left without
         * content.
         */
        public PopupWindows(Context mContext, View parent) {
            try {
                this.parent = parent;
                View view = View
                        .inflate(mContext, R.layout.item_camera_popupwindows, null);
                view.startAnimation(AnimationUtils
                        .loadAnimation(mContext, R.anim.fade_ins));
                LinearLayout ll_popup = (LinearLayout) view
                        .findViewById(R.id.ll_popup);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.push_bottom_in_2));
                // FILL_PARENT in both directions makes the popup cover the whole window. The
                // animated bottom area sits inside it.
                setWidth(LayoutParams.FILL_PARENT);
                setHeight(LayoutParams.FILL_PARENT);
                // An empty BitmapDrawable background together with focusable and outside-touchable
                // lets a touch outside the content or the back key dismiss the popup.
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
                bt3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } catch (Exception ignored) {

            }
        }

        Button bt1;
        Button bt2;

        /**
         * Listeners are attached on every show and replace the earlier ones. Then the popup is
         * placed at the bottom of the decor view passed to the constructor.
         */
        @SuppressWarnings("deprecation")
        public void show() {

            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Camera: proceeds only when isPerissions reports all three permissions
                    // granted. If not, the popup stays open while the system dialog asks.
                    if (isPerissions()) {
                        photo();
                        dismiss();
                    }
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (isPerissions()) {
                        // Gallery: TestPicActivityNew is opened with request code 3000, and
                        // onActivityResult reads the chosen file path from the "pic" extra.
                        Intent intent = new Intent(WebviewTrableActivity.this, TestPicActivityNew.class);
                        intent.putExtra("activity", "find");
                        startActivityForResult(intent, 3000);
                        dismiss();
                    }
                }
            });
            showAtLocation(this.parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        private View parent;
    }

    /**
     * Starts the camera app writing a full-size JPEG to a timestamped file in the "pictures"
     * folder of external storage. The file path is stored in `path` for onActivityResult.
     */
    @SuppressLint("SdCardPath")
    public void photo() {
        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(Environment.getExternalStorageDirectory()+ File.separator + "pictures");

            if (!dir.exists()) {
                dir.mkdir();
            }
            // Names use second precision (14 digits), so two photos taken in the same second map
            // to the same file.
            File file = new File(dir, getCurrentTime() + ".jpg");
            path = file.getPath();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(mContext, "com.example.identify.fileprovider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            // With EXTRA_OUTPUT the camera writes to the file instead of returning a thumbnail, so
            // onActivityResult checks the file rather than the Intent.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        } else {
            ToastUtils.show(this, "请插入内存卡！");
        }
    }

    /**
     * Local time as yyyyMMddHHmmss, for example a 14-digit string starting with the year, used as
     * the photo file name.
     */
    @SuppressLint("SimpleDateFormat")
    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    // 选择拍照获取到图片后调用服务器上传图片
    private String path = "";
    private String pathLast = "";

    /**
     * Starts an upload of a local image. The File is posted as message 0 to Photohandler, which
     * calls upLoadImageUtil, and its PHOTO_EDIT_SUSSESS result goes through upImageUrl to the
     * page.
     */
    private void sendUpLoadImage(String imagePath) {
        path = imagePath;

        // The dialog is opened before the checks. The empty-path branch closes it, and the upload
        // result closes it through `handler`.
        showDialog();
        if (path == null || path.equals("")) {
            dismissDialog();
            return;
        }
        LogUtils.d("拍照返回的照片参数", path);
        File file = new File(path);
        // A file that does not exist is only logged, and no upload starts.
        if (FileUtils.isFileExist(path)) {
            LogUtils.d("图片路径", "存在");
            try {
                // The File is handed over through Photohandler, so the upload call is started from
                // the handler's thread rather than this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 发送一个通知
                        Message msg = Photohandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = file;
                        Photohandler.sendMessage(msg);
                    }
                }).start();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            LogUtils.d("图片路径", "不存在");
        }
    }

    /**
     * 处理图片上传、标题、登录跳转等消息
     */
    private void initPhotoHandler() {
        // Unlike `handler`, this one runs super.dispatchMessage before its switch. Message codes
        // are plain numbers: 0 upload, 2 title, 4 login, 5 delayed resync.
        Photohandler = new AppHandler(mContext) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 0:
                        File file = (File) msg.obj;
                        // "2" is passed as the upload type. The result comes back to `handler`,
                        // not to Photohandler.
                        ApiClientNew.upLoadImageUtil(mAppContext, file, "2", handler);
                        break;
                    case 2:
                        final String title = (String) msg.obj;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mViewTitle.setText(title);
                            }
                        });

                        break;
                    case 4:
                        // Marks the login trip so onResume resyncs cookies and reloads once the
                        // login screen returns.
                        goToLogin = "ok";
                        Intent intent = new Intent(mAppContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;

                    case 5:
                        // Waits one second before resyncing cookies and reloading. loginOutUtil
                        // still does nothing unless "logininvalue" is "ok".
                        new Handler().postDelayed(new Runnable() {
                            @Override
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
     * Local logout: empties the token, id, header picture, chat user and favorites of mUser and
     * saves it to the config. It also leaves the chat service, stores an empty favorites list and
     * clears the saved token, the login flag and the invitation number.
     */
    private void cleanUserInfo() {
        ArrayList<String> favolistBeans = new ArrayList<>();
        mUser.setToken("");
        mUser.setId("");
        mUser.setHeaderpic("");
        mUser.setHx_user("");
        mUser.setFavoritelist(favolistBeans);
        mConfig.setUser(mUser);
        // Chat logout goes through RongCloubUtils.logOutIM in logout().
        logout();

        try {
            // An empty list is written for "favo_uids". A write error is only logged, and the rest
            // of the cleanup still runs.
            Helper.saveConfiglistPreference(mAppContext, "favo_uids", favolistBeans);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ApiClientNew.saveToken(mAppContext, "");
        Helper.saveConfigBooleanPreference(mContext, "isLogin",
                false);
        Helper.saveConfigStringPreference(mAppContext, "invitationNum",
                "");
    }

    void logout() {
        RongCloubUtils.logOutIM(mContext);
    }

    /**
     * Handles the gallery (3000) and camera (TAKE_PICTURE) results by uploading the image.
     * resultCode is not read, so the checks on the path decide whether there is anything to
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String fileName = "";
        if (requestCode == 3000) {
            if (data != null) {
                // The gallery screen returns a file path in the "pic" extra. An empty or missing
                // path, or a file that does not exist, ends the handling quietly.
                String filePath = data.getStringExtra("pic");
                if (!TextUtils.isEmpty(filePath)) {
                    if (FileUtils.isFileExist(filePath)) {
                        Bitmap selectBitMap = null;
                        try {
                            // The picked image is reduced with Bimp.revitionImageSize, then
                            // written as a new JPEG, so the upload uses the reduced copy, not the
                            // original.
                            selectBitMap = Bimp.revitionImageSize(filePath);
                            File file = new File("/sdcard/AppPhoto/");
                            file.mkdirs();
                            // A name from the current milliseconds keeps successive picks from
                            // overwriting each other in /sdcard/AppPhoto.
                            fileName = "/sdcard/AppPhoto/" + System.currentTimeMillis() + ".jpg";
                            FileOutputStream fileOutputStream = new FileOutputStream(fileName);
                            // Quality 100 keeps JPEG loss lowest, so the file size comes mostly
                            // from the reduced dimensions.
                            selectBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            sendUpLoadImage(fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == TAKE_PICTURE) {
            // `path` was set by photo() before the camera started. The upload goes ahead only if
            // the camera actually wrote that file.
            if (LogUtils.fileIsExists(path)) {
                mDJIndexLast = mDJIndex;
                sendUpLoadImage(path);
            }
        }
    }


    /**
     * Bridge object the page reaches as `window.anzhuo`. Its methods run on a WebView background
     * thread, so those that touch views either use runOnUiThread or post to a handler.
     */
    private class JavascriptInterface {
        private Context context;  //定义上下文变量

        public JavascriptInterface(Context c) {
            context = c;         //初始化上下文变量
        }

        @android.webkit.JavascriptInterface
        public void shareAction(String type, String webpageUrl, String imagePath, String title, String content) {
            LogUtils.d("分享", type + "---" + webpageUrl + "----" + imagePath + "----" + title + "----" + content);
            // Type "1" shares to a chat with the title and the content. Type "2" shares to the
            // timeline with the content used as both title and description. Any other type does
            // nothing.
            if (type.equals("1")) {
                shareWXImage(SendMessageToWX.Req.WXSceneSession, title, content, webpageUrl, imagePath);
            } else if (type.equals("2")) {
                shareWXImage(SendMessageToWX.Req.WXSceneTimeline, content, content, webpageUrl, imagePath);
            }
        }

        //关闭当前页面
        @android.webkit.JavascriptInterface
        public void backEasemob() {
            finish();
        }

        //打开商城App，未安装时跳转应用市场
        @android.webkit.JavascriptInterface
        public void openApp() {
            if (LogUtils.checkPackInfo(mContext, "com.gian.punkhoo")) {
                LogUtils.openPackage(mContext, "com.gian.punkhoo");
            } else {
                Uri uri = Uri.parse("market://details?id=com.gian.punkhoo");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the store open as its own task, outside this activity's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "没有检测到手机上的其他应用市场，请通过百度或搜狗浏览器搜索“示例奢侈品”进行更新下载哦！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Called by the page to ask for an image. It stores the slot index and count, then shows
         * the chooser on the UI thread; showing a popup from the bridge thread would fail.
         */
        @android.webkit.JavascriptInterface
        public void upImage(String max_num, String index) {
            LogUtils.d("选择图片", "------------------");
            mDJIndex = index;
            mDJNumber = max_num;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindows.show();
                }
            });

        }

        /**
         * Starts a chat with `chat_num`. `type` and `goodsInfo` set mHXClickCall, the goods fields
         * and "rongcloudtps"; then a chat token is requested and `handler` continues the flow.
         */
        @android.webkit.JavascriptInterface
        public void goEasemob(String chat_num, String chat_head, String chat_name, String type, String goodsInfo) {
            LogUtils.d("唤起环信聊天", "方法进来了");
            LogUtils.d("唤起环信聊天", chat_num + "--" + chat_name + "--" + chat_head + "类型：" + type);
            IM_Id = chat_num;
            try {
                // Type "4" passes goodsInfo through as the opening text (mHXClickCall "7") and
                // adds the chat to the message list.
                if (type.equals("4")) {
                    mHXClickCall = "7";
                    worktime = goodsInfo;
                    SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                    ApiClientNew.addMessageList(mAppContext, mUser.getId(), chat_num, goodsInfo, "0", "0");  //添加到消息列表中
                } else {
                    // Without goods data, type "3" uses the string resource as opening text and
                    // adds the chat to the message list, while any other type becomes a plain chat
                    // ("5").
                    if (goodsInfo == null || goodsInfo.equals("")) {
                        if (type.equals("3")) {
                            mHXClickCall = "4";
                            worktime = mContext.getResources().getString(R.string.openHxMessage);
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                            ApiClientNew.addMessageList(mAppContext, mUser.getId(), chat_num, goodsInfo, "0", "0");  //添加到消息列表中
                        } else {
                            mHXClickCall = "5";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        }
                    } else {
                        // goodsInfo must be JSON here. On a parse error the goods fields and the
                        // call type stay as they were, but the token request below still runs.
                        JSONObject jsonObject = new JSONObject(goodsInfo);
                        // The price gets a yuan sign in front, for example "order_price" 100 gives
                        // "￥100". The link and goods id are both built from "order_id".
                        IM_GoodsDesc = "￥" + jsonObject.optString("order_price");
                        IM_GoodsName = jsonObject.optString("brand_name");
                        IM_GoodsId = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/info/detail/" + jsonObject.optString("order_id") + "?flag=em";
                        IM_GoodsImg = jsonObject.optString("mainphoto");
                        IM_GoodsUrl = "http://wap.appraisal.example/webapp/appraiser.html#/appraiser/info/detail/" + jsonObject.optString("order_id") + "?flag=em";
                        if (type.equals("0")) {
                            mHXClickCall = "2";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        } else if (type.equals("1")) {
                            mHXClickCall = "2";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        } else if (type.equals("2")) {
                            // Only type "2" stores true for "rongcloudtps". A type with goods data
                            // outside 0 to 3 leaves mHXClickCall at its previous value.
                            mHXClickCall = "3";
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", true);
                        } else if (type.equals("3")) {
                            mHXClickCall = "4";
                            worktime = mContext.getResources().getString(R.string.openHxMessage);
                            SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                            ApiClientNew.addMessageList(mAppContext, mUser.getId(), chat_num, goodsInfo, "0", "0");  //添加到消息列表中
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is closed and opened again so there is a single dialog while waiting.
            // `handler` closes it when the token result arrives.
            dismissDialog();
            showDialog();
            // The result comes back as RONGCLOUD_TOKEN_SUCCESS or RONGCLOUD_TOKEN_FAIL in
            // `handler`.
            ApiClientNew.getRongcloudToken(mAppContext, handler); //进入融云聊天
        }

        @android.webkit.JavascriptInterface
        public void loginOut() {
            LogUtils.d("退出登录", "进来了");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");  //清空保存给H5的登录数据
            showDialog();
            ApiClientNew.PostExit(mAppContext, handler);   //登出方法
        }

        /**
         * Places an order from the page. payStyle "5" is a shop order through TakePay; "1" goes
         * through OrderPayForZXJD; anything else creates an appraisal order. mJdPayType is set
         * first, since it decides the result page later.
         */
        @android.webkit.JavascriptInterface
        public void appPay(String payDjType, String jsonString, String payStyle) {
            LogUtils.d("支付", "进来了");
            LogUtils.d("支付", payDjType + "=---" + jsonString + "---" + payStyle);
            PayDjType = payDjType;
            // For shop orders, "payid", "shipping_type", "youhui_type" and "is_use" must hold
            // integer strings; optString returns "" for a missing key, which Integer.parseInt
            // rejects.
            if (payStyle.equals("5")) {  //商城 5
                mJdPayType = "5";
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Stored before the call, so the SUCCESS case in `handler` knows which payment
                    // method to start.
                    mPayWayId = Integer.parseInt(jsonObject.optString("payid"));
                    showDialog();
                    ApiClientNew.TakePay(mAppContext,
                            jsonObject.optString("dk_price"), jsonObject.optString("addrid"), Integer.parseInt(jsonObject.optString("shipping_type")),
                            jsonObject.optString("message"), Integer.parseInt(jsonObject.optString("payid")), jsonObject.optString("goodsid_str"), jsonObject.optString("total"),
                            Integer.parseInt(jsonObject.optString("youhui_type")), jsonObject.optString("prid"), Integer.parseInt(jsonObject.optString("is_use")),
                            "", handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (payStyle.equals("1")) {   //鉴定下单 1
                // This path sets type "2", so after payment the result code only reloads the
                // current page.
                mJdPayType = "2";
                showDialog();
                ApiClientNew.OrderPayForZXJD(mAppContext, jsonString, payDjType, handler);  //下单调用接口
            } else {  //鉴定
                // Default appraisal path: the order fields are read from jsonString by key, and
                // `handler` gets COMMENT_SUCCESS or FAIL back.
                mJdPayType = "1";
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    showDialog();
                    ApiClientNew.createOrderForZXJD(mAppContext, jsonObject.optString("CategoryId"), jsonObject.optString("BrandId"), jsonObject.optString("Photos"),
                            jsonObject.optString("CustomerMsg"), jsonObject.optString("PaymentMethodCode"), jsonObject.optString("ChannelId"), PayDjType, jsonObject.optString("bountyChecked"), jsonObject.optString("PrivilegeId"), handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d("鉴定支付", payDjType + "----" + jsonString);
        }

        /**
         * Opens the given address in a new instance of this activity with the title bar shown
         * (tabIndex 1), using the title and the share flag passed in.
         */
        @android.webkit.JavascriptInterface
        public void JumptoH5(String title, String hurl, boolean canShare) {
            LogUtils.d("跳转", "跳转有title的H5");
            Intent intent = new Intent(mContext, WebviewTrableActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("h5url", hurl);
            bundle.putBoolean("shareFlag", canShare);
            bundle.putInt("tabIndex", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void goHome() {
            LogUtils.d("回首页", "-------------MainNewImageTabActivity");
            finish();
        }

        /**
         * Page asks for the login data; it is pushed back through loginCallback instead of being
         * returned, followed by a reload.
         */
        @android.webkit.JavascriptInterface
        public void getApprUse() {
            JDLoginCallBack();
        }

        /**
         * Returns the stored login JSON directly to the page. A blank value, meaning not signed
         * in, gives the empty object "{}".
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
                // An empty JSON object lets the page parse the result either way instead of
                // receiving an empty string.
                return "{}";
            }
        }

        //点击tab弹出login 页面
        @android.webkit.JavascriptInterface
        public void transferLogin() {
            // Clears the login data kept for the page, then sends message 4 to Photohandler, which
            // sets goToLogin and opens the login screen. Login starts through the handler rather
            // than directly from this bridge thread.
            LogUtils.d("登录", "transferLogin");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");
            Message photoMessage = Photohandler.obtainMessage();
            photoMessage.what = 4;
            photoMessage.obj = "";
            Photohandler.sendMessage(photoMessage);

        }


        /**
         * Only logs the title; the title bar gets its text from onReceivedTitle instead.
         */
        @android.webkit.JavascriptInterface
        public void getTitle(String hTitle) {
            LogUtils.d("获取title", hTitle);
        }

        /**
         * Downloads the certificate image from the given address and saves it under a "鉴定证书"
         * folder on the phone storage, using LogUtils helpers. The download runs on the bridge
         * thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void saveCertificate(String imagePath) {
            LogUtils.d("鉴定证书", imagePath.toString());
            Bitmap bitmap = LogUtils.GetImageInputStream(imagePath);
            LogUtils.SavaImage(mContext, bitmap, LogUtils.getPhoneCardPath() + "/鉴定证书/");
        }

        /**
         * 复制
         */
        @android.webkit.JavascriptInterface
        public void clipboardCopy(String code) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", code);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // Confirms the copy with a toast once the text is on the system clipboard.
            ToastUtils.show(mContext, "复制成功！");
        }

    }


}
