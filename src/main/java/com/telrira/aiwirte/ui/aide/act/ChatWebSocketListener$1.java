package com.telrira.aiwirte.ui.aide.act;

import com.blankj.utilcode.util.Utils;

import okhttp3.WebSocket;

class ChatWebSocketListener$1 extends Utils.Task<Integer> {
    public final WebSocket socket;

    public ChatWebSocketListener$1(WebSocket webSocket) {
        super(null);
        this.socket = webSocket;
    }

    @Override
    public final Integer doInBackground() {
        // Reads the static url when the task runs, not when the task was created.
        socket.send(ChatWebSocketListener.url);
        return 1;
    }

}
