package com.telrira.aiwirte;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.telrira.aiwirte.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** Runs the main looper (its clock too) until the condition holds (background work finishes), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** The same for at most the given time; a wait under a second is a pause that ends quietly. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                if (millis < 1000) {
                    return;
                }
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Rows of a query on the app's database. */
    public static int count(String sql, String... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ai_write_wenan.db", 0, null);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }
}
