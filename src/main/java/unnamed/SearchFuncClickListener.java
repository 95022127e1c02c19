/*
 * Maps taps on the function search screen to actions by kind: 0 closes the activity, 1 runs
 * startSearch, 2 empties the search input, and any other value opens a confirm dialog for clearing
 * search records.
 */
package unnamed;

import android.view.View;

import com.xzc.xyxtjlds.utils.UtilsKt;

public final class SearchFuncClickListener implements View.OnClickListener {
    public final int kind;
    public final com.telrira.aiwirte.ui.create.act.SearchFuncAct activity;

    public SearchFuncClickListener(
            com.telrira.aiwirte.ui.create.act.SearchFuncAct activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startSearch();
                break;
            case 2:
                activity.searchInput.setText("");
                break;
            default:
                // The clearing is left to DeleteRecordListener kind 3, run from the dialog's
                // confirm button.
                UtilsKt.showConfirmDialog(activity, "温馨提示", "是否清空搜索记录", "清空", new DeleteRecordListener(activity, 3));
                break;
        }
    }
}
