package com.telrira.aiwirte.ui.material.act;

import com.telrira.aiwirte.utils.DownloadUtils;
import com.telrira.aiwirte.utils.SaveUtils;

class DownloadResultListener implements DownloadUtils.DownloadListener {

    public final VideoResultFragment fragment;

    public DownloadResultListener(VideoResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String savePath) {
        this.fragment.getActivity().runOnUiThread(new SuccessMessageTask(this));

        SaveUtils.saveVideoToAlbum2(this.fragment.getActivity(), savePath);

        this.fragment.getActivity().runOnUiThread(new DownloadDoneTask(this));
    }

    @Override
    public void onProgress(int progress) {
        this.fragment.getActivity().runOnUiThread(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onFailure() {
        this.fragment.getActivity().runOnUiThread(new DismissProgressTask(this));
    }

}
