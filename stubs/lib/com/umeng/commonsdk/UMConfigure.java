// Stand-in for the Umeng analytics library (com.umeng.commonsdk), written from the app's callers:
// nothing is collected or sent here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
