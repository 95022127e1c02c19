package com.telrira.aiwirte.ui.create.act;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.telrira.aiwirte.R;
import com.xzc.xyxtjlds.utils.UtilsKt;

class CompositionAct$3 implements TextWatcher {
    public final CompositionAct activity;

    public CompositionAct$3(CompositionAct compositionAct) {
        this.activity = compositionAct;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Length counts the trimmed text, so leading and trailing spaces are not counted. getMaxCounts
     * must be an integer string, or parseInt throws.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        String trim = editable.toString().trim();
        CompositionAct compositionAct = this.activity;
        String maxCounts = compositionAct.funcItem.getMaxCounts();
        compositionAct.textCountView.setText(trim.length() + "/" + maxCounts);
        // Example: with a max of "500" and 503 trimmed characters, a toast shows, the text is cut
        // to 500 and the cursor moves to 500. setText re-enters this watcher, which then finds the
        // text within the limit.
        if (trim.length() > Integer.parseInt(maxCounts)) {
            UtilsKt.showToast(compositionAct.getString(R.string.font_counts_over), false);
            compositionAct.compositionEdit.setText(trim.substring(0, Integer.parseInt(maxCounts)));
            Selection.setSelection(compositionAct.compositionEdit.getText(), Integer.parseInt(maxCounts));
        }
    }
}
