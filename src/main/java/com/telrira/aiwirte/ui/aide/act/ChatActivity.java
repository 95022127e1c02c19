/*
 * Runs the chat screen for one AI function passed in the launching Intent. It seeds and loads that
 * function's saved conversation from a local database, shows it in a RecyclerView, and accepts
 * typed text or press-to-talk voice. A message is saved, shown with an empty AI placeholder, and
 * posted over HTTP. A successful answer is forwarded over a new WebSocket, while failures swap the
 * placeholder for an error reply through appendAiMessage. Voice flows from the touch listener
 * through the recording dialog callbacks to a file upload, and recognized text is then sent like
 * typed text. The shared aiWriting flag holds back most row actions while a reply is pending, and
 * speakingIndex tracks the row text-to-speech is reading.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.adapter.ChatRecycleViewAdapter;
import com.telrira.aiwirte.ui.create.act.ReportAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.CopyUtil;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.LogUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.SoftHideKeyBoardUtil;
import com.telrira.aiwirte.utils.TimeUtils;
import com.telrira.aiwirte.utils.WebSocketManager;
import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;
import com.telrira.aiwirte.utils.idealrecorder.EasyAudioProgressDialog;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ActionSheetDialog;
import com.telrira.aiwirte.view.ScrollTextView;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.XmlCharFilter;

/**
 * Acts as its own click listener, adapter row listener, TTS init listener and audio-status
 * listener, so each of these callbacks below works on the same shared fields.
 */
public class ChatActivity extends BaseHttpFragmentActivity implements View.OnClickListener, ChatRecycleViewAdapter.onItemClickListener, TextToSpeech.OnInitListener, EasyAudioProgressDialog.OnAudioStatusUpdateListener {



    public ImageView closeMsgIcon,voiceIcon,keyboardIcon,moreIcon;
    public RecyclerView recyclerView;
    public EditText inputEditText;
    public TextView titleView,voiceButton;
    public RelativeLayout textInputLayout, backButtonLayout,topMessageLayout;
    public AudioRecorderProgressRelativeLayout voiceInputLayout;
    public EasyAudioProgressDialog audioProgressDialog;
    /**
     * Holds the text of the message in flight. sendUserMessage and voice recognition set it, and
     * obtainData reads it as the request's text field.
     */
    public String pendingText;
    public ScrollTextView adTextView;
    public ImageView sendButton;
    public ChatRecycleViewAdapter chatAdapter;
    public final ArrayList<ChatMessage> messageList = new ArrayList<>();
    /**
     * Set true at the end of sendUserMessage and cleared by appendAiMessage. While it is true,
     * resend, read, copy, delete and report show a toast instead of acting.
     */
    public Boolean aiWriting=false;
    public Handler mainHandler ;
    public AiChatFuncBean funcBean;
    public DBHelper dbHelper;
    public String token,userCode,userPhone,userName,userAvatarUrl;
    public TextToSpeech textToSpeech;
    public ChatMessage clickedMessage;
    public StringBuilder replyBuilder;
    /**
     * Replaced on every connectAiWebSocket call, and onDestroy closes whichever manager the field
     * holds at that point.
     */
    public WebSocketManager webSocketManager;
    public long lastBackPressTime;

    /**
     * Decides whether a finished recording is uploaded and sent. The swipe-up gesture sets it
     * false and the confirm styling sets it back to true.
     */
    public Boolean sendOnRelease=true;
    /**
     * Holds the adapter position being read aloud, or -1 when nothing is being read. toggleSpeech
     * compares taps against it, and the utterance listener resets it.
     */
    public int speakingIndex = -1;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Drives press-to-talk on the voice button. A press runs ChatActionRunnable with action code
     * 1, a vertical drag switches the button between cancel and send styling, and a release or
     * cancel stops recording.
     */
    public class LongPressTouchListener implements View.OnTouchListener {
        public final ChatActivity outer = ChatActivity.this;
        public float startY;
        public boolean pressed;
        /**
         * Marks the gesture as cancelled. With sendOnRelease false, stopVoiceRecording dismisses
         * the dialog and onRecordingFinished skips the upload.
         */
        public final Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                sendOnRelease=false;
                voiceButton.setText(getString(R.string.songkai_cancel));
                voiceButton.setTextColor(Color.WHITE);
                voiceButton.setBackgroundResource(R.drawable.rect_rounded_red);
            }
        };

        /**
         * Restores send mode and the normal button look when the finger comes back below the
         * cancel threshold.
         */
        public final Runnable confirmRunnable = new Runnable() {
            @Override
            public void run() {
                sendOnRelease=true;
                voiceButton.setText(getString(R.string.songkai_fasong));
                voiceButton.setTextColor(Color.BLACK);
                voiceButton.setBackgroundResource(R.drawable.rect_rounded_left_right_arc);
            }
        };

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Action code 1 of ChatActionRunnable receives this listener and the down
                    // event.
                    ChatActionRunnable downAction = new ChatActionRunnable(1, this, event);
                    if (MyApp.permissionGranted) {
                        downAction.run();
                    } else {
                        downAction.run();
                    }
                    // Set after the down action, so the MOVE, UP and CANCEL branches act on the
                    // gesture.
                    pressed = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (pressed) {
                        float currentY = event.getY();
                        // An upward drag of more than 150 px cancels. With startY at 800, a finger
                        // at 640 gives a gap of 160 and posts cancelRunnable, while a finger at
                        // 700 gives 100 and posts confirmRunnable. One of the two is posted on
                        // every move, so the styling follows the finger back and forth.
                        if (startY - currentY > 150) {
                            mainHandler.post(cancelRunnable);
                        } else {
                            mainHandler.post(confirmRunnable);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    Log.e("xxx","--ACTION_UP-");
                    if (pressed) {
                        // Posts the reset of the button hint, then stopVoiceRecording uses
                        // sendOnRelease to decide whether to finish or discard the clip.
                        mainHandler.post(new PressHintResetRunnable(this, 0));
                        stopVoiceRecording();
                    }
                    return true;
                // A cancelled gesture is handled exactly like a release, so the clip is still sent
                // if sendOnRelease is true.
                case MotionEvent.ACTION_CANCEL:
                    Log.e("xxx","--ACTION_CANCEL-");
                    if (pressed) {
                        mainHandler.post(new PressHintResetRunnable(this, 0));
                        stopVoiceRecording();
                    }
                    return true;
            }
            return false;
        }
    }
    /**
     * Builds the screen, seeds the example dialogue once per user and function, loads the stored
     * messages into the adapter and wires all listeners. The function bean from the Intent
     * supplies the title and the id used for every query.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);
        setLightStatusBar();
        MyApp.activityManager.addActivity(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Passes this activity as the OnInitListener. The language, utterance listener and rate
        // are set in onInit once the engine is ready.
        textToSpeech = new TextToSpeech(this, this);
        // 在 Activity 中初始化 Handler 并关联主线程的 Looper
        mainHandler = new Handler(Looper.getMainLooper());
        // User identity is read from shared preferences here and read again in onResume.
        SPUtils.getInstance();
        token=SPUtils.preferences.getString("tokenid","");
        SPUtils.getInstance();
        userCode=SPUtils.preferences.getString("userCode","");
        SPUtils.getInstance();
        userPhone=SPUtils.preferences.getString("userPhone","");
        SPUtils.getInstance();
        userName=SPUtils.preferences.getString("userName","");
        SPUtils.getInstance();
        userAvatarUrl=SPUtils.preferences.getString("userUrl","");
        SPUtils.getInstance();
        SPUtils.getString("vipState");
        SPUtils.getInstance();
        SPUtils.getString("vipTime");
        SPUtils.getInstance();
        SPUtils.getString("vipDay");
        SPUtils.getInstance();
        SPUtils.getString("gender");
        LinearLayout mainLayout = findViewById(R.id.root_content);
        RelativeLayout topTitleRoot = findViewById(R.id.rl_top_title_root);
        //--------------标题部分--------------
        backButtonLayout = findViewById(R.id.rl_back);
        titleView = findViewById(R.id.tv_title);
        moreIcon = findViewById(R.id.iv_more);
        //--------------系统消息部分--------------
        topMessageLayout = findViewById(R.id.rl_top_msg);
        ImageView logoImage = findViewById(R.id.iv_logo);
        adTextView = findViewById(R.id.tv_ad_content);
        closeMsgIcon = findViewById(R.id.iv_close_msg);
        //--------------聊天部分--------------
        recyclerView = findViewById(R.id.mRecyclerView);
        //--------------输入部分--------------
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        textInputLayout = findViewById(R.id.rl_text_input);
        inputEditText = findViewById(R.id.et_send_msg);
        voiceInputLayout = findViewById(R.id.rl_voice_input);
        voiceButton = findViewById(R.id.tv_voice);
        sendButton = findViewById(R.id.iv_send);
        voiceIcon = findViewById(R.id.iv_voice);
        keyboardIcon = findViewById(R.id.iv_keyboard);

        dbHelper = new DBHelper(this);
        // The function arrives as a Serializable extra under "obj", and its id keys every database
        // read and write on this screen.
        funcBean = (AiChatFuncBean) getIntent().getSerializableExtra("obj");
        if(funcBean!=null) {
            titleView.setText(funcBean.getFunctionName());
            // 查询该功能是否已写入示例对话
            String[] initArgs = new String[2];
            initArgs[0] = userCode;
            initArgs[1] = String.valueOf(funcBean.getId());
            Cursor cursor = (dbHelper.db = dbHelper.openHelper.getWritableDatabase())
                    .rawQuery("select * from ai_chat_init where usercode=? and functionId=?", initArgs);
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            cursor.close();
            dbHelper.db.close();
            // Seeds the conversation once. The example question is saved as a user row, the
            // example answer as an ai row addressed to this user, and then a marker row so later
            // openings skip this block.
            if (count <= 0) {
                dbHelper.insertChatMessage(userCode, userName, userAvatarUrl, String.valueOf(funcBean.getId()), funcBean.getFunctionName(), "user", funcBean.getExampleAsk(), TimeUtils.getCurrentTime(),"");
                String functionId = String.valueOf(funcBean.getId());
                dbHelper.insertChatMessage(userCode, "", "", functionId, funcBean.getFunctionName(), "ai", funcBean.getExampleAnswer(), TimeUtils.getCurrentTime(),userCode);
                // Opens a fresh writable handle for the marker insert and closes it right after,
                // following the open, use, close pattern used with dbHelper.db throughout this
                // class.
                dbHelper.db = dbHelper.openHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("usercode", userCode);
                values.put("functionId", functionId);
                dbHelper.db.insert("ai_chat_init", null, values);
                dbHelper.db.close();
            }
        }


        // 设置返回按钮监听
        backButtonLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);

        // 设置广告文本
        adTextView.setText(getString(R.string.marquee_text));

        // 发送按钮点击监听
        sendButton.setOnClickListener(this);

        // 关闭消息监听
        closeMsgIcon.setOnClickListener(this);

        replyBuilder=new StringBuilder();

        // 设置RecyclerView
        messageList.clear();
        messageList.addAll(dbHelper.getChatMessages(userCode,String.valueOf(funcBean.getId())));
        chatAdapter = new ChatRecycleViewAdapter();
        ArrayList<ChatMessage> adapterMessages = new ArrayList<>();
        chatAdapter.messages = adapterMessages;
        adapterMessages.clear();
        adapterMessages.addAll(messageList);
        chatAdapter.itemClickListener = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        try {
            // With exactly two rows, such as the freshly seeded example pair, it scrolls to
            // position 0 so the question is in view. Otherwise it targets size(), one past the
            // last index, for example 7 for seven rows. The try keeps a failed scroll from ending
            // onCreate.
            if(chatAdapter.messages.size()==2){
                recyclerView.smoothScrollToPosition(chatAdapter.messages.size() - 2);
            }else{
                recyclerView.smoothScrollToPosition(chatAdapter.messages.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        inputEditText.setFilters(new InputFilter[]{new XmlCharFilter(0)});
        // 监听输入框内容变化，控制发送按钮显示
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. "  " hides the send button and brings
                // back the voice icon, while "hi" shows send and hides both mode icons.
                if (!s.toString().trim().isEmpty()) {
                    sendButton.setVisibility(View.VISIBLE);
                    voiceIcon.setVisibility(View.GONE);
                    keyboardIcon.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    voiceIcon.setVisibility(View.VISIBLE);
                    keyboardIcon.setVisibility(View.GONE);
                }
            }
        });
        // 给按钮设置触摸监听（用于检测长按和手指移动）
        voiceButton.setOnTouchListener(new LongPressTouchListener());
    }

    /**
     * Uses independent if checks rather than else-if, and each view id matches one branch.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.rl_back){
            finish();
        }
        if(view.getId()==R.id.iv_send){
            // Sending needs userCode, userPhone and token all non-empty. Otherwise the login
            // screen opens and the typed text stays in the box; onResume rereads these values on
            // return.
            if(TextUtils.isEmpty(userCode)||TextUtils.isEmpty(userPhone)||TextUtils.isEmpty(token)){
                startActivity(new Intent(ChatActivity.this, LoginMainAct.class));
            }else{
                sendUserMessage(inputEditText.getText().toString().trim());
            }
        }
        if(view.getId()==R.id.iv_more){
            // Builds the action sheet field by field. Context and display are set before
            // createDialog, the two items are added to sheetItemList, and populateAndShow displays
            // them.
            ActionSheetDialog dialog = new ActionSheetDialog();
            dialog.context = ChatActivity.this;
            dialog.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            dialog.createDialog();
            dialog.dialog.setCancelable(true);
            dialog.dialog.setCanceledOnTouchOutside(true);
            if (dialog.sheetItemList == null) {
                dialog.sheetItemList = new ArrayList<>();
            }
            ActionSheetDialog.SheetItem clearItem = new ActionSheetDialog.SheetItem();
            clearItem.name = getString(R.string.delete_all_chat);
            clearItem.color = ActionSheetDialog.SheetItemColor.Blue;
            // The clear-all item delegates to ChatClearClickListener with this activity.
            clearItem.itemClickListener = new ChatClearClickListener(this);
            dialog.sheetItemList.add(clearItem);
            if (dialog.sheetItemList == null) {
                dialog.sheetItemList = new ArrayList<>();
            }
            ActionSheetDialog.SheetItem reportItem = new ActionSheetDialog.SheetItem();
            reportItem.name = getString(R.string.jubao);
            reportItem.color = ActionSheetDialog.SheetItemColor.Blue;
            reportItem.itemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick() {
                    // Reporting is refused while a reply is pending. Otherwise any reading is
                    // stopped and speakingIndex reset, so no row stays marked as speaking after
                    // leaving.
                    if(aiWriting){
                        Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
                    }else{
                        if(textToSpeech!=null) {
                            textToSpeech.stop();
                            speakingIndex = -1;
                        }
                        IntentUtils.startActivity(ChatActivity.this, ReportAct.class);
                    }
                }
            };
            dialog.sheetItemList.add(reportItem);
            dialog.populateAndShow();
        }
        if (view.getId() == R.id.iv_close_msg) {
            topMessageLayout.setVisibility(View.GONE);
        }
        // Switches to voice mode by hiding the text row and voice icon, showing the press-to-talk
        // area and keyboard icon, and closing the soft keyboard.
        if(view.getId()==R.id.iv_voice) {
            textInputLayout.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.GONE);
            voiceInputLayout.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(view);
        }
        // Switches back to text mode, the mirror of the voice branch, and opens the soft keyboard
        // on the input field.
        if(view.getId()==R.id.iv_keyboard) {
            voiceInputLayout.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
            voiceIcon.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(inputEditText);
        }
    }

    /**
     * Clears mainHandler first, then closes the socket and stops and shuts down the TTS engine
     * before the base class tears down.
     */
    @Override
    public final void onDestroy () {
        this.mainHandler = null;
        if (webSocketManager != null) {
            webSocketManager.closeConnection();
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }


    /**
     * Sends the content returned by the chat HTTP call over a new WebSocket whose path ends in
     * userCode. The socket listener gets that content plus a ChatReplyListener bound to a fresh
     * ChatMessage. Without a network, no socket opens; instead the keyboard is hidden and the
     * network error string becomes the AI reply through appendAiMessage, which also clears
     * aiWriting.
     */
    public final void connectAiWebSocket(String sendMsgContent) {
            String url = "wss://api.example:8099/websocket/"+userCode;
            SPUtils.getInstance();
            String switchRemark = SPUtils.preferences.getString("switchRemark","");
            // The ternary turns a null or empty switchRemark into "", so the marker string is
            // prefixed to the content only when the stored value matches it exactly.
            if ("INeedTecentAiCmd".equals(!TextUtils.isEmpty(switchRemark) ? switchRemark : "")) {
                sendMsgContent = StringUtils.concatStrings("INeedTecentAiCmd",sendMsgContent);
            }
            ChatWebSocketListener socketListener = new ChatWebSocketListener(sendMsgContent);
            webSocketManager = new WebSocketManager();
            ChatMessage aiMessage = new ChatMessage();
            socketListener.listener = new ChatReplyListener(this, aiMessage);
            if (NetworkUtils.isConnected()) {
                Request request = new Request.Builder().url(url).build();
                // The socket is created on the manager's OkHttp client and stored back on the
                // manager, so the manager holds the open connection.
                webSocketManager.webSocket = webSocketManager.client.newWebSocket(request, socketListener);
            }else{
                hideKeyboard(ChatActivity.this);
                Toast.makeText(ChatActivity.this, getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
                appendAiMessage(getString(R.string.network_is_not_available));
            }
    }
    /**
     * Returns the HTTP call object for a request code. Code 20483 posts the function role and
     * pendingText as JSON, and 20484 posts the file at the path in recognizedText. The token is
     * reread from preferences each time, and any other code returns null.
     */
    @Override
    public final Object obtainData(int requestCode) {
        Object object = null;
        switch (requestCode) {
            case 20483: {
                String role = funcBean.getRole();
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                JSONObject params = new JSONObject();
                // A JSONException on put is only logged, so the call is still built with whatever
                // fields were set.
                try {
                    params.put("role", role);
                    params.put("text", pendingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                object = LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/openaiRequestAiChatCmd", tokenId, params);
                break;
            }
            case 20484: {
                File file = new File(recognizedText);
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                object = LhttpUtil.newPostFileCall("https://api.example:8099/video/flashRecognizer2?", tokenId, file);
                break;
            }
        }
        return object;
    }

    /**
     * For 20484, only the recording dialog is closed and a toast shown. For any other code, the
     * last list entry is dropped, since sendUserMessage appends its empty remark "0" placeholder
     * last. The network error string is then appended as the AI reply, which also clears
     * aiWriting.
     */
    @Override
    public final void onError(int requestCode) {
        if (requestCode == 20484) {
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        messageList.remove(messageList.size() - 1);
        appendAiMessage(getString(R.string.network_is_not_available));
    }

    /**
     * A null result is ignored. Otherwise the response is treated as a JSON string carrying code
     * and message fields.
     */
    @Override
    public final void onResult(int requestCode, Object object) {
        if (null != object) {
            String response=(String) object;
            switch (requestCode){
                case 20483:
                    // Removes the loading placeholder before parsing, so it never stays once the
                    // HTTP answer arrives. Code 200 hands the reply to the WebSocket, and the
                    // other branches append it through appendAiMessage.
                    messageList.remove(messageList.size()-1);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if(code==200){
                            //ai功能设置
                            String[] queryArgs = {userCode, funcBean.getFunctionName()};
                            Cursor cursor = (dbHelper.db = dbHelper.openHelper.getWritableDatabase())
                                    .rawQuery("select * from ai_new_ai_chat where usercode=? and functionName=?", queryArgs);
                            int count = 0;
                            while (cursor.moveToNext()) {
                                count++;
                            }
                            cursor.close();
                            dbHelper.db.close();
                            if(count > 0){
                                String[] updateArgs = {TimeUtils.getCurrentTime(), funcBean.getFunctionName()};
                                (dbHelper.db = dbHelper.openHelper.getWritableDatabase())
                                        .execSQL("update ai_new_ai_chat set functionTime=? where functionName=?", updateArgs);
                                dbHelper.db.close();
                            }else{
                                dbHelper.insertAiChat(userCode,funcBean);
                            }
                            // Sends the response's data field over the WebSocket, not the user's
                            // text. Connection exceptions are only logged.
                            String openaiData = jsonObject.getString("data");
                            try {
                                connectAiWebSocket(openaiData);
                            }catch (Exception e){e.printStackTrace();}
                        }else if(code==356||code==359||code==358) {
                            appendAiMessage(message);
                            //提醒升级VIP
                            UtilsKt.showTipDialog(ChatActivity.this, getString(R.string.dialog_tips), message, getString(R.string.recharge_vip), new ChatClearRunnable(1, this));
                        }else{
                            appendAiMessage(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Malformed JSON or a missing field lands here and produces the generic
                        // error reply, which also clears aiWriting.
                        appendAiMessage(getString(R.string.chucuole));
                    }
                    break;
                case 20484:
                    // Closes the recording dialog first, whatever the response says.
                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            // The data field is itself a JSON string, and the first element of its
                            // flash_result array supplies the text. An empty array throws and ends
                            // in the catch with nothing sent.
                            String data=jsonObject.getString("data");
                            JSONObject voiceResult = new JSONObject(data);
                            JSONArray flash_result = voiceResult.getJSONArray("flash_result");
                            String resultText = flash_result.getJSONObject(0).getString("text");
                            // Text that contains the audio_reco_empty string is treated as no
                            // speech and cleared.
                            resultText=(resultText.contains(getString(R.string.audio_reco_empty)) ? "" : resultText);
                            pendingText=resultText;
                            voiceButton.setText(getString(R.string.press_say));
                            voiceButton.setTextColor(Color.BLACK);
                            voiceButton.setBackgroundResource(R.drawable.rect_rounded_left_right_arc);
                            // Sends only non-empty text, and only when the gesture was not
                            // cancelled; either failure shows the audio_not_empty toast. A non-200
                            // code for this request is passed over without any message.
                            if (!TextUtils.isEmpty(resultText)&&sendOnRelease) {
                                //发送消息
                                sendUserMessage(pendingText);
                            } else {
                                Toast.makeText(this, getString(R.string.audio_not_empty), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Resends a row's stored text as a brand-new message through sendUserMessage, and the original
     * row stays in the list.
     */
    @Override
    public final void onResend(ChatMessage message){
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            sendUserMessage(message.getSendMsgContent());
             }
    }

    /**
     * Reads the user's own row aloud, or stops it if that row is already being read.
     */
    @Override
    public final void onMineRead(ChatMessage message, int position) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            toggleSpeech(position,message.getSendMsgContent());
        }
    }

    /**
     * Copies the row text to the clipboard through CopyUtil.
     */
    @Override
    public final void onMineCopy(ChatMessage message) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            CopyUtil.copyToClipboard(ChatActivity.this, message.getSendMsgContent());
        }
    }

    /**
     * Deletion goes through a confirmation dialog whose confirm action is ChatActionRunnable with
     * code 2 and this message.
     */
    @Override
    public final void onMineDelete(ChatMessage message) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            UtilsKt.showTipDialog(ChatActivity.this, getString(R.string.dialog_tips), getString(R.string.dialog_one), getString(R.string.dialog_tips_ok),
                    new ChatActionRunnable(2,ChatActivity.this,message));
        }
    }

    /**
     * Unlike onMineRead, this also remembers the row in clickedMessage before toggling speech.
     */
    @Override
    public final void onAiRead(ChatMessage message, int position) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            this.clickedMessage=message;
            toggleSpeech(position,message.getSendMsgContent());
        }
    }


    /**
     * Copies the AI row's text to the clipboard, with the same pending-reply guard as the other
     * row actions.
     */
    @Override
    public final void onAiCopy(ChatMessage message) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            CopyUtil.copyToClipboard(ChatActivity.this, message.getSendMsgContent());
        }
    }

    /**
     * Uses the same confirmation path and ChatActionRunnable code 2 as deleting a user row.
     */
    @Override
    public final void onAiDelete(ChatMessage message) {
        if(aiWriting){
            Toast.makeText(ChatActivity.this,  getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else {
            UtilsKt.showTipDialog(ChatActivity.this, getString(R.string.dialog_tips), getString(R.string.dialog_one), getString(R.string.dialog_tips_ok),
                    new ChatActionRunnable(2, ChatActivity.this, message)
            );
        }
    }

    /**
     * Adds a finished AI reply, marked remark "1" and complete, to the end of the list, then
     * refreshes and scrolls the adapter. It then saves the reply with empty user fields and toWho
     * set to userCode, taking the row id from the insert. aiWriting is cleared first, so input
     * reopens even if a later step throws; those exceptions are only logged.
     */
    public final void appendAiMessage(@NonNull String content) {
        aiWriting=false;
        ChatMessage aiMessage=new ChatMessage();
        String functionId=String.valueOf(funcBean.getId());
        String functionName=funcBean.getFunctionName();
        String sendMsgTime=TimeUtils.getCurrentTime();
        aiMessage.setRole("ai");
        aiMessage.setFunctionName(functionName);
        aiMessage.setFunctionId(functionId);
        aiMessage.setUsercode("");
        aiMessage.setUserNickName("");
        aiMessage.setUserLogoUrl("");
        aiMessage.setSendMsgTime(sendMsgTime);
        aiMessage.setRemark("1");
        aiMessage.setToWho(userCode);
        aiMessage.setIsComplete(true);
        aiMessage.setSendMsgContent(content);
        try {
            messageList.add(aiMessage);
            chatAdapter.setMessages(messageList);
            if (null != recyclerView) {
                recyclerView.smoothScrollToPosition(chatAdapter.messages.size());
            }
            aiMessage.setId(String.valueOf(dbHelper.insertChatMessage("", "", "", String.valueOf(funcBean.getId()), funcBean.getFunctionName(), "ai", content, TimeUtils.getCurrentTime(),userCode)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * When the recording could not be saved, only the dialog is closed and nothing is uploaded.
     */
    @Override
    public final void onFileSaveFailed(String error) {
        dismissProgressDialog();
    }

    /**
     * Entry point for typed, voice and resent messages. The steps run in this order: save the user
     * row to get its id, add it to the list, set pendingText, start request 20483, clear the
     * input, hide the keyboard, add an empty AI placeholder, refresh and scroll, and set
     * aiWriting.
     */
    public final void sendUserMessage(String content) {
        // Empty content or a pending reply stops here with a toast, and nothing is saved.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this, getString(R.string.message_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if(aiWriting){
        Toast.makeText(this, getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        return;
    }
        if (com.telrira.aiwirte.utils.NetworkUtils.isNetworkAvailable(this)) {
            try {
                ChatMessage userMessage = new ChatMessage();
                String functionId=String.valueOf(funcBean.getId());
                String functionName=funcBean.getFunctionName();
                String sendMsgTime=TimeUtils.getCurrentTime();
                // The database insert comes first so the in-memory row carries its id.
                userMessage.setId(String.valueOf(dbHelper.insertChatMessage(userCode, userName, userAvatarUrl, functionId, functionName, "user", content, sendMsgTime, "")));
                userMessage.setRole("user");
                userMessage.setFunctionName(functionName);
                userMessage.setFunctionId(functionId);
                userMessage.setUsercode(userCode);
                userMessage.setUserNickName(userName);
                userMessage.setUserLogoUrl(userAvatarUrl);
                userMessage.setSendMsgContent(content);
                userMessage.setSendMsgTime(sendMsgTime);
                userMessage.setRemark("1");
                userMessage.setToWho("");
                messageList.add(userMessage);
                // pendingText must be set before requestData, because obtainData reads it for the
                // request body.
                pendingText=content;
                requestData(20483);
                inputEditText.getText().clear();
                //显示AI回复加载
                hideKeyboard(this);
                String aiFunctionId=String.valueOf(funcBean.getId());
                String aiFunctionName=funcBean.getFunctionName();
                String aiSendMsgTime=TimeUtils.getCurrentTime();
                ChatMessage aiMessage=new ChatMessage();
                aiMessage.setRole("ai");
                aiMessage.setFunctionName(aiFunctionName);
                aiMessage.setFunctionId(aiFunctionId);
                aiMessage.setUsercode("");
                aiMessage.setUserNickName("");
                aiMessage.setUserLogoUrl("");
                // The placeholder row has empty content and remark "0", unlike the "1" of finished
                // replies. onResult and onError remove the last entry to get rid of it.
                aiMessage.setSendMsgContent("");
                aiMessage.setSendMsgTime(aiSendMsgTime);
                aiMessage.setToWho(userCode);
                aiMessage.setRemark("0");
                aiMessage.setIsComplete(true);
                messageList.add(aiMessage);
                chatAdapter.setMessages(messageList);
                recyclerView.smoothScrollToPosition(chatAdapter.messages.size());
                // Set last, so an exception earlier in the block leaves aiWriting false and
                // sending stays possible.
                aiWriting=true;
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // With no network, nothing is saved or added, and the typed text stays in the box.
            hideKeyboard(this);
            Toast.makeText(this, getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping the row being read stops it and resets speakingIndex to -1. Tapping another row
     * stops current speech and, 200 ms later, lets ChatActionRunnable code 3 handle the new text.
     * For example, while row 4 is read, tapping row 4 stops it and tapping row 6 sets the index to
     * 6. With a null engine, a new row still updates the index.
     */
    public final void toggleSpeech(int index, String text) {
            if (speakingIndex != index) {
                speakingIndex = index;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    mainHandler.postDelayed(new ChatActionRunnable(3, ChatActivity.this, text), 200);
                }
            } else {
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    speakingIndex = -1;
                }
            }

    }
    /**
     * Does nothing when no dialog exists or it is not showing. The field is nulled only after a
     * successful dismiss, and dismiss exceptions are swallowed.
     */
    public final void dismissProgressDialog() {
        if (audioProgressDialog == null)  return;
        if (audioProgressDialog.isShowing())  {
            try {
                audioProgressDialog.dismiss();
                audioProgressDialog = null;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Holds the path reported by onFilePath, which obtainData opens as the file to upload for
     * request 20484.
     */
    public String recognizedText="";
    @Override
    public final void onFilePath(String result) {
        recognizedText=result;
    }

    @Override
    public final void onError(String error) {
        dismissProgressDialog();
    }


    /**
     * Waits 500 ms, then uploads the recording if sendOnRelease is still true and the network is
     * up; otherwise it just closes the dialog. The no-argument Handler posts to the looper of the
     * thread that called this method.
     */
    @Override
    public final void onRecordingFinished() {
        // 识别完成后的处理
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(sendOnRelease) {
                    if (com.telrira.aiwirte.utils.NetworkUtils.isNetworkAvailable(ChatActivity.this)) {
                        requestData(20484);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(ChatActivity.this, ChatActivity.this.getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dismissProgressDialog();
                }
            }
        }, 500);
    }

    /**
     * On send, switches the dialog to UI state 2 and stops the recorder, leaving the dialog up for
     * the upload. On cancel, dismisses the dialog before stopping. Exceptions are logged, so a
     * failure here does not propagate into the touch handler.
     */
    public final void stopVoiceRecording() {
        try{
            if(sendOnRelease){
                audioProgressDialog.updateUiState(2);
                audioProgressDialog.recorder.stop();
            }else{
                try{
                    audioProgressDialog.dismiss();
                    audioProgressDialog.recorder.stop();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
    }


    /**
     * Acts only on SUCCESS. It switches to Locale.CHINA when US English is neither country- nor
     * language-available, registers a listener that resets speakingIndex to -1 when an utterance
     * ends or fails, and sets the rate to 1.8, where 1.0 is normal speed.
     */
    @Override
    public final void onInit(int status) {
        if(status == TextToSpeech.SUCCESS) {
            // 设置语言，不可用时改用中文
            int result = textToSpeech.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                textToSpeech.setLanguage(Locale.CHINA);
            }

            // 注册 UtteranceProgressListener 监听播报状态
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // 此回调在 utteranceId 播报开始时触发
                    LogUtils.logError("播报开始");
                }

                @Override
                public void onDone(String utteranceId) {
                    LogUtils.logError("播报结束");
                    speakingIndex = -1;
                }

                @Override
                public void onError(String utteranceId) {
                    LogUtils.logError("播报出错");
                    speakingIndex = -1;
                }

            });
            // 设置语速
            textToSpeech.setSpeechRate(1.8f);
        }
    }
    /**
     * While a reply is pending, back needs two presses within 2000 ms. A press at 10000 ms shows a
     * toast, and a press at 11500 ms (gap 1500) finishes the activity. A press at 12500 ms instead
     * (gap 2500) shows the toast again and restarts the window. Other keys, and back when idle, go
     * to the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if(aiWriting){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 判断时间间隔
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, getString(R.string.press_again_quit_ai_write), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                } else {
                    this.finish();
                }
                return true; // 表示事件已处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Rereads user identity each time the screen returns, for example from the login screen opened
     * by onClick, so the send check and later inserts use current values.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SPUtils.getInstance();
        token=SPUtils.preferences.getString("tokenid","");
        SPUtils.getInstance();
        userCode=SPUtils.preferences.getString("userCode","");
        SPUtils.getInstance();
        userPhone=SPUtils.preferences.getString("userPhone","");
        SPUtils.getInstance();
        userName=SPUtils.preferences.getString("userName","");
        SPUtils.getInstance();
        userAvatarUrl=SPUtils.preferences.getString("userUrl","");
        SPUtils.getInstance();
        SPUtils.getString("vipState");
        SPUtils.getInstance();
        SPUtils.getString("vipTime");
        SPUtils.getInstance();
        SPUtils.getString("vipDay");
        SPUtils.getInstance();
        SPUtils.getString("gender");
    }
    // 静态方法：收起键盘
    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, KeyboardUtils still gets a view to work from: a 0×0 EditText
        // tagged keyboardTagView is added to the decor view once and found by its tag on later
        // calls. A null activity or window leaves the keyboard untouched.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // 优先获取当前焦点View
                View focusedView = window.getCurrentFocus();
                // 没有焦点View时，使用DecorView中带标签的临时EditText
                if (focusedView == null) {
                    View decorView = window.getDecorView();
                    View tempView = decorView.findViewWithTag("keyboardTagView");
                    if (tempView == null) {
                        tempView = new EditText(window.getContext());
                        tempView.setTag("keyboardTagView");
                        ((ViewGroup) decorView).addView(tempView, 0, 0);
                    }
                    focusedView = tempView;
                    tempView.requestFocus();
                }
                KeyboardUtils.hideSoftInput(focusedView);
            }
        }
    }

}
