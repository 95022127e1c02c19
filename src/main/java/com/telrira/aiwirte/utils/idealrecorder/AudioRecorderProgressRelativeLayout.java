/*
 * Hosts a recording dialog and turns the recording into text through a server call. showDialog
 * builds or reuses the dialog, configures its recorder and starts it. The dialog then calls back
 * here: onFilePath keeps the saved path, and onRecordStart and onRecordStop set the recording
 * flag. startRecognition hands this object to the AsyncTaskManager under one request code,
 * obtainData builds the upload for that code, and onResult parses the reply for the
 * OnAudioStatusUpdateListener. Error paths end in dismissDialog.
 */
package com.telrira.aiwirte.utils.idealrecorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.utils.FileUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.utils.network.SealHttpAction;
import com.telrira.aiwirte.utils.network.async.AsyncTaskManager;
import com.telrira.aiwirte.utils.network.async.OnDataListener;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.io.File;

import org.json.JSONObject;

public class AudioRecorderProgressRelativeLayout extends RelativeLayout  implements EasyAudioProgressForAiWriteDialog.OnAudioStatusUpdateListener, OnDataListener {


    /**
     * Replaced in showDialog when its context differs from this view's, and cleared only by
     * dismissDialog while it is showing.
     */
    public EasyAudioProgressForAiWriteDialog dialog ;
    /**
     * Stays empty until onFilePath runs; obtainData builds the uploaded File from whatever it
     * holds at that moment.
     */
    public  String filePath="";
    public Context context;
    /**
     * True from onRecordStart until onRecordStop; the delayed task in startRecognition reads it
     * when it fires, not when it is posted.
     */
    public boolean recording =false;
    public OnAudioStatusUpdateListener listener;

    public AudioRecorderProgressRelativeLayout(Context context ) {
        this(context, null);

    }
    public AudioRecorderProgressRelativeLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.taskManager = AsyncTaskManager.getInstance(context);
        this.httpAction=new SealHttpAction();

    }


    @Override
    public void onError(String errorMsg) {
      Log.e("xxx","error==>"+errorMsg);
        dismissDialog();
    }

    @Override
    public void onAudioData(short[] data, int length) {
    }

    @Override
    public void onFilePath(String path) {
      this.filePath=path;
    }

    @Override
    public void onErrorMsg(String errorMsg) {
        Log.e("xxx","errorMsg==>".concat(errorMsg));
        dismissDialog();
    }

    @Override
    public void startRecognition() {
        // Without a network the user gets a toast, the dialog closes and no request is queued.
        if (!NetworkUtils.isConnected() ){
            UtilsKt.showToast( (R.string.network_is_not_available));
            dismissDialog();
            return;
        }
        // A no-argument Handler posts to the Looper of the calling thread, so this must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recording) {//如果已经结束录音 dialog消失 则不再请求
                    if (taskManager != null) {
                        taskManager.request(REQUEST_CODE_AUDIO_2_TEXT, AudioRecorderProgressRelativeLayout.this);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onRecordStop() {
        // Cleared first, so a recognition task still inside its 500 ms delay finds it false;
        // failures from dismiss or stop are only printed.
        recording=false;
        if (this.dialog != null) {
        try{
            this.dialog.dismiss();
            dialog.recorder.stop();
        }catch(Exception e){e.printStackTrace();}
        }

    }

    @Override
    public void onRecordStart() {
        recording=true;
        if (this.dialog != null) {
            this.dialog.updateUiState(TYPE_PROGRESS);
            dialog.recorder.stop();
        }
    }

    @Override
    public void onRecordPause() {

    }

    public void dismissDialog(){
        if(dialog==null){
            return;}
        // A dialog that is not showing is left alone and stays referenced; if dismiss throws, the
        // field is not cleared.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
                this.dialog=null;
            } catch (Exception e) {
           }
        }
    }

    public void showDialog(){

        // A dialog built for another context is dismissed and rebuilt with the current one rather
        // than reused.
        if (dialog == null) {
            dialog = new EasyAudioProgressForAiWriteDialog(context);
        } else if (dialog.getContext()!=context){
            Log.e("dialog","there is a leaked window here,orign context: "+dialog.getContext()+" now: "+context);
            dialog.dismiss();
            dialog = new EasyAudioProgressForAiWriteDialog(context);
        }
        // Because it is not cancelable, only the callbacks here close it; setting listener to this
        // routes the dialog's events to this class.
        this.dialog.setCancelable(false);
        this.dialog.listener = this;
        this.dialog.show();
        this.dialog.updateUiState(TYPE_RECORD);
        // Any earlier file at FileUtils.recordPath is deleted before the new path is set.
        String recordPath = FileUtils.recordPath;
        if (!TextUtils.isEmpty(recordPath)) {
            File file = new File(recordPath);
            if (file.exists()) {
                file.delete();
            }
        }
        this.dialog.recorder.setRecordFilePath(
                FileUtils.prepareRecordDir("recode_aiwrite.pcm"));

        // 配置录音参数：最长录音时间、音量回调间隔与状态回调，然后开始录音
        IdealRecorder recorder = this.dialog.recorder;
        // The same RecordConfig object goes to the recorder, its audioRecorder and its fileWriter,
        // so all three read the same settings.
        IdealRecorder.RecordConfig recordConfig = this.dialog.recordConfig;
        recorder.recordConfig = recordConfig;
        recorder.audioRecorder.recordConfig = recordConfig;
        recorder.fileWriter.recordConfig = recordConfig;
        recorder.maxRecordTime = 7200000L;
        recorder.volumeInterval = 200L;
        recorder.statusListener = this.dialog.statusListener;
        recorder.start();

    }


    public SealHttpAction httpAction;
    public AsyncTaskManager taskManager;

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnAudioStatusUpdateListener {
        // 当语音识别完成
        public void onTextRecognized(final String text) ;
    }

    @Override
    public void onResult(int requestCode, Object result) {
        // A null result counts as failure: the dialog closes and nothing reaches the listener.
        if (result == null) {
            dismissDialog();
            return;
        }
        // The result must be a String; the cast is outside the try, so another type throws
        // ClassCastException to the caller.
        String res = (String) result;
        switch (requestCode) {
            case REQUEST_CODE_AUDIO_2_TEXT:
                Log.e("xxx","REQUEST_CODE_AUDIO_2_TEXT==>".concat(res));
                dismissDialog();
                try {

                    // data is itself JSON text and is parsed a second time. For example, code 200
                    // with data {"flash_result":[{"text":"hi"}]} yields "hi". Any other code, or a
                    // missing key, means the listener is never called.
                    JSONObject json = new JSONObject(res);
                    int code = json.getInt("code");
                    String msg=json.getString("message");
                    if (code == 200) {
                   String     text = json.getString("data");
                   String     recognizedText= new JSONObject(text).getJSONArray("flash_result").getJSONObject(0).getString("text");

                        // When the text contains the audio_reco_empty string resource, the
                        // listener gets an empty string instead.
                        if (recognizedText.contains(context.getResources().getString(R.string.audio_reco_empty))) {
                            recognizedText = "";
                        }
                        if(listener!=null){
                            listener.onTextRecognized(recognizedText);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Ties together the request in startRecognition, the upload in obtainData and the parsing in
     * onResult.
     */
    private static final int REQUEST_CODE_AUDIO_2_TEXT = 20484;

    @Override
    public void onError(int requestCode) {
        dismissDialog();
    }

    @Override
    public Object obtainData(int requestCode) {
        Object data = null;
        switch (requestCode) {
            case REQUEST_CODE_AUDIO_2_TEXT:
               File file=new File(filePath);
                SPUtils.getInstance();
                // The token defaults to an empty string when "tokenid" is not stored.
                String token = SPUtils.preferences.getString("tokenid", "");
                data = LhttpUtil.newPostFileCall("https://api.example:8099/video/flashRecognizer2?", token, file);

                break;

        }

        return data;
    }

    /**
     * Passed to dialog.updateUiState: TYPE_RECORD when showDialog starts recording, and
     * TYPE_PROGRESS when onRecordStart fires.
     */
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_PROGRESS = 2;


}
