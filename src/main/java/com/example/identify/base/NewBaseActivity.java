/*
 * Base Activity whose onCreate loads AppContext, AppConfig and the current user, starts push
 * unconditionally, and applies a transparent status bar with a white immersive bar. It does not
 * register with AppManager, handles no permission results, and its onDestroy leaves the loading
 * dialog as it is. onResume rereads the user. One CustomProgress loading dialog is shared by
 * showDialog and dismissDialog, and empty click hooks are left for subclasses.
 */
package com.example.identify.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.example.identify.R;
import com.example.identify.bar.StatusBarUtil;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.CustomProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

public class NewBaseActivity extends Activity {
    public Context mContext;
    public AppContext mAppContext;
    public PhUser mUser;
    public AppConfig mConfig;
    public ImageLoader mImageLoader;
    public LayoutInflater mInflater;
    private CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        // mConfig must exist before init(), which reads the user from it.
        mConfig = AppConfig.getAppConfig(mAppContext);
        init();

        // Unlike BaseActivity and BaseLoadingActivity, push starts on every create without
        // checking the stored "yinsidialog" value.
        PushAgent.getInstance(mContext).onAppStart();//友盟推送
        setSystemBarTransparent();//沉侵化开关
        StatusBarUtil.immersive(this, Color.WHITE, 1f);//状态栏颜色
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * On API 21+ the layout draws under the status bar with dark icons requested. On API 19-20 the
     * status bar becomes translucent; older versions are unchanged.
     */
    private void setSystemBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void delayEntryPage() {

    }

    //读取当前用户
    private void init() {

        // Called from onCreate and from every onResume, so mUser follows whatever AppConfig holds
        // at that moment.
        mUser = mConfig.getUser();
    }

    @Override
    protected void onResume() {
        // Restores the ImageLoader if it was cleared, then rereads the user before the superclass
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
        // Only the superclass teardown runs; a showing loading dialog is not dismissed here.
        super.onDestroy();
    }

    public void dismissDialog(DialogFragment dialogFragment) {
        try {
            // Dismisses any non-null, non-hidden dialog with state loss allowed; exceptions are
            // only printed.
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
        // finally always clears the reference, so the next showDialog builds a new dialog.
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
            // A showing dialog is reused; otherwise a new one is built with the loading string.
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
        // Null or empty text uses the fixed loading text; the rest follows showDialog().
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
        // Only VISIBLE is changed to GONE; viewLoading must not be null.
        if(viewLoading.getVisibility() == View.VISIBLE)
            viewLoading.setVisibility(View.GONE);
    }

    /**
     * Empty hooks for subclasses to override; the base does nothing on these clicks.
     */
    public void doPositiveClick() {

    }

    public void doNegativeClick() {

    }

    public void doCancelClick() {

    }

}
