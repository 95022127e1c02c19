/*
 * Clicks either finish the history screen or hand the clear-all choice to a confirmation dialog.
 * Only after the user confirms does DeleteRecordListener type 1 delete the rows and reload the
 * list.
 */
package unnamed;

import android.view.View;

import com.telrira.aiwirte.ui.create.act.CreateHistoryAct;
import com.xzc.xyxtjlds.utils.UtilsKt;

/**
 * type 0 closes the history screen; any other type asks before clearing the whole history.
 */
public final class CreateHistoryClickListener implements View.OnClickListener {
    public final int type;
    public final CreateHistoryAct activity;

    public CreateHistoryClickListener(CreateHistoryAct activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 0) {
            this.activity.finish();
        } else {
            UtilsKt.showConfirmDialog(this.activity, "温馨提示", "是否清空全部使用记录", "清空", new DeleteRecordListener(this.activity, 1));
        }
    }
}
