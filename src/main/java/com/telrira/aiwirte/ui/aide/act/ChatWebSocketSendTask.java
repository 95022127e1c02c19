/*
 * Background task that sends the listener's text over the opened WebSocket; super(null) gives
 * utilcode's Task no result callback.
 */
package com.telrira.aiwirte.ui.aide.act;

import com.blankj.utilcode.util.Utils;

import okhttp3.WebSocket;

class ChatWebSocketSendTask extends Utils.Task<Integer> {
    public final ChatWebSocketListener outer;
    public final WebSocket socket;

    public ChatWebSocketSendTask(ChatWebSocketListener outer, WebSocket webSocket) {
        super(null);
        this.outer = outer;
        this.socket = webSocket;
    }

    @Override
    public final Integer doInBackground() {
        // Sends the text of the listener whose socket opened.
        socket.send(outer.text);
        // Always 1: the boolean returned by send is discarded, so the result says nothing about
        // whether the message was queued.
        return 1;
    }

}
