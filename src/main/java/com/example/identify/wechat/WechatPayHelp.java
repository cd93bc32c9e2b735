/*
 * Builds a signed WeChat PayReq from a server-issued prepay id and sends it through the given
 * IWXAPI. It uses the APP_ID, MCH_ID and API_KEY set (the latter via genAppSign), not the second
 * set.
 */
package com.example.identify.wechat;

import com.example.identify.bean.PayInfo;
import com.example.identify.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayHelp {

	public static void pay(IWXAPI api, PayInfo bean) {
		
		LogUtils.d("微信success1", "进入微信调起方法");
		
		LogUtils.d("微信success1", bean.getPrepay_id());
		
		PayReq req = new PayReq();	
		// Registers the app on the passed api before sending, independently of AppRegister.
		api.registerApp(Constants.APP_ID);
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.packageValue = "Sign=WXPay";
		req.prepayId = bean.getPrepay_id();
		req.timeStamp = String.valueOf(Constants.genTimeStamp());
		req.nonceStr = Constants.genNonceStr();
		
		// Names are added in ascending ASCII order because genAppSign signs them in list order
		// without sorting.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		LogUtils.d("微信success2", "进入微信调起方法");
		// The signed values are the same strings as the req fields, so changing a req field after
		// this line leaves sign stale.
		req.sign = Constants.genAppSign(signParams);
		
		LogUtils.d("微信success3", "进入微信调起方法");
		LogUtils.d("微信success3", req.toString());
		api.sendReq(req);
		
		LogUtils.d("微信success4", "进入微信调起方法");
		
	}
}
