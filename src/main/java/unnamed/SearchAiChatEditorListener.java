package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchAiChatEditorListener implements TextView.OnEditorActionListener {
    public final com.telrira.aiwirte.ui.aide.act.SearchAiChatAct activity;

    public SearchAiChatEditorListener(
            com.telrira.aiwirte.ui.aide.act.SearchAiChatAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes the action, and returning
        // false leaves other editor actions to the default handling.
        if (actionId == 3) {
            activity.performSearch();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
