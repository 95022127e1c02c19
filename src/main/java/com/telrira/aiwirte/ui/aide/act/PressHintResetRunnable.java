/*
 * Updates the chat activity's hold-to-talk voiceButton according to actionType. Type 0 restores
 * the idle look and clears pendingText; ChatActionRunnable posts type 1 when a press starts
 * recording.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.graphics.Color;

import com.telrira.aiwirte.R;

public final class PressHintResetRunnable implements Runnable {
    public final ChatActivity.LongPressTouchListener listener;
    public final int actionType;

    public PressHintResetRunnable(ChatActivity.LongPressTouchListener listener, int actionType) {
        this.listener = listener;
        this.actionType = actionType;
    }

    @Override
    public final void run() {
        if (actionType == 0) {
            ChatActivity chatActivity = listener.outer;
            chatActivity.voiceButton.setText(chatActivity.getString(R.string.press_say));
            chatActivity.voiceButton.setTextColor(Color.BLACK);
            chatActivity.voiceButton.setBackgroundResource(R.drawable.rect_rounded_left_right_arc);
            chatActivity.pendingText = "";
            return;
        }
        // Any nonzero type only changes the text to songkai_fasong, leaving colour, background and
        // pendingText as they are.
        ChatActivity chatActivity = listener.outer;
        chatActivity.voiceButton.setText(chatActivity.getString(R.string.songkai_fasong));
    }
}
