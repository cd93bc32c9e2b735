/*
 * A centered, dimmed progress dialog with an animated spinner image and an optional message line.
 * The static show method builds it from the Custom_Progress style and the progress_custom layout,
 * sets the cancel rules and window attributes, then shows it. The spinner starts once the window's
 * focus changes.
 */
package com.example.identify.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.identify.R;

public class CustomProgress extends Dialog
{
    public CustomProgress(Context context)
    {
        super(context);
    }

    public CustomProgress(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The frame animation can run only after the window is attached, so it is started here
        // rather than in show.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message)
    {
        // Null or empty text leaves the current message and its visibility as they are; other text
        // also reveals a message view that show had hidden.
        if (message != null && message.length() > 0)
        {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * 带有提示文字，可以取消
     */
    public static CustomProgress show(Context context, CharSequence message,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        // With no message, the text view is set to GONE so it takes no space and the dialog shows
        // the spinner alone.
        if (message == null || message.length() == 0)
        {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        }
        else
        {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // 点击窗口外不取消
        dialog.setCanceledOnTouchOutside(false);
        // 按返回键是否取消
        dialog.setCancelable(cancelable);
        // 监听返回键处理
        dialog.setOnCancelListener(cancelListener);
        // 设置居中
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置背景层透明度
        lp.dimAmount = 0.3f;
        // The attributes were changed in place, including the gravity set just above;
        // setAttributes applies them to the window before it is shown.
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
