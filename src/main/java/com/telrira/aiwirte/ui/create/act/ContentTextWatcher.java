/*
 * Keeps the main input within the function's character limit and shows a live used/limit counter;
 * afterTextChanged is the only callback that does any work.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.telrira.aiwirte.R;
import com.xzc.xyxtjlds.utils.UtilsKt;

class ContentTextWatcher implements TextWatcher {
    public final PublicWriteAct activity;

    ContentTextWatcher(PublicWriteAct activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Counts the trimmed text, so surrounding whitespace is neither counted nor kept after a
        // truncation.
        String text = s.toString().trim();
        String max = activity.funcItem.getMaxCounts();
        activity.countText.setText(text.length() + "/" + max);
        // parseInt throws if the limit is not numeric. Example: limit "500" and 503 trimmed
        // characters give the text cut to 500 and the cursor at 500; that setText re-enters this
        // method, where the length equals the limit, so it stops.
        if (text.length() > Integer.parseInt(max)) {
            UtilsKt.showToast(activity.getString(R.string.font_counts_over), false);
            activity.contentEdit.setText(text.substring(0, Integer.parseInt(max)));
            Selection.setSelection(activity.contentEdit.getText(), Integer.parseInt(max));
        }

    }
}
