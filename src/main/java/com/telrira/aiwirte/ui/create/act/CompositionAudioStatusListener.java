package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;

import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;

class CompositionAct$4 implements AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener {
    public final CompositionAct activity;

    public CompositionAct$4(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    /**
     * Recognized speech replaces the whole editor text. A null or empty result leaves the existing
     * text untouched.
     */
    @Override
    public final void onTextRecognized(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.activity.compositionEdit.setText(str);
        }
    }
}
