package com.example.identify.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/***
 * 用于回调微信授权
 * 
 */
public class WXEntryActivity extends WXCallbackActivity{

}
