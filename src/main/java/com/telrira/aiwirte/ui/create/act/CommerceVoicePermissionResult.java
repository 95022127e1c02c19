package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

/**
 * Permission callback: on grant it opens the activity's voice recorder dialog; denial adds
 * nothing.
 */
class CommerceAct$7 extends EasyPermissionResult {
    public final CommerceAct activity;

    public CommerceAct$7(CommerceAct commerceAct) {
        this.activity = commerceAct;
    }

    @Override
    public final void c(int i) {
        super.c(i);
        this.activity.voiceInputView.showDialog();
    }

    @Override
    public final void d(int i, List list) {
        super.d(i, list);
    }
}
