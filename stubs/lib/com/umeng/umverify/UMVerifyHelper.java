// Stand-in for the Umeng one-key login library (com.umeng.umverify), written from the app's
// callers. One-key login needs the carrier's service, which is not available here: every token
// request is answered, later on the main thread, through onTokenFailed, so the app's other sign-in
// ways take over. The page settings are kept; no sign-in page opens.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMVerifyHelper {
    /** The failure answered to every token request. */
    private static final String NOT_AVAILABLE = "{\"code\":\"600002\",\"msg\":\"one-key login is not available here\"}";

    private static UMVerifyHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;
    private Object uiClickListener;
    private String sdkInfo;
    private UMAuthUIConfig uiConfig;
    private final Map<String, UMAuthRegisterViewConfig> viewConfigs = new HashMap<>();
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(Object listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String name, UMAuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Answers on the main thread that one-key login is not available. */
    public void getLoginToken(Context context, int timeoutMillis) {
        UMTokenResultListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onTokenFailed(NOT_AVAILABLE));
        }
    }

    /** No sign-in page is open here. */
    public void quitLoginPage() {
    }
}
