package com.telrira.aiwirte.utils;

import android.content.Context;

/**
 * The screen size in pixels, read by init.
 */
public final class ScreenUtil {

    public static int screenWidth;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
