/*
 * Permission callback for voice input: one override opens voiceInput's dialog after the base
 * handling, and the other adds nothing beyond the base behaviour.
 */
package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class VoicePermissionResult extends EasyPermissionResult {
    public final PublicWriteAct activity;

    VoicePermissionResult(PublicWriteAct activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        activity.voiceInput.showDialog();
    }

    @Override
    public final void d(int requestCode, List<String> deniedPermissionList) {
        super.d(requestCode, deniedPermissionList);
    }
}
