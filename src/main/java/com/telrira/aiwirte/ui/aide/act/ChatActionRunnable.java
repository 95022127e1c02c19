package com.telrira.aiwirte.ui.aide.act;

import android.Manifest;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.utils.FileUtils;
import com.telrira.aiwirte.utils.TimeUtils;
import com.telrira.aiwirte.utils.idealrecorder.EasyAudioProgressDialog;
import com.telrira.aiwirte.utils.idealrecorder.IdealRecorder;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs one of several chat-screen actions on whatever thread it is posted to. actionType picks the
 * action and fixes the runtime types of owner and payload; a mismatched pair fails with
 * ClassCastException.
 */
public final class ChatActionRunnable implements Runnable {
        public final Object owner;
        public final int actionType;
        public final Object payload;

        public ChatActionRunnable(int actionType, Object owner, Object payload) {
            this.actionType = actionType;
            this.owner = owner;
            this.payload = payload;
        }

        @Override
        public final void run() {
            // Case 0: owner is ChatReplyListener, payload is ChatMessage. Case 1: owner is
            // ChatActivity.LongPressTouchListener, payload is MotionEvent. Case 2: owner is
            // ChatActivity, payload is ChatMessage. Any other value: owner is ChatActivity,
            // payload is String.
            switch (actionType) {
                case 0:
                    ChatReplyListener replyListener = (ChatReplyListener) this.owner;
                    ChatMessage mChatMessage = (ChatMessage) this.payload;
                    ChatActivity chatActivity = replyListener.activity;
                    // A failure the socket reports after its reply has ended (while the chat
                    // closes it) is no failure of that reply: nothing is added.
                    if (!chatActivity.aiWriting) {
                        return;
                    }
                    String functionID = "" + chatActivity.funcBean.getId();
                    String functionName = chatActivity.funcBean.getFunctionName();
                    String userCode = chatActivity.userCode;
                    String sendMsgTime = TimeUtils.getCurrentTime();
                    mChatMessage.setRole("ai");
                    mChatMessage.setFunctionName(functionName);
                    mChatMessage.setFunctionId(functionID);
                    mChatMessage.setUsercode("");
                    mChatMessage.setUserNickName("");
                    mChatMessage.setUserLogoUrl("");
                    mChatMessage.setSendMsgTime(sendMsgTime);
                    mChatMessage.setRemark("1");
                    mChatMessage.setToWho(userCode);
                    mChatMessage.setIsComplete(true);
                    // An empty buffer gets the chucuole string, so the closing message is never
                    // blank.
                    if (TextUtils.isEmpty(chatActivity.replyBuilder.toString())) {
                        mChatMessage.setSendMsgContent(chatActivity.getString(R.string.chucuole));
                    } else {
                        mChatMessage.setSendMsgContent(chatActivity.replyBuilder.toString());
                    }
                    // This case only adds the message to the in-memory list; it writes nothing to
                    // the database.
                    ArrayList<ChatMessage> messageList = chatActivity.messageList;
                    try {
                        messageList.add(mChatMessage);
                        chatActivity.chatAdapter.setMessages(messageList);
                        RecyclerView recyclerView = chatActivity.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.smoothScrollToPosition(chatActivity.chatAdapter.messages.size());
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    } finally {
                        // Runs even if the list or adapter update throws, so the writing flag,
                        // socket and text buffer are always reset.
                        chatActivity.aiWriting = false;
                        chatActivity.webSocketManager.closeConnection();
                        chatActivity.replyBuilder = new StringBuilder();
                    }
                    return;
                case 1:
                    ChatActivity.LongPressTouchListener mLongPressTouchListener = (ChatActivity.LongPressTouchListener) this.owner;
                    MotionEvent motionEvent = (MotionEvent) this.payload;
                    ChatActivity chatActivity32 = mLongPressTouchListener.outer;
                    boolean aiWriting = chatActivity32.aiWriting;
                    // While a reply is streaming, a press only shows a toast and no recording
                    // starts.
                    if (aiWriting) {
                        Toast.makeText(chatActivity32, chatActivity32.getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
                    } else {
                        mLongPressTouchListener.startY = motionEvent.getY();
                        // Drops hint updates still pending from an earlier press so they cannot
                        // overwrite the hint posted next.
                        chatActivity32.mainHandler.removeCallbacks(mLongPressTouchListener.cancelRunnable);
                        chatActivity32.mainHandler.removeCallbacks(mLongPressTouchListener.confirmRunnable);
                        chatActivity32.mainHandler.post(new PressHintResetRunnable(mLongPressTouchListener, 1));
                        String[] strArr = {Manifest.permission.RECORD_AUDIO};
                        Dialog dialog = chatActivity32.audioProgressDialog;
                        EasyPermission easyPermission = EasyPermission.a();
                        easyPermission.d(chatActivity32);
                        easyPermission.f = strArr;
                        EasyPermissionHelper easyPermissionHelper = EasyPermissionHelper.a();
                        easyPermissionHelper.getClass();
                        // A result other than 0 (PERMISSION_GRANTED) asks for RECORD_AUDIO with
                        // request code 101 and does not record on this press.
                        if (ContextCompat.checkSelfPermission(easyPermissionHelper.b(), strArr[0]) != 0) {
                            EasyPermission easyPermission2 = EasyPermission.a();
                            easyPermission2.d(chatActivity32);
                            easyPermission2.a = 101;
                            easyPermission2.f = strArr;
                            easyPermission2.c = new PermissionAlertInfo(chatActivity32.getString(R.string.permission_tips), chatActivity32.getString(R.string.permission_audio));
                            (easyPermission2.b = new ChatAudioPermissionResult()).a = easyPermission2;
                            easyPermission2.c();
                        } else {
                            if (dialog == null) {
                                chatActivity32.audioProgressDialog = new EasyAudioProgressDialog(chatActivity32.selfActivity);
                            } else if (dialog.getContext() != chatActivity32.selfActivity) {
                                Log.e("dialog", "there is a leaked window here,orign context: " + chatActivity32.audioProgressDialog.getContext() + " now: " + chatActivity32.selfActivity);
                                chatActivity32.audioProgressDialog.dismiss();
                                chatActivity32.audioProgressDialog = new EasyAudioProgressDialog(chatActivity32.selfActivity);
                            }
                            EasyAudioProgressDialog mEasyAudioProgressDialog = chatActivity32.audioProgressDialog;
                            mEasyAudioProgressDialog.setCancelable(false);
                            EasyAudioProgressDialog mEasyAudioProgressDialog2 = chatActivity32.audioProgressDialog;
                            mEasyAudioProgressDialog2.listener = chatActivity32;
                            mEasyAudioProgressDialog2.show();
                            EasyAudioProgressDialog mEasyAudioProgressDialog3 = chatActivity32.audioProgressDialog;
                            mEasyAudioProgressDialog3.updateUiState(1);
                            String filePath = FileUtils.recordPath;
                            // Deletes the previous recording before a new file is chosen, so at
                            // most one leftover .pcm file is kept.
                            if (!TextUtils.isEmpty(filePath)) {
                                File mFile = new File(filePath);
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                            // The name is "recode" plus the current millisecond time plus ".pcm",
                            // so each press writes a new file.
                            String prepareRecordDir = FileUtils.prepareRecordDir("recode" + System.currentTimeMillis() + ".pcm");
                            mEasyAudioProgressDialog3.recorder.setRecordFilePath(prepareRecordDir);
                            IdealRecorder mIdealRecorder = mEasyAudioProgressDialog3.recorder;
                            IdealRecorder.RecordConfig mRecordConfig = mEasyAudioProgressDialog3.recordConfig;
                            // The recorder, its audioRecorder and its fileSaver all get the same
                            // config object, so capture and saving use the same settings.
                            mIdealRecorder.recordConfig = mRecordConfig;
                            mIdealRecorder.audioRecorder.recordConfig = mRecordConfig;
                            mIdealRecorder.fileWriter.recordConfig = mRecordConfig;
                            // Recording is capped at 59000 ms (59 s). With a 200 ms volume
                            // interval, there are at most 5 volume updates per second.
                            mIdealRecorder.maxRecordTime = 59000L;
                            mIdealRecorder.volumeInterval = 200L;
                            mIdealRecorder.statusListener = mEasyAudioProgressDialog3.statusListener;
                            mIdealRecorder.start();
                        }
                    }
                    return;
                case 2:
                    ChatActivity mChatActivity = (ChatActivity) this.owner;
                    ChatMessage mChatMessage2 = (ChatMessage) this.payload;
                    ChatMessage chatMessage = mChatActivity.clickedMessage;
                    // Speech stops only when the deleted message is the same object as the clicked
                    // one.
                    if (chatMessage != null && chatMessage == mChatMessage2) {
                        TextToSpeech mTextToSpeech = mChatActivity.textToSpeech;
                        if (mTextToSpeech != null) {
                            mTextToSpeech.stop();
                        }
                    }
                    DBHelper mDBHelper = mChatActivity.dbHelper;
                    String[] ids = {mChatMessage2.getId()};
                    // A reply that failed to stream was never stored, so it has no row to delete.
                    if (ids[0] != null) {
                        (mDBHelper.db = mDBHelper.openHelper.getWritableDatabase()).delete("ai_zhushou_chat", "id=?", ids);
                        mDBHelper.db.close();
                    }
                    ArrayList<ChatMessage> messageList2 = mChatActivity.messageList;
                    messageList2.remove(mChatMessage2);
                    mChatActivity.chatAdapter.setMessages(messageList2);
                    return;
                default:
                    ChatActivity mChatActivity2 = (ChatActivity) this.owner;
                    String str = (String) this.payload;
                    // Queue mode 0 drops any queued or playing utterance. The filter keeps CJK
                    // characters, ASCII letters, digits, spaces and the listed punctuation; for
                    // example, "**Hi**!" is spoken as "Hi!".
                    mChatActivity2.textToSpeech.speak(str.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9： :，,.。\\-？?!！；、]", ""), 0, null, "chat");
                    return;
            }
        }
    }
