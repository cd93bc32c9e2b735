/*
 * Starts an Alipay payment on a background thread and delivers the result map to a handler.
 */
package com.example.identify.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.example.identify.base.AppContext;
import com.example.identify.base.AppHandler;
import com.example.identify.utils.LogUtils;

import java.util.Map;

public class AlipayHelp {

	/**
	 * Returns at once. The new thread blocks in PayTask.payV2, then sends a Message to the handler
	 * with what set to SDK_PAY_FLAG and the result map as obj.
	 */
	public static void pay(final Activity activity,final AppHandler handler, final String orderInfo){
		LogUtils.d("支付宝传参",""+orderInfo);
		//客户端调支付
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);//Alipay Client
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = AppContext.SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}

		};
	    // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();	
	}
}
