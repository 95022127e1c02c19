/*
 * Starts an activity of a given class from a context, either with no extras or with one string
 * extra under a key the caller chooses. Any exception thrown while starting is printed and
 * swallowed, so callers get no failure signal.
 */
package com.telrira.aiwirte.utils;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {
    public static void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        try {
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startActivityWithExtra(Context context, Class cls, String extralKey, String extra) {
        // putExtra returns the same Intent, so the chained result is the intent that carries the
        // extra.
        Intent intent = new Intent(context, cls).putExtra(extralKey, extra);
        try {
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
