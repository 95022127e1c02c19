/*
 * Handles one streamed chunk of an AI reply, given as JSON text, for the chat screen held by
 * replyListener.activity. run() reads the chunk in one of two formats, chosen by the stored
 * switchRemark preference, and appends its text to the activity's shared replyBuilder. While the
 * reply is still streaming, the passed-in message is refreshed with all text so far and replaces
 * the last list entry. On the ending chunk the full text is stored, the list is reloaded from the
 * database, replyBuilder is reset and the socket is closed.
 */
package com.telrira.aiwirte.ui.aide.act;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AiStreamParseRunnable implements Runnable {
    public final ChatReplyListener replyListener;
    public final String jsonText;
    public final ChatMessage message;

    public AiStreamParseRunnable(ChatReplyListener replyListener, String jsonText, ChatMessage message) {
        this.replyListener = replyListener;
        this.jsonText = jsonText;
        this.message = message;
    }

    @Override
    public final void run() {
        String result;
        boolean isEnd;
        try {
            JSONObject chunk = new JSONObject(jsonText);

            SPUtils.getInstance();
            String mSwitchRemark = SPUtils.preferences.getString("switchRemark", "");
            // Only this exact value selects the choices/delta format; any other value, including
            // the empty default, expects top-level result and is_end keys.
            if ("INeedTecentAiCmd".equals(mSwitchRemark)) {

                JSONObject choice = chunk.getJSONArray("choices").getJSONObject(0);
                JSONObject delta = choice.getJSONObject("delta");
                result = delta.getString("content");
                String finish_reason = choice.getString("finish_reason");
                // Only a finish_reason of exactly "stop" ends the reply. Any missing key in the
                // chunk throws JSONException, which is caught at the end, so that chunk's text is
                // never appended.
                isEnd = ("stop".equals(finish_reason));
            } else {
                result = chunk.getString("result");
                isEnd = chunk.getBoolean("is_end");
            }

            ChatActivity mChatActivity = this.replyListener.activity;
            // The ending chunk's text is added too, then the text in replyBuilder is saved.
            if (isEnd) {
                mChatActivity.aiWriting = false;
                mChatActivity.replyBuilder.append(result);
                mChatActivity.dbHelper.insertChatMessage("", "", "", "" + mChatActivity.funcBean.getId(), mChatActivity.funcBean.getFunctionName(), "ai", mChatActivity.replyBuilder.toString(), TimeUtils.getCurrentTime(), mChatActivity.userCode);

                ArrayList<ChatMessage> messageList = mChatActivity.messageList;
                messageList.clear();
                // The list is rebuilt from the stored rows of this user and function, so the
                // streamed entry is replaced by the saved message. For example, chunks "Hel" and
                // "lo" followed by an ending chunk "!" store and show "Hello!".
                messageList.addAll(mChatActivity.dbHelper.getChatMessages(mChatActivity.userCode, "" + mChatActivity.funcBean.getId()));
                mChatActivity.chatAdapter.setMessages(messageList);
                mChatActivity.replyBuilder = new StringBuilder();
                mChatActivity.webSocketManager.closeConnection();
            } else {
                mChatActivity.aiWriting = true;
                mChatActivity.replyBuilder.append(result);
                try {
                    String functionID = "" + mChatActivity.funcBean.getId();
                    String functionName = mChatActivity.funcBean.getFunctionName();
                    String sendMsgTime = TimeUtils.getCurrentTime();
                    this.message.setRole("ai");
                    this.message.setFunctionName(functionName);
                    this.message.setFunctionId(functionID);
                    this.message.setUsercode("");
                    this.message.setUserNickName("");
                    this.message.setUserLogoUrl("");
                    // The message carries the full text accumulated so far, not just this chunk,
                    // and stays marked incomplete until the ending chunk arrives.
                    this.message.setSendMsgContent(mChatActivity.replyBuilder.toString());
                    this.message.setSendMsgTime(sendMsgTime);
                    this.message.setRemark("1");
                    this.message.setToWho(mChatActivity.userCode);
                    this.message.setIsComplete(false);
                    mChatActivity.chatAdapter.replaceLastMessage(this.message);

                    RecyclerView recyclerView = mChatActivity.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(mChatActivity.chatAdapter.messages.size());
                    }
                } catch (Exception e) {
                    // A failure while updating the message or adapter is only printed; the chunk's
                    // text stays appended in replyBuilder.
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
