/*
 * Runs on the UI thread after DownloadResultListener.onSuccess has saved the video to the album.
 * It closes the progress dialog, then posts a dialog telling the user the video was saved. The
 * dialog goes through MyApp.mainHandler, so it is built in a later message rather than inside this
 * task.
 */
package com.telrira.aiwirte.ui.material.act;

import androidx.fragment.app.FragmentActivity;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;

import unnamed.NoOpRunnable;
import unnamed.CustomDialogTask;

class DownloadDoneTask implements Runnable {

    public final DownloadResultListener listener;

    public DownloadDoneTask(DownloadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            this.listener.fragment.progressDialog.dismiss();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }

        try {
            VideoResultFragment fragment = this.listener.fragment;
            try {
                fragment.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getActivity() is read only now, after the download and save have finished, so it
            // reflects whether the fragment is still attached at this moment.
            FragmentActivity activity = fragment.getActivity();
            String title = fragment.getString(R.string.dialog_tips);
            NoOpRunnable action = new NoOpRunnable(3);
            MyApp.mainHandler.post(new CustomDialogTask(activity, title,
                    "视频下载完成，已保存到手机相册",
                    "知道了", action, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
