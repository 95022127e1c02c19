/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. onLayout
 * records the bounds, and draw paints a white rounded shape into one layer, then draws the image
 * into a second layer with a SRC_IN paint so only pixels inside the shape remain.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角矩形
 *
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * 图片的区域范围
     */
    public final RectF bounds = new RectF();

    /**
     * 圆角值
     */
    public float cornerRadius = 6;

    /**
     * 图片画笔
     */
    public final Paint maskPaint = new Paint();

    /**
     * 外层画笔
     */
    public final Paint fillPaint = new Paint();


    /**
     * Both constructors call this once, so the default 6 is scaled by screen density: at density 3
     * it becomes 18 pixels.
     */
    public final void initPaints() {

        // 图片部分
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 外层部分
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = cornerRadius * density;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }


    // 绘制图片
    @Override
    public final void draw(Canvas canvas) {
        //外部背景圆角
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
        // This opaque shape is what SRC_IN keeps the image pixels inside.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        //绘制内部图片
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();

    }

    /**
     * 这里设置图片的区域大小
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        // bounds stay empty until the first layout, and draw uses them for both layers.
        bounds.set(0, 0, width, height);

    }

    /**
     * 更改圆角
     *
     * @param radius 圆角像素
     */
    public void setRectAdius(float radius) {
        // The radius is taken as pixels with no density scaling; invalidate redraws using it.
        cornerRadius = radius;
        invalidate();

    }
}
