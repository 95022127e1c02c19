// Stand-in for the Umeng analytics library (com.umeng.commonsdk), written from the app's callers.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    /** The text unchanged. */
    public static String makeUrl(String text) {
        return text;
    }
}
