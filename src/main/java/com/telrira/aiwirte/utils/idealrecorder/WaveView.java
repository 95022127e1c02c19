/*
 * Keeps a rolling list of samples no longer than the view can show at 3 dp spacing, and redraws
 * each as a centred vertical line scaled by its magnitude.
 */
package com.telrira.aiwirte.utils.idealrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * The recording's waveform: one vertical line per added sample, newest on the right.
 */
public class WaveView extends View {

    private final LinkedList<Short> samples = new LinkedList<>();
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint baselinePaint = new Paint();
    /**
     * 3 dp between lines; the line width is half of this.
     */
    private final float space = 3 * getResources().getDisplayMetrics().density;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(0x4A, 0x7B, 0xF7));
        wavePaint.setStrokeWidth(space / 2);
        baselinePaint.setColor(Color.LTGRAY);
    }

    public void addData(short data) {
        samples.add(data);
        // Capacity is the width over the spacing: 300 px at density 1 holds 100 samples. Before
        // layout the width is 0, so one sample is kept.
        int max = Math.max(1, (int) (getWidth() / space));
        while (samples.size() > max) {
            samples.removeFirst();
        }
        // postInvalidate rather than invalidate, so addData also works off the main thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, getWidth(), middle, baselinePaint);
        // Starts far enough left that the newest sample lands at the right edge.
        float x = getWidth() - samples.size() * space;
        for (short sample : samples) {
            // A full-scale 32767 reaches the top and bottom of the view.
            float half = Math.abs(sample) / (float) Short.MAX_VALUE * middle;
            canvas.drawLine(x, middle - half, x, middle + half, wavePaint);
            x += space;
        }
    }
}
