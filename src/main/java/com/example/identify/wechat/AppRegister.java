/*
 * Registers APP_ID with the WeChat SDK on every broadcast received, without reading the intent's
 * contents.
 */
package com.example.identify.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册微信
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 将该app注册到微信
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// createWXAPI was given a null id, so the id is supplied here instead.
		api.registerApp(Constants.APP_ID);

	}
}
