/*
 * Forwards a MediaPlayer's completion event to the listener stored on an Mp3Player. The listener
 * is read when playback ends, so one set or cleared later still takes effect, and nothing happens
 * while it is null.
 */
package com.telrira.aiwirte.ui.material.act;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Mp3Player player;

    public PlayerCompletionListener(Mp3Player player) {
        super();
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        Mp3Player.Mp3PlayerCallBackListener listener = player.callBackListener;
        if(listener != null)
            listener.onComplete();
    }
}
