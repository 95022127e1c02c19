// Stand-in for the EasyPermission library (com.zyq.easypermission), written from the app's callers:
// the outcome of one permission request; the app overrides c and d.
package com.zyq.easypermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public class EasyPermissionResult {
    /** The request this result answers. */
    public EasyPermission a;

    /**
     * Permissions the user refused for good. When the request asked for it (its d), the app's
     * settings page opens under the request code; the activity checks again when it returns.
     */
    public void b(int requestCode, List<String> permissions) {
        Activity activity = EasyPermissionHelper.a().b();
        if (a != null && a.d && activity != null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
        }
    }

    /** Every permission asked for is granted. */
    public void c(int requestCode) {
    }

    /** These permissions were refused. */
    public void d(int requestCode, List<String> permissions) {
    }
}
