// Stand-in for the EasyPermission library (com.zyq.easypermission), written from the app's callers:
// one permission request, filled in field by field and started with c().
package com.zyq.easypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.List;

public class EasyPermission {
    /** Request code. */
    public int a;
    /** Receives the outcome. */
    public EasyPermissionResult b;
    /** Explanation shown while the system asks. */
    public PermissionAlertInfo c;
    /** Open the app's settings page for permissions refused for good. */
    public boolean d;
    /** The permissions asked for. */
    public String[] f;

    public static EasyPermission a() {
        return new EasyPermission();
    }

    /** The activity that asks and receives the system's answer. */
    public void d(Activity activity) {
        EasyPermissionHelper.a().activity = activity;
    }

    /**
     * Starts the request. When everything is granted already, b hears so at once; otherwise the
     * explanation shows and the activity asks for the missing permissions under code a.
     */
    public void c() {
        EasyPermissionHelper helper = EasyPermissionHelper.a();
        helper.a = this;
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (b != null) {
                b.c(a);
            }
            return;
        }
        EasyPermissionHelper.f.put(a, b);
        Activity activity = helper.b();
        if (c != null && !EasyPermissionHelper.forbidden.containsAll(missing)) {
            helper.d = new AlertDialog.Builder(activity).setTitle(c.title).setMessage(c.content).show();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), a);
    }

    /** Back from the settings page with permissions still missing: b hears they are refused. */
    public void b() {
        if (b != null) {
            b.d(a, missing());
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : f) {
            if (ContextCompat.checkSelfPermission(EasyPermissionHelper.a().b(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
