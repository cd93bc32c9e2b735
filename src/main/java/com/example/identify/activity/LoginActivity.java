/*
 * Login screen where the user signs in with a phone number and a verification code. The code
 * button calls GetValidCode, and on success a 60-second TimeCount blocks further requests. The
 * submit button checks the phone, the code and the agreement toggle before FastLogin. All replies
 * reach one AppHandler. There, SUCCESS may request a server timestamp and then posts
 * HXLOGIN_SUSSESS back to the same handler, whose branch saves login flags, requests more user
 * info and finishes the screen, and the timestamp reply sends hashed device identifiers to a
 * callback request.
 */
package com.example.identify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.identify.R;
import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.base.BaseActivity;
import com.example.identify.utils.Helper;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.MD5Util;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.StringUtils;
import com.example.identify.utils.ToastUtils;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout brack_btn;
    private TextView login_you_agree, login_commit, getCode;
    private EditText login_phone_value, login_pwd_value;
    private String mPwd;
    private Context mContext;// 上下文对象
    private AppContext appContext;
    private TimeCount time;
    /**
     * True from a successful code request until the countdown ends or a request fails; while it is
     * true, the code button only shows a toast.
     */
    private boolean isGetValidCode;
    private AppHandler handler;
    private ImageView qq, weibo, wechat;
    private String loginFlag = "";
    private CheckedTextView mCheckedTextView;
    /**
     * isDefault is 1 when the agreement box is checked and 2 after unchecking; its initial 0 also
     * blocks login.
     */
    private int isDefault, gender;
    private TextView user_xieyi_btn, ponhu_xieyi_btn;

    private String screen_name, headurl, type, openid, phoneNumber;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appContext = (AppContext) getApplicationContext();
        mContext = LoginActivity.this;
        // 初始化界面元素
        initView();
        initHandler();
        // loginFlag becomes "ok" whenever the starting intent carries any "flag" string extra.
        if (getIntent().getStringExtra("flag") != null) {
            loginFlag = "ok";
        }
        ApiClientNew.saveToken(mAppContext, "");
        // 计时器的初始化
        time = new TimeCount(60000, 1000);
        // 默认没有获得验证码
        isGetValidCode = false;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(login_phone_value.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(login_pwd_value.getWindowToken(), 0);
        ApiClientNew.getDNSip(mAppContext);
    }

    /*
     * 用SharedPreferences保存用户的电话号码、token 和 hx_user
     * @param phone 手机号码
     */
    private void SavePhone(String phone, String UserToken, String hx_user) {
        // Writes to the private "Phone" preferences file; commit saves synchronously on the
        // calling thread.
        SharedPreferences sp = getSharedPreferences("Phone", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.putString("token", UserToken);
        editor.putString("hx_user", hx_user);
        editor.commit();

    }


    private void initView() {
        brack_btn = (RelativeLayout) findViewById(R.id.brack_btn);
        user_xieyi_btn = (TextView) findViewById(R.id.user_xieyi_btn);
        ponhu_xieyi_btn = (TextView) findViewById(R.id.ponhu_xieyi_btn);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.textView_checked);
        login_you_agree = (TextView) findViewById(R.id.login_you_agree);


        user_xieyi_btn.setOnClickListener(this);
        ponhu_xieyi_btn.setOnClickListener(this);
        mCheckedTextView.setOnClickListener(this);
        login_you_agree.setOnClickListener(this);


        login_phone_value = (EditText) findViewById(R.id.login_phone_value);
        login_pwd_value = (EditText) findViewById(R.id.login_pwd_value);
        login_commit = (TextView) findViewById(R.id.login_commit);
        login_commit.setOnClickListener(this);

        getCode = (TextView) findViewById(R.id.get_yzm_btn);
        getCode.setOnClickListener(this);


        brack_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ponhu_xieyi_btn:

                // Both agreement links open PhotoImageActivity with an img_id extra: 37 here and
                // 36 for user_xieyi_btn, the same values LoadingActivity's agreement popup sends.
                Intent intent1 = new Intent(this, PhotoImageActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("img_id", 37);
                intent1.putExtras(bundle1);
                startActivity(intent1);

                break;
            case R.id.user_xieyi_btn:

                Intent intent = new Intent(this, PhotoImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("img_id", 36);
                intent.putExtras(bundle);
                startActivity(intent);

                break;


            // The box and its label share one toggle, so tapping either flips the check state and
            // isDefault together.
            case R.id.textView_checked:
            case R.id.login_you_agree:
                if (mCheckedTextView.isChecked()) {
                    mCheckedTextView.setChecked(false);
                    isDefault = 2;
                } else {
                    mCheckedTextView.setChecked(true);
                    isDefault = 1;
                }
                break;


            case R.id.brack_btn:
                finish();
                break;
            case R.id.get_yzm_btn: {
                // The phone text is passed as typed, without trimming, along with the arguments 3
                // and "123".
                String phone = login_phone_value.getText().toString();
                // Refuses repeat requests while an earlier code is still counting down.
                if (isGetValidCode) {
                    ToastUtils.show(mContext,
                            getString(R.string.isget_validcode));
                    return;
                }
                ApiClientNew.GetValidCode(mAppContext, 3, "123", phone, handler);

            }
            break;
            case R.id.login_commit: {
                String phone = login_phone_value.getText().toString().trim();
                mPwd = login_pwd_value.getText().toString().trim();
                // Code and mPwd are both read from login_pwd_value, so the non-blank check on code
                // also covers the value sent as mPwd.
                String code = login_pwd_value.getText().toString().trim();
                if (!StringUtils.isBlank(phone)) {
                    if (!StringUtils.isBlank(code)) {
                        // Only isDefault 1 (box checked) lets the request go out; the initial 0
                        // and the unchecked 2 both show the agreement toast.
                        if (isDefault == 1) {
                            // 显示提示
                            showDialog("正在登录，请稍后");
                            // 通过手机号和验证码登录
                            ApiClientNew.FastLogin(mAppContext, "鉴定神器", phone, mPwd, handler);
                        } else {
                            ToastUtils.show(mContext,
                                    "请先阅读并同意《用户协议》和《青柠隐私政策》");
                        }
                    } else {
                        ToastUtils.show(this, "请输入验证码");
                    }
                } else {
                    ToastUtils.show(this, "请输入手机号");
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result closes the loading dialog, whatever the request or result
        // code.
        dismissDialog();
    }

    private void login() {
        ApiClientNew.getRongcloudTokenIndex(mAppContext);
        // Handing on the result as message HXLOGIN_SUSSESS runs the shared success handling on the
        // handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = AppContext.HXLOGIN_SUSSESS;
        msg.obj = mContext.getResources().getString(R.string.login_success);
        handler.sendMessage(msg);
    }


    /*
     * 消息机制
     */
    private void initHandler() {
        handler = new AppHandler(mAppContext) {
            @Override
            public void dispatchMessage(Message msg) {
                // Every message, whatever its what value, first closes any open loading dialog.
                dismissDialog();
                switch (msg.what) {
                    case AppContext.HXLOGIN_FAIL: {
                        // A non-blank error gets no toast from this branch; only a blank error
                        // shows the default text.
                        String error = (String) msg.obj;
                        Helper.saveConfigBooleanPreference(mContext, "isLogin",
                                false);
                        if (StringUtils.isBlank(error)) {
                            ToastUtils.show(mAppContext, "登录失败");
                        }
                    }
                    break;


                    case AppContext.HXLOGIN_SUSSESS: {
                        Helper.saveConfigBooleanPreference(mContext, "isLogin",
                                true);
                        ToastUtils.show(mAppContext, "登录成功");

                        // Stores the login markers, and sets "treaPaylogin" only when
                        // "treasurePay" was already true.
                        SharedPreferenceUtil.saveString(mContext, "logininvalue", "ok");
                        SharedPreferenceUtil.saveString(mContext, "loginjdflag", "1");

                        boolean loadTreasurePay = SharedPreferenceUtil.getBoolean(mContext, "treasurePay");
                        if (loadTreasurePay) {
                            SharedPreferenceUtil.saveBoolean(mContext, "treaPaylogin", true);
                        }
                        // The request for more user info is made with this handler just before
                        // finish closes the screen.
                        ApiClientNew.postMyOtherInfo(mAppContext, handler);
                        finish();

                    }
                    break;

                    case AppContext.GET_VALID_CODE_SUCCESS: {
                        // 获取验证码成功
                        String obj = (String) msg.obj;
                        if (StringUtils.isBlank(obj)) {
                            ToastUtils.show(mContext, "发送成功");
                        } else {
                            ToastUtils.show(mContext, obj);
                        }
                        // 开启计时器
                        time.start();
                        // Set after the timer starts, so the code button refuses new requests
                        // until onFinish or a failure clears it.
                        isGetValidCode = true;
                    }
                    break;
                    case AppContext.GET_VALID_CODE_FAIL: {
                        // 获取验证码失败
                        String obj = (String) msg.obj;
                        if (StringUtils.isBlank(obj)) {
                            ToastUtils.show(mContext, "获取验证码失败");
                        } else {
                            ToastUtils.show(mContext, obj);
                        }
                        // Resetting the flag, the label and the timer lets the user request a code
                        // again right away.
                        isGetValidCode = false;
                        getCode.setText("获取验证码");
                        // 停止计时器
                        time.cancel();
                    }
                    break;
                    case AppContext.SUCCESS: {
                        // A String payload of "1" also asks for the server timestamp; any payload
                        // continues to login().
                        if (msg.obj instanceof String) {
                            String newRegister = (String) msg.obj;
                            if (newRegister.equals("1")) {
                                // 账号登录成功后向服务器请求时间戳
                                ApiClientNew.GetTimeStrResult(mAppContext, handler);
                            }
                        }
                        // Reopens the loading dialog; the HXLOGIN_SUSSESS message that login()
                        // posts closes it again on dispatch.
                        showDialog();
                        login();
                    }
                    break;
                    case AppContext.GET_TIME_STR_RESULT_SUCCESS: {
                        String timestamp = (String) msg.obj;
                        // The MAC is upper-cased and has its colons removed before MD5, e.g.
                        // "ab:cd" is hashed as "ABCD".
                        String mac_MD5 = MD5Util.MD5To32(LogUtils.getMac(mContext).toUpperCase().replaceAll(":", ""));
                        String dns_ip = SharedPreferenceUtil.getString(mAppContext, "dnsipvalue");
                        // imei_MD5 is the hashed device ID, while idfaId below carries the same
                        // device ID unhashed.
                        String imei_MD5 = MD5Util.MD5To32(LogUtils.getPhoneDeviceId(mContext));
                        String phoneId = LogUtils.getAndroidId(mContext);
                        String oaId = LogUtils.getUniquePsuedoID();
                        String idfaId = LogUtils.getPhoneDeviceId(mContext);
                        // "jd-register" tags this callback; timestamp comes straight from the
                        // message payload.
                        ApiClientNew.getHeadLineCallBackUrl(mAppContext, timestamp, "jd-register", mac_MD5, dns_ip, idfaId, imei_MD5, phoneId, oaId, handler);

                    }
                    break;
                    case AppContext.FAIL: {
                        String mRegisterError = (String) msg.obj;
                        Helper.saveConfigBooleanPreference(mContext, "isLogin",
                                false);
                        if (!StringUtils.isBlank(mRegisterError)) {
                            ToastUtils.show(mAppContext, mRegisterError);
                        } else {
                            ToastUtils.show(mAppContext, "登录失败");

                        }
                    }
                    break;
                    // Shows only a toast and leaves isLogin as it was.
                    case AppContext.NONETWORK: {
                        ToastUtils.show(mAppContext, "请检查网络后重试");
                    }
                    break;

                }
                // AppHandler's own handling runs after these branches.
                super.dispatchMessage(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so onTick and onFinish no longer update getCode once the screen is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /*
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * Built in onCreate with 60000 ms total and 1000 ms ticks, a 60-second countdown; creating
         * it there means onDestroy can always cancel it.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,以及计时间隔
        }

        @Override
        public void onFinish() {// 计时完毕
            // Unlocks the code button and relabels it for a new request.
            getCode.setText("重新获取");
            isGetValidCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Shows whole seconds, e.g. 59999 ms left reads "59秒".
            getCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
