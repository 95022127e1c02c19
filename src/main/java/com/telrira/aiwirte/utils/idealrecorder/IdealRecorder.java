/*
 * start() reads the listener and file path and runs record on its own thread; a volatile flag, set
 * by start and cleared by stop, by the time limit or at the end of record, drives the read loop.
 * Each chunk read is written as little-endian bytes, copied and posted to the main thread, with a
 * volume figure at most every volumeInterval ms. After a successful start the end is reported in
 * one posted step: save success or failure, then onStopRecording.
 */
package com.telrira.aiwirte.utils.idealrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone as raw PCM (16-bit, mono) into a file on a background thread, until stop()
 * or maxRecordTime, and tells statusListener on the main thread.
 */
public class IdealRecorder {

    public static final int ERROR_START = 1;
    public static final int ERROR_READ = 2;

    public static class IdealRecorderHolder {
        public static final IdealRecorder instance = new IdealRecorder();
    }

    public static class RecordConfig {
        public int audioSource = MediaRecorder.AudioSource.MIC;
        public int sampleRate = 16000;
        public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    /** Captures the samples with its config. */
    public static class AudioRecorder {
        public RecordConfig recordConfig = new RecordConfig();

        AudioRecord open() {
            // getMinBufferSize returns a byte count, or a negative error value for an unsupported
            // config; max keeps at least 2048 bytes either way.
            int size = AudioRecord.getMinBufferSize(recordConfig.sampleRate, recordConfig.channelConfig, recordConfig.audioFormat);
            return new AudioRecord(recordConfig.audioSource, recordConfig.sampleRate, recordConfig.channelConfig,
                    recordConfig.audioFormat, Math.max(size, 2048));
        }
    }

    /** Writes the samples to the file, little-endian as in a PCM file. */
    public static class FileWriter {
        public RecordConfig recordConfig = new RecordConfig();

        void write(OutputStream out, short[] data, int length) throws IOException {
            for (int i = 0; i < length; i++) {
                // Low byte first, then high: -2 (0xFFFE) becomes 0xFE, 0xFF.
                out.write(data[i] & 0xff);
                out.write((data[i] >> 8) & 0xff);
            }
        }
    }

    public RecordConfig recordConfig = new RecordConfig();
    public final AudioRecorder audioRecorder = new AudioRecorder();
    public final FileWriter fileWriter = new FileWriter();
    public long maxRecordTime = 60000L;
    public long volumeInterval = 200L;
    public StatusListener statusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String recordFilePath;
    private volatile boolean recording;

    public void setRecordFilePath(String path) {
        recordFilePath = path;
    }

    public void start() {
        // A second start while recording is ignored.
        if (recording) {
            return;
        }
        recording = true;
        // Listener and path are read now, so changing them later affects only the next recording.
        StatusListener listener = statusListener;
        String path = recordFilePath;
        new Thread(() -> record(listener, path), "IdealRecorder").start();
    }

    public void stop() {
        recording = false;
    }

    private void record(StatusListener listener, String path) {
        AudioRecord audioRecord;
        try {
            audioRecord = audioRecorder.open();
            audioRecord.startRecording();
        } catch (Exception e) {
            // Clears the flag so a later start can run; only onRecordError is posted, with no save
            // or stop callbacks.
            recording = false;
            post(() -> listener.onRecordError(ERROR_START, "录音启动失败: " + e.getMessage()));
            return;
        }
        post(listener::onStartRecording);
        boolean saved = false;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            short[] buffer = new short[1024];
            long startTime = System.currentTimeMillis();
            long lastVolume = 0;
            // Ends on stop(), after maxRecordTime ms (60 s by default) counted from here, or on a
            // read error.
            while (recording && System.currentTimeMillis() - startTime < maxRecordTime) {
                int length = audioRecord.read(buffer, 0, buffer.length);
                if (length < 0) {
                    post(() -> listener.onRecordError(ERROR_READ, "录音读取失败: " + length));
                    break;
                }
                fileWriter.write(out, buffer, length);
                // The buffer is reused by the next read, so the posted callbacks get their own
                // copy.
                short[] data = buffer.clone();
                post(() -> listener.onRecordData(data, length));
                long now = System.currentTimeMillis();
                if (length > 0 && now - lastVolume >= volumeInterval) {
                    lastVolume = now;
                    int volume = volume(data, length);
                    post(() -> listener.onVoiceVolume(volume));
                }
            }
            // Reached after any normal loop exit, a read error included, so saved means only that
            // writing raised no IOException.
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, so the device is stopped and released and start can
            // be called again.
            recording = false;
            audioRecord.stop();
            audioRecord.release();
        }
        boolean ok = saved;
        post(() -> {
            if (ok) {
                listener.onFileSaveSuccess(path);
            } else {
                listener.onFileSaveFailed(path);
            }
            listener.onStopRecording();
        });
    }

    /**
     * Mean square of the samples in dB: all samples at 100 give 10000, log10 of 4, volume 40;
     * silence is clamped to 1, giving 0. A product of two shorts fits an int, at most 32768².
     */
    private static int volume(short[] data, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] * data[i];
        }
        return (int) (10 * Math.log10(Math.max(1, sum / length)));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
