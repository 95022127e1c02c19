/*
 * Insets every item by spacing pixels on each side. With spacing 8, items sit 8 px from the list
 * edges and 16 px from each other. spacing starts at 0, which gives no gap until the caller sets
 * it.
 */
package com.telrira.aiwirte.ui.material.act;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为每个列表项的四周设置相同的间距
 */
public class WenAnPaddingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.top = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }


}
