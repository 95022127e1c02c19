/*
 * Adds a fixed inset around every item of a RecyclerView.
 */
package com.telrira.aiwirte.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap (5 dp) on every side of each list item.
 */
public class MyPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public MyPaddingDecoration(Context context) {
        // 5 dp in pixels, 15 px at density 3; two neighbouring items end up 10 dp apart.
        spacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
