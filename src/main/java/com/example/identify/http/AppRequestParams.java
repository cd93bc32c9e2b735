/*
 * Fills loopj request parameters with shared fields, and which ones go in depends on the
 * constructor: os, app version and stored device token; token, os and version; or nothing at all.
 */
package com.example.identify.http;

import com.example.identify.base.AppContext;
import com.example.identify.utils.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;

/**
 * 用于做通用性的参数封装
 *
 */
public class AppRequestParams extends RequestParams {

	private AppContext mAppContext;
	public AppRequestParams(AppContext mAppContext) {
		super();
		this.mAppContext = mAppContext;
		put("os", AppContext.ANDROID_OS); // TODO 通用的setRequestParams封装
		put("v", this.mAppContext.getPackageInfo().versionName);
		put("umengtoken", SharedPreferenceUtil.getString(this.mAppContext, "umengDeviceToken"));
	}
	
	public AppRequestParams(AppContext mAppContext,String str) {
		super();
		this.mAppContext = mAppContext;
		put("token", str); // TODO 通用的setRequestParams封装
		put("os", AppContext.ANDROID_OS); // TODO 通用的setRequestParams封装
		put("v", this.mAppContext.getPackageInfo().versionName);
	}
	
	/**
	 * Only stores the context and adds no parameters, so callers fill the set themselves.
	 */
	public AppRequestParams(AppContext mAppContext,int i) {
		super();
		this.mAppContext = mAppContext;
	}

}
