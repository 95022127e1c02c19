package com.telrira.aiwirte.ui.create.act;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CompositionAct$5 implements TextWatcher {
    public final CompositionAct activity;

    public CompositionAct$5(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * The "数" test matches onCreate. Numeric mode resets values above 1000 to "1000", with the
     * cursor at 4, its length. Empty or non-numeric text throws and is left as it is.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        String trim = editable.toString().trim();
        CompositionAct compositionAct = this.activity;
        if (compositionAct.funcItem.getSubtitle2().contains("数")) {
            try {
                if (Integer.parseInt(trim) > 1000) {
                    compositionAct.subEdit.setText("1000");
                    Selection.setSelection(compositionAct.subEdit.getText(), 4);
                }
            } catch (NumberFormatException ignored) {
                // not a number, leave the input as it is
            }
        } else if (trim.length() > 20) {
            compositionAct.subEdit.setText(trim.substring(0, 20));
            Selection.setSelection(compositionAct.subEdit.getText(), 20);
        }
    }
}
