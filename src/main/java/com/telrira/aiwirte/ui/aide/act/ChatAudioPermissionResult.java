package com.telrira.aiwirte.ui.aide.act;

import com.zyq.easypermission.EasyPermissionResult;

/**
 * Result of the RECORD_AUDIO request made when the talk button is pressed without the
 * permission. Nothing is recorded on that press; once granted, the next press records.
 */
class ChatAudioPermissionResult extends EasyPermissionResult {
}
