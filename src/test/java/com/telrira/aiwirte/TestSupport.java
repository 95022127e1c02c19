package com.telrira.aiwirte;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrira.aiwirte.utils.SPUtils;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What every screen test needs: a fresh stand-in and preferences, and a wait for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts (once) and clears the backend stand-in, and points SPUtils at this test's application. */
    public static StubServer freshServer() {
        StubServer server = StubServer.start();
        server.reset();
        SPUtils.instance = null;
        SPUtils.getInstance();
        MyApp.switchOn = false;
        return server;
    }

    /** Stores a logged-in user as the logins do. */
    public static void logIn(StubServer.User user) {
        SPUtils.putString("tokenid", user.token);
        SPUtils.putString("userCode", user.userCode);
        SPUtils.putString("userPhone", user.phone);
        SPUtils.putString("userName", user.name);
        SPUtils.putString("vipState", user.vipState);
    }

    /** Runs the main looper until the condition holds (background requests finish), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
