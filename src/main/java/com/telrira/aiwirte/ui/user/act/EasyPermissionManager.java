/*
 * Sets up the instance from EasyPermission.a() for one request: the activity goes to d, request
 * code 101 to field a, the permissions to f and the result to b, and then c is called.
 */
package com.telrira.aiwirte.ui.user.act;

import android.app.Activity;

import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;

/**
 * Asks for permissions through EasyPermission; the result hears whether they were granted.
 */
public final class EasyPermissionManager {
    public static final int REQUEST_CODE = 101;

    public static void requestPermissions(Activity activity, EasyPermissionResult result, String[] permissions) {
        EasyPermission permission = EasyPermission.a();
        permission.d(activity);
        permission.a = REQUEST_CODE;
        permission.f = permissions;
        (permission.b = result).a = permission;
        permission.c();
    }
}
