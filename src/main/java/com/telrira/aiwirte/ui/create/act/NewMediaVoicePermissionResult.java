/*
 * Permission callback tied to a NewMediaAct: its override of c opens the activity's voice input
 * dialog, and its override of d adds nothing beyond the superclass.
 */
package com.telrira.aiwirte.ui.create.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class NewMediaVoicePermissionResult extends EasyPermissionResult {
   final NewMediaAct activity;

   NewMediaVoicePermissionResult(NewMediaAct activity) {
      this.activity = activity;
   }

   @Override
   public void c(int requestCode) {
      super.c(requestCode);
      this.activity.voiceInputView.showDialog();
   }

   @Override
   public void d(int requestCode, List deniedPermissions) {
      super.d(requestCode, deniedPermissions);
   }
}
