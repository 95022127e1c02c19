// Stand-in for the Umeng one-key login library (com.umeng.umverify), written from the app's
// callers: receives the answer to a token request as a JSON string.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
