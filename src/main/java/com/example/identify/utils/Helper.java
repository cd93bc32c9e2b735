/*
 * Static helpers for an Android app, grouped by shared resources rather than one workflow. Image
 * helpers decode a file or bitmap at a size scaled to the screen, rotate it by its EXIF
 * orientation, then lower JPEG quality until the bytes fit 200 KB before writing them out. Image
 * saving writes JPEGs into the SDPATH directory. Preference wrappers all read and write the
 * private "config" file; the object and list variants pair a Java-serialized, Base64-encoded save
 * with a matching read on the same key. Further helpers cover DES string encryption, age and
 * duration formatting, text normalization and view placement; lastClickTime is the only state
 * carried between calls.
 */
package com.example.identify.utils;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.identify.R;
import com.example.identify.base.AppContext;
import com.example.identify.bean.BirthdayContainer;
import com.example.identify.view.PictureTagViewShow;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Helper {
    /**
     * Time of the last click that isFastClick accepted, in epoch milliseconds; it starts at 0, so
     * the first call is never treated as fast.
     */
    private static long lastClickTime;
    /**
     * Directory used by saveBitmap, isFileExist, createSDDir and saveImageToSDCard; each appends
     * its name to this string, so a name of "" refers to the directory itself.
     */
    public static String SDPATH= Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * 保存图片到sdcard
     */
    public static  void saveBitmap(Bitmap bm, String picName) {
        // The directory is created first because FileOutputStream cannot create a missing parent;
        // an existing file of the same name is deleted so the JPEG at quality 90 replaces it.
        // Failures are only printed, so the caller gets no signal that the write failed.
        try {
            if (!isFileExist("")) {
                createSDDir("");
            }
            File f = new File(SDPATH, picName + ".JPEG");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            //压缩格式
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //判断是否安装或支持微信
    public static boolean isWXAppInstalledAndSupported(Context context,IWXAPI msgApi) {
        // Both conditions must hold: the client is installed and reports an API level at or above
        // the payment threshold. When either fails, the same "not installed" message is logged and
        // toasted, so an installed but older client produces that message too.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                            && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    if (!sIsWXAppInstalledAndSupported) {
                        Log.w("微信", "~~~~~~~~~~~~~~微信客户端未安装，请确认");
                        ToastUtils.show(context,"微信客户端未安装，请确认");
                    }

            return sIsWXAppInstalledAndSupported;
    }
    /**
    * 判断文件是否存在
    */
    public static boolean isFileExist(String fileName){
        // Resolves the name against SDPATH; isFileExist("") checks the base directory itself.
        File file = new File(SDPATH + fileName);
        return file.exists();
    }
    /**
    * 创建文件夹
    */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        // The directory is created only when external storage is mounted, and mkdir makes a single
        // level, so the parent of SDPATH must already exist; the File is returned either way,
        // created or not.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ) {
            dir.mkdir();
        }
        return dir;
    }
    /**
     * 读取图片的旋转的角度
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for a normal orientation, for mirrored or transposed orientations (which the
        // switch does not list), and when the EXIF data cannot be read.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    /**
     * 旋转图片
     * @param bitmap 原图
     * @param degrees 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotate(Bitmap bitmap,int degrees) {
        // A zero angle returns the same instance untouched; a null bitmap falls through and is
        // returned as null.
        if (degrees == 0) return  bitmap;
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            try {
                // createBitmap applies the matrix and sizes the result to the rotated bounds, so a
                // 90° turn of a 400x300 bitmap yields 300x400.
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // When a new bitmap was produced, the source is recycled, so callers must stop
                // using the bitmap they passed in and use only the return value. If memory runs
                // out, the original is returned unrotated.
                if (bitmap != bmp) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 压缩图片
     */
    public static Bitmap decodeFile(String pathName,Context context,int extendWidth,int extendHeight,String savePath){
        //压缩屏幕，缩水
        int screenWidth = DensityUtils.getWidth(context);
        int screenHeight = DensityUtils.getHeight(context);

        // 获取这个图片的宽和高
        Bitmap bitmap = null;
        // First pass: with inJustDecodeBounds set, decodeStream fills only outWidth and outHeight
        // and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream fileInputStream = new FileInputStream(pathName);
            BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            double sampleSize = 1.0d;
            // The sample factor is the image-to-screen ratio rounded up, per axis, keeping the
            // larger axis. For a 4000x3000 image on a 1080x1920 screen: ceil(3.70)=4 and
            // ceil(1.56)=2, so 4 is used. A zero or negative screen dimension drops that axis; if
            // both are non-positive the factor stays 1.
            if (screenWidth > 0 && screenHeight <= 0) {
                sampleSize = Math.ceil((double) options.outWidth / screenWidth);  //计算该分辨率的倍数
            } else if (screenHeight > 0 && screenWidth <= 0) {
                sampleSize = Math.ceil((double) options.outHeight / screenHeight);  //计算该分辨率的倍数
            } else if (screenWidth > 0 && screenHeight > 0) {
                double widthSize = Math.ceil((double) options.outWidth / screenWidth);  //计算该分辨率的倍数
                double heightSize = Math.ceil((double) options.outHeight / screenHeight);  //计算该分辨率的倍数

                if (widthSize > heightSize){
                    sampleSize = widthSize;
                }else{
                    sampleSize = heightSize;
                }
            }

            // Values below 1 are clamped to 1. BitmapFactory rounds inSampleSize down to a power
            // of two, so a computed 3 decodes at half size.
            if (sampleSize > 1) {
                options.inSampleSize = (int) sampleSize;
            } else {
                options.inSampleSize = 1;
            }

            // A second stream is opened because the bounds pass already consumed the first one.
            // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha.
            FileInputStream fileInputStream1 = new FileInputStream(pathName);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap tempBitmap = BitmapFactory.decodeStream(fileInputStream1, null, options);
            fileInputStream1.close();

            //按拍摄方向旋转
            int degree = readPictureDegree(pathName);
            bitmap = rotate(tempBitmap,degree);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return compressImage(bitmap, savePath);
    }

    /**
     * 压缩图片
     */
    public static Bitmap decodeFile2(Bitmap bitmap, Context context,String savePath){
        //压缩屏幕，缩水
        int screenWidth = DensityUtils.getWidth(context);
        int screenHeight = DensityUtils.getHeight(context);

        // The in-memory bitmap is first re-encoded as JPEG at quality 100, so its bounds can be
        // read back the same way decodeFile reads a file. The source bitmap is neither rotated nor
        // recycled here.
        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm= new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm,null,options);
        // 获取这个图片的宽和高
        try {
            // Same sample-factor rule as decodeFile: per-axis ceil of image over screen, keep the
            // larger, clamp to at least 1.
            double sampleSize = 1.0d;
            if (screenWidth > 0 && screenHeight <= 0) {
                sampleSize = Math.ceil((double) options.outWidth / screenWidth);
            } else if (screenHeight > 0 && screenWidth <= 0) {
                sampleSize = Math.ceil((double) options.outHeight / screenHeight);
            } else if (screenWidth > 0 && screenHeight > 0) {
                double widthSize = Math.ceil((double) options.outWidth / screenWidth);  //计算该分辨率的倍数
                double heightSize = Math.ceil((double) options.outHeight / screenHeight);  //计算该分辨率的倍数

                if (widthSize > heightSize){
                    sampleSize = widthSize;
                }else{
                    sampleSize = heightSize;
                }
            }

            if (sampleSize > 1) {
                options.inSampleSize = (int) sampleSize;
            } else {
                options.inSampleSize = 1;
            }
            //缩水

            ByteArrayInputStream isBm2= new ByteArrayInputStream(baos.toByteArray());
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565; //16 位
            bitmap = BitmapFactory.decodeStream(isBm2, null, options);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return compressImage(bitmap, savePath);
    }

    /**
     * 压缩到200KB以内并写入指定路径
     */
    public static Bitmap compressImage(Bitmap image, String imgPath) {
        // Quality starts at 100 and drops by 10 while the encoded size exceeds 200 KB. The size
        // uses integer KB, so anything up to 205823 bytes already passes. If quality reaches 0,
        // the loop stops at whatever size that produces.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            // Whatever bytes the last loop pass produced are written to imgPath; write errors are
            // only printed. The returned bitmap is the one passed in, not a decode of the
            // compressed bytes.
            FileOutputStream out = new FileOutputStream(imgPath);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Runs the same quality-stepping loop as the two-argument overload but writes the bytes
     * nowhere; the return value is the bitmap that was passed in.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return image;
    }

    /**
     * Returns null when external storage is not mounted, or when getOutputMediaFile cannot create
     * its directory.
     */
    public static File getOutputMediaFileUri(){
        // To be safe, you should check that the SDCard is mounted
        boolean isSDCardMounted = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        return isSDCardMounted ? getOutputMediaFile() : null;
    }

    private static File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory(), "/demoapp/UploadImage");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs creates every missing level of the path; if it fails, no file path is
            // returned.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("lostore", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name has one-second resolution, so two calls within the same second return the same
        // path. The file itself is not created here.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + ".jpg");
        return mediaFile;
    }

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // CompressFormat.JPEG.toString() gives the enum name, so the result has the form
        // yyyyMMddHHmmss.JPEG in the device's default locale.
        return dateFormat.format(date) + "." + Bitmap.CompressFormat.JPEG.toString();
    }


    public static final String getRealPath(Uri fileUrl, Context context) {
        String fileName = "";
        // Returns an empty string for a null Uri, for a content Uri when context is null, and for
        // any scheme other than file or content.
        if (null == fileUrl) {
            return fileName;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUrl.getScheme().toString())) {
            fileName = fileUrl.toString().replace("file://", "");
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(fileUrl.getScheme().toString())) {
            if (null == context) {
                return fileName;
            }
            // For content Uris, the path comes from the MediaStore DATA column of the first row. A
            // missing column, an empty cursor or a null cursor leaves the result empty.
            Cursor cursor = context.getContentResolver().query(fileUrl, null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (-1 != index) {
                    fileName = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * 获取随机的文件名
     */
    public static String getRandomFileName() {
        String dateFormat = "yyyyMMdd";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String now = format.format(new Date());
        // nextDouble is in [0, 1), so this yields 10000 through 99999: always five digits after
        // the eight-digit date. Two calls can still return the same name.
        int random = (int) (new Random().nextDouble() * 90000) + 10000;
        return now + "" + random;
    }

    /**
     * 计算年龄的方法
     */
    public static int calcAge(Context context ,BirthdayContainer in) {
        // Today's date is rebuilt from a yyyy-MM-dd string so it can be compared field by field
        // with the birthday. Returns -2 when the birthday is later than today.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String rTime = sdf1.format(new Date());
        String rs []= rTime.split("-");
        //今天年，月，日
        int rY = Integer.parseInt(rs[0]);
        int rM = Integer.parseInt(rs[1]);
        int rD = Integer.parseInt(rs[2]);

        //出生年，月，日
        int cY = in.getYear();
        int cM = in.getMmonth();
        int cD = in.getDay();
        //将日期把转换成成long值
        Calendar csC = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1. Both calendars keep the current time of
        // day from getInstance, so comparisons between them also depend on that time.
        csC.set(cY, cM-1, cD);
        Calendar risC = Calendar.getInstance();
        risC.set(rY, rM-1, rD);
        if(csC.getTimeInMillis()>risC.getTimeInMillis()){
            return -2;	//出生日期大于现在时间，未出生
        }else{
            //今年是否生日
            int cM1 = in.getMmonth();
            int cD2 = in.getDay();
            // The birthday is moved into the current year to decide whether it has already passed.
            // Born 2000-06-15, with today 2024-03-01: the 2024-06-15 date is later than today, so
            // the age is 2024-2000-1 = 23.
            Calendar csC1 = Calendar.getInstance();
            csC1.set(rY, cM1-1, cD2);
            if(risC.getTimeInMillis()-csC1.getTimeInMillis()<0){ //今年还未生日
                if(rY == cY){
                    return 0;	//出生时间小于今天且在出生年月，0岁
                }else{
                    return rY-cY-1;	//今年未过生日，年龄=当前年-出生年-1
                }

            }else{
                return rY-cY;	//今年已过生日，年龄=当前年-出生年
            }
        }
    }
    public static int getDayOfWeek(){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // Uses Calendar's numbering, Sunday=1 through Saturday=7, in the default time zone.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayOfWeekStr(){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // Maps Calendar's 1..7 (Sunday first) to the Chinese weekday suffix; any other value would
        // leave just the prefix.
        int i = c.get(Calendar.DAY_OF_WEEK);
        String WeekStr = "星期";
        switch (i) {
            case 1:
                WeekStr += "日";
                break;
            case 2:
                WeekStr += "一";
                break;
            case 3:
                WeekStr += "二";
                break;
            case 4:
                WeekStr += "三";
                break;
            case 5:
                WeekStr += "四";
                break;
            case 6:
                WeekStr += "五";
                break;
            case 7:
                WeekStr += "六";
                break;
            default:
                break;
        }
        return WeekStr;
    }

    public static int getAge(Context context,String date) {

        // Returns -1 for blank input, the literal text "null", or input without "(". Input with
        // "(" but no "+" also ends at the final -1.
        if(StringUtils.isBlank(date)||date.equals("null")||!date.contains("(")) return -1;

        if(date.contains("(")&&date.contains("+")){

            // The digits between the first "(" and the first "+" are parsed as a long and
            // converted through TimeUtils and StringUtils. A non-numeric run there throws
            // NumberFormatException, which is not caught. The resulting date is split into year,
            // month and day for calcAge, so -2 can also be returned.
            Date mDate=StringUtils.toDate(TimeUtils.getTime(Long.parseLong(date.substring(date.indexOf("(")+1, date.indexOf("+")))));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String str=sdf.format(mDate);
            String []strTmp=str.split("-");
            int year=Integer.parseInt(strTmp[0]);
            int mmonth=Integer.parseInt(strTmp[1]);
            int day=Integer.parseInt(strTmp[2]);
            BirthdayContainer in=new BirthdayContainer();
            in.setYear(year);
            in.setMmonth(mmonth);
            in.setDay(day);
            return calcAge(context , in);
        }

        return -1;
    }


    /**
     * 保留两位小数
     */
    public static double transform(double value){
        // new BigDecimal(double) takes the exact binary value, so half-up rounding applies to that
        // value. For example, 2.675 is stored slightly below 2.675 and becomes 2.67.
        BigDecimal bd = new BigDecimal(value);
        bd=bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 获取版本号
     * @return 版本号
     */
    public static String GetVersion(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields the literal "Unknown" instead of a version name.
            version = "Unknown";
        }
        return version;
    }

    /**
     * 判断是否是新版本
     */
    public static boolean isNewVersion(Context context, String newVersion) {
        // Both versions are split on dots and compared numerically segment by segment, so "1.10.0"
        // beats "1.9.3" at the second segment (10 > 9). Any non-numeric segment makes
        // Integer.valueOf throw NumberFormatException.
        String currentVersion = GetVersion(context);

        String[] newVersionArray = TextUtils.split(newVersion, "[\\.]");
        String[] currentVersionArray = TextUtils.split(currentVersion, "[\\.]");
        for (int i = 0; i < newVersionArray.length; i++) {
            //已安装版本没有的段按0比较
            int current = i < currentVersionArray.length ? Integer.valueOf(currentVersionArray[i]) : 0;
            // The first differing segment decides the result. Equal versions, and a new version
            // that is a shorter prefix of the current one (e.g. "1.2" vs "1.2.1"), return false.
            if (Integer.valueOf(newVersionArray[i]) > current) {
                return true;
            } else if (Integer.valueOf(newVersionArray[i]) < current) {
                return false;
            }
        }

        return false;
    }

    public static void dismissDialog(DialogFragment dialog) {
        // Only a dialog that is present, visible and resumed is dismissed.
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss would throw
        // after the host has saved its state.
        if (dialog != null && !dialog.isHidden() && dialog.isResumed()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static boolean getConfigBooleanPreference(Context context, String key, boolean def){
        // Every preference helper here uses the same private "config" file, so keys are shared
        // across the typed getters and setters. The save helpers use commit, which writes
        // synchronously.
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean(key, def);
        return value;
    }

    public static String getConfigStringPreference(Context context, String key, String def){
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String value = pref.getString(key, def);
        return value;
    }

    public static int getConfigIntPreference(Context context, String key, int def){
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        int value = pref.getInt(key, def);
        return value;
    }

    public static void saveConfigBooleanPreference(Context context, String key, boolean value){
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveConfigIntPreference(Context context, String key, int value){
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveConfigStringPreference(Context context, String key, String value){
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 涉及到对象的保存方式改为 如下方式保存
     */
    public static void saveConfigStringPreference(Context context, String key,Object obj) throws IOException{
        // The object is stored as Java serialization bytes encoded with Base64.DEFAULT, which
        // inserts line breaks. It must be Serializable, or writeObject throws
        // NotSerializableException to the caller. Passing a String picks the String overload at
        // compile time, so strings are stored as plain text.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
        objectOutputStream.writeObject(obj);
        String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key,objBase64);
        editor.commit();
    }

    /**
     * 未保存时默认值为 1，此时返回 null
     */
    public static Object getConfigStringPreference(Context context, String key) throws Exception{
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // "1" is the missing-key sentinel and maps to null. Base64 of a serialization stream is
        // always longer than one character, so a real saved object cannot equal it. A key holding
        // other plain text fails to decode and the exception propagates.
        String mString = pref.getString(key, "1");

        if(mString.equals("1"))
            return null;

        byte[] output = Base64.decode(mString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(output);
        ObjectInputStream objectInputStream = new ObjectInputStream(bais);
        Object obj = objectInputStream.readObject();
        objectInputStream.close();
        return obj;
    }

    /**
     * 以如下方式保存圖片列表
     */
    public static void saveConfiglistPreference(Context context, String key,ArrayList<?> obj) throws IOException{
        // Same storage format as the Object overload, so either getter can read the value; the
        // list variant casts the result to ArrayList.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
        objectOutputStream.writeObject(obj);
        String objBase64 = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
        objectOutputStream.close();
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key,objBase64);
        editor.commit();
    }

    /**
     * 未保存时默认值为 1，此时返回 null
     */
    public static ArrayList<?> getConfiglistPreference(Context context, String key) throws Exception{
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String mString = pref.getString(key, "1");

        if(mString.equals("1"))
            return null;

        byte[] output = Base64.decode(mString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(output);
        ObjectInputStream objectInputStream = new ObjectInputStream(bais);
        // The cast checks only that the stored object is an ArrayList; element types are not
        // checked until callers use them.
        ArrayList obj = (ArrayList)objectInputStream.readObject();
        objectInputStream.close();
        return obj;
    }

    /**
     * 切割  图片
     */
    public static List<String> PicList(String url){
        // Returns null for a blank string. Otherwise the string is split on commas; trailing empty
        // pieces are dropped, so "a.jpg,b.jpg," gives two entries while "a,,b" keeps an empty
        // middle entry.
        if(StringUtils.isBlank(url)) return null;
        List<String> listPic=new ArrayList<String>();
        if(isContain(url, ",")){  //图片为多张
            String []pic=url.split(",");
            for(String pc:pic){
                listPic.add(pc);
            }
        }else{ //图片为一张
            listPic.add(url);
        }
        return listPic;
    }

    /**
     * String str,查询的字符
     */
    public static boolean isContain(String str,String Tagstr){
        // Plain substring test; a null str throws NullPointerException.
        boolean isCon=false;
        isCon=str.contains(Tagstr);
        return isCon;
    }

    /**
     * Callback that receives a list together with the URL of the image being removed.
     */
    public interface ImageDelListener {
        void onDelete(List<?> mlist,String url);
    }
    /**
     * 解密二维码
     */
    public static String decodeCode2d(int mark,String codeText){

        String de_text="";

        // Mark 1 drops the first eight characters, mark 2 the first four; any other mark returns
        // "". Text shorter than the prefix throws StringIndexOutOfBoundsException.
        switch (mark) {
            case 1:
                de_text=codeText.substring(8, codeText.length()); //截取前面八位数
                break;
            case 2:
                de_text=codeText.substring(4, codeText.length());
                break;

            default:
                break;
        }
        return de_text;
    }
    private static final String DES = "DES";

    /**
     * 加密
     *
     * @param src 数据源
     * @param key 密钥，长度至少8位
     * @return 返回加密后的数据
     */
    public static String encryptDES(String src, String key) {

        // DES算法要求有一个可信任的随机数源
        try {

            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses only the first 8 bytes of the UTF-8 key. A shorter key throws
            // InvalidKeyException, which is caught here, so the method returns null. The cipher
            // uses the provider's default mode and padding for "DES", and the result is Base64
            // text.
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(DES);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

            // 现在，获取数据并加密
            String jm =new String(BASE64.encode(cipher.doFinal(src.getBytes("UTF-8"))));
            return jm;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param src
     *            数据源
     * @param key
     *            密钥，长度至少8位
     * @return 返回解密后的原始数据
     * @throws Exception
     */
    public static String decryptDES(String src, String key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成
        // 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // Reverses encryptDES: the key must be the same and src must be its Base64 output. Unlike
        // encryptDES, failures propagate to the caller; the key bytes and the decrypted text both
        // use the platform default charset.
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(DES);

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 现在，获取数据并解密
        // 正式执行解密操作
        return new String(cipher.doFinal(BASE64.decode(src.toCharArray())));
    }

    public static String formatTime(long time){

        // Splits milliseconds into days, hours, minutes and seconds; sub-second remainders are
        // dropped. For 90061000 ms: 90061 s, 1 s, 1501 min, 1 min, 25 h, 1 h, 1 day.
        long second = time/1000;

        //获取秒
        long sec = second%60;
        //总分钟数
        long totalMin = second/60;
        //获取分钟
        long min = totalMin%60;
        //总小时数
        long totalHour = totalMin/60;
        //获取小时
        long hour = totalHour%24;
        //剩余天数
        long day = totalHour/24;

        // Hours, minutes and seconds are zero-padded to two digits, so 90061000 ms gives "1天
        // 01:01:01".
        StringBuffer sb = new StringBuffer();
        sb.append(day+"天 ");
        sb.append(hour<10?"0"+hour:hour+"");//小时
        sb.append(":");
        sb.append(min<10?"0"+min:min+"");//分钟
        sb.append(":");
        sb.append(sec<10?"0"+sec:sec+"");//秒
        return sb.toString();
    }

    public static String formatTime2(long time){
        long second = time/1000;

        //获取秒
        long sec = second%60;
        //总分钟数
        long totalMin = second/60;
        //获取分钟
        long min = totalMin%60;
        //总小时数
        long totalHour = totalMin/60;
        //获取小时
        long hour = totalHour%24;
        //剩余天数
        long day = totalHour/24;

        // Same breakdown with unit labels: 90061000 ms gives "1天01小时01分钟01秒"; the day count is
        // never padded.
        StringBuffer sb = new StringBuffer();
        sb.append(day+"天");
        sb.append(hour<10?"0"+hour:hour+"");//小时
        sb.append("小时");
        sb.append(min<10?"0"+min:min+"");//分钟
        sb.append("分钟");
        sb.append(sec<10?"0"+sec:sec+"");//秒
        sb.append("秒");

        return sb.toString();
    }


    public static String formatTimeDetail(long time){

        long second = time/1000;

        //获取秒
        long sec = second%60;
        //总分钟数
        long totalMin = second/60;
        //获取分钟
        long min = totalMin%60;
        //总小时数
        long totalHour = totalMin/60;
        //获取小时
        long hour = totalHour%24;
        //剩余天数
        long day = totalHour/24;

        StringBuffer sb = new StringBuffer();
        // A day count of 0 adds no prefix, 1 adds "今天", 2 adds "明天" and larger counts add "N天".
        // For 3725000 ms (0 days, 1 h, 2 min, 5 s), the result is "01 : 02 : 05".
        if(day > 0){

            if(day == 1){
                sb.append("今天");
            }else if (day == 2){
                sb.append("明天");
            }else{
                sb.append(day+"天");
            }
        }

        sb.append(hour<10?"0"+hour:hour+"");//小时
        if(min<10){
            sb.append(" : 0"+min);//分钟
        }else{
            sb.append( " : "+min);
        }

        if(sec<10){
            sb.append(" : 0"+sec);//秒
        }else{
            sb.append(" : "+sec);
        }

        return sb.toString();
    }

    public static String formatTimeDetailFenMiao(long time){

        // Only minutes within the hour and seconds are shown; hours are discarded, so 3725000 ms
        // gives "02 : 05".
        long second = time/1000;

        //获取秒
        long sec = second%60;
        //获取分钟
        long min = (second/60)%60;

        StringBuffer sb = new StringBuffer();

        if(min<10){
            sb.append("0"+min);//分钟
        }else{
            sb.append(min);
        }

        if(sec<10){
            sb.append(" : 0"+sec);//秒
        }else{
            sb.append(" : "+sec);
        }

        return sb.toString();
    }


    public static void showNumberCode(ImageView img, String num){

        // Only the single characters "0" through "9" set an image; any other text leaves the view
        // unchanged, and a null num throws.
        if(num.equals("0")){
            img.setImageResource(R.mipmap.common_number_0);
        }else if(num.equals("1")){
            img.setImageResource(R.mipmap.common_number_1);
        }else if(num.equals("2")){
            img.setImageResource(R.mipmap.common_number_2);
        }else if(num.equals("3")){
            img.setImageResource(R.mipmap.common_number_3);
        }else if(num.equals("4")){
            img.setImageResource(R.mipmap.common_number_4);
        }else if(num.equals("5")){
            img.setImageResource(R.mipmap.common_number_5);
        }else if(num.equals("6")){
            img.setImageResource(R.mipmap.common_number_6);
        }else if(num.equals("7")){
            img.setImageResource(R.mipmap.common_number_7);
        }else if(num.equals("8")){
            img.setImageResource(R.mipmap.common_number_8);
        }else if(num.equals("9")){
            img.setImageResource(R.mipmap.common_number_9);
        }
    }

    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 halves the pixel memory compared with ARGB_8888 and has no alpha. No size
        // sampling is applied, so the resource is decoded at its full size.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is,null,opt);
}

    /**
     * 添加进度标签
     *
     * @param x 图钉left
     * @param y 图钉top
     * @param mCancelableAddView 进度标签view
     * @param rl_parent 图片父控件
     * @param screenWidth 手机屏幕宽度
     * @param screenHeight 手机屏幕高度
     * @param tab 方向
     */
    public static void addItem(int x, int y, PictureTagViewShow mCancelableAddView, RelativeLayout rl_parent, int screenWidth, int screenHeight,String tab) {
        // 初始化所要添加的自定义控件：进度标签view
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the pin is right of the screen's horizontal middle, the tag is shifted left by its
        // own width so it ends at the pin. With a 1080 screen, x=800 and a 300-wide view,
        // leftMargin becomes 500. The horizontal position is not otherwise clamped.
        if (x > screenWidth * 0.5) {
            lp2.leftMargin = x - PictureTagViewShow.getViewWidth();
        } else {
            //图钉在左侧
            lp2.leftMargin = x;
        }

        lp2.topMargin = y ;
        // Only the exact string "0" selects Left; anything else, including null, selects Right.
        if("0".equals(tab)){
            mCancelableAddView.setTagDirection(PictureTagViewShow.Direction.Left);
        } else {
            mCancelableAddView.setTagDirection(PictureTagViewShow.Direction.Right);
        }

        // The top margin is clamped to 0 through screenHeight minus the view height, so the tag
        // stays within the screen's height.
        if (lp2.topMargin < 0) {
            lp2.topMargin = 0;
        } else if ((lp2.topMargin + PictureTagViewShow.getViewHeight()) > screenHeight) {
            lp2.topMargin = screenHeight - PictureTagViewShow.getViewHeight();
        }
        // 把进度标签view添加到布局中
        rl_parent.addView(mCancelableAddView, lp2);
    }
    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // The ideographic space becomes an ASCII space, and full-width forms 65281 through
            // 65374 shift down by 65248 onto ASCII 33 through 126; for example 'Ａ' (65313) becomes
            // 'A' (65). Every other character is left unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i]> 65280&& c[i]< 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 过滤特殊符号
     */

    public static String stringFilter(String str) {

        // Full-width brackets, exclamation marks and colons are replaced with ASCII ones; these
        // characters have no regex meaning, so replaceAll treats them literally. The 『』 quotes are
        // then removed and the result is trimmed.
        String tmp=str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");

        String regEx = "[『』]"; // 清除掉特殊字符

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(tmp);

        return m.replaceAll("").trim();
    }
    /**
     * 将文件转成Bitmap对象
     */
    public static Bitmap PathToBitmap(String filePath) {
        // A sample size of 2 decodes at half the width and height, so a quarter of the pixels.
        return BitmapFactory.decodeFile(filePath,getBitmapOption(2));
    }

    /**
     * 为Bitmap分配内存空间，防止内存溢出
     */
    private static BitmapFactory.Options getBitmapOption(int inSampleSize){
        // Requests garbage collection before each decode; the options only set purgeable and the
        // sample size.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 保存图片到SD卡
     */
    public static void saveImageToSDCard(Context context, String filename, Bitmap bitmap) {
        //基本保存目录
        File fileImagePath =new File(SDPATH);
        //基本文件夹是否存在
        if(!fileImagePath.exists()){
            // mkdir creates only the last level, so the file cannot be written if SDPATH's parent
            // is missing. An existing file of the same name is deleted first.
            fileImagePath.mkdir();
        }

        File file = new File(fileImagePath, filename + ".JPEG");
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            Boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // The stream is flushed and closed, and the success toast shown, only when compress
            // reports success.
            if (isSuccess) {
                fos.flush();
                fos.close();
                ToastUtils.show(context,"保存成功,图片已保存至"+file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // After the file step, the image is also inserted into MediaStore under the same name,
            // and a scan broadcast for the file URI lets the gallery pick it up.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), filename + ".JPEG", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }


    /**
     * 本站(appraise、appraiser、appraisal、shop)以外的地址交给系统打开，不在带 anzhuo 接口的 WebView 里加载
     * @return 已交给系统时为 true
     */
    public static boolean openOutside(Context context, String url) {
        // A null URL, or a host of appraise, appraiser, appraisal or shop under .example (with any
        // subdomain), returns false so the caller loads it itself. A URL without a host gives the
        // text "null", which does not match, so it is sent to the system.
        if (url == null || String.valueOf(Uri.parse(url).getHost()).matches("(.+\\.)?(appraise|appraiser|appraisal|shop)\\.example")) {
            return false;
        }
        // true is returned even when no activity can handle the URL, since
        // ActivityNotFoundException is only printed.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted click count as fast and do not move the
        // timestamp. With an accepted click at 1000 ms, a click at 1400 is fast, while one at 1600
        // is accepted and becomes the new reference.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static String getPayWayName(int payWay){
        String payWayName = "";
        switch (payWay){
            // Maps payment codes to display names; unlisted codes give "". Code 7 returns its own
            // number as text, "7".
            case AppContext.ALIPAY:
                payWayName = "支付宝";
                break;

            case AppContext.WECHATPAY:
                payWayName = "微信";
                break;

            case AppContext.UNIPAY:
                payWayName = "银联";
                break;

            case AppContext.MYPAY:
                payWayName = "普通钱包";
                break;

            case AppContext.EBANKPAY:
                payWayName = "网银转账";
                break;

            case 6:
                payWayName = "闪白条";
                break;

            case 7:
                payWayName = payWay + "";
                break;

            case 8:
                payWayName = "我的奖励金";
                break;
        }
        return payWayName;
    }


    public static String getDailyAttendanceDate(String date){
        String dateArr[] = date.split("-");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dateArr.length; i++) {
            String str = dateArr[i];
            // Removes at most one leading zero from each dash-separated part, so "07-09" becomes
            // "7-9" and "00" becomes "0".
            if(dateArr[i].startsWith("0")){
                str = dateArr[i].substring(1);
            }
            buffer.append(str);
            if(i != dateArr.length - 1){
                buffer.append("-");
            }
        }

        return buffer.toString().trim();
    }
}
