/*
 * Runs one of four chat actions chosen by actionType, with owner and payload cast to the types
 * that action needs. Type 0 closes out a streaming reply after a failure: it adds the reply to the
 * list as complete and resets aiWriting, replyBuilder and the socket. Type 1 starts a hold-to-talk
 * recording once RECORD_AUDIO is granted. Type 2 deletes one message from the database and the
 * list, and any other value speaks filtered text aloud. Types 0 and 1 both read the activity's
 * aiWriting flag, which the streaming parser also sets.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.EasyPermissionManager;
import com.telrira.aiwirte.utils.FileUtils;
import com.telrira.aiwirte.utils.TimeUtils;
import com.telrira.aiwirte.utils.idealrecorder.EasyAudioProgressDialog;
import com.telrira.aiwirte.utils.idealrecorder.IdealRecorder;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;

public final class ChatActionRunnable implements Runnable {
        /**
         * owner and payload are cast in run() according to actionType, so a pair that does not
         * match its type fails with ClassCastException.
         */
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
                    ChatMessage aiMessage = (ChatMessage) this.payload;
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
                    aiMessage.setRole("ai");
                    aiMessage.setFunctionName(functionName);
                    aiMessage.setFunctionId(functionID);
                    aiMessage.setUsercode("");
                    aiMessage.setUserNickName("");
                    aiMessage.setUserLogoUrl("");
                    aiMessage.setSendMsgTime(sendMsgTime);
                    aiMessage.setRemark("1");
                    aiMessage.setToWho(userCode);
                    // The reply is marked complete with whatever text had streamed before the
                    // failure; if none had, the chucuole string resource is shown instead.
                    aiMessage.setIsComplete(true);
                    if (TextUtils.isEmpty(chatActivity.replyBuilder.toString())) {
                        aiMessage.setSendMsgContent(chatActivity.getString(R.string.chucuole));
                    } else {
                        aiMessage.setSendMsgContent(chatActivity.replyBuilder.toString());
                    }
                    ArrayList<ChatMessage> messageList = chatActivity.messageList;
                    try {
                        // The message is added to the in-memory list only; no insertChatMessage
                        // call is made here.
                        messageList.add(aiMessage);
                        chatActivity.chatAdapter.setMessages(messageList);
                        RecyclerView recyclerView = chatActivity.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.smoothScrollToPosition(chatActivity.chatAdapter.messages.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block resets the streaming state even if updating the list
                        // or adapter throws, so the next reply starts with an empty replyBuilder
                        // and aiWriting false.
                        chatActivity.aiWriting = false;
                        chatActivity.webSocketManager.closeConnection();
                        chatActivity.replyBuilder = new StringBuilder();
                    }
                    return;
                case 1:
                    ChatActivity.LongPressTouchListener touchListener = (ChatActivity.LongPressTouchListener) this.owner;
                    MotionEvent motionEvent = (MotionEvent) this.payload;
                    ChatActivity activity = touchListener.outer;
                    // No recording starts while a reply is streaming; the user only gets the
                    // ai_writeing toast.
                    if (activity.aiWriting) {
                        Toast.makeText(activity, activity.getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
                    } else {
                        // startY keeps where the press began. The cancelRunnable and
                        // confirmRunnable still pending from an earlier press are removed so they
                        // cannot fire during this one, and the button text is switched by
                        // PressHintResetRunnable with type 1.
                        touchListener.startY = motionEvent.getY();
                        activity.mainHandler.removeCallbacks(touchListener.cancelRunnable);
                        activity.mainHandler.removeCallbacks(touchListener.confirmRunnable);
                        activity.mainHandler.post(new PressHintResetRunnable(touchListener, 1));
                        String[] permissions = {Manifest.permission.RECORD_AUDIO};
                        Dialog dialog = activity.audioProgressDialog;
                        EasyPermission easyPermission = EasyPermission.a();
                        easyPermission.d(activity);
                        easyPermission.f = permissions;
                        EasyPermissionHelper easyPermissionHelper = EasyPermissionHelper.a();
                        // A result other than PERMISSION_GRANTED asks for RECORD_AUDIO with request
                        // code 101 and does not record on this press.
                        if (ContextCompat.checkSelfPermission(easyPermissionHelper.b(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                            EasyPermission permissionRequest = EasyPermission.a();
                            permissionRequest.d(activity);
                            permissionRequest.a = EasyPermissionManager.REQUEST_CODE;
                            permissionRequest.f = permissions;
                            permissionRequest.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips), activity.getString(R.string.permission_audio));
                            (permissionRequest.b = new ChatAudioPermissionResult()).a = permissionRequest;
                            permissionRequest.c();
                        } else {
                            // The dialog is created on first use. If it was built for a different
                            // selfActivity context, the mismatch is logged, the old dialog is
                            // dismissed and a new one is built.
                            if (dialog == null) {
                                activity.audioProgressDialog = new EasyAudioProgressDialog(activity.selfActivity);
                            } else if (dialog.getContext() != activity.selfActivity) {
                                Log.e("dialog", "there is a leaked window here,orign context: " + activity.audioProgressDialog.getContext() + " now: " + activity.selfActivity);
                                activity.audioProgressDialog.dismiss();
                                activity.audioProgressDialog = new EasyAudioProgressDialog(activity.selfActivity);
                            }
                            EasyAudioProgressDialog progressDialog = activity.audioProgressDialog;
                            progressDialog.setCancelable(false);
                            progressDialog.listener = activity;
                            progressDialog.show();
                            progressDialog.updateUiState(1);
                            String filePath = FileUtils.recordPath;
                            // The file at FileUtils.recordPath, if any, is deleted before a new
                            // one is prepared. The new file is named recode plus the current time
                            // in milliseconds with a .pcm extension, for example recode123.pcm.
                            if (!TextUtils.isEmpty(filePath)) {
                                File mFile = new File(filePath);
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                            String recordFilePath = FileUtils.prepareRecordDir("recode" + System.currentTimeMillis() + ".pcm");
                            progressDialog.recorder.setRecordFilePath(recordFilePath);
                            IdealRecorder mIdealRecorder = progressDialog.recorder;
                            IdealRecorder.RecordConfig mRecordConfig = progressDialog.recordConfig;
                            // The dialog's single config object is given to the recorder and to
                            // its audioRecorder and fileWriter, so capturing and writing use the
                            // same settings.
                            mIdealRecorder.recordConfig = mRecordConfig;
                            mIdealRecorder.audioRecorder.recordConfig = mRecordConfig;
                            mIdealRecorder.fileWriter.recordConfig = mRecordConfig;
                            mIdealRecorder.maxRecordTime = 59000L;
                            mIdealRecorder.volumeInterval = 200L;
                            mIdealRecorder.statusListener = progressDialog.statusListener;
                            mIdealRecorder.start();
                        }
                    }
                    return;
                case 2:
                    ChatActivity mChatActivity = (ChatActivity) this.owner;
                    ChatMessage deletedMessage = (ChatMessage) this.payload;
                    ChatMessage clickedMessage = mChatActivity.clickedMessage;
                    // Speech is stopped only when the deleted message is the same object as the
                    // last clicked one, so deleting another message leaves speech playing.
                    if (clickedMessage != null && clickedMessage == deletedMessage) {
                        TextToSpeech mTextToSpeech = mChatActivity.textToSpeech;
                        if (mTextToSpeech != null) {
                            mTextToSpeech.stop();
                        }
                    }
                    DBHelper mDBHelper = mChatActivity.dbHelper;
                    String[] ids = {deletedMessage.getId()};
                    // A reply that failed to stream was never stored, so it has no row to delete.
                    if (ids[0] != null) {
                        (mDBHelper.db = mDBHelper.openHelper.getWritableDatabase()).delete("ai_zhushou_chat", "id=?", ids);
                        mDBHelper.db.close();
                    }
                    // The entry is removed from the list whether or not a row existed, and the
                    // adapter is then given the updated list.
                    mChatActivity.messageList.remove(deletedMessage);
                    mChatActivity.chatAdapter.setMessages(mChatActivity.messageList);
                    return;
                default:
                    // payload must be a String; a null one throws NullPointerException at
                    // replaceAll.
                    String text = (String) this.payload;
                    // QUEUE_FLUSH drops any queued or playing utterance. The filter keeps CJK
                    // characters, ASCII letters, digits, spaces and the listed punctuation; for
                    // example, "**Hi**!" is spoken as "Hi!".
                    ((ChatActivity) this.owner).textToSpeech.speak(text.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9： :，,.。\\-？?!！；、]", ""), TextToSpeech.QUEUE_FLUSH, null, "chat");
                    return;
            }
        }
    }
