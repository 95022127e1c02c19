/*
 * Holds the state that KeyboardLayoutListener reads and updates: the activity, the first child of
 * its android.R.id.content frame, that child's FrameLayout params and the last visible height.
 * assistActivity fills this state and registers the listener, so it must run after the layout has
 * been set as content.
 */
package com.telrira.aiwirte.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {
    public Activity activity;
    public View contentView;

    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always sets a height.
     */
    public int previousHeight;

    public FrameLayout.LayoutParams contentLayoutParams;

    public static void assistActivity(Activity activity) {
        // ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0)是xml中setContentView(R.xx.xx)设置的布局
        SoftHideKeyBoardUtil util = new SoftHideKeyBoardUtil();
        util.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View contentView = content.getChildAt(0);
        util.contentView = contentView;
        // The listener changes this same params object in place and reapplies it to contentView.
        util.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(util));
    }

}
