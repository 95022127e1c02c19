/*
 * Maps taps on the AI chat search screen to actions by kind: 0 closes the activity, 1 and 2 both
 * run performSearch, 3 empties the search field, and any other value asks before clearing the
 * search history.
 */
package unnamed;

import android.view.View;

import com.xzc.xyxtjlds.utils.UtilsKt;

public final class SearchAiChatClickListener implements View.OnClickListener {
    public final int kind;
    public final com.telrira.aiwirte.ui.aide.act.SearchAiChatAct activity;

    public SearchAiChatClickListener(
            com.telrira.aiwirte.ui.aide.act.SearchAiChatAct activity, int kind) {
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
                activity.performSearch();
                break;
            case 2:
                activity.performSearch();
                break;
            case 3:
                activity.searchEdit.setText("");
                break;
            default:
                // Nothing is cleared here; the confirm button runs a ChatClearRunnable of kind 2
                // on this activity.
                UtilsKt.showConfirmDialog(
                        activity,
                        "温馨提示",
                        "是否清空搜索记录",
                        "清空",
                        new com.telrira.aiwirte.ui.aide.act.ChatClearRunnable(2, activity));
                break;
        }
    }
}
