/*
 * Callback that VideoResultFragment.checkPermissionAndDownload attaches to its permission request
 * on devices below Android 13.
 */
package com.telrira.aiwirte.ui.material.act;

import com.zyq.easypermission.EasyPermissionResult;

import java.util.List;

class PermissionResultCallback extends EasyPermissionResult {

    public final VideoResultFragment fragment;

    public PermissionResultCallback(VideoResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * After the superclass handling, this override starts the fragment's download; the other
     * override, d, only forwards to the superclass and starts nothing.
     */
    @Override
    public final void c(int requestCode) {
        super.c(requestCode);
        // 授权后开始下载
        fragment.startDownload();

    }

    @Override
    public final void d(int requestCode, List deniedPermissions) {
        super.d(requestCode, deniedPermissions);

    }
}
