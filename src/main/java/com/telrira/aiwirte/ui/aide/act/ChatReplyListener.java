package com.telrira.aiwirte.ui.aide.act;

import android.util.Log;

/**
 * Receives the streamed reply of one chat request. Each frame and the failure are handed to the
 * UI thread, where AiStreamParseRunnable or ChatActionRunnable fill aiMessage.
 */
class ChatReplyListener implements ChatWebSocketListener.ResListener {
    public final ChatActivity activity;
    public final ChatMessage aiMessage;

    public ChatReplyListener(ChatActivity activity, ChatMessage aiMessage) {
        this.activity = activity;
        this.aiMessage = aiMessage;
    }

    @Override
    public void onMessage(String response) {
        // 处理接收到的消息
        String cleanedJsonString = response.replace("data: ", "");
        activity.runOnUiThread(new AiStreamParseRunnable(this,cleanedJsonString,aiMessage));
    }

    @Override
    public void onError(String error) {
        Log.e("xxx","responseErr1==>"+error);
        activity.runOnUiThread(new ChatActionRunnable(0,this,aiMessage));
    }
}
