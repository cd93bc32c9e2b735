/*
 * A global-layout listener on the content frame's first child re-measures the visible window after
 * every layout pass. It sets the child's height to the visible bottom edge. The last applied
 * height is kept, so that repeated passes with no change do nothing.
 */
package com.example.identify.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏（沉浸式）页面弹出软键盘时 adjustResize 不生效的处理：按可见区域高度调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int usableHeightPrevious;

    /**
     * Call this after setContentView, because the content frame must already have a child at index
     * 0.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = contentFrame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // r.bottom is the visible frame's bottom edge in window coordinates, e.g. 1920 with the
        // keyboard closed and 1100 with it open.
        int usableHeightNow = r.bottom;
        // Requesting layout only on a change stops the layout that requestLayout causes from
        // re-triggering this listener without end.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            content.getLayoutParams().height = usableHeightNow;
            content.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
