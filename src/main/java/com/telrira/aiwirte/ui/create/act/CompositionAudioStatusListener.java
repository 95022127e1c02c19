/*
 * Puts non-empty recognized speech text from the recorder view into compositionEdit, replacing
 * what was there. Empty results leave the text untouched, and any replacement passes through
 * CompositionContentWatcher's count check.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;

import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;

class CompositionAudioStatusListener implements AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener {
    public final CompositionAct activity;

    public CompositionAudioStatusListener(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    @Override
    public final void onTextRecognized(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.activity.compositionEdit.setText(text);
        }
    }
}
