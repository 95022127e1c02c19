/*
 * Builds API calls against one fixed HTTPS base URL, each returning an unexecuted OkHttp Call from
 * LhttpUtil. Requests that carry a token read "tokenid" from SPUtils preferences. The default is
 * "", so a missing token sends no Authorization header. The SMS request works differently: its
 * JSON is AES-encrypted, URL-encoded into a data query parameter, and posted with an empty JSON
 * body and no token.
 */
package com.telrira.aiwirte.utils.network;

import android.util.Log;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.aes.AES;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import unnamed.StringUtils;

public class SealHttpAction extends BaseAction {

    private final static String SERVER_BASE_HTTP = "https://api.example:8099";

    /**
     * Lazily creates one shared LhttpUtil with double-checked locking on the volatile field, so
     * concurrent constructors still end up with the same instance in http.
     */
    public SealHttpAction() {
        if(LhttpUtil.instance == null) {
            synchronized (LhttpUtil.class) {
                if(LhttpUtil.instance == null) {
                    LhttpUtil.instance = new LhttpUtil();
                }
            }
        }
        http = LhttpUtil.instance;
    }

    //发送意见建议反馈
    public final Call submitOpinion(String content) {
        // 确保SPUtils已初始化
        SPUtils.getInstance();
        String tokenid = SPUtils.preferences.getString("tokenid","");
        String url=SERVER_BASE_HTTP+"/own/submitOpinionFeedback";
        JSONObject jso =new JSONObject();
        // If a put throws, the error is only printed and the call is still built from whatever was
        // added.
        try {
            jso.put("opinionContent",content);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return http.newPostJsonCall(url,tokenid,jso );
    }

    public final Call imageOcr(String imgUrl,String mode) {
        // 确保SPUtils已初始化
        SPUtils.getInstance();
        String tokenid = SPUtils.preferences.getString("tokenid","");
        String url=SERVER_BASE_HTTP+"/peiyin/aliOCR";
        JSONObject jso =new JSONObject();
        try {
            jso.put("imgUrl",imgUrl);
            jso.put("mode",mode);
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("xxx","imageOcr input:"+jso );
        return http.newPostJsonCall(url,tokenid,jso );
    }

    //发送短信
    public final Call sendSms(int msgNo,String phone) {
        String url=SERVER_BASE_HTTP+"/user/sendSms";
        JSONObject jso =new JSONObject();
        try {
            jso.put("userPhone",phone);
            // msgNo is sent as a string; for example, 3 becomes "3".
            jso.put("msgNo",String.valueOf(msgNo));
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("xxx","sendSms input:"+jso );
        String data=AES.encryptToBase64(jso.toString(), MyApp.aesKey);
        try {
            // Encoding makes characters such as '+', '/' and '=' from the encrypted text safe in
            // the query; if it fails, the unencoded text is appended instead.
            data = URLEncoder.encode(data, "UTF-8");
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("xxx","sendSms2 input:"+data );
        url=url+"?data="+data;
        // A null token means no Authorization header, and the body is the empty object "{}".
        return http.newPostJsonCall(url,null,new JSONObject() );
    }

    public final Call postTextRequest(String url, HashMap<String, Object> params,String content) {
        // 确保SPUtils已初始化
        SPUtils.getInstance();
        String tokenid = SPUtils.preferences.getString("tokenid","");
        url= StringUtils.concatStrings(SERVER_BASE_HTTP,url);
        JSONObject jso =new JSONObject();
        try {
            jso.put("text",content);
		 // "text" is put first, so a params entry keyed "text" replaces content. A null value
		 // removes that key. A failing put stops the loop and drops the remaining entries.
		 if(params!=null){
            // 遍历HashMap的条目
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jso.put(entry.getKey(),entry.getValue());
            }
		 }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return http.newPostJsonCall(url,tokenid,jso );
    }

    //上传文件
    public final Call uploadFile(File file) {
        // 确保SPUtils已初始化
        SPUtils.getInstance();
        String tokenid = SPUtils.preferences.getString("tokenid","");
        String url=SERVER_BASE_HTTP+"/file/uploadFile?";
        return http.newPostFileCall(url,tokenid,file );
    }



}
