/*
 * Hosts a set of H5 pages in one WebView and bridges them to native features: login and logout,
 * photo capture and upload, Alipay and WeChat payment, WeChat sharing and in-app chat. Page script
 * calls methods of the inner JavascriptInterface, exposed as "anzhuo". Those methods record state
 * in fields, then either post to Photohandler or start an ApiClientNew request that replies to
 * handler. The handlers react by updating the title bar or loading a URL or javascript: callback
 * back into the WebView. NoWifi_linkUrl holds the page to restore after a network error, login or
 * logout, and the "no network" overlay nowifi is shown or hidden around each load.
 */
package com.example.identify.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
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
import com.example.identify.base.BaseActivity;
import com.example.identify.bean.AliPayDjInfo;
import com.example.identify.bean.GetHxUserInfoBean;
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
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5首页
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "HandlerLeak"})
public class BroadcastJumpActivity extends BaseActivity implements View.OnClickListener{

    public Context mContext;
    public AppContext mAppContext;
    private WebView wb;
    private RelativeLayout titleRela;
    private ImageView ImageView_share_value;
    private int tabIndex;
    private CustomProgress customProgress;
    // Suffix appended to the app's private files directory in initview. The resulting path serves
    // as both the WebView database path and its app cache path.
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private AppHandler handler;
    private String urlSave = "http://wap.appraiser.example/webapp/appraiser.html#/appraiser/community?channelid=3";
    // Page to return to when recovering. The retry button, loginOutUtil and the logout handler all
    // load it. It is updated on every in-WebView navigation and page finish, and when the activity
    // is opened from a notification.
    private String NoWifi_linkUrl = "http://wap.appraiser.example/webapp/appraiser.html#/appraiser/community?channelid=3";
    private TextView mViewTitle,mTextViewRight;
    private RelativeLayout ImageView_share;
    private ImageView imageView_back2;
    private ImageView mImageViewBack;
    // Set to "ok" by Photohandler message 4 just before LoginActivity is started. onResume checks
    // it, resets it to "no" and refreshes cookies and the page, so the refresh happens once per
    // login trip.
    private String goToLogin = "no";
    private boolean isHasSave;
    private UpdateApk mUpdateApk;

    //-----拍照
    private PopupWindows popupWindows;//照片弹窗


    // 拍照
    private static final int TAKE_PICTURE = 0;// 拍照
    // Count of photos requested by the page through upImage. It is stored as received and not read
    // again in this class.
    private String mDJNumber = "1";//上传照片数量
    // Slot index sent by the page in upImage. upImageUrl echoes it back so the page knows which
    // slot the uploaded image belongs to.
    private String mDJIndex = "0";//上传照片位置
    // Copy of mDJIndex taken when a camera result arrives, before the upload starts.
    private String mDJIndexLast = "0";//上传照片位置Last
    // Payment channel chosen by the page in appPay. "1" makes the COMMENT_SUCCESS reply start
    // Alipay; any other value starts WeChat Pay.
    private String PayDjType = "1";
    // Second handler for UI-side steps. Message 0 uploads a file, 2 applies a page title, 4 opens
    // login and 5 runs a delayed login refresh.
    private AppHandler Photohandler;
    private LinearLayout ll_popup;//照片弹窗
    private WxPayDjInfo mWxPayDjInfo;
    private AliPayDjInfo mAliPayDjInfo;
    private ImageLoader mImageLoader;
    private TextView qiandao_status,qiandao_status_home;
    private String hx_nameStr = "";
    // Chat mode chosen in goEasemob and read when peer info arrives (INFORM_SUCCESS). "2" and "3"
    // send a goods card, "4" and "7" send the worktime text, and any other value opens a plain
    // conversation.
    private String mHXClickCall = "1";
    // "1" means a new order was just created, so the Alipay result navigates to a success or fail
    // page for its order id. "2" means a repeat payment, so the current page is only reloaded.
    private String mJdPayType = "1";//支付类型 1：新建订单  2：再次支付
    private GetHxUserInfoBean mGetHxUserInfo;
    private int timecount;
    private long time;
    private LinearLayout nowifi;
    private TextView tvchongxin;
    // Runtime permissions checked by isPerissions before the camera or picture picker is opened.
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Permissions from the array above that are not yet granted. isPerissions rebuilds it on each
    // call.
    List<String> mPermissionList = new ArrayList<>();
    // Absolute path of the current photo. photo() sets it to the camera output file, and
    // onActivityResult reads it back for TAKE_PICTURE. sendUpLoadImage overwrites it with whatever
    // file it is about to upload.
    private String path = "";
    private String pathLast = "";
    boolean mShowRequestPermission = true;//用户是否拒绝权限
    // Share client, created again and registered on every share call.
    private IWXAPI iwxapi;
    private HxGoodsInfo info;
    // Text sent into the chat when mHXClickCall is "4" or "7". It is the page's content for type
    // "4" and a string resource for type "3".
    private String  worktime = "";
    // IM_Id is the peer user id passed to goEasemob. The IM_Goods* fields hold the goods card
    // built from the page's JSON. All are read later when the peer's info arrives.
    private String IM_Name = "";
    private String IM_Head = "";
    private String IM_Id = "";
    private String IM_GoodsId = "";
    private String IM_GoodsName = "";
    private String IM_GoodsDesc = "";
    private String IM_GoodsUrl = "";
    private String IM_GoodsImg = "";
    // WeChat API created in onCreate without an app id and used only to launch WeChat Pay.
    IWXAPI msgApi;


    @Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The navigation bar is made translucent before the layout is set, so the content is laid
        // out with that flag already in place.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_main);
        AndroidBug5497Workaround.assistActivity(this);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        msgApi = WXAPIFactory.createWXAPI(this, null);

        // mConfig belongs to the base activity. cleanUserInfo writes the cleared user back through
        // it.
        mConfig = AppConfig.getAppConfig(mAppContext);

        // The photo popup and both handlers are built before initview. The WebView callbacks and
        // JS bridge set up there post to Photohandler and handler, so those must already exist.
        popupWindows=new PopupWindows(this, getWindow().getDecorView());
        initHandler();
        initPhotoHandler();
        titleRela=(RelativeLayout) findViewById(R.id.title);
        ll_popup=(LinearLayout) findViewById(R.id.ll_popup);
        mViewTitle=(TextView) findViewById(R.id.textView_title);
        mTextViewRight=(TextView) findViewById(R.id.textview_right);
        qiandao_status=findViewById(R.id.qiandao_status);
        qiandao_status_home=findViewById(R.id.qiandao_status_home);
        ImageView_share_value=findViewById(R.id.ImageView_share_value);
        mImageViewBack=(ImageView) findViewById(R.id.imageView_back);
        imageView_back2=(ImageView) findViewById(R.id.imageView_back2);
        wb = (WebView) findViewById(R.id.webviews);

        ImageView_share = findViewById(R.id.ImageView_share);
        ImageView_share.setOnClickListener(this);
		mImageViewBack.setOnClickListener(this);
		imageView_back2.setOnClickListener(this);
		mTextViewRight.setOnClickListener(this);
        nowifi=(LinearLayout)findViewById(R.id.nowifi);
        tvchongxin=(TextView) findViewById(R.id.chongxin);
        tvchongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initwangluo();
            }
        });
        // When Helper.openOutside returns true for the incoming h5url extra, the activity finishes
        // at once. It does no WebView setup and loads nothing.
        if (Helper.openOutside(mContext, getIntent().getStringExtra("h5url"))) {
            finish();
            return;
        }
        // initview loads the first page and configures the WebView. initDataGroup then handles
        // notification extras, so a notification URL is loaded after the default one.
        initview();
        //接收广播跳转界面
        initDataGroup();
	}

    /**
     * 接收广播跳转界面
     */
    private void initDataGroup() {
        // 获取通知栏发送数据
        Bundle bundle = getIntent().getExtras();
        // Only intents that carry "tabIndex" are treated as notification launches. NoWifi_linkUrl
        // is replaced with the h5url extra even when tabIndex is not 21, and it becomes null if
        // that extra is missing.
        if (bundle != null && bundle.containsKey("tabIndex")) {

            tabIndex = bundle.getInt("tabIndex");
            NoWifi_linkUrl=bundle.getString("h5url");
            syncCookie("http://wap.appraiser.example");
            syncCookie("https://m.appraiser.example");
             // Tab index 21 is the push-H5 case. It registers the bridge again and loads the
             // pushed URL only when a network is available; otherwise it shows the overlay so the
             // user can retry with initwangluo.
             if (tabIndex == 21){//推送H5
                 String h5url = bundle.getString("h5url");
                 initJs();
                 NoWifi_linkUrl=h5url;
                 LogUtils.d("推送H5链接",h5url);
                 if(NetUtils.isConnected(mContext)){
                     wb.loadUrl(h5url);
                     wb.reload();
                     nowifi.setVisibility(View.GONE);
                 }else{
                     nowifi.setVisibility(View.VISIBLE);
                 }
            }
        }

    }


    /**
     * 销毁webView
     */
    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the base class has finished, so its native resources are
        // released with the activity.
        super.onDestroy();
        if(wb!=null){
            wb.destroy();
        }
    }
    /**
     * 退出登录通知webView
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from LoginActivity that was started by transferLogin. loginOutUtil only
        // reloads if the login screen set "logininvalue" to "ok".
        if(goToLogin.equals("ok")){
            goToLogin = "no";
            if(NetUtils.isConnected(mContext)){
                //通知页面更新状态
                LogUtils.d("登录返回写cookie","----------------------------");
                loginOutUtil();
                nowifi.setVisibility(View.GONE);
            }else{
                nowifi.setVisibility(View.VISIBLE);
            }
        }else{
            Bundle bundle = getIntent().getExtras();
            // Loads the h5url extra only while the WebView still reports no current URL, so a
            // resume never replaces a page that is already showing.
            if (bundle != null && bundle.containsKey("h5url") && wb.getUrl() == null) {
                String h5url = bundle.getString("h5url");
                wb.loadUrl(h5url);
            }

        }
    }

    // Wraps CookieUtils.syncCookie and logs only its boolean result. Callers run it for both the
    // http wap host and the https m host before loads that depend on the session.
    private void syncCookie(String url){
        boolean result = CookieUtils.syncCookie(url);
        LogUtils.d("设置cookie结果：", result+"");
    }

	// Picks the start page: the h5url extra if present, otherwise NoWifi_linkUrl. Both "fristCome"
	// branches load the same URL; the first one only resets the flag to "no". Cookies are synced
	// before either load. WebView settings, clients and the JS bridge are applied after the load
	// call.
	private void initview() {
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.containsKey("h5url")) {
			String h5url=bundle.getString("h5url");
            //同步cookie
            syncCookie("http://wap.appraiser.example");
            syncCookie("https://m.appraiser.example");
			wb.loadUrl(h5url);
			wb.reload();
		}else{
			//同步cookie
            syncCookie("http://wap.appraiser.example");
            syncCookie("https://m.appraiser.example");
			if(SharedPreferenceUtil.getString(mContext, "fristCome").equals("ok")){
				SharedPreferenceUtil.saveString(mContext, "fristCome", "no");
				wb.loadUrl(NoWifi_linkUrl);
                wb.reload();
			}else{
				wb.loadUrl(NoWifi_linkUrl);
				wb.reload();
			}
		}
		//设置加载进来的页面自适应手机屏幕
		wb.clearCache(true);
		wb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		wb.clearHistory();
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setJavaScriptEnabled(true); // 这里需要 Enable
        wb.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Mixed content (http resources inside https pages) is allowed only when the API level is
        // above 21.
        if (Build.VERSION.SDK_INT > 21) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wb.getSettings().setBlockNetworkImage(false);
        wb.setWebChromeClient(new WebChromeClient());
        wb.getSettings().setDomStorageEnabled(true);
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        wb.getSettings().setDatabasePath(appCachePath);
        wb.getSettings().setAppCachePath(appCachePath);
        wb.getSettings().setAppCacheEnabled(true);

        // Keeps navigation inside this WebView unless Helper.openOutside claims the URL. Each
        // in-app URL becomes the new retry target.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Helper.openOutside(mContext, url)) {
                    return true;
                }
                view.loadUrl(url);
                NoWifi_linkUrl=url;
                LogUtils.d("加载1",url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the URL the page actually ended on, after any redirect, as the retry
                // target.
                NoWifi_linkUrl=view.getUrl();
            }

            // Older error callback: any error shows the no-network overlay, and the user retries
            // through the "chongxin" button.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("qqq", "onReceivedError: ------->errorCode"+errorCode+":"+description);
                nowifi.setVisibility(View.VISIBLE);//重新加载由用户点击
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("www", "onReceivedError: ");
                // Newer error callback: only a failure of the main document shows the overlay.
                if (request.isForMainFrame()) {//图片等子资源出错时页面照常显示
                    nowifi.setVisibility(View.VISIBLE);
                }
            }
        });
        // Replaces the plain WebChromeClient set earlier, so these handlers are the ones in
        // effect.
        wb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("", "onProgressChanged:----------->"+newProgress);
            }

            // Each new title goes to Photohandler as message 2, which rebuilds the native title
            // bar for that page. A title containing "404" also shows the overlay and a centered
            // server-error toast.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Message message = Photohandler.obtainMessage();
                message.what = 2;
                message.obj = view.getTitle();
                Photohandler.sendMessage(message);
                if (title.contains("404")) {
                    nowifi.setVisibility(View.VISIBLE);
                    Toast toast = Toast.makeText(BroadcastJumpActivity.this, "服务器错误", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // --------------------JSInterface start-------------------------
        initJs();
	}

    // Exposes a new JavascriptInterface to page script under the name "anzhuo". initview calls it,
    // and initDataGroup calls it again for pushed pages.
    private void initJs() {

        wb.addJavascriptInterface(new JavascriptInterface(mContext), "anzhuo");
    }

    // Runs only when the login screen has set "logininvalue" to "ok", and resets it to "no" so one
    // login triggers one refresh. The cookie sync and reload are posted to the UI thread because
    // the delayed Photohandler message 5 also calls this.
    private void loginOutUtil() {
        LogUtils.d("登录返回写cookie","-----------111111----------");
        if(SharedPreferenceUtil.getString(mContext, "logininvalue").equals("ok")){
            SharedPreferenceUtil.saveString(mContext, "logininvalue", "no");
            LogUtils.d("登录返回写cookie","---------2222222-------");
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    syncCookie("http://wap.appraiser.example");
                    syncCookie("https://m.appraiser.example");
                    LogUtils.d("登录返回写cookie","---------333333------");
                    wb.loadUrl(NoWifi_linkUrl);
                    wb.reload();
                }
            });
        }
    }

    // flag becomes the WeChat scene: shareAction passes 0 for a chat and 1 for the timeline. The
    // thumbnail download runs on a new thread because returnBitMap blocks on the network. If the
    // download fails, the page is still shared, just without a thumbnail.
    public void shareWXImage(final int flag, final String title, final String content, final String url, final String imagePath ){
        if(LogUtils.isWeChatAppInstalled(mContext)) {
            iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");

            final WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = content;

            new Thread() {
                public void run() {
                    Bitmap bmp = returnBitMap(imagePath);

                    // 缩略图下载失败时不带缩略图分享
                    if (bmp != null) {
                        // The thumbnail is scaled to a fixed 120x120 before conversion, whatever
                        // the source aspect ratio.
                        Bitmap tb = Bitmap.createScaledBitmap(bmp, 120, 120, true);

                        msg.thumbData = Util.bmpToByteArray(tb, true);
                    }

                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = flag;
                    iwxapi.sendReq(req);
                }
            }.start();
        }else{
            ToastUtils.show(mContext, "您还没有安装微信");
        }

    }

    // Makes a transaction tag from the type and the current millisecond clock, for example
    // "webpage" followed by that count. A null type gives just the number.
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // Blocking download of an image. It returns null when the URL is malformed, when an
    // IOException occurs, or when BitmapFactory cannot decode the stream. It must not run on the
    // UI thread.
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

    // Handler for the overlay's retry button. It reloads NoWifi_linkUrl only if a network is
    // available; otherwise the overlay stays up.
    private void initwangluo() {
        if(NetUtils.isConnected(this)){

            wb.loadUrl(NoWifi_linkUrl);
            nowifi.setVisibility(View.GONE);
        }else{
            nowifi.setVisibility(View.VISIBLE);
        }
    }

    // Passes handler to AlipayHelp; the result is read in that handler's SDK_PAY_FLAG case.
    protected void initAlipay(String payStr) {
        AlipayHelp.pay(this, handler, payStr);
    }

    //微信调起
    protected void initWeiXinPay(String prepayid) {
        PayInfo info=new PayInfo();
        info.setPrepay_id(prepayid);
        info.setMessage("鉴定神器");
        LogUtils.d("微信success", "进入微信调起方法");
        LogUtils.d("微信success", prepayid);
        SharedPreferenceUtil.saveString(mContext, "jdwxpaytype", "ok");
        WechatPayHelp.pay(msgApi, info);
    }

    // Handler for ApiClientNew replies and the Alipay result. Every message first dismisses the
    // progress dialog, then is routed by what, and finally goes to the base AppHandler.
    private void initHandler() {
        handler=new AppHandler(mAppContext) {
            @Override
            public void dispatchMessage(Message msg) {
                dismissDialog();
                switch (msg.what) {
                    // The upload started by Photohandler message 0 has finished; the returned
                    // image URL is passed back to the page.
                    case AppContext.PHOTO_EDIT_SUSSESS://图片上传成功
                        if (msg.obj instanceof String) {
                            String imageUrl = (String) msg.obj;
                            upImageUrl(imageUrl);
                        }
                        break;
                    case AppContext.NONETWORK:
                        ToastUtils.show(mAppContext, "请稍后重试");
                        break;
                    // Payment info arrived for appPay. PayDjType decides which SDK is launched,
                    // and the matching info object is kept so the Alipay result can read its order
                    // id.
                    case AppContext.COMMENT_SUCCESS:
                        if (PayDjType.equals("1")){//支付宝调起
                            if (msg.obj instanceof AliPayDjInfo){
                                mAliPayDjInfo =(AliPayDjInfo) msg.obj;
                                initAlipay(mAliPayDjInfo.getList());
                            }
                        }else{//微信调起
                            if (msg.obj instanceof WxPayDjInfo){
                                mWxPayDjInfo =(WxPayDjInfo) msg.obj;
                                initWeiXinPay(mWxPayDjInfo.getList().getPrepay_id());
                            }
                        }
                        break;
                    // Unread message badge. On the "我的" page a nonzero count is shown with 3 or
                    // more digits capped: "120" shows "99", "15" shows "15". On the "权威鉴定" page
                    // only the home dot is shown or hidden.
                    case AppContext.MARK_MSG_SUCCESS://未读消息数
                        if (msg.obj instanceof String) {
                            String querysum = (String) msg.obj;
                            if (mViewTitle.getText().toString().equals("我的")){
                                if (querysum.equals("0")){
                                    qiandao_status.setVisibility(View.GONE);
                                }else{
                                    qiandao_status_home.setVisibility(View.GONE);
                                    if (querysum.length() >= 3) {
                                        qiandao_status.setText("99");
                                    } else {
                                        qiandao_status.setText(querysum);
                                    }
                                    qiandao_status.setVisibility(View.VISIBLE);
                                }
                            }else if (mViewTitle.getText().toString().equals("权威鉴定")){
                                if (querysum.equals("0")){
                                    qiandao_status_home.setVisibility(View.GONE);
                                }else{
                                    qiandao_status.setVisibility(View.GONE);
                                    qiandao_status_home.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        break;
                    // Navigates to the pay success page for the order id carried in msg.obj.
                    case AppContext.CLEAR_SUCCESS://支付成功
                        if (msg.obj instanceof String) {
                            String orderId = (String) msg.obj;
                            wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + orderId);
                        }
                        break;
                    // For new orders (mJdPayType "1") each Alipay outcome except "8000" leads to a
                    // success or fail page built from mAliPayDjInfo's order id. For repeat
                    // payments the page is only reloaded. "8000" shows a pending toast and leaves
                    // the page as it is.
                    case AppContext.SDK_PAY_FLAG://支付宝支付结果
                        String resultStatus = new PayResult((Map) msg.obj).getResultStatus();
                        new MyPayResult().setPayWay(AppContext.ALIPAY);
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show(mContext, "支付成功");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/order/pay/success?so=" + mAliPayDjInfo.getOid());
                            } else {
                                wb.reload();
                            }
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show(mContext, "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.show(mContext, "用户取消支付");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else {
                                wb.reload();
                            }
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.show(mContext, "网络连接出错");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else {
                                wb.reload();
                            }
                        } else {
                            ToastUtils.show(mContext, "支付失败");
                            if (mJdPayType.equals("1")) {
                                wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/order/pay/fail?so=" + mAliPayDjInfo.getOid());
                            } else {
                                wb.reload();
                            }
                        }
                        break;
                    // Server logout finished. Local user data, history, cache and both domains'
                    // cookies are cleared, cookies are resynced, and the current retry page is
                    // loaded again.
                    case AppContext.SUBMIT_SUCCESS://退出登录
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                cleanUserInfo();
                                wb.clearHistory();
                                wb.clearCache(true);
                                CookieUtils.cleanCookie("http://wap.appraiser.example");
                                CookieUtils.cleanCookie("https://m.appraiser.example");
                                syncCookie("http://wap.appraiser.example");
                                syncCookie("https://m.appraiser.example");
                                LogUtils.d("登录返回写cookie","---------333333------");
                                wb.reload();
                                wb.loadUrl(NoWifi_linkUrl);
                            }
                        });
                        break;
                    // Chat step 2: the IM token is ready, so the peer's profile for IM_Id is
                    // fetched; it arrives as INFORM_SUCCESS.
                    case AppContext.RONGCLOUD_TOKEN_SUCCESS:
                        dismissDialog();
                        ApiClientNew.getRongCloudDFUserInfo(mAppContext,IM_Id,handler);
                        break;
                    case AppContext.RONGCLOUD_TOKEN_FAIL:
                        dismissDialog();
                        break;
                    // Chat step 3: with the peer's profile in hand, mHXClickCall from goEasemob
                    // decides the message kind. "2" and "3" pass "2" and "4" as the card kind with
                    // the IM_Goods* fields.
                    case AppContext.INFORM_SUCCESS:
                        if (msg.obj instanceof RongCloudUserInfo) {
                            final RongCloudUserInfo userinfo = (RongCloudUserInfo) msg.obj;
                            if (mHXClickCall.equals("2")){
                                RongCloubUtils.sendGoodsMessage(mContext,"2",mUser.getId(),mUser.getUsername(),mUser.getHeaderpic(),userinfo.getList().getUserid(),userinfo.getList().getUser_name(),userinfo.getList().getUser_head(),IM_GoodsName,IM_GoodsDesc,IM_GoodsImg,IM_GoodsId,IM_GoodsUrl);
                            }
                            else if (mHXClickCall.equals("3")){//在线助理
                                RongCloubUtils.sendGoodsMessage(mContext,"4",mUser.getId(),mUser.getUsername(),mUser.getHeaderpic(),userinfo.getList().getUserid(),userinfo.getList().getUser_name(),userinfo.getList().getUser_head(),IM_GoodsName,IM_GoodsDesc,IM_GoodsImg,IM_GoodsId,IM_GoodsUrl);
                            }
                            else if (mHXClickCall.equals("4")){//在线助理
                                RongCloubUtils.sendMessage(mContext,userinfo.getList().getUserid(),worktime);
                            }else if (mHXClickCall.equals("7")){
                                RongCloubUtils.sendMessage(mContext,userinfo.getList().getUserid(),worktime);
                            }
                            else{
                                RongCloubUtils.sendRongCloudMessage(mContext, mUser.getId(), mUser.getUsername(), mUser.getHeaderpic(), userinfo.getList().getUserid(), userinfo.getList().getUser_name(),userinfo.getList().getUser_head());
                            }
                        }
                        break;
                    case AppContext.INFORM_FAIL:
                        ToastUtils.show(mContext,"获取对方信息失败，请稍后重试");
                        break;
                    // Stores a conversation entry. For type "1" the peer id comes first and the
                    // user id second; for types "3" and "2" the order is reversed. Type "2" also
                    // swaps the last two values.
                    case AppContext.MY_CONTACT_SUCCESS://根据mid获取环信的
                        if (msg.obj instanceof GetHxUserInfoBean) {
                            mGetHxUserInfo = (GetHxUserInfoBean) msg.obj;
                            if (mGetHxUserInfo.getList().getType().equals("1")){//商品咨询
                                ApiClientNew.addMessageList(mAppContext, mGetHxUserInfo.getList().getId(), mUser.getId(),SharedPreferenceUtil.getString(mContext,"tzhxmsg"),SharedPreferenceUtil.getString(mContext,"tzhxgetsum"),"0");
                            }else if(mGetHxUserInfo.getList().getType().equals("3")){//咨询客服
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), mGetHxUserInfo.getList().getId(),SharedPreferenceUtil.getString(mContext,"tzhxmsg"),SharedPreferenceUtil.getString(mContext,"tzhxgetsum"),"0");
                            }else if (mGetHxUserInfo.getList().getType().equals("2")){//到家服务
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), mGetHxUserInfo.getList().getId(),SharedPreferenceUtil.getString(mContext,"tzhxmsg"),"0",SharedPreferenceUtil.getString(mContext,"tzhxgetsum"));
                            }
                        }
                        break;
                }
                super.dispatchMessage(msg);
            }

        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageView_share://消息或我的
                // When logged in, the "我的" page opens messages and any other page opens "我的"; when
                // logged out, LoginActivity is started instead.
                if (Helper.getConfigBooleanPreference(mContext, "isLogin",false)) {
                    if (mViewTitle.getText().toString().equals("我的")){
                        wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/my/message");
                    }else{
                        wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/my");
                    }
                }else{
                    Intent i = new Intent(mAppContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;
            case R.id.imageView_back://返回
                // "我的鉴定" returns to "我的", and "我的" returns to the community page, both with
                // history and cache cleared. "权威鉴定" does nothing, and other pages step back in
                // WebView history when possible.
                if (mViewTitle.getText().toString().equals("我的鉴定")){
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/my");
                }else if (mViewTitle.getText().toString().equals("我的")){
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                }else if (mViewTitle.getText().toString().equals("权威鉴定")){

                }else{
                    if(wb.canGoBack()){
                        wb.goBack();
                           }
                }

                break;

            // Second back button with the same title rules as imageView_back. It is shown on the
            // "我的" page in place of the first one.
            case R.id.imageView_back2://返回
                if (mViewTitle.getText().toString().equals("我的鉴定")){
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/my");
                }else if (mViewTitle.getText().toString().equals("我的")){
                    wb.clearHistory();
                    wb.clearCache(true);
                    wb.loadUrl("http://wap.appraiser.example/webapp/appraiser.html#/appraiser/community?channelid=3");
                }else if (mViewTitle.getText().toString().equals("权威鉴定")){

                }else{
                    if(wb.canGoBack()){
                        wb.goBack();
                    }
                }

                break;
            case R.id.textview_right://下载证书
                // Only the certificate page reacts; it calls the page's downCertificate() script,
                // which is expected to call back into saveCertificate.
                if (mViewTitle.getText().toString().equals("鉴定证书")){
                    wb.loadUrl("javascript:downCertificate()");
                }
                break;
		}
    }

	@Override
    public void onBackPressed() {
        dismissDialog();
		if(wb.canGoBack()){
			wb.goBack();
		}else{
			finish();
		}
	}

    //登录结果回传给H5
    private void JDLoginCallBack() {
        LogUtils.d("H5回调", "登录回传");
        LogUtils.d("H5回调", SharedPreferenceUtil.getString(mContext, "login_value"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb.clearHistory();
                wb.clearCache(true);
                wb.loadUrl("javascript:loginCallback('" + SharedPreferenceUtil.getString(mContext, "login_value") + "')");
                wb.reload();
            }
        });
    }

    //上传后的图片地址回传给H5
    private void upImageUrl(String imageUrl) {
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
        LogUtils.d("H5回调", "" + jsonObject);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wb.loadUrl("javascript:uploadUrl('" + String.valueOf(jsonObject) + "')");
            }
        });
    }


    //JS接口
    private class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 到家购买
         * number张数
         * indexs位置
         */
        @android.webkit.JavascriptInterface
        public void upImage(String number, String indexs) {
            LogUtils.d("选择图片", "------------------");
            mDJIndex = indexs;
            mDJNumber = number;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindows.show();//弹出照片框 拍照
                }
            });
        }
        //复制到剪切板
        @android.webkit.JavascriptInterface
        public void clipboardCopy(String text) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            ToastUtils.show(mContext, "复制成功！");
        }
        //下载证书
        @android.webkit.JavascriptInterface
        public void saveCertificate(String url) {
            LogUtils.d("鉴定证书", url.toString());
            Bitmap bitmap = LogUtils.GetImageInputStream(url);
            LogUtils.SavaImage(mContext, bitmap, LogUtils.getPhoneCardPath() + "/鉴定证书/");
        }


        //获取title
        @android.webkit.JavascriptInterface
        public void getTitle(String title) {

            LogUtils.d("获取title", title);

        }

        //跳转登录
        @android.webkit.JavascriptInterface
        public void transferLogin() {
            LogUtils.d("登录", "transferLogin");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");

            Message message = Photohandler.obtainMessage();
            message.what = 4;
            message.obj = "";
            Photohandler.sendMessage(message);
        }
        //获取登录用户信息
        @android.webkit.JavascriptInterface
        public String getAppUser() {
            LogUtils.d("获取用户信息", "获取用户信息");
            String login_value =  SharedPreferenceUtil.getString(mContext,"login_value");
            if (!StringUtils.isBlank(login_value)) {//已经登录赋值
                LogUtils.d("获取用户信息", "已登录");
                return login_value;
            } else {
                LogUtils.d("获取用户信息", "未登录");
                return "{}";
            }
        }

        //启动环信聊天
        @SuppressLint("NewApi")
        @android.webkit.JavascriptInterface
        public void goEasemob(String userId, final String userHead, String nickName, String type,final String content) {
            LogUtils.d("唤起环信聊天", "方法进来了");
            LogUtils.d("唤起环信聊天", userId+"--"+nickName+"--"+userHead+"类型："+type);
            IM_Id = userId;
            try {
                    if (type.equals("4")) {//无商品
                        mHXClickCall = "7";
                        worktime = content;
                        SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                        ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId,content,"0","0");
                    }else {
                        if (content != null && !content.equals("")) {
                            // The goods card uses these JSON fields: order_price (prefixed with
                            // "￥"), brand_name, mainphoto and order_id. order_id builds both the
                            // id and the link.
                            JSONObject jsonObject = new JSONObject(content);
                            IM_GoodsDesc = "￥" + jsonObject.optString("order_price");
                            IM_GoodsName = jsonObject.optString("brand_name");
                            IM_GoodsId = "http://wap.appraiser.example/webapp/appraiser.html#/appraiser/info/detail/" + jsonObject.optString("order_id") + "?flag=em";
                            IM_GoodsImg = jsonObject.optString("mainphoto");
                            IM_GoodsUrl = "http://wap.appraiser.example/webapp/appraiser.html#/appraiser/info/detail/" + jsonObject.optString("order_id") + "?flag=em";
                            if (type.equals("0")) {//商品
                                mHXClickCall = "2";
                                SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                            } else if (type.equals("1")) {//到家
                                mHXClickCall = "2";
                                SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", true);
                            } else if (type.equals("2")) {//咨询客服
                                mHXClickCall = "3";
                                SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", true);
                            } else if (type.equals("3")) {//咨询客服
                                mHXClickCall = "4";
                                worktime = mContext.getResources().getString(R.string.openHxMessage);
                                SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId,content,"0","0");
                            }
                        } else {//无商品
                            if (type.equals("3")) {//咨询客服
                                mHXClickCall = "4";
                                worktime = mContext.getResources().getString(R.string.openHxMessage);
                                SharedPreferenceUtil.saveBoolean(mContext, "rongcloudtps", false);
                                ApiClientNew.addMessageList(mAppContext, mUser.getId(), userId,content,"0","0");
                            }else{
                                mHXClickCall = "5";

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
        //返回首页
        @android.webkit.JavascriptInterface
        public void goHome() {
            LogUtils.d("回首页", "-------------MainNewImageTabActivity");
            finish();
        }
        //退出登录
        @android.webkit.JavascriptInterface
        public void loginOut() {
            LogUtils.d("退出登录", "进来了");
            SharedPreferenceUtil.saveString(mContext, "login_value", "");
            showDialog();
            ApiClientNew.PostExit(mAppContext, handler);
        }

        //返回上一页，无历史时关闭页面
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

        //据鉴列表支付
        @SuppressLint("NewApi")
        @android.webkit.JavascriptInterface
        public void appPay(String payType, String orderData, String isDj) {
            LogUtils.d("支付", "进来了");
            LogUtils.d("支付", payType + "=---" + orderData+"---"+isDj);
            PayDjType = payType;
            if (isDj.equals("1")){//再次支付
                mJdPayType = "2";
                showDialog();
                ApiClientNew.OrderPayForZXJD(mAppContext, orderData, payType, handler);
            }else{
                mJdPayType = "1";
            try {
                JSONObject jsonObject = new JSONObject(orderData);
                showDialog();
                ApiClientNew.createOrderForZXJD(mAppContext,jsonObject.optString("CategoryId"),jsonObject.optString("BrandId"),jsonObject.optString("Photos"),jsonObject.optString("CustomerMsg"),jsonObject.optString("PaymentMethodCode"),jsonObject.optString("ChannelId"),PayDjType,jsonObject.optString("bountyChecked"),jsonObject.optString("PrivilegeId"),handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
            LogUtils.d("鉴定支付", payType + "----" + orderData);
        }

        //分享小程序
        @android.webkit.JavascriptInterface
        public void prmShare(final String webpageUrl, final String userName, final String pagePath, final String desc, final String hdImage, final String thumbImage, final String activity, final int miniProgramType) {
            LogUtils.d("分享小程序", "我进来啦"); //webpageUrl   userName  path   desc  hdImage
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

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = webpageUrl; //小程序低版本网页链接
                miniProgramObj.miniprogramType = miniProgramType;
                miniProgramObj.userName = userName; //小程序原始Id
                miniProgramObj.path = pagePath; //小程序页面路径

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = desc;
                msg.description = desc;

                byte[] result = Util.httpGet(hdImage);
                msg.thumbData = result;

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }else{
                ToastUtils.show(mContext, "您还没有安装微信");
            }
        }
        @android.webkit.JavascriptInterface
        public void shareAction(String type, String url, String imgUrl, String title, String content) {
            LogUtils.d("分享", type + "-url--" + url + "--logo--" + imgUrl + "--title--" + title+"--content--"+content);
            if (type.equals("1")) {//微信好友

                shareWXImage(0, title, content, url, imgUrl);
            }else if(type.equals("2")){//点击朋友圈

                shareWXImage(1, content, content, url, imgUrl);
            }

        }

        @android.webkit.JavascriptInterface
        public void openApp() {//打开app

            if(LogUtils.checkPackInfo(mContext,"com.gian.punkhoo")){
                LogUtils.openPackage(mContext, "com.gian.punkhoo");
            }else{
                Uri uri = Uri.parse("market://details?id=" + "com.gian.punkhoo");
                Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "没有检测到手机上的其他应用市场，请通过百度或搜狗浏览器搜索“优选奢侈品”进行更新下载哦！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void getApprUse() {
            JDLoginCallBack();
        }


    }


    /**
     * 拍照相关
     */
    //上传拍照图片
    public void photo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //将照片保存在到外部存储器
            File f=new File(Environment.getExternalStorageDirectory() + File.separator + "pictures");
            if(!f.exists()){
                f.mkdir();
            }
            File file = new File(f, getCurrentTime()+".jpg");
            path = file.getPath();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(mContext, "com.example.identify.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            //打开系统相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PICTURE);//开启相机界面
        }else {
            ToastUtils.show(this, "请插入内存卡！");
        }
    }
    //获取当前时间
    public String getCurrentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }
    //发送上传图片
    private void sendUpLoadImage(final String imgPathBig) {

        this.path = imgPathBig;
        showDialog();
        if(path!=null && !path.equals("")){

            LogUtils.d("拍照返回的照片参数", path);
            final File file = new File(path);
            if(FileUtils.isFileExist(path)){
                LogUtils.d("图片路径", "存在");
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Photohandler.obtainMessage();
                            message.what = 0;
                            message.obj = file;//file是文件
                            Photohandler.sendMessage(message);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                LogUtils.d("图片路径", "不存在");
            }

        }else{
            dismissDialog();
        }
    }
    // On Android M and above, collects the permissions not yet granted and requests them with code
    // 1. Returns true only when the list is empty, so the caller opens the camera or picker only
    // when everything is already granted.
    private boolean isPerissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            }
        }
        if(mPermissionList.isEmpty()){
            return true;
        }else{
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                for(int i=0;i<grantResults.length;i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                        {

                            // 用户拒绝了该权限，但未选中『不再询问』
                            return;
                        } else {
                            if(i==grantResults.length-1){
                                //用户拒绝权限，弹出弹窗
                                final DialogDoubleLineOneBtnIsCanCancel.Builder builder = new DialogDoubleLineOneBtnIsCanCancel.Builder(mContext);
                                builder.setTitle("暂无权限访问您的相机、相册", "请前往 “设置” - “权限” - “相机”、“相册” 选项中，允许访问您的相机、相册");
                                builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("去设置", new android.content.DialogInterface.OnClickListener() {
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
                            mShowRequestPermission=false;
                        }
                    }
                }
                delayEntryPage();
                break;
            default:
                break;
        }
    }

    private void delayEntryPage(){
            }

    // Requests with code 1 whatever mPermissionList currently holds.
    private void judgePermission(){
        ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
    }

    // Unlike handler, this calls the base dispatch first and then runs its own cases.
    private void  initPhotoHandler() {
        Photohandler=new AppHandler(mContext) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    // Uploads the photo file with kind "2". The reply goes to handler as
                    // PHOTO_EDIT_SUSSESS, which passes the URL to the page.
                    case 0:
                        File file = (File) msg.obj;
                        ApiClientNew.upLoadImageUtil(mAppContext,file,"2",handler);
                        break;
                    case 2://标题回传
                        String title = (String) msg.obj;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // All title-bar parts are hidden first, then shown again per
                                // title. Pay result pages keep the bar hidden, "权威鉴定" and "鉴定神器"
                                // hide the back button, and any other title shows it.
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
                                //判断是否需要
                                if (mViewTitle.getText().toString().equals("支付失败")||mViewTitle.getText().toString().equals("支付成功")){
                                    titleRela.setVisibility(View.GONE);
                                }else if (mViewTitle.getText().toString().equals("权威鉴定")||mViewTitle.getText().toString().equals("鉴定神器")){
                                    mImageViewBack.setVisibility(View.GONE);
                                }
                                else{
                                    mImageViewBack.setVisibility(View.VISIBLE);
                                }
                                if (mViewTitle.getText().toString().equals("权威鉴定")){//首页
                                    mTextViewRight.setVisibility(View.GONE);
                                    ImageView_share.setVisibility(View.VISIBLE);
                                    ImageView_share_value.setBackgroundResource(R.mipmap.person);
                                    ApiClientNew.getOnlineMsgSum(mAppContext, handler);
                                }if (mViewTitle.getText().toString().equals("我的")){
                                    mImageViewBack.setVisibility(View.GONE);
                                    imageView_back2.setVisibility(View.VISIBLE);
                                    mTextViewRight.setVisibility(View.GONE);
                                    ImageView_share.setVisibility(View.VISIBLE);
                                    mViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                    titleRela.setBackgroundColor(Color.parseColor("#282828"));
                                    ImageView_share_value.setBackgroundResource(R.mipmap.me_nav_news);
                                    ApiClientNew.getOnlineMsgSum(mAppContext, handler);
                                }
                                if (mViewTitle.getText().toString().equals("鉴定证书")){
                                    mTextViewRight.setVisibility(View.VISIBLE);
                                    mTextViewRight.setText("下载证书");
                                }
                            }
                        });

                        break;
                    case 4://跳转登录
                        // goToLogin is marked before LoginActivity starts, so the next onResume
                        // performs the cookie and page refresh.
                        goToLogin = "ok";
                        cleanUserInfo();
                        Intent i = new Intent(mAppContext, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        break;
                    // Calls loginOutUtil after a one second delay on a new Handler bound to this
                    // thread.
                    case 5://延时刷新登录状态
                        Handler mhandler = new Handler();
                        mhandler.postDelayed(new Runnable() {
                            //   通知webView更新界面，进行刷新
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

    // Empties the token, id, avatar, chat user and favorites of mUser (owned by the base activity)
    // and saves it through mConfig. It also logs out of IM and clears the saved favorites, API
    // token, login flag, H5 token and invitation number.
    private void cleanUserInfo() {//登出
        ArrayList<String> favoritelist = new ArrayList<String>();
        mUser.setToken("");
        mUser.setId("");
        mUser.setHeaderpic("");
        mUser.setHx_user("");
        mUser.setFavoritelist(favoritelist);
        mConfig.setUser(mUser);
        logout();
        try {
            Helper.saveConfiglistPreference(mAppContext,"favo_uids", favoritelist);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ApiClientNew.saveToken(mAppContext, "");
        Helper.saveConfigBooleanPreference(mContext,"isLogin", false);
        SharedPreferenceUtil.saveString(mAppContext, "tokenh5", "");
        Helper.saveConfigStringPreference(mAppContext,"invitationNum","");
    }



    void logout() {
        RongCloubUtils.logOutIM(mContext);
    }

    //上传图片弹窗工具
    public class PopupWindows extends PopupWindow {

        private View parent;
        Button bt1,bt2;

        public PopupWindows(Context mContext, View parent) {

            try {
                this.parent = parent;

                View view = View.inflate(mContext, R.layout.item_camera_popupwindows,  null);

                view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

                setWidth(LayoutParams.FILL_PARENT);

                setHeight(LayoutParams.FILL_PARENT);

                // The popup gets a background drawable so that focusable and outside-touch
                // settings can dismiss it on tap outside.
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
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } catch (Exception e) {

            }

        }

        /**
         * Click listeners are attached again on every show. Both buttons check permissions first
         * and dismiss the popup only when access is already granted. The gallery result comes back
         * with request code 3000.
         */
        public void show() {
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(isPerissions()){
                        photo();
                        dismiss();
                    }

                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 检查运行时权限
                    if(isPerissions()){
                        Intent mIntent = new Intent(BroadcastJumpActivity.this,TestPicActivityNew.class);
                        mIntent.putExtra("activity", "find"); //  用于区分启动TestPicActivityNew 的不同activity
                        startActivityForResult(mIntent, 3000); //  启动TestPicActivityNew 获取照片地址
                        dismiss();
                    }

                }
            });
            showAtLocation(this.parent, Gravity.BOTTOM, 0, 0);
            update();
        }
    }



    /**
     * 拍照回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000) {

            if (data != null) {
                String str = data.getStringExtra("pic");
                if (!TextUtils.isEmpty(str) && FileUtils.isFileExist(str)) {
                    try {
                        Bitmap bitmap = Bimp.revitionImageSize(str);
                        new File("/sdcard/AppraisePhoto/").mkdirs();//创建文件夹
                        String filename="/sdcard/AppraisePhoto/" + System.currentTimeMillis()+".jpg";
                        FileOutputStream out = new FileOutputStream(filename);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        sendUpLoadImage(filename);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (requestCode == TAKE_PICTURE) {
            if(LogUtils.fileIsExists(path)){
                mDJIndexLast = mDJIndex;
                sendUpLoadImage(path);
            }
        }
    }


}
