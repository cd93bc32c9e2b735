/*
 * Reads the default display's size through WindowManager and DisplayMetrics, giving the width in
 * pixels or in dp and the height in pixels, and logs each value. All three methods repeat the same
 * lookup on a fresh DisplayMetrics, so each call reflects the display at that moment.
 */
package com.example.identify.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class AndroidScreenProperty
{

    /**
     * 獲取屏幕；寬度（像素）
     *
     * @param context the context
     * @return the androiod screen width
     */
    public static int getAndroiodScreenWidth(Context context)
    {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        // getMetrics fills the freshly created DisplayMetrics; its fields are only meaningful
        // after this call.
        mDisplay.getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        LogUtils.d("h_bl", "屏幕宽度（像素）：" + width);
        return width;
    }

    /**
     * 獲取屏幕宽度（dp）
     *
     * @param context the context
     * @return the androiod screen width in dp
     */
    public static int getRelyWidth(Context context)
    {

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        float density = mDisplayMetrics.density;
        int densityDpi = mDisplayMetrics.densityDpi;
        // Dividing pixels by the density scale and casting truncates toward zero. For example,
        // 1080 px at density 3.0 gives 360 dp, and 720 px at 1.5 gives 480 dp. densityDpi is read
        // only for the log.
        int widthDp = (int) (width / density);
        LogUtils.d("h_bl", "屏幕宽度（像素）：" + width);
        LogUtils.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        LogUtils.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        LogUtils.d("h_bl", "屏幕宽度（dp）：" + widthDp);
        return widthDp;
    }

    /**
     * 獲取屏幕；高度（像素）
     *
     * @param context the context
     * @return the androiod screen height
     */
    public static int getAndroiodScreenHight(Context context)
    {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        // heightPixels comes from the same metrics as the width methods and is reported in pixels,
        // not dp.
        int height = mDisplayMetrics.heightPixels;
        LogUtils.d("h_bl", "屏幕高度（像素）：" + height);
        return height;
    }
}
