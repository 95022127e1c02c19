/*
 * Owns one OkHttpClient with 300-second connect, write and read timeouts, and a public webSocket
 * field. closeConnection closes that socket, if it is set, with the standard normal-closure code
 * 1000, then shuts down the client's dispatcher executor.
 */
package com.telrira.aiwirte.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

public class WebSocketManager {

    public WebSocket webSocket;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS)  // 设置连接超时为300秒
            .writeTimeout(300, TimeUnit.SECONDS)     // 设置写入超时为300秒
            .readTimeout(300, TimeUnit.SECONDS)      // 设置读取超时为300秒
            .build();
    public WebSocketManager() {
    }

    // 关闭连接
    public final void closeConnection() {
        if (webSocket != null) {
            webSocket.close(1000, "Closing...");
        }
        if (this.client != null) {
            // Once this executor is shut down, the client's dispatcher cannot run further
            // asynchronous calls, so reconnecting needs a new manager.
            this.client.dispatcher().executorService().shutdown();  // 关闭执行器服务
        }
    }
}
