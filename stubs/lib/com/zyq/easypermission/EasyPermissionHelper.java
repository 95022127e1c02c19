// Stand-in for the EasyPermission library (com.zyq.easypermission), written from the app's callers:
// the shared state of the requests, which the activity's result methods read.
package com.zyq.easypermission;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();
    /** Result callbacks by request code. */
    public static Map<Integer, EasyPermissionResult> f = new HashMap<>();
    /** Permissions the user refused for good. */
    static final Set<String> forbidden = new HashSet<>();

    /** The request started last. */
    public EasyPermission a;
    /** The explanation shown while the system asks. */
    public Dialog d;
    Activity activity;

    public static EasyPermissionHelper a() {
        return INSTANCE;
    }

    /** The activity that asks. */
    public Activity b() {
        return activity;
    }

    /** Remembers a permission that can no longer be asked for. */
    public static void g(String permission) {
        forbidden.add(permission);
    }
}
