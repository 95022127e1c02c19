package com.telrira.aiwirte.ui.material.act;

import com.telrira.aiwirte.utils.DownloadUtils;
import com.telrira.aiwirte.utils.SaveUtils;

class DownloadResultListener implements DownloadUtils.DownloadListener {

    /**
     * The callbacks reach the screen through fragment.activity, which stays set after the user
     * leaves and the fragment is detached (getActivity() is then null).
     */
    public final VideoResultFragment fragment;

    public DownloadResultListener(VideoResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String savePath) {
        this.fragment.activity.runOnUiThread(new SuccessMessageTask(this));

        SaveUtils.saveVideoToAlbum(this.fragment.activity, savePath);

        this.fragment.activity.runOnUiThread(new DownloadDoneTask(this));
    }

    @Override
    public void onProgress(int progress) {
        this.fragment.activity.runOnUiThread(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onFailure() {
        this.fragment.activity.runOnUiThread(new DismissProgressTask(this));
    }

}
