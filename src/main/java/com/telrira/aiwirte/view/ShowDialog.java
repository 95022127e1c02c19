/*
 * Builds the loading dialog from its layout and keeps its text view; the longer constructors chain
 * to the one-argument one, then set the message.
 */
package com.telrira.aiwirte.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telrira.aiwirte.R;

/**
 * The loading dialog: a spinner and a line of text.
 */
public class ShowDialog extends Dialog {

    private final TextView messageView;

    public ShowDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.loading_dialog);
        // Looked up after setContentView, because before it the dialog has no views to search.
        messageView = findViewById(R.id.tv_loading);
    }

    public ShowDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    /** The int is not used. */
    public ShowDialog(Context context, String message, int unused) {
        this(context, message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
