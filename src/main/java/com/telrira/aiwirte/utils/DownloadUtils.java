/*
 * Downloads a URL to a file asynchronously on one shared OkHttpClient, through two entry points.
 * download writes into the activity's external cache directory and wraps the body in
 * ProgressResponseBody. Each read from that body reports cumulative bytes through a
 * DownloadProgressAdapter built from the DownloadListener. downloadToFile writes into a given
 * folder and reports no progress. Both methods call their listeners from OkHttp's callback thread,
 * so listeners that touch views must switch threads themselves.
 */
package com.telrira.aiwirte.utils;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import unnamed.DownloadProgressAdapter;

public class DownloadUtils {
    /**
     * Both methods share this one client, so they use the same dispatcher and connection pool.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * onProgress is reached only through the DownloadProgressAdapter that download builds from
     * this listener.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * The activity is used only for its cache directory and package name. The request is queued
     * and the method returns at once.
     */
    public static void download(FragmentActivity activity, String url, String fileName, DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status or a missing body ends with onFailure before any file is
                // opened.
                if (!response.isSuccessful()) {
                    new IOException("Unexpected code " + response);
                    listener.onFailure();
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    new IOException("Response body is null");
                    listener.onFailure();
                    return;
                }
                // Reading through this wrapper rather than the raw body is what drives the
                // progress callbacks, because byteStream reads from the wrapper's source.
                ResponseBody responseBody = new ProgressResponseBody(
                        body,
                        new DownloadProgressAdapter(listener)
                );
                // getExternalCacheDir returns null when external storage is unavailable. The
                // fallback then builds the app's cache path by hand under the external storage
                // root.
                File cacheDir = activity.getExternalCacheDir();
                if (cacheDir == null) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    cacheDir = new File(path + "/Android/data/" + activity.getPackageName() + "/cache");
                }
                // A folder that can't be created is not reported here. Opening the output file
                // then fails with an IOException, and the listener gets onFailure.
                try {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                } catch (Exception ignored) {

                }
                // An existing file with the same name is overwritten.
                File file = new File(cacheDir, fileName);
                // Try-with-resources closes both streams whether the copy succeeds or not.
                // onSuccess is reached only after the whole body has been written and flushed.
                try (InputStream inputStream = responseBody.byteStream();
                     FileOutputStream outputStream = new FileOutputStream(file);
                ) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                    listener.onSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    listener.onFailure();
                }
            }
        });
    }


    // 定义一个回调接口
    public interface OnDownloadListener {
        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * The destination folder is created on the calling thread before the request is queued. An
     * existing file of that name is replaced once a successful response arrives.
     */
    public static void downloadToFile(String url, File destFolder, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
        File destFile = new File(destFolder, fileName);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection problems, timeouts and cancellation reach this callback instead of
                // onResponse.
                e.printStackTrace();
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // If anything in this block throws, the error is printed and onFailure is called.
                try {
                    if (response.isSuccessful()) {
                        // Unlike download, this reads the raw body, so no progress is reported.
                        try (InputStream is = response.body().byteStream();
                             FileOutputStream fos = new FileOutputStream(destFile)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        }
                        // 下载成功后回调接口
                        listener.onSuccess(destFile.getAbsolutePath());
                    } else {
                        new IOException("fail");
                        listener.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure();
                }

            }
        });
    }

    /**
     * ResponseBody decorator that passes content type and length straight through. It counts bytes
     * as they are read and reports the running count and the total to the listener on every read.
     */
    public static class ProgressResponseBody extends ResponseBody {
        public final ResponseBody responseBody;
        public final ProgressListener listener;
        /**
         * Created on the first source() call and reused afterwards, so all readers share one
         * wrapper and one running byte count.
         */
        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, DownloadProgressAdapter listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                BufferedSource source = responseBody.source();
                bufferedSource = Okio.buffer(new ForwardingSource(source) {
                    private long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // End of stream returns -1, which adds nothing, so the last callback
                        // repeats the full count. For example, reads of 8192 and 1000 bytes report
                        // 8192, then 9192, then 9192 again.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // contentLength is -1 when the response has no known length, so the
                        // listener must handle an unknown total.
                        listener.onProgress(totalBytesRead, responseBody.contentLength());
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }

        public interface ProgressListener {
            void onProgress(long progress, long total);
        }
    }
}
