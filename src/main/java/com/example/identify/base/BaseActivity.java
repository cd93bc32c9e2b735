/*
 * Base Activity for screens. onCreate loads AppContext, AppConfig and the current user, and
 * registers with AppManager. It starts push only when the stored "yinsidialog" value is "ok", then
 * applies a transparent status bar with a white immersive bar. onResume rereads the user from
 * AppConfig each time the screen returns. One CustomProgress loading dialog is shared by
 * showDialog and dismissDialog, and onDestroy unregisters from AppManager and dismisses it.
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

import com.example.identify.AppManager;
import com.example.identify.R;
import com.example.identify.bar.StatusBarUtil;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.CustomProgress;
import com.example.identify.utils.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

public class BaseActivity extends Activity {
    public Context mContext;
    public AppContext mAppContext;
    public PhUser mUser;
    public AppConfig mConfig;
    public ImageLoader mImageLoader;
    public LayoutInflater mInflater;
    private CustomProgress customProgress;


    /**
     * Starts true. onRequestPermissionsResult sets it false when a permission is denied and the
     * system would no longer show a rationale for it.
     */
    boolean mShowRequestPermission = true;//用户是否禁止权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        // mConfig must be set before init(), since init reads the user from it.
        mConfig = AppConfig.getAppConfig(mAppContext);
        init();
        AppManager.getAppManager().addActivity(this);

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
     * On API 21+ the layout extends under the status bar and asks for dark status-bar icons, which
     * are honored from API 23. On API 19-20 only a translucent status bar is set; older versions
     * are left unchanged.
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
        // Only request code 1 is handled, and results are walked in order. The first denied
        // permission that still allows a rationale returns at once, skipping delayEntryPage. A
        // permanent denial clears mShowRequestPermission and the loop goes on. Example: results
        // {granted, denied-permanently} reach delayEntryPage with the flag false.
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

        mUser = mConfig.getUser();
    }

    @Override
    protected void onResume() {
        // Restores the shared ImageLoader if it was cleared, then rereads the user before the
        // superclass resume runs.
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
        // Unregisters from AppManager and closes the loading dialog before the superclass
        // teardown, while the activity's window still hosts it.
        AppManager.getAppManager().finishActivity(this);
        dismissDialog();
        super.onDestroy();
    }

    /**
     * State loss is allowed, so this works even after the state has been saved. Any exception is
     * only printed, so callers never see a failure. Unlike the fragment-based variants, it does
     * not check isResumed.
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
        // customProgress is cleared in finally whatever happens, so the next showDialog always
        // builds a fresh dialog.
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
            // A new CustomProgress is built only when none is showing; a showing one is kept, so
            // repeated calls leave a single dialog. The second check shows the dialog if the one
            // returned is not yet visible.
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
        // A null or empty message falls back to the fixed loading text; the rest follows
        // showDialog().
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
        // Only a VISIBLE layout is hidden; an INVISIBLE or GONE one is left as it is. viewLoading
        // must not be null.
        if(viewLoading.getVisibility() == View.VISIBLE)
            viewLoading.setVisibility(View.GONE);
    }


    /**
     * Empty hooks a subclass may override; the base class does nothing on these clicks.
     */
    public void doPositiveClick() {

    }

    public void doNegativeClick() {

    }

    public void doCancelClick() {

    }

}
