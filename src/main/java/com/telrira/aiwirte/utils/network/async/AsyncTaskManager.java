package com.telrira.aiwirte.utils.network.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Runs a listener's obtainData off the main thread. A returned okhttp Call is executed and its
 * body string becomes the data; onResult then gets the data on the main thread, or onError the
 * request code when obtaining or executing failed (an exception or a non-2xx answer).
 */
public class AsyncTaskManager {

    public static final int SUCCESS = 1;
    public static final int FAILED = 0;

    private static AsyncTaskManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager();
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        AsyncRequest request = new AsyncRequest();
        request.requestCode = requestCode;
        request.listener = listener;
        executor.execute(() -> {
            AsyncResult result = new AsyncResult();
            result.resultCode = request.requestCode;
            result.listener = request.listener;
            try {
                result.data = obtain(request);
                result.status = SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                result.status = FAILED;
            }
            mainHandler.post(() -> deliver(result));
        });
    }

    private Object obtain(AsyncRequest request) throws IOException {
        Object data = request.listener.obtainData(request.requestCode);
        if (data instanceof Call) {
            try (Response response = ((Call) data).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.request().url());
                }
                return response.body().string();
            }
        }
        return data;
    }

    private void deliver(AsyncResult result) {
        if (result.status == SUCCESS) {
            result.listener.onResult(result.resultCode, result.data);
        } else {
            result.listener.onError(result.resultCode);
        }
    }
}
