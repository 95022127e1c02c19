/*
 * Builds ready-to-run OkHttp calls for a GET, a JSON POST and a multipart file-upload POST. Each
 * static method creates its own OkHttpClient with 1200-second (20-minute) connect, write and read
 * timeouts. It then builds a Request for the URL, adding an Authorization header that carries the
 * raw token only when the token is non-empty. Calls are returned unexecuted, so the caller chooses
 * execute() or enqueue(). The static instance field is set up by SealHttpAction; the methods
 * themselves keep no state.
 */
package com.telrira.aiwirte.utils.network;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LhttpUtil {
	public static volatile LhttpUtil instance;

    public static Call newGetCall(String url) {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(1200, TimeUnit.SECONDS)
				.writeTimeout(1200, TimeUnit.SECONDS)
				.readTimeout(1200, TimeUnit.SECONDS)
				.build();
		String tokenid = null;
        Request request=null;
        if(TextUtils.isEmpty(tokenid)){
             request = new Request.Builder()
                    .url(url)
                    .build();
        }else {
             request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization",tokenid)
                    .build();
        }
		return client.newCall(request);
    }

    public static Call newPostJsonCall(String url, String tokenid, JSONObject jso) {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(1200, TimeUnit.SECONDS)
				.writeTimeout(1200, TimeUnit.SECONDS)
				.readTimeout(1200, TimeUnit.SECONDS)
				.build();
        // Concatenating with "" serializes the object through toString(); a null jso becomes the
        // body text "null".
        RequestBody rbody= RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jso+"");
        Request request=null;
        // A null token and "" both count as empty here, so the request goes out with no
        // Authorization header.
        if(TextUtils.isEmpty(tokenid)){
             request = new Request.Builder()
                    .url(url)
                    .post(rbody)
                    .build();
        }else {
            request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization",tokenid)
                    .post(rbody)
                    .build();
        }

    	return client.newCall(request);
    }

    public static Call newPostFileCall(String url, String tokenid, File file) {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(1200, TimeUnit.SECONDS)
				.writeTimeout(1200, TimeUnit.SECONDS)
				.readTimeout(1200, TimeUnit.SECONDS)
				.build();

		// The file's bytes are streamed when the call runs, so the file must still exist then; the
		// multipart part is named "file" and carries the file's own name.
		RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

		RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), requestBody)
				.build();
		Request request=null;
		if(TextUtils.isEmpty(tokenid)){
			request = new Request.Builder()
					.url(url)
					.post(multipartBody)
					.build();
		}else {
			request = new Request.Builder()
					.url(url)
					.addHeader("Authorization", tokenid)
					.post(multipartBody)
					.build();
		}
		return client.newCall(request);
    }

    
}
