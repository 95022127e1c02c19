/*
 * Declares a public class, with NewApi lint warnings suppressed, that has no members.
 */
package com.telrira.aiwirte.utils;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class UriUtils {
}
