package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

/**
 * Handles the permission result for voice input: once granted, the c override opens the
 * LoseFatAct's recording dialog, while the d override only calls the base class.
 */
class VoiceInputPermissionResult extends EasyPermissionResult {

    private LoseFatAct activity;

    public VoiceInputPermissionResult(LoseFatAct activity) {
        this.activity = activity;
    }

    @Override
    public void c(int permissionCode) {
        super.c(permissionCode);
        activity.voiceInput.showDialog();
    }

    @Override
    public void d(int permissionCode, List permanentDeniedPermissions) {
        super.d(permissionCode, permanentDeniedPermissions);
    }
}
