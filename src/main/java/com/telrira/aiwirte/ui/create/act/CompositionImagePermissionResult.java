/*
 * Handles the outcome of CompositionAct's storage permission request. c calls super, then opens
 * SelectImageActivity for result with code 4115, which CompositionAct.onActivityResult answers; d
 * calls super and shows the storage-denied toast.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.Intent;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class CompositionImagePermissionResult extends EasyPermissionResult {
    public final CompositionAct activity;

    public CompositionImagePermissionResult(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        this.activity.startActivityForResult(new Intent(this.activity, SelectImageActivity.class), 4115);
    }

    @Override
    public final void d(int requestCode, List deniedList) {
        super.d(requestCode, deniedList);
        UtilsKt.showToast(this.activity.getString(R.string.permission_info_image_storage_denied), true);
    }
}
