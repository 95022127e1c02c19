/*
 * Keeps the main input within funcItem's maximum count. After each edit it shows the trimmed
 * length over the maximum in textCountView, and cuts longer text to the maximum with the cursor at
 * the end.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.telrira.aiwirte.R;
import com.xzc.xyxtjlds.utils.UtilsKt;

class CompositionContentWatcher implements TextWatcher {
    public final CompositionAct activity;

    public CompositionContentWatcher(CompositionAct compositionAct) {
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
        String maxCounts = activity.funcItem.getMaxCounts();
        activity.textCountView.setText(trim.length() + "/" + maxCounts);
        // Example: a maximum of "500" and 503 trimmed characters give a toast and 500 characters.
        // The setText runs this method again, which finds 500 and stops.
        if (trim.length() > Integer.parseInt(maxCounts)) {
            UtilsKt.showToast(activity.getString(R.string.font_counts_over), false);
            activity.compositionEdit.setText(trim.substring(0, Integer.parseInt(maxCounts)));
            Selection.setSelection(activity.compositionEdit.getText(), Integer.parseInt(maxCounts));
        }
    }
}
