/*
 * Callback object that requestImagePermission hands to the permission builder: one override opens
 * SelectImageActivity under result code 4118, and the other shows the
 * permission_info_image_storage_denied string as a toast.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.Intent;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class ImagePermissionResult extends EasyPermissionResult {
    public final PublicWriteAct activity;

    ImagePermissionResult(PublicWriteAct activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        // The picker's reply arrives in PublicWriteAct.onActivityResult, which reads the image
        // path from the result_data extra.
        Intent intent = new Intent(activity, SelectImageActivity.class);
        activity.startActivityForResult(intent, 4118);
    }

    @Override
    public final void d(int requestCode, List<String> deniedPermissionList) {
        super.d(requestCode, deniedPermissionList);
        String info = activity.getString(R.string.permission_info_image_storage_denied);
        UtilsKt.showToast(info, true);
    }
}
