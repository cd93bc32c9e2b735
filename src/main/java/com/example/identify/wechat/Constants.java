/*
 * Holds the WeChat pay identifiers and keys, plus helpers that build a pay request's timestamp,
 * nonce and signature. genAppSign and genAppSign2 are identical except that the first signs with
 * API_KEY and the second with API_KEY2.
 */
package com.example.identify.wechat;

import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	
	public static final String APP_ID2 = "YOUR_WECHAT_APP_ID_2";
	
	public static final String MCH_ID2 = "YOUR_WECHAT_MCH_ID";

	// 商户API密钥，参考商户平台设置
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	
	public static final String API_KEY2 = "YOUR_WECHAT_API_KEY";
	
	public static final String PACKAGE = "Sign=WXPay";
	
	public static final String PACKAGE2 = "Sign=WXPay";

	// genTimeStamp 时间戳
	public static long genTimeStamp() {
		// Seconds since the epoch: 1500000000123 ms becomes 1500000000.
		return System.currentTimeMillis() / 1000;
	}

	// genNonceStr 随机字符串
	public static String genNonceStr() {
		Random random = new Random();
		// Digests the decimal text of a random int from 0 to 9999, for example "42".
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	// genAppSign 签名
	public static String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		// Pairs are joined in list order without sorting, so the caller's order is the signed
		// order. For example, [(appid,a),(noncestr,n)] gives "appid=a&noncestr=n&key=" followed by
		// API_KEY.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);

		// The bytes use the platform default charset, and the digest is upper-cased before it is
		// returned.
		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

	public static String genAppSign2(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY2);

		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

}
