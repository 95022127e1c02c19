/*
 * Shows voice input for the writing screens and relays what IdealRecorder reports to the caller's
 * listener. statusListener takes the recorder's callbacks: it starts a once-a-second elapsed-time
 * ticker, feeds a thinned waveform, and once the file is saved hands over the path and asks for
 * recognition. The two buttons only call back into listener, and updateUiState switches between
 * the listening and recognising layouts.
 */
package com.telrira.aiwirte.utils.idealrecorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.utils.DateUtils;

/**
 * The voice input dialog of the writing screens: while listening it shows the time and the
 * waveform with "完成" and "取消"; "完成" moves it to "识别中" while the recording is recognised.
 */
public class EasyAudioProgressForAiWriteDialog extends Dialog {

    /**
     * The shared recorder, the same object every user of IdealRecorderHolder.instance sees.
     */
    public final IdealRecorder recorder = IdealRecorder.IdealRecorderHolder.instance;
    public final IdealRecorder.RecordConfig recordConfig = new IdealRecorder.RecordConfig();
    public OnAudioStatusUpdateListener listener;

    private TextView recordTimeView;
    private WaveView waveView;
    private ProgressBar progressBar;
    private TextView messageView;
    private View buttons;
    /**
     * Wall-clock time when recording started, set by onStartRecording; the ticker measures from
     * it.
     */
    private long startTime;

    /**
     * Reposts itself on recordTimeView every 1000 ms until onStopRecording or onStop removes it.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            recordTimeView.setText(DateUtils.formatDuration(System.currentTimeMillis() - startTime));
            recordTimeView.postDelayed(this, 1000);
        }
    };

    public final StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            startTime = System.currentTimeMillis();
            // Runs once straight away so the time shows at once, then keeps going through
            // postDelayed.
            timer.run();
        }

        @Override
        public void onRecordData(short[] data, int length) {
            // Keeps every 60th sample: a full 1024-sample chunk gives indices 0, 60, …, 1020, so
            // 18 points reach the waveform, while the whole chunk still goes to listener.
            for (int i = 0; i < length; i += 60) {
                waveView.addData(data[i]);
            }
            if (listener != null) {
                listener.onAudioData(data, length);
            }
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            if (listener != null) {
                listener.onError(errorMsg);
            }
        }

        @Override
        public void onFileSaveSuccess(String path) {
            if (listener != null) {
                // The path is passed before startRecognition is called.
                listener.onFilePath(path);
                listener.startRecognition();
            }
        }

        @Override
        public void onFileSaveFailed(String path) {
            if (listener != null) {
                listener.onErrorMsg("文件保存失败: " + path);
            }
        }

        @Override
        public void onStopRecording() {
            // Stops the ticker; onStop does the same when the dialog goes away, so the ticker does
            // not outlive it.
            recordTimeView.removeCallbacks(timer);
        }
    };

    public EasyAudioProgressForAiWriteDialog(Context context) {
        super(context, R.style.easy_dialog_style);
        setContentView(R.layout.easy_audio_progress_dialog_4_aiwrite);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        recordTimeView = findViewById(R.id.tv_record_time);
        waveView = findViewById(R.id.wave_view);
        progressBar = findViewById(R.id.easy_progress_bar);
        messageView = findViewById(R.id.easy_progress_dialog_message);
        buttons = findViewById(R.id.ll_bottom);
        // btn_ok calls onRecordStart and btn_cancel calls onRecordStop; listener has to be set
        // before either is tapped.
        findViewById(R.id.btn_ok).setOnClickListener(v -> listener.onRecordStart());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> listener.onRecordStop());
    }

    /** 1: listening (time, waveform, buttons); 2: recognising (progress). */
    public void updateUiState(int status) {
        // Any status other than 1 gives the recognising layout. The listening views turn INVISIBLE
        // and keep their space, while the progress bar is GONE during listening.
        boolean listening = status == 1;
        recordTimeView.setVisibility(listening ? View.VISIBLE : View.INVISIBLE);
        waveView.setVisibility(listening ? View.VISIBLE : View.INVISIBLE);
        buttons.setVisibility(listening ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(listening ? View.GONE : View.VISIBLE);
        messageView.setText(listening ? "倾听中" : "识别中");
    }

    @Override
    protected void onStop() {
        super.onStop();
        recordTimeView.removeCallbacks(timer);
    }

    public interface OnAudioStatusUpdateListener {
        void onError(String errorMsg);

        void onAudioData(short[] data, int length);

        void onFilePath(String path);

        void onErrorMsg(String errorMsg);

        void startRecognition();

        void onRecordStop();

        void onRecordStart();

        void onRecordPause();
    }
}
