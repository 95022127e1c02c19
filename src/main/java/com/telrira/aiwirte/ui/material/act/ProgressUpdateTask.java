/*
 * Pushes a download percentage into the owning fragment's progress dialog; any exception from the
 * dialog is printed and swallowed rather than passed to whoever runs the task.
 */
package com.telrira.aiwirte.ui.material.act;

public final class ProgressUpdateTask implements Runnable {
    public final int progress;
    public final DownloadResultListener owner;

    public ProgressUpdateTask(DownloadResultListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        VideoResultFragment videoResultFragmentInstance = this.owner.fragment;
        try {
            // The bar is set to a determinate 0–100 range before the value is applied, so a
            // progress of 42 shows as 42%.
            videoResultFragmentInstance.progressDialog.setMax(100);
            videoResultFragmentInstance.progressDialog.setIndeterminate(false);
            videoResultFragmentInstance.progressDialog.setProgress(this.progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
