/*
 * Runs on the UI thread from DownloadResultListener.onSuccess and changes the progress dialog's
 * text before the video is copied to the album.
 */
package com.telrira.aiwirte.ui.material.act;

class SuccessMessageTask implements Runnable {

    public final DownloadResultListener listener;

    public SuccessMessageTask(DownloadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.progressDialog.setMessage("下载已完成,保存到相册中,请稍后..");
    }
}
