package com.telrira.aiwirte.utils.idealrecorder;

/**
 * What IdealRecorder reports, always on the main thread.
 */
public interface StatusListener {

    void onStartRecording();

    /** A chunk of 16-bit samples as read. */
    void onRecordData(short[] data, int length);

    /** The volume in dB, every volumeInterval ms. */
    void onVoiceVolume(int volume);

    void onRecordError(int code, String errorMsg);

    void onFileSaveSuccess(String path);

    void onFileSaveFailed(String path);

    void onStopRecording();
}
