/*
 * Closes the download progress dialog on the UI thread when the download fails; any exception,
 * such as a null dialog, is only logged.
 */
package com.telrira.aiwirte.ui.material.act;

class DismissProgressTask implements Runnable {

    public final DownloadResultListener listener;

    public DismissProgressTask(DownloadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            this.listener.fragment.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
