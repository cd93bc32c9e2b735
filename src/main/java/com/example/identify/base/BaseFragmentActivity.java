/*
 * Base FragmentActivity. onCreate loads AppContext, AppConfig and the current user, registers with
 * AppManager and pre-inflates two placeholder views from layout_nodata and layout_nowifi. onResume
 * rereads the user, and onDestroy calls AppManager.finishActivity for this instance. One
 * CustomProgress loading dialog is shared by showDialog and dismissDialog. Unlike the other base
 * activities here, it sets no status bar style, starts no push, and does not dismiss the dialog on
 * destroy.
 */
package com.example.identify.base;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.example.identify.AppManager;
import com.example.identify.R;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.CustomProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragmentActivity extends FragmentActivity {
    public Context mContext;
    public AppContext mAppContext;
    public PhUser mUser;
    public AppConfig mConfig;
    public ImageLoader mImageLoader;
    public LayoutInflater mInflater;
    public View viewNodata;
    public View viewNowifi;

    private CustomProgress customProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before any field is set, so a subclass sees these fields only after
        // its own call to super.onCreate returns.
        super.onCreate(savedInstanceState);

        mContext = this;
        mAppContext = (AppContext) getApplicationContext();
        mImageLoader = ImageLoader.getInstance();
        mConfig = AppConfig.getAppConfig(mAppContext);
        mUser = mConfig.getUser();
        AppManager.getAppManager().addActivity(this);
        mInflater = LayoutInflater.from(mContext);

        // Inflated with no parent; each view can sit in only one parent at a time.
        viewNodata = mInflater.inflate(R.layout.layout_nodata, null);
        viewNowifi = mInflater.inflate(R.layout.layout_nowifi, null);
    }

    public void dismissDialog(DialogFragment dialogFragment) {
        try {
            // Skips dialogs that are hidden or not resumed. dismissAllowingStateLoss lets this run
            // after state is saved, and any exception is only printed.
            if (dialogFragment != null && !dialogFragment.isHidden() && dialogFragment.isResumed()) {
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
        // The finally block clears customProgress whether or not dismiss succeeded.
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
        try {
            // A showing dialog is reused; otherwise one is created with the loading string, so two
            // calls still show one dialog.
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

        // Null or empty text becomes the fixed loading text.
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

    @Override
    protected void onResume() {
        super.onResume();

        // mConfig is set in onCreate, so the user is reread from it on every return to the
        // foreground.
        mUser = mConfig.getUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Calls AppManager.finishActivity for this instance before the superclass teardown. A
        // showing loading dialog is not dismissed here.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /*
    * 隐藏加载中的view
    */
    public void hiddenLoadingLayout(RelativeLayout viewLoading){
        // Hides only a VISIBLE layout; viewLoading must not be null.
        if(viewLoading.getVisibility() == View.VISIBLE)
            viewLoading.setVisibility(View.GONE);
    }

}
