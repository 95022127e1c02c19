/*
 * Bounds the second input after each edit. When subtitle2 contains "数" the value is capped at
 * 1000; otherwise the trimmed text is cut to 20 characters with the cursor at its end.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CompositionSubInputWatcher implements TextWatcher {
    public final CompositionAct activity;

    public CompositionSubInputWatcher(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String trim = editable.toString().trim();
        if (activity.funcItem.getSubtitle2().contains("数")) {
            try {
                // Example: 1234 becomes "1000" with the cursor at 4, its length. Empty or
                // non-numeric text throws here and is left as typed.
                if (Integer.parseInt(trim) > 1000) {
                    activity.subEdit.setText("1000");
                    Selection.setSelection(activity.subEdit.getText(), 4);
                }
            } catch (NumberFormatException ignored) {
                // not a number, leave the input as it is
            }
        } else if (trim.length() > 20) {
            activity.subEdit.setText(trim.substring(0, 20));
            Selection.setSelection(activity.subEdit.getText(), 20);
        }
    }
}
