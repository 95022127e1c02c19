/*
 * Draws three dots in equal thirds of its width and steps a full-opacity highlight across them
 * with a repeating animator, dimming the others.
 */
package com.telrira.aiwirte.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that light up one after another while a reply is being written.
 */
public class LoadingDotsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ValueAnimator animator;
    /**
     * Index, 0 to 2, of the dot drawn at full alpha.
     */
    private int lit;

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x4A, 0x7B, 0xF7));
    }

    public void startAnimation() {
        // Created once and reused, so later calls restart the same animator.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 3);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                // The value reaches 3 only at the very end of each 900 ms cycle, so the clamp
                // keeps the index in range; each dot stays lit about 300 ms.
                lit = Math.min(2, (Integer) a.getAnimatedValue());
                invalidate();
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless repeat once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for ten radii by two: a radius of 8 px at density 2 gives 80×16 px, as far as the
        // parent's spec allows.
        setMeasuredDimension(resolveSize((int) (radius * 10), widthMeasureSpec), resolveSize((int) (radius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
