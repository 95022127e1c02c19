/*
 * Permission callback for OmnipotentAct: c runs the base handling and then opens the activity's
 * voice input dialog, while d only calls the base.
 */
package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

// 录音权限申请结果
class OmnipotentVoicePermissionResult extends EasyPermissionResult {
    public final OmnipotentAct activity;

    public OmnipotentVoicePermissionResult(OmnipotentAct activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        // voiceInput must already be set when c is called, or this throws a NullPointerException.
        this.activity.voiceInput.showDialog();
    }

    @Override
    public final void d(int requestCode, List deniedPermissions) {
        super.d(requestCode, deniedPermissions);
    }
}
