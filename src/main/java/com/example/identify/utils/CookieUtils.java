/*
 * Copies app cookies into the WebView CookieManager for a given URL and can wipe all WebView
 * cookies. getCookieMap builds the pairs from a fixed version and the stored H5 token. makeCookie
 * formats each pair with a three-day expiry and root path, and syncCookie writes them after
 * dropping session cookies.
 */
package com.example.identify.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.example.identify.base.AppContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CookieUtils {

        /**
         * 同步一下cookie
         */
        public static boolean syncCookie(String url) {
            // Below API 21 the CookieSyncManager must exist before use and be synced afterwards to
            // persist changes; from API 21 CookieManager handles this itself.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(AppContext.applicationContext);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            Map<String, String> cookies = getCookieMap();
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                String s = makeCookie(cookie.getKey(), cookie.getValue());
                cookieManager.setCookie(url, s);
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            }
            // Returns true when any cookie is now stored for the URL, not only the ones set here.
            return !TextUtils.isEmpty(cookieManager.getCookie(url));
        }

        /**
         * 清除cookie
         */
        public static void cleanCookie(String url){
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(AppContext.applicationContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            LogUtils.d("设置cookie结果：","清除"+cookieManager.getCookie(url));
            // Removes persistent cookies as well as the session cookies dropped above; the two
            // logs show the cookie string before and after.
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
            LogUtils.d("设置cookie结果：","清除"+cookieManager.getCookie(url));
            LogUtils.d("设置cookie结果：","清除完毕");

        }

        /**
         * 得到cookie相关参数
         */
        public static Map<String, String> getCookieMap() {
            String token = com.example.identify.utils.SharedPreferenceUtil.getString(AppContext.applicationContext, "tokenh5");
            Map<String, String> cookie = new HashMap<>();
            /**app版本号*/
            cookie.put("PONHU_WEBAPP_VERSIONS", "2.1");
            /**用户登录标记*/
            if (!token.equals("")) {
                // With an empty stored token the map holds only the version entry, so the WebView
                // gets no login marker.
                cookie.put("PONHU_WEBAPP_USERTOKEN", token);
            }
            // 不在日志中输出token本身
            LogUtils.d("设置cookie结果：", token.equals("") ? "no token" : "token set");
            return cookie;
        }

        /**
         * 组装cookie
         */
        private static String makeCookie(String key, String value) {

            Date nowTime = new Date();
            // Three days in milliseconds is 259,200,000, which fits in an int, so the product does
            // not overflow before it is added to the current time.
            nowTime.setTime(nowTime.getTime() + 3 * 24 * 60 * 60 * 1000);
            StringBuilder builder = new StringBuilder();
            // For the version entry this yields PONHU_WEBAPP_VERSIONS=2.1;expires=<the Date's
            // toString text>;path=/.
            builder.append(key).append("=")
                    .append(value).append(";")
                    .append("expires=").append(nowTime).append(";")
                    .append("path=").append("/");
            return builder.toString();

        }

}
