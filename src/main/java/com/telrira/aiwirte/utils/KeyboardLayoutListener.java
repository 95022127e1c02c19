/*
 * Keeps an activity's content view sized to the space left above the soft keyboard. On each global
 * layout pass it measures the window's visible frame and compares that height with the root view's
 * height, but only when the visible height changed since the last pass. It then sets the content
 * height to the visible height, or back to MATCH_PARENT. All state lives in the shared
 * SoftHideKeyBoardUtil.
 */
package com.telrira.aiwirte.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SoftHideKeyBoardUtil util;

    public KeyboardLayoutListener(SoftHideKeyBoardUtil softHideKeyBoardUtil) {
        this.util = softHideKeyBoardUtil;
    }

    @Override
    public final void onGlobalLayout() {
        //获取当前界面可见部分
        Rect r = new Rect();
        //获取屏幕的可见区域
        util.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的可见高度
        int visibleHeight = r.bottom - r.top;

        // Skips repeated layout passes with an unchanged visible height, so setLayoutParams is not
        // called on every pass.
        if (visibleHeight != util.previousHeight) {
            //根视图高度
            int rootViewHeight = util.contentView.getRootView().getHeight();
            // For example, a 2000 px root and a 1200 px visible height give 800, which is above
            // 500, so the keyboard counts as open.
            int heightDifference = rootViewHeight - visibleHeight;
            //高度差超过根视图高度的1/4时认为软键盘已弹出
            boolean isOpen = heightDifference > rootViewHeight / 4;

            if (isOpen) {        //如果软键盘是弹出的状态，内容区域高度设置为可见高度
                // rootViewHeight minus heightDifference equals visibleHeight, so the content ends
                // exactly at the top of the keyboard.
                util.contentLayoutParams.height = rootViewHeight - heightDifference;
                util.contentView.setLayoutParams(util.contentLayoutParams);
            } else {
                // MATCH_PARENT restores full height when the keyboard closes.
                util.contentLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                util.contentView.setLayoutParams(util.contentLayoutParams);
            }
            //重新赋值
            util.previousHeight = visibleHeight;
        }
    }
}
