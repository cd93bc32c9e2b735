/*
 * Base Activity without AppManager registration. onCreate loads AppContext, AppConfig and the
 * current user, starts push only when the stored "yinsidialog" value is "ok", and applies a
 * transparent status bar with a white immersive bar. onResume rereads the user. One CustomProgress
 * loading dialog is shared by showDialog and dismissDialog and is dismissed in onDestroy after the
 * superclass teardown. Permission results for request code 1 update mShowRequestPermission, and
 * empty click hooks are left for subclasses.
 */
package com.example.identify.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.example.identify.R;
import com.example.identify.bar.StatusBarUtil;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.CustomProgress;
import com.example.identify.utils.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

public class BaseLoadingActivity extends Activity {
    public Context mContext;
    public AppContext mAppContext;
    public PhUser mUser;
    public AppConfig mConfig;
    public ImageLoader mImageLoader;
    public LayoutInflater mInflater;
    private CustomProgress customProgress;


    /**
     * Stays true until a denied permission can no longer show a rationale.
     */
    boolean mShowRequestPermission = true;//用户是否禁止权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        // Set before init(), which reads the user from mConfig.
        mConfig = AppConfig.getAppConfig(mAppContext);
        init();

        //友盟推送开关
        if (SharedPreferenceUtil.getString(mContext,"yinsidialog").equals("ok")){
            PushAgent.getInstance(mContext).onAppStart();
        }

        setSystemBarTransparent();//沉侵化开关
        StatusBarUtil.immersive(this, Color.WHITE, 1f);//状态栏颜色
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * On API 21+ the layout draws under the status bar and asks for dark icons. On API 19-20 the
     * status bar is made translucent; older versions are unchanged.
     */
    private void setSystemBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are walked in order. The first denied permission that still allows a rationale
        // returns at once without calling delayEntryPage, and permanent denials set
        // mShowRequestPermission false. Example: {denied-with-rationale, denied-permanently}
        // returns at index 0 and the flag stays true.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (showRequestPermission) {
                        //用户没有禁止权限
                        return;
                    } else {
                        mShowRequestPermission = false;
                    }
                }
            }
            delayEntryPage();
        }

    }



    private void delayEntryPage() {

    }

    //读取当前用户
    private void init() {

        // Reads the current user from mConfig; called from onCreate and again from every onResume.
        mUser = mConfig.getUser();
    }

    @Override
    protected void onResume() {
        // Restores the ImageLoader if it was cleared and rereads the user before the superclass
        // resume.
        if (mImageLoader == null)
            mImageLoader = ImageLoader.getInstance();
        init();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Here the dialog is dismissed after super.onDestroy. There is no AppManager call, since
        // this class never registers.
        super.onDestroy();
        dismissDialog();
    }

    /**
     * No isResumed check: any non-null, non-hidden dialog is dismissed with state loss allowed.
     * Exceptions are only printed.
     */
    public void dismissDialog(DialogFragment dialogFragment) {
        try {
            if (dialogFragment != null && !dialogFragment.isHidden()) {
                dialogFragment.dismissAllowingStateLoss();
            }
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    //加载样式
    public void dismissDialog() {
        // The reference is always cleared in finally, so the next showDialog creates a new dialog.
        try {
            if (customProgress != null && customProgress.isShowing()) {
                customProgress.dismiss();
            }
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            customProgress = null;
        }
    }

    public void showDialog() {
        //任务耗时长屏幕变暗，显示Loding
        try {
            // A dialog is created only when none is showing; a showing one is kept, so repeated
            // calls leave a single dialog.
            if (customProgress == null || !customProgress.isShowing()) {
                customProgress = CustomProgress.show(mContext, getString(R.string.loading), true, null);
            }
            if (!customProgress.isShowing()) {
                customProgress.show();
            }

        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void showDialog(String pInfo) {
        // Null or empty text falls back to the fixed loading text.
        if (TextUtils.isEmpty(pInfo))
            pInfo = "正在加载...";

        try {
            if (customProgress == null || !customProgress.isShowing()) {
                customProgress = CustomProgress.show(mContext, pInfo, true, null);
            }
            if (!customProgress.isShowing()) {
                customProgress.show();
            }
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /*
    * 隐藏加载中的view
    */
    public void hiddenLoadingLayout(RelativeLayout viewLoading){
        // Only a VISIBLE layout is set to GONE; an INVISIBLE one stays INVISIBLE.
        if(viewLoading.getVisibility() == View.VISIBLE)
            viewLoading.setVisibility(View.GONE);
    }


    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void doPositiveClick() {

    }

    public void doNegativeClick() {

    }

    public void doCancelClick() {

    }

}
