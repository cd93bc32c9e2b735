/*
 * Keeps process-wide loopj HTTP clients and sends GET and POST requests through them only while
 * the network is connected. The one-argument constructor builds the plain async and sync pair,
 * which send a cached User-Agent header. The two-argument constructor builds the second pair,
 * which send signed headers built from device, version and token data. Every client sits in a
 * static field, so each construction replaces the clients that all instances share. A send method
 * works only after the constructor that builds its pair has run, and when offline it returns false
 * without calling the handler.
 */
package com.example.identify.http;

import android.content.Context;
import android.os.Build;

import com.example.identify.api.ApiClientNew;
import com.example.identify.base.AppContext;
import com.example.identify.utils.LogUtils;
import com.example.identify.utils.NetUtils;
import com.example.identify.utils.SharedPreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpEntity;

public class HttpClientUtil implements Serializable {

	/**
	 * Used by get, post and postNew; set by the one-argument constructor.
	 */
	private static AsyncHttpClient client;
	/**
	 * Used by getDong and postDong; set by the two-argument constructor.
	 */
	private static AsyncHttpClient clientNew;
	private static SyncHttpClient syncClient;
	/**
	 * Used by postSyncDong; set by the two-argument constructor.
	 */
	private static SyncHttpClient syncClientNew;
    /**
     * Static, so every instance checks connectivity against the context passed to the latest
     * constructor.
     */
    private static Context mContext;
	
    public HttpClientUtil(Context context){
    	mContext = context;
    	client = getInstance(mContext);
    	syncClient = getSyncInstance(mContext);
    }
    public HttpClientUtil(Context context,AppContext appConent) {
    	mContext = context;
    	clientNew = getInstance(mContext,appConent);
    	syncClientNew = getSyncInstance(mContext,appConent);
	}
	

	/**
	 * Creates a new async client on each call and stores it in clientNew, replacing the previous
	 * one. Headers are fixed when the client is built, so the timestamp and the sign derived from
	 * it stay those of that moment until the client is rebuilt.
	 */
	public static AsyncHttpClient getInstance(Context context,AppContext appConent) {
		clientNew = new AsyncHttpClient();
		// A failure while setting up the key store or socket factory is only printed, and the
		// client is still returned without the custom socket factory.
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and password gives an empty key store rather than reading
			// one from storage.
			trustStore.load(null, null);
			SSLSocketFactoryEx socketFactory = new SSLSocketFactoryEx(trustStore);
			clientNew.setSSLSocketFactory(socketFactory);
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String platform =LogUtils.androidRELEASE(android.os.Build.VERSION.RELEASE);
		String Terminal_Code = LogUtils.getUniquePsuedoID();
		String agent =LogUtils.androidAgent(android.os.Build.BRAND);
		String timestamp = LogUtils.getPhoneTimeStr10();
		String Language = "ZH";
		String device = "Android";
		// The sign covers the same timestamp, device, id, version, token, agent, platform and
		// language values that are then sent as separate headers, so any change to those headers
		// must be matched here.
		String signStr = LogUtils.getSignValue(timestamp, device, Terminal_Code, appConent.getPackageInfo().versionName, ApiClientNew.getToken(appConent),agent,platform,Language);
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		
		clientNew.addHeader("sign",signStr);
		clientNew.addHeader("timestamp",timestamp);
		clientNew.addHeader("device",device);
		clientNew.addHeader("os","3");
		clientNew.addHeader("UDID",Terminal_Code);
		clientNew.addHeader("version",appConent.getPackageInfo().versionName);
		clientNew.addHeader("token",ApiClientNew.getToken(appConent));
		clientNew.addHeader("agent",agent);
		clientNew.addHeader("platform",platform);
		clientNew.addHeader("language",Language);
		// The device token header is named jdumengtoken here, while the sync variant sends it as
		// umengtoken.
		clientNew.addHeader("jdumengtoken", SharedPreferenceUtil.getString(context, "umengDeviceToken"));
		clientNew.setCookieStore(myCookieStore);
		clientNew.setTimeout(10000000);
		return clientNew;
	}
	/**
	 * Sends the same header set as the async variant but computes it separately, so the two
	 * clients may carry different timestamps and signs; no custom socket factory is set on this
	 * one.
	 */
	public static SyncHttpClient getSyncInstance(Context context,AppContext appConent) {
		syncClientNew = new SyncHttpClient();
		String platform =LogUtils.androidRELEASE(android.os.Build.VERSION.RELEASE);
		String Terminal_Code = LogUtils.getUniquePsuedoID();
		String agent =LogUtils.androidAgent(android.os.Build.BRAND);
		String timestamp = LogUtils.getPhoneTimeStr10();
		String Language = "ZH";
		String device = "Android";
		String signStr = LogUtils.getSignValue(timestamp, device, Terminal_Code, appConent.getPackageInfo().versionName, ApiClientNew.getToken(appConent),agent,platform,Language);
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		syncClientNew.addHeader("sign",signStr);
		syncClientNew.addHeader("timestamp",timestamp);
		syncClientNew.addHeader("device",device);
		syncClientNew.addHeader("os","3");
		syncClientNew.addHeader("UDID",Terminal_Code);
		syncClientNew.addHeader("version",appConent.getPackageInfo().versionName);
		syncClientNew.addHeader("token",ApiClientNew.getToken(appConent));
		syncClientNew.addHeader("agent",agent);
		syncClientNew.addHeader("platform",platform);
		syncClientNew.addHeader("language",Language);
		syncClientNew.addHeader("umengtoken", SharedPreferenceUtil.getString(context, "umengDeviceToken"));
		syncClientNew.setCookieStore(myCookieStore);
		syncClientNew.setTimeout(10000000);
		return syncClientNew;
	}
	
	 
	/**
	 * Builds the plain async client with only a User-Agent header and a persistent cookie store,
	 * and overwrites the static client.
	 */
	public static AsyncHttpClient getInstance(Context context) {  
	   client=new  AsyncHttpClient();  
	  
	   try {  
	    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
	    trustStore.load(null, null);  
	    SSLSocketFactoryEx socketFactory = new SSLSocketFactoryEx(trustStore);  
	    client.setSSLSocketFactory(socketFactory);  
	   } catch (KeyStoreException e) {  
	    e.printStackTrace();  
	   } catch (IOException e) {  
	    e.printStackTrace();  
	   } catch (CertificateException e) {  
	    e.printStackTrace();  
	   } catch (NoSuchAlgorithmException e) {  
	    e.printStackTrace();  
	   } catch (UnrecoverableKeyException e) {  
	    e.printStackTrace();  
	   } catch (KeyManagementException e) {  
	    e.printStackTrace();  
	   }  
	   PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
	   // The cast needs the application object to be an AppContext; any other application class
	   // throws ClassCastException here.
	   client.addHeader("User-Agent", getUserAgent((AppContext)context.getApplicationContext()));
	   client.setCookieStore(myCookieStore); 
	   client.setTimeout(10000000);
	   return client;  
	}  
	
	/**
	 * Sync counterpart of the plain client, used by postSync; it gets no custom socket factory.
	 */
	public static SyncHttpClient getSyncInstance(Context context) {  
	   syncClient=new  SyncHttpClient();  
	   PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
	   syncClient.addHeader("User-Agent", getUserAgent((AppContext)context.getApplicationContext()));
	   syncClient.setCookieStore(myCookieStore); 
	   syncClient.setTimeout(10000000);
	   return syncClient;  
	}  

	
	
	/**
	 * Checks connectivity on the shared context, then hands the request to the client; true only
	 * means it was queued, not that it succeeded.
	 */
	public boolean get(String url,AsyncHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
			client.get(url, responseHandler);
		    return true;
		}
		return false;
	}
	
	public boolean get(String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
		client.get(url, params,responseHandler);
		    return true;
		}
		return false;
	}
	
	public boolean get(String url,JsonHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
		client.get(url, responseHandler);
			    return true;
		}
		return false;
	}
	
	/**
	 * Sends through clientNew, so the two-argument constructor must have run first.
	 */
	public boolean getDong(String url,RequestParams params,JsonHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
			clientNew.get(url, params,responseHandler);
			return true;
		}
		return false;
	}
	
	public boolean get(String url,RequestParams params,JsonHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
			client.get(url, params,responseHandler);
			    return true;
		}
		return false;
	}
	
	
	public boolean get(String url,BinaryHttpResponseHandler bhandler){
		if(NetUtils.isConnected(mContext)){
		client.get(url,bhandler);
		return true;
		}
		return false;
	}
	
	/**
	 * The context given here goes to loopj with the request, while connectivity is still checked
	 * on the shared static context.
	 */
	public boolean postNew(Context  context,String url,HttpEntity entity,String contentType, ResponseHandlerInterface responseHandler){
		if(NetUtils.isConnected(mContext)){
			client.post(context,url, entity,contentType, responseHandler);
			return true;
		}
		return false;
	}
	
	public boolean postDong(String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
			clientNew.post(url, params, responseHandler);
			return true;
		}
		return false;
	}
	public boolean post(String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(NetUtils.isConnected(mContext)){
			client.post(url, params, responseHandler);
			return true;
		}
		return false;
	}
	
	/**
	 * The sync client runs the request on the calling thread, so the handler has already been
	 * called by the time true is returned; the calling thread blocks until then.
	 */
	public boolean postSyncDong(String url,RequestParams params,ResponseHandlerInterface responseHandler){
		if(NetUtils.isConnected(mContext)){
			syncClientNew.post(url, params, responseHandler);
			return true;
		}
		return false;
	}
	public boolean postSync(String url,RequestParams params,ResponseHandlerInterface responseHandler){
		if(NetUtils.isConnected(mContext)){
			syncClient.post(url, params, responseHandler);
			return true;
		}
		return false;
	}
	
	/**
	 * Built on the first call to getUserAgent and reused by every plain client built later.
	 */
	private static String appUserAgent;
	private static String getUserAgent(AppContext appContext) {
		if(appUserAgent == null || appUserAgent == "") {
			// Joins the parts with slashes; for example, version name 1.0 with version code 5
			// gives the fixed prefix, then /1.0_5/Android, then the OS release, the device model
			// and the app id.
			StringBuilder ua = new StringBuilder("OSChina.NET");
			ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);//App版本
			ua.append("/Android");//手机系统平台
			ua.append("/" + Build.VERSION.RELEASE);//手机系统版本
			ua.append("/" + Build.MODEL);//手机型号
			ua.append("/" + appContext.getAppId());//客户端唯一标识
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}
	
	
}
