/*
 * OkHttp WebSocket listener that sends one fixed message when the connection opens, and otherwise
 * only logs failures. The send is handed to a cached background thread through ThreadUtils, and
 * the task's result is ignored. Incoming messages and closing events fall through to the default
 * WebSocketListener behaviour, and the closed event does nothing.
 */
package com.telrira.aiwirte.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatWebSocketListener extends WebSocketListener {
    /** The text sent once the socket opens. */
    public final String text;

    public ChatWebSocketListener(String text) {
        this.text = text;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        super.onOpen(webSocket, response);
        // Each onOpen call sends text once. The constant 1 returned from the task is not used by
        // onSuccess.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                webSocket.send(text);
                return 1;
            }

            @Override
            public void onSuccess(Integer result) {
            }
        });
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        super.onMessage(webSocket, text);
    }

    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        super.onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {

    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
        super.onFailure(webSocket, t, response);
        // The failure message is logged under the tag xxx; the socket is not reopened here.
        Log.e("xxx", "webSocket onFailure==>" + t.getMessage());
        t.getMessage();
    }

    public interface ResListener {
    }
}
