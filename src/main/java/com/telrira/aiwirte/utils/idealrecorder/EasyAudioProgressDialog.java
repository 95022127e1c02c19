/*
 * Full-screen dialog that shows a recording timer, a waveform, a progress bar and a message for
 * the shared IdealRecorder. Its statusListener receives recorder events. File-save results and
 * errors go on to the OnAudioStatusUpdateListener, samples feed the waveform, and start and stop
 * begin and end a one-second timer. Views are looked up in onCreate, so updateUiState and the
 * UI-touching events need the dialog to have been shown first.
 */
package com.telrira.aiwirte.utils.idealrecorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.DateUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EasyAudioProgressDialog extends Dialog {

    /**
     * Advanced by 1000 on each timer tick and reset to 0 when recording stops.
     */
    public long elapsedMillis = 0;
    /**
     * Set in onStartRecording; onStopRecording reads it without a null check, so a stop must
     * follow a start.
     */
    public Subscription timerSubscription;
    public TextView recordTimeView;
    public WaveView waveView;
    public ProgressBar progressBar;
    public TextView messageView;

    public final StatusListener statusListener = new StatusListener() {
        @Override
        public void onFileSaveFailed(String path) {
            if (listener!=null){
                listener.onFileSaveFailed(path);
            }
            // The toast appears whether or not a listener is set.
            Toast.makeText(context, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileSaveSuccess(String path) {
            if (listener!=null){
                listener.onFilePath(path);
            }
        }

        @Override
        public void onRecordData(short[] data, int length) {
            // Only every 60th sample reaches the waveform: a buffer of length 1024 feeds indices
            // 0, 60, ..., 1020, which is 18 points.
            for (int i = 0; i < length; i += 60) {
                waveView.addData(data[i]);
            }
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            if (listener != null) {
                listener.onError(errorMsg);
            }
        }

        @Override
        public void onStartRecording() {//录音正式开始
            // interval fires at once because its initial delay is zero, so the display shows one
            // second at the start and adds one each second after. observeOn moves each tick to the
            // main thread, where the TextView can be updated.
            timerSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long tick) {
                            elapsedMillis += 1000;
                            String duration = DateUtils.formatDuration(elapsedMillis);
                            recordTimeView.setText(duration);
                        }
                    });
        }

        @Override
        public void onStopRecording() {
            if (listener != null) {
                listener.onRecordingFinished();
            }
            // Reset so that the next recording counts from zero.
            elapsedMillis = 0;
            if (!timerSubscription.isUnsubscribed()) {
                timerSubscription.unsubscribe();
            }
        }

        @Override
        public void onVoiceVolume(int volume) {
        }
    };

    public final Context context;
    public final int layoutId;
    public final IdealRecorder recorder;
    public final IdealRecorder.RecordConfig recordConfig;

    public EasyAudioProgressDialog(BaseHttpFragmentActivity context) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
        // Setting both dimensions to MATCH_PARENT makes the dialog window fill the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        this.layoutId = R.layout.easy_audio_progress_dialog;
        // recorder is the holder's single shared instance, while each dialog gets its own new
        // RecordConfig.
        recorder = IdealRecorder.IdealRecorderHolder.instance;
        recordConfig = new IdealRecorder.RecordConfig();
    }

    public OnAudioStatusUpdateListener listener;

    /**
     * @param. status :1代表记录内容，2代表识别内容
     */

    public void updateUiState(int status) {
        // Status 1 shows the recording view. Any other value shows the recognizing view, with the
        // time and waveform INVISIBLE so they keep their space.
        if (status == 1) {
            recordTimeView.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("倾听中");
        } else {
            recordTimeView.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("识别中");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        // These views exist only after setContentView; until onCreate runs, the fields are null.
        recordTimeView = (TextView) findViewById(R.id.tv_record_time);
        waveView = (WaveView) findViewById(R.id.wave_view);
        progressBar = (ProgressBar) findViewById(R.id.easy_progress_bar);

        messageView = (TextView) findViewById(R.id.easy_progress_dialog_message);

        if (recordTimeView != null && !TextUtils.isEmpty(null)) {
            recordTimeView.setVisibility(View.VISIBLE);
            recordTimeView.setText(null);
        }
    }

    public interface OnAudioStatusUpdateListener {
        public void onFileSaveFailed(final String errorMsg);

        public void onFilePath(final String path);

        // 当语音服务出错
        public void onError(final String errorMsg);

        // 当语音服务停止
        public void onRecordingFinished();
    }
}
