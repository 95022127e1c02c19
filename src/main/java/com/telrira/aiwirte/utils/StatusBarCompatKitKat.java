/*
 * Declares a package-private class, annotated for the KitKat API level, that has no members.
 */
package com.telrira.aiwirte.utils;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {
}
