/*
 * Holds a MediaPlayer and an optional listener whose onComplete PlayerCompletionListener calls
 * from its onCompletion.
 */
package com.telrira.aiwirte.ui.material.act;

import android.media.MediaPlayer;

public class Mp3Player {

    public MediaPlayer mediaPlayer;

    public interface Mp3PlayerCallBackListener {
        void onComplete();
    }

    public Mp3Player.Mp3PlayerCallBackListener callBackListener;
}
