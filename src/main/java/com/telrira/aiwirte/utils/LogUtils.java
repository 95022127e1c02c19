/*
 * Writes a message to the Android error log under one fixed tag.
 */
package com.telrira.aiwirte.utils;

import android.util.Log;

public final class LogUtils {

    public static void logError(String msg) {
        Log.e("xxx AiWrite", msg);
    }
}
