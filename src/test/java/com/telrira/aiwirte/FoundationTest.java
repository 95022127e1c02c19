/*
 * Sends a real request from an activity to a local StubServer and checks what reaches the screen
 * and what the server received. It also checks how request data is encrypted and how the VIP rule
 * follows the switch. setUp resets the server and rebuilds SPUtils before each test, and tearDown
 * turns the switch off again, so no test leaks state into the next.
 */
package com.telrira.aiwirte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.utils.network.SealHttpAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

/** The request layer (BaseHttpFragmentActivity, AsyncTaskManager, SealHttpAction, LhttpUtil), its AES, and the VIP gate. */
@RunWith(StubRunner.class)
public class FoundationTest {

    /** A screen that sends feedback the way the feedback screen does. */
    public static class FeedbackScreen extends BaseHttpFragmentActivity {
        Object result;
        /**
         * Starts at -1, a code no request here uses, so requestFeedback can tell that no error has
         * arrived yet.
         */
        int error = -1;
        boolean resultOnMain;

        @Override
        public Object obtainData(int requestCode) {
            return httpAction.submitOpinion("太慢了");
        }

        @Override
        public void onResult(int reqCode, Object rspData) {
            result = rspData;
            // Recorded inside the callback so the test can check which thread delivered the
            // result.
            resultOnMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int reqCode) {
            error = reqCode;
        }
    }

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.reset();
        // Clearing the singleton makes getInstance bind again to the current test's application.
        SPUtils.instance = null;
        SPUtils.getInstance();
    }

    @After
    public void tearDown() {
        MyApp.switchOn = false;
    }

    private FeedbackScreen requestFeedback() throws InterruptedException {
        FeedbackScreen screen = Robolectric.buildActivity(FeedbackScreen.class).setup().get();
        screen.requestData(7);
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper each round so a result
        // posted back to it is delivered. It returns either way, and a request that never finished
        // then fails the assertions.
        for (int i = 0; i < 200 && screen.result == null && screen.error < 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void requestReachesOnResultOnTheMainThreadWithTheToken() throws Exception {
        String token = server.addUser("13812345678", "pass1234").token;
        SPUtils.putString("tokenid", token);

        FeedbackScreen screen = requestFeedback();

        assertEquals("200", new JSONObject((String) screen.result).getString("code"));
        assertTrue(screen.resultOnMain);
        StubServer.Received sent = server.lastRequest("/own/submitOpinionFeedback");
        assertEquals(token, sent.header("Authorization"));
        assertEquals("太慢了", new JSONObject(sent.body).getString("opinionContent"));
    }

    @Test
    public void failedRequestReachesOnError() throws Exception {
        server.setFail(StubServer.Fail.STATUS_500, "/own/");
        // A 500 status and a dropped connection both end in onError with request code 7 and leave
        // result null.
        FeedbackScreen screen = requestFeedback();
        assertEquals(7, screen.error);
        assertNull(screen.result);

        server.setFail(StubServer.Fail.DISCONNECT, "/own/");
        assertEquals(7, requestFeedback().error);
    }

    @Test
    public void smsRequestDecryptsWithTheAppKey() throws Exception {
        String data = new SealHttpAction().sendSms(2, "13812345678").request().url().queryParameter("data");

        // Reverses the request's encoding: the data query parameter is Base64 of AES/ECB/PKCS5
        // ciphertext under MyApp.aesKey that holds the JSON fields.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MyApp.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject sent = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
        assertEquals("13812345678", sent.getString("userPhone"));
        assertEquals("2", sent.getString("msgNo"));
    }

    @Test
    public void vipGateFollowsTheSwitch() {
        // With the switch off every user counts as VIP, even with an empty vipState; with it on,
        // only "1" does.
        SPUtils.putString("vipState", "");
        MyApp.switchOn = false;
        assertTrue(Utils.isVip());

        MyApp.switchOn = true;
        assertEquals(false, Utils.isVip());
        SPUtils.putString("vipState", "0");
        assertEquals(false, Utils.isVip());
        SPUtils.putString("vipState", "1");
        assertTrue(Utils.isVip());
    }
}
