/*
 * Turns app-wide status codes carried in Message.what into user feedback. A no-network or
 * server-failure code shows a toast. A missing-login or expired-token code shows a toast, then
 * opens LoginActivity half a second later. Every message, whether matched or not, is then passed
 * to the base Handler dispatch, so message callbacks and handleMessage overrides still run after
 * the toast.
 */
package com.example.identify.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.identify.R;
import com.example.identify.activity.LoginActivity;
import com.example.identify.utils.StringUtils;
import com.example.identify.utils.ToastUtils;

/**
 * 全局handler
 */
public class AppHandler extends Handler {

    public AppContext mAppContext;
    private Context mContext;

    /**
     * Keeps the given context for toasts, resources and starting activities. Its application
     * context is cast to AppContext, so the app's Application class must be AppContext or the
     * constructor throws ClassCastException.
     */
    public AppHandler(Context context) {
        mContext = context;
        mAppContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void dispatchMessage(Message msg) {
        String errorMessage;
        // Only the four AppContext codes below are handled; any other what value falls to default
        // and reaches super.dispatchMessage unchanged.
        switch (msg.what) {
            case AppContext.NONETWORK:
                ToastUtils.show(mContext, R.string.no_network);
                break;
            case AppContext.SERVER_FAIL:
                // 弹出请求失败Toast
                errorMessage = mContext.getResources().getString(
                        R.string.server_fail);
                ToastUtils.show(mContext, errorMessage);
                break;
            // 弹出未登录Toast,并跳转到登陆页面
            case AppContext.NOLOGIN_FAIL:
                // msg.obj may carry its own message text; a null or blank one (per
                // StringUtils.isBlank) falls back to the noLogin_fail resource. The cast throws if
                // obj holds a non-String.
                String noLoginError=(String)msg.obj;
                if (StringUtils.isBlank(noLoginError)){
                    noLoginError= mContext.getResources().getString(R.string.noLogin_fail);
                }
                ToastUtils.show(mContext, noLoginError);
                // The 500 ms delay is posted on this same handler, so the toast appears before the
                // login screen opens. NEW_TASK is added because mContext may not be an Activity.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =  new Intent(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }, 500);
                break;
            //token失效，跳转到登陆页
            case AppContext.ACCESSTOKEN_FAIL:
                // Same flow as the login case, with accesstoken_fail as the fallback text.
                String noWXError=(String)msg.obj;
                if (StringUtils.isBlank(noWXError)){
                    noWXError= mContext.getResources().getString(R.string.accesstoken_fail);
                }
                ToastUtils.show(mContext, noWXError);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =  new Intent(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }, 500);
                break;
            default:
                break;

        }
        // Calling the base dispatch last keeps normal Handler behavior: a message's callback runs
        // if set, otherwise handleMessage.
        super.dispatchMessage(msg);
    }

}
