/*
 * Starts playback as soon as the MediaPlayer reports it is prepared, writing an error-level log
 * line first.
 */
package com.telrira.aiwirte.ui.material.act;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        Log.e("xxx", "startPlay.start==>");
        mediaplayer.start();
    }

    public PlayerPreparedListener() {
    }
}
