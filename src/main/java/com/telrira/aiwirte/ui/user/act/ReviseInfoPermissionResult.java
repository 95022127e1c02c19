/*
 * Handles the outcome of ReviseInfoAct's image storage permission request: c opens the image
 * picker, d shows a toast instead.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.Intent;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class ReviseInfoPermissionResult extends EasyPermissionResult {
    public final ReviseInfoAct activity;
    public ReviseInfoPermissionResult(ReviseInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        // The picked image comes back to the activity's onActivityResult under request code 12289.
        activity.startActivityForResult(new Intent(activity, SelectImageActivity.class), 12289);
    }

    @Override
    public final void d(int requestCode, List<String> deniedList) {
        super.d(requestCode, deniedList);
        // deniedList goes only to the superclass; the toast text is the same whatever was refused.
        UtilsKt.showToast(activity.getString(R.string.permission_info_image_storage_denied), true);
    }
}
