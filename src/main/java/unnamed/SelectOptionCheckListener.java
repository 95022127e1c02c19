/*
 * Reacts to a choice in a RadioGroupAdapter inside a SelectOptionAdapter row: it forwards the
 * chosen text to the row's select listener, then shows or hides the row's custom-input area.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.telrira.aiwirte.ui.create.adapter.RadioGroupAdapter;
import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;
import com.xzc.xyxtjlds.utils.UtilsKt;

public final class SelectOptionCheckListener implements RadioGroupAdapter.onRadioItemCheckListener {
    public final SelectOptionAdapter.onItemSelectListener listener;
    public final SelectOptionAdapter.ViewHolder holder;

    public SelectOptionCheckListener(
            SelectOptionAdapter.onItemSelectListener listener,
            SelectOptionAdapter.ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final void onItemCheck(String item) {
        // An empty or null item does nothing, not even the forward.
        if (!TextUtils.isEmpty(item)) {
            if (listener != null) {
                listener.onItemSelected(item);
            }
            // Only the literal option 自定义 (custom) shows the input and keyboard; any other option
            // hides the area, also empties the typed text and hides the keyboard.
            if ("自定义".equals(item)) {
                UtilsKt.visible(holder.customLayout);
                KeyboardUtils.showSoftInput(holder.customEdit);
            } else {
                UtilsKt.gone(holder.customLayout);
                TextView edit = holder.customEdit;
                edit.setText("");
                KeyboardUtils.hideSoftInput(edit);
            }
        }
    }
}
