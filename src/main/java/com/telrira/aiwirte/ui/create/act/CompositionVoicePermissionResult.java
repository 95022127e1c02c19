/*
 * Permission outcome handler tied to voiceInputView: c calls super and then opens the recorder's
 * dialog, while d only calls super, so a denial does nothing more here.
 */
package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class CompositionVoicePermissionResult extends EasyPermissionResult {
    public final CompositionAct activity;

    public CompositionVoicePermissionResult(CompositionAct compositionAct) {
        this.activity = compositionAct;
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
