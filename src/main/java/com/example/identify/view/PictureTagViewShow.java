/*
 * Draws a fixed 240 by 60 pixel tag: a translucent black bar with a white dot near its left or
 * right end. The static getters expose the size so callers can place the tag before layout, and
 * changing the direction redraws it.
 */
package com.example.identify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 图片上的标签：固定大小，图钉在左侧或右侧
 */
public class PictureTagViewShow extends View {
    private static final int VIEW_WIDTH = 240;
    private static final int VIEW_HEIGHT = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Direction direction = Direction.Left;

    public enum Direction {
        Left, Right
    }

    public PictureTagViewShow(Context context) {
        super(context);
    }

    public static int getViewWidth() {
        return VIEW_WIDTH;
    }

    public static int getViewHeight() {
        return VIEW_HEIGHT;
    }

    public void setTagDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored, so the view is always exactly this size.
        setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An alpha of 160 out of 255 makes the bar about 63% opaque.
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT, paint);
        paint.setColor(Color.WHITE);
        // The dot sits half the height in from the chosen end: x is 30 for Left and 210 for Right,
        // y is 30, and the radius is 10.
        float pinX = direction == Direction.Left ? VIEW_HEIGHT / 2f : VIEW_WIDTH - VIEW_HEIGHT / 2f;
        canvas.drawCircle(pinX, VIEW_HEIGHT / 2f, VIEW_HEIGHT / 6f, paint);
    }
}
