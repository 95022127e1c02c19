/*
 * Permission result callback bound to a CommerceAct: its c override calls the super method and
 * then opens the voice input view's dialog, while its d override only calls the super method.
 */
package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class CommerceVoicePermissionResult extends EasyPermissionResult {
    public final CommerceAct activity;

    public CommerceVoicePermissionResult(CommerceAct commerceAct) {
        this.activity = commerceAct;
    }

    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        this.activity.voiceInputView.showDialog();
    }

    @Override
    public final void d(int requestCode, List deniedList) {
        super.d(requestCode, deniedList);
    }
}
