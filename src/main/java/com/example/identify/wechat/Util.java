/*
 * Encodes a bitmap to PNG bytes, optionally recycling it, and fetches a URL's whole response body
 * into memory.
 */
package com.example.identify.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享用到的图片与网络工具
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress has written the bytes; the caller must not use bmp
            // afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * GET 请求返回的内容，失败时为 null
     */
    public static byte[] httpGet(String url) {
        // This blocks the calling thread, and Android throws NetworkOnMainThreadException on the
        // main thread; only connecting is limited, to 6000 ms.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(6000);
            // HTTP status codes from 400 upward make getInputStream throw, so those responses also
            // return null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
