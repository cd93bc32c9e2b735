/*
 * Base Fragment whose onAttach takes the host activity as context. It loads AppContext, AppConfig
 * and the current user, and pre-inflates three placeholder views from layout_msg_nodata,
 * layout_nodata and layout_nowifi for subclasses to use. onResume rereads the user. One
 * CustomProgress loading dialog is shared by showDialog and dismissDialog, and onSaveInstanceState
 * is overridden with an empty body.
 */
package com.example.identify.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.identify.R;
import com.example.identify.bean.PhUser;
import com.example.identify.utils.CustomProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {
    public Context mContext;
    public View viewNodata;
    public View viewNodataNew;
    public View viewNowifi;

    public AppContext mAppContext;
    public PhUser mUser;
    public AppConfig mConfig;
    public ImageLoader mImageLoader;
    public LayoutInflater mInflater;

    private CustomProgress customProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ImageLoader is set in onCreate, which runs after onAttach, so it is still null during
        // onAttach.
        mImageLoader = ImageLoader.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mAppContext = (AppContext) activity.getApplicationContext();
        mConfig = AppConfig.getAppConfig(mAppContext);
        mUser = mConfig.getUser();
        mInflater = LayoutInflater.from(mContext);

        // The views are inflated with a null parent, so they are detached. Each can sit in only
        // one parent at a time, and all three are recreated on every attach.
        viewNodataNew = mInflater.inflate(R.layout.layout_msg_nodata, null);
        viewNodata = mInflater.inflate(R.layout.layout_nodata, null);
        viewNowifi = mInflater.inflate(R.layout.layout_nowifi, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImageLoader == null)
            mImageLoader = ImageLoader.getInstance();

        // mConfig comes from onAttach, which always runs before onResume.
        mUser = mConfig.getUser();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Do not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    public void dismissDialog(DialogFragment dialogFragment) {
        try {
            // isResumed is also required, so a dialog that is not resumed is left open. Errors are
            // only printed.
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
        // finally always drops the reference, so a later showDialog builds a new dialog.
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
            // getString needs the fragment to be attached; if it is not, the exception is caught
            // and printed and no dialog appears.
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

        // Null or empty text falls back to the fixed loading text; the rest follows showDialog().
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
}
