/*
 * OkHttp WebSocket callback that sends one fixed text once the socket opens. It forwards incoming
 * text frames and failures to a ResListener. The listener field must be set before any message or
 * failure arrives, because both are passed to it directly.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatWebSocketListener extends WebSocketListener {
    /**
     * The text this listener's socket sends once it is open.
     */
    public String text;
    public ResListener listener;

    public ChatWebSocketListener(String text) {
        this.text = text;
    }

    @Override
    public final void onOpen(WebSocket socket, Response response) {
        super.onOpen(socket, response);
        // sends the text given to the constructor once the socket is open
        ThreadUtils.executeByCached(new ChatWebSocketSendTask(this, socket));

    }

    @Override
    public final void onClosing(WebSocket socket, int code, String reason) {
        super.onClosing(socket, code, reason);
    }

    @Override
    public final void onClosed(WebSocket socket, int code, String reason) {
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.e("xxx", "webSocket onFailure==>" + t.getMessage());
        listener.onError(t.getMessage());
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // OkHttp calls this on its own reader thread, not the main thread, so a ResListener that
        // touches views must switch to the main thread first.
        listener.onMessage(text);
    }

    /**
     * Receives each incoming text frame, and on failure the throwable's message, which may be
     * null.
     */
    public interface ResListener {
        void onMessage(String text);

        void onError(String error);
    }

}
