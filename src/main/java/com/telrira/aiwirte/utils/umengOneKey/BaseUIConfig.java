/*
 * Holds the host activity, context, verify helper and computed dialog width and height that
 * subclasses share.
 */
package com.telrira.aiwirte.utils.umengOneKey;

import android.app.Activity;
import android.content.Context;

import com.umeng.umverify.UMVerifyHelper;

public abstract class BaseUIConfig implements AuthPageConfig {
    public Activity activity;
    public Context context;
    public UMVerifyHelper verifyHelper;
    public int width;
    public int height;
}
