/*
 * Receives WeChat pay results: onCreate and onNewIntent hand the intent to the SDK, which calls
 * onResp. onResp maps the error code to a message, then reads the "jdwxpaytype" preference, which
 * is set elsewhere, to decide whether to store "jdwxpay", send a broadcast and finish. The static
 * tabIndex and id are shared by all instances and set by the nested receiver; a tabIndex of 200
 * turns the three main outcomes into toast-and-finish. Neither static field is reset here.
 */
package com.example.identify.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.identify.R;
import com.example.identify.base.AppContext;
import com.example.identify.base.BaseActivity;
import com.example.identify.bean.MyPayResult;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.example.identify.utils.ToastUtils;
import com.example.identify.wechat.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	public static final String ACTION_NAME = "TakeOrder";
	public static final String ACTION_NAME_WRITING = "writing";

	// 判断从哪个界面跳转过来的
	private static int tabIndex = 0;

	/**
	 * Created in onCreate, so onNewIntent relies on onCreate having run first.
	 */
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Dispatches the WeChat result carried by the launch intent to onReq or onResp on this
		// handler.
		api.handleIntent(getIntent(), this);

	}

	/**
	 * Records in static fields which screen started the payment. "TakeOrder" sets only tabIndex,
	 * "writing" also sets id, and any other action changes nothing. A missing int extra sets
	 * tabIndex to 0.
	 */
	public static class WXPayBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("TakeOrder")) {
				tabIndex = intent.getIntExtra("TakeOrder", 0);
			} else if (action.equals("writing")) {
				tabIndex = intent.getIntExtra("writing", 0);
				id = intent.getStringExtra("id");
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private static String id = null;

	@Override
	public void onResp(BaseResp resp) {

		// Only pay responses are handled; any other response type is ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String result = "";
			MyPayResult paytype = new MyPayResult();
			paytype.setPayWay(AppContext.WECHATPAY);// 1支付宝2微信3银联

			// result is what the later branches read. "支付成功" counts as success, and any other
			// text, including "" from the default case, counts as failure.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "支付成功";

				// When tabIndex is 200, the activity toasts and finishes instead of setting a
				// result. finish() does not stop execution, so the preference checks below still
				// run.
				if (tabIndex == 200) {

					ToastUtils.show(mContext, "支付成功" + "请重新进入界面");
					finish();
				} else {
					paytype.setResult(AppContext.PAY_SUCCESS);
				}

				break;
			case BaseResp.ErrCode.ERR_COMM:
				result = "支付失败";
				if (tabIndex != 200) {
					paytype.setResult(AppContext.PAY_FAIL);
				} else {
					ToastUtils.show(mContext, "支付失败");
					finish();
				}

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消支付";
				if (tabIndex != 200) {
					paytype.setResult(AppContext.PAY_CANCLE);
				} else {
					ToastUtils.show(mContext, "用户取消支付");
					finish();
				}

				break;
			default:
				result = "";
				break;
			}

			// Each matched mode resets "jdwxpaytype" to "no", so a repeated callback falls through
			// to the last branch instead of broadcasting again.
			if (SharedPreferenceUtil.getString(mContext, "jdwxpaytype")
					.equals("ok")) {
				if (result.equals("支付成功")) {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					// The outcome is stored before the broadcast is built, so it is already saved
					// when "action.jdh5wxpay2" is sent.
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "true");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.jdh5wxpay2");
					sendBroadcast(cancelOrderIntent);
					finish();
				} else {
					// Failure, cancel and unknown codes all store "false" and send the same
					// action.
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "false");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.jdh5wxpay2");
					sendBroadcast(cancelOrderIntent);
					finish();
				}

			} else if (SharedPreferenceUtil.getString(mContext,
					"jdwxpaytype").equals("listok")) {
				if (result.equals("支付成功")) {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");

					finish();
				} else {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");

					finish();
				}

			} else if (SharedPreferenceUtil.getString(mContext,
					"jdwxpaytype").equals("goodsshop1")) {
				if (result.equals("支付成功")) {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "true");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.shopgoodspay1");
					sendBroadcast(cancelOrderIntent);
					finish();
				} else {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "false");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.shopgoodspay1");
					sendBroadcast(cancelOrderIntent);
					LogUtils.d("推送", "shibai1");

					finish();
				}
			} else if (SharedPreferenceUtil.getString(mContext,
					"jdwxpaytype").equals("shopgoodspay2")) {
				if (result.equals("支付成功")) {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "true");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.shopgoodspay2");
					sendBroadcast(cancelOrderIntent);
					finish();
				} else {
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpaytype", "no");
					SharedPreferenceUtil.saveString(mContext,
							"jdwxpay", "false");
					Intent cancelOrderIntent = new Intent();
					cancelOrderIntent.setAction("action.shopgoodspay2");
					sendBroadcast(cancelOrderIntent);
					LogUtils.d("推送", "shibai2");

					finish();
				}
			}

			else if (tabIndex != 200) {
				paytype.setMsg(result);
			}
		}
	}
}
