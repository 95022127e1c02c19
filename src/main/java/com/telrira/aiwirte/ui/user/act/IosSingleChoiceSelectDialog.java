package com.telrira.aiwirte.ui.user.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A single-choice list of the first row of items; the listener gets the index that was tapped.
 */
public class IosSingleChoiceSelectDialog {
    private final Context context;
    private final String[][] items;
    private final DialogInterface.OnClickListener listener;

    public IosSingleChoiceSelectDialog(Context context, String[][] items, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void showDialog() {
        new AlertDialog.Builder(context).setItems(items[0], listener).show();
    }
}
