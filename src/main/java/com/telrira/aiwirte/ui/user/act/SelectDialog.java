/*
 * Builds a dialog wholly in code, with no layout file: an optional title, a message and a row of
 * buttons that share the width equally. A tap passes the button's index in names to the caller's
 * listener, so names and colors are parallel arrays.
 */
package com.telrira.aiwirte.ui.user.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred dialog with a message and one button per name, each in its own colour; a tap on a
 * button dismisses the dialog and hands its index to the listener.
 */
public class SelectDialog extends Dialog {
    /**
     * Added hidden at construction; only setTitle makes it visible, so a dialog without a title
     * gives it no space.
     */
    private final TextView titleView;

    public SelectDialog(Activity activity, String[] names, int[] colors, int messageColor, String message,
                        DialogInterface.OnClickListener listener) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, so 32 px at density 2.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setTextColor(messageColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextSize(14);
        messageView.setTextColor(messageColor);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);
        // Default horizontal orientation; with width 0 and weight 1 each button gets an equal
        // share, a third each for three names.
        LinearLayout buttons = new LinearLayout(activity);
        for (int i = 0; i < names.length; i++) {
            final int which = i;
            TextView button = new TextView(activity);
            button.setText(names[i]);
            button.setTextSize(16);
            // colors needs at least as many entries as names, or this index goes out of bounds.
            button.setTextColor(colors[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            // Dismissed before the listener runs; the listener receives this dialog and the
            // button's index.
            button.setOnClickListener(v -> {
                dismiss();
                listener.onClick(this, which);
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        // Must come before setContentView, as Android refuses window features requested after
        // content is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background leaves only the white root visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
