/*
 * Copies speech recognized by the voice input widget into the page's main input field, replacing
 * what was there.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;

import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;

class AudioStatusListener implements AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener {
    public final PublicWriteAct activity;

    AudioStatusListener(PublicWriteAct activity){
        this.activity = activity;
    }

    @Override
    public final void onTextRecognized(String text) {
        // Null or empty results leave the field untouched; a non-empty one also passes through
        // ContentTextWatcher's length check.
        if (!TextUtils.isEmpty(text)) {
            activity.contentEdit.setText(text);
        }
    }
}
