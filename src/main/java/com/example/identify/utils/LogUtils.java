package com.example.identify.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 日志及设备信息工具：日志输出、应用检测、图片保存、设备标识、时间戳和请求头签名
 */
public class LogUtils {

    /**
     * 请求头签名密钥，服务器用同一密钥校验 sign
     */
    public static final String SIGN_KEY = "YOUR_API_SIGN_KEY";

    private static long lastClickTime;
    private static CustomProgress progress;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatAppInstalled(Context context) {
        return checkPackInfo(context, "com.tencent.mm");
    }

    /**
     * 检查应用是否安装
     */
    public static boolean checkPackInfo(Context context, String packname) {
        try {
            return context.getPackageManager().getPackageInfo(packname, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开已安装的应用
     */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 从网络地址读取图片，失败时返回 null
     */
    public static Bitmap GetImageInputStream(String imageurl) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageurl).openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片到指定目录，文件名为当前时间
     */
    public static void SavaImage(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机存储根目录
     */
    public static String getPhoneCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean fileIsExists(String strFile) {
        try {
            return new File(strFile).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 无线网卡的 MAC 地址，取不到时为 02:00:00:00:00:00
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02x:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 手机 IMEI，无权限或取不到时为空串
     */
    public static String getPhoneDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 由设备型号信息生成的唯一标识，同一型号的设备上保持不变
     */
    public static String getUniquePsuedoID() {
        String dev = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(dev.getBytes()).toString();
    }

    /**
     * 应用是否在后台
     */
    public static boolean isRunBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static String getAndroidTimeDateMs() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 点击是否有效：500 毫秒内的第二次点击无效
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * 10 位秒级时间戳
     */
    public static String getPhoneTimeStr10() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getPhoneTimeStrMiao() {
        return getPhoneTimeStr10();
    }

    public static String androidAgent(String brand) {
        return brand;
    }

    public static String androidRELEASE(String release) {
        return "Android" + release;
    }

    /**
     * 请求头签名：各头部值按固定顺序拼接后加密钥做 32 位 MD5
     */
    public static String getSignValue(String timestamp, String device, String udid, String version, String token,
                                      String agent, String platform, String language) {
        String str = "timestamp=" + timestamp + "&device=" + device + "&UDID=" + udid + "&version=" + version
                + "&token=" + token + "&agent=" + agent + "&platform=" + platform + "&language=" + language
                + "&key=" + SIGN_KEY;
        return MD5Util.MD5To32(str);
    }

    /**
     * 本机 IPv4 地址
     */
    public static String getLocalIpAddress2() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static void showDialog(String msg, Context context) {
        dismissDialog();
        progress = CustomProgress.show(context, msg, true, null);
    }

    public static void dismissDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }
}
