/*
 * Splash screen that decides where the app goes at launch. onCreate builds an AppHandler, opens a
 * loading dialog and passes the handler to the update check. The handler's NEW_VERSON and
 * NO_VERSON branches either show the update popup or call GotoDo. GotoDo goes on to MainActivity
 * only once the stored "yinsidialog" value is "ok". Otherwise it shows the agreement popup, whose
 * accept button stores that value and calls GotoDo again. The update popup's close and skip
 * buttons also return through GotoDo, while the timer layout click and TimeCount.onFinish call
 * intent() directly.
 */
package com.example.identify.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseLoadingActivity;
import com.example.identify.bean.UpdateApk;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页
 */
public class LoadingActivity extends BaseLoadingActivity {

    /**
     * Copied from the update response when a newer version is found; when true, the market button
     * opens the web store page instead of first trying a market app.
     */
    private boolean OpenPlatform = false;
    private Context mContext;
    private AppContext mAppContext;
    private TimeCount time;
    private TextView mViewTime;
    private LinearLayout mLayout;
    private ImageView mImageViewAds;
    private AppHandler handler;
    private UpdateApk mUpdateApk;
    private static final int YINSI_DIALOG = 111;
    /**
     * Holds the agreement popup so its cancel and accept listeners can dismiss it; the update
     * popup uses its own local window instead.
     */
    private PopupWindow window;
    /**
     * Permissions that initPerissions checks; mPermissionList is refilled on each check with only
     * those not yet granted, and judgePermission requests what it holds.
     */
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Any message it receives, whatever its what value, runs GotoDo after normal dispatch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GotoDo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        mContext = this;
        FindViewById();
        mAppContext = (AppContext) mContext.getApplicationContext();
        // The handler has to exist before initUpdateApk passes it to the update request, so this
        // call must come first.
        initHandler();
        // The dialog stays up until the handler receives a message, because its dispatch always
        // calls dismissDialog.
        showDialog();
        // 推送的Token初始化
        ApiClientNew.getRongcloudTokenIndex(mAppContext);
        ApiClientNew.getDNSip(mAppContext);
        // The version check's result message (NEW_VERSON or NO_VERSON) decides whether the update
        // popup or the next step appears.
        initUpdateApk();


    }

    /*
     * 跳转到首页
     */
    public void intent() {
        // Saves "fristCome" as "ok" before leaving; finish removes the splash so Back from
        // MainActivity does not return to it.
        SharedPreferenceUtil.saveString(this, "fristCome", "ok");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*
     * 初始化界面元素
     */
    private void FindViewById() {
        mImageViewAds = (ImageView) findViewById(R.id.imageView_Ads);
        mLayout = (LinearLayout) findViewById(R.id.rl_timer);
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling the countdown first keeps onFinish from calling intent() a second
                // time after the user skips.
                if (time != null) {
                    time.cancel();
                }
                intent();
            }
        });
        mViewTime = (TextView) findViewById(R.id.textView_timer);
    }


    /**
     * 申请权限回调
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the code used by both requestPermissions calls in this class.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // One denied permission whose rationale check returns false is enough to
                        // set mShowRequestPermission to false, and this class never sets it back
                        // to true.
                        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);

                        if (!showRequestPermission) {
                            mShowRequestPermission = false;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 开始提交请求权限
     */
    private void judgePermission() {
        // Depends on initPerissions having filled mPermissionList first, and uses the same request
        // code 1.
        ActivityCompat.requestPermissions(LoadingActivity.this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);

    }

    /*
     * 消息机制
     */
    private void initHandler() {
        handler = new AppHandler(mAppContext) {
            @Override
            public void dispatchMessage(Message msg) {
                // Every message, handled or not, closes the loading dialog opened in onCreate
                // before the switch runs.
                dismissDialog();
                switch (msg.what) {
                    case AppContext.NEW_VERSON:// 判断版本号
                        // Only an UpdateApk payload is acted on; for any other object this branch
                        // does nothing and no next step starts.
                        if (msg.obj instanceof UpdateApk) {

                            mUpdateApk = (UpdateApk) msg.obj;
                            // Each entry of the main list becomes one line, e.g. entries "a" and
                            // "b" give "a\nb\n".
                            String content = "";
                            for (int i = 0; i < mUpdateApk.getList().getMain().size(); i++) {
                                content += mUpdateApk.getList().getMain().get(i).toString() + "\n";
                            }
                            //service 网络返回的版本号
                            String version = mUpdateApk.getList().getVersion();
                            if (!TextUtils.isEmpty(version) && version != null) {
                                // Drops the dots for the log, for example "2.3.1" becomes 231; the
                                // version is compared part by part with the installed one. Text
                                // that is not digits and dots throws here.
                                int serviceCode = Integer.parseInt(version.replace(".", ""));
                                LogUtils.d("网络版本号", serviceCode + "");
                                // The popup appears only when Helper.isNewVersion returns true for
                                // the remote version; otherwise the flow continues with GotoDo.
                                if (Helper.isNewVersion(mContext, version)) {
                                    OpenPlatform = mUpdateApk.getList().isOpenPlatform();
                                    // Status 1 selects mode 1, which hides the close and skip
                                    // buttons so that only the market button remains; any other
                                    // status gives mode 2 with all three buttons.
                                    if (mUpdateApk.getList().getStatus() != 1) {
                                        showUpdatePop(content, version, 2);
                                    } else {
                                        showUpdatePop(content, version, 1);
                                    }
                                } else {
                                    GotoDo();
                                }
                            } else {
                                GotoDo();
                            }
                        }
                        break;


                    case AppContext.NO_VERSON:
                        GotoDo();
                        break;
                    default:
                        break;
                }

                // AppHandler's own handling runs after the switch, so the branches above act
                // before it.
                super.dispatchMessage(msg);
            }
        };
    }


    private void GotoDo() {
        // Only the exact stored value "ok", which the agreement popup's accept button writes,
        // counts as agreed. In that case the agreement-dependent setup runs before leaving for
        // MainActivity.
        if (SharedPreferenceUtil.getString(mContext, "yinsidialog").equals("ok")) {
            doAfterAgreement();
            intent();
        } else {
            showPricePop();
        }
    }


    /**
     * Starts true and only onRequestPermissionsResult ever sets it to false.
     */
    boolean mShowRequestPermission = true;//用户是否禁止权限

    /**
     * 判断权限集合
     */
    private void initPerissions() {
        // Runtime permission requests exist from API 23 (M); below that, nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //清空没有通过的权限
            mPermissionList.clear();
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                // The list was cleared just before this loop, so each call holds only the
                // permissions still missing and repeated calls add no duplicates.
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            //申请权限
            if (mPermissionList.isEmpty()) {
                //未授予的权限为空，表示都授予了
            } else {

                // Asks only for the missing permissions, under request code 1, which
                // onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            }
        }
    }


    /**
     * 验证是否需要更新
     */
    private void initUpdateApk() {
        ApiClientNew.getRongcloudTokenIndex(mAppContext);
        // The reply goes to handler, which initHandler must already have built.
        ApiClientNew.getUpdateNewApk(mAppContext, handler);
    }


    /*
     * 广告显示计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,以及计时间隔
        }

        @Override
        public void onFinish() {// 计时完毕
            // Sets the label to 0, then calls intent() directly rather than GotoDo.
            mViewTime.setText(getString(R.string.ads_timer, "0"));
            intent();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Integer division shows whole seconds, e.g. 4500 ms remaining displays 4.
            mViewTime.setText(getString(R.string.ads_timer, (millisUntilFinished / 1000 + "")));
        }
    }


    /**
     * 显示版本更新信息
     *
     * @param content 内容
     * @param version 版本
     * @param mode    1 为强制更新
     */
    private void showUpdatePop(String content, String version, int mode) {


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the PopupWindow below gives it full-screen size.
        View mPopupView = layoutInflater.inflate(R.layout.dialog_update_home_layout, null);

        mPopupView.setBackgroundColor(Color.parseColor("#10FFFFFF"));
        // A local window separate from the field, captured by the listeners below.
        PopupWindow window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Neither focusable nor closed by outside touches, so the popup goes away only through its
        // own buttons.
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        mPopupView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while the popup is showing is only logged; returning false leaves the key
                // event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (window.isShowing())) {
                    LogUtils.d("版本更新", "--------------");
                }
                return false;
            }
        });
        // Translucent black behind the popup content, with alpha 0xb0.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);


        // showAtLocation needs a view attached to the window, here the view with id loading.
        window.showAtLocation((View) findViewById(R.id.loading),
                Gravity.BOTTOM, 0, 0);

        ImageView clear = (ImageView) mPopupView.findViewById(R.id.pop_img_dismiss);
        TextView go_app_market = (TextView) mPopupView.findViewById(R.id.negativeButton);
        TextView yinsi_btn = (TextView) mPopupView.findViewById(R.id.positiveButton);
        if (mode == 1) {
            clear.setVisibility(View.GONE);
            yinsi_btn.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
            yinsi_btn.setVisibility(View.VISIBLE);
        }
        TextView contect = (TextView) mPopupView.findViewById(R.id.update_count_text);
        TextView value = (TextView) mPopupView.findViewById(R.id.update_title_bottom_value);

        contect.setText(content);
        value.setText("V " + version);

        // Close and skip both dismiss the popup and continue with GotoDo, so a skipped update
        // still meets the agreement check.
        clear.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                window.dismiss();
                GotoDo();
            }

        });

        yinsi_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                GotoDo();
            }
        });

        // This button neither dismisses the popup nor calls GotoDo; it only opens a store.
        go_app_market.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (OpenPlatform) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.identify"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse("market://details?id=com.example.identify");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK lets the store app start in its own task.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent1);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.identify"));
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 弹出隐私
     */
    private void showPricePop() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mPopupView = layoutInflater.inflate(R.layout.pop_title_content_util, null);

        mPopupView.setBackgroundColor(Color.parseColor("#10FFFFFF"));
        // Stored in the field so the cancel and accept listeners can dismiss it.
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        mPopupView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);


        // Centered, unlike the update popup, which sits at the bottom.
        window.showAtLocation((View) findViewById(R.id.loading),
                Gravity.CENTER, 0, 0);

        LinearLayout yinsi_btn_all = (LinearLayout) mPopupView.findViewById(R.id.yinsi_btn_all);
        yinsi_btn_all.setVisibility(View.VISIBLE);
        TextView cannel = (TextView) mPopupView.findViewById(R.id.push_btn_cannel);
        TextView has_btn = (TextView) mPopupView.findViewById(R.id.push_btn_sure);
        TextView content = (TextView) mPopupView.findViewById(R.id.content_textvalue);
        TextView yinsi_btn = (TextView) mPopupView.findViewById(R.id.yinsi_btn);
        TextView yonghuxiayi_btn = (TextView) mPopupView.findViewById(R.id.yonghuxiayi_btn);


        TextView title = (TextView) mPopupView.findViewById(R.id.title);
        title.setText("用户协议和隐私政策");
        content.setText("鉴定神器为了更好地保护您的隐私和");
        has_btn.setText("同意");

        // Both links open PhotoImageActivity with an img_id extra: 36 here and 37 below, the same
        // values LoginActivity's user_xieyi_btn and ponhu_xieyi_btn send.
        yonghuxiayi_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("img_id", 36);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        yinsi_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("img_id", 37);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Declining closes the splash without saving the flag, so the next launch shows
                // this popup again.
                window.dismiss();
                finish();
            }
        });

        has_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is saved before GotoDo, so that call takes the agreed branch and goes
                // to MainActivity; initUmeng is called here, on acceptance.
                SharedPreferenceUtil.saveString(mContext, "yinsidialog", "ok");
                mAppContext.initUmeng();
                window.dismiss();
                GotoDo();
            }
        });

    }


    /**
     * 同意协议后初始化融云
     */
    private void doAfterAgreement() {
        // Runs from GotoDo's agreed branch, just before intent().
        AppContext.getInstance().initRongIM();
    }


}
