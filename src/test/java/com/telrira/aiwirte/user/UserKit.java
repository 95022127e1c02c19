/*
 * Static helpers the user tests share for driving Robolectric activities: opening them from a
 * class or intent, typing, clicking and running the main looper. They also read the latest toast
 * and the next started activity, find a TextView by its text and decrypt the sendSms payload.
 * click and toast idle the main looper first, so posted work has run before a check. started
 * removes the intent it returns from the activity's queue, so consecutive calls see consecutive
 * starts.
 */
package com.telrira.aiwirte.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.TestSupport;

/** Shared steps of the Mine-tab tests. */
final class UserKit {
    private UserKit() {
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class is read back from the intent's component, which open(Class) always sets;
            // an intent without a component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible, so the returned
            // activity is ready for clicks.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs only what is already due on the main looper without moving its clock, so delayed
        // posts stay pending; idleFor handles those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed posts (count-downs, the purchase screen's first load) come due. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        idle();
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the screen started (waiting for it); it must be of this type. */
    static Intent started(Activity from, Class<?> type) {
        // waitFor polls until a start is queued; peek leaves it in the queue, and get then removes
        // it.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the next start was for another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first TextView under root showing this text. */
    static TextView findText(View root, String text) {
        // Searches depth first, parent before children and in child order; returns null when no
        // view matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The JSON the app AES-encrypted into sendSms's data parameter. */
    static JSONObject smsPayload(String path) throws Exception {
        // The path is prefixed with a scheme and host only so Uri can parse its query string.
        String data = Uri.parse("http://x" + path).getQueryParameter("data");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of MyApp.aesKey; ECB mode takes no IV, and data is standard
        // Base64 of the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MyApp.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
    }
}
