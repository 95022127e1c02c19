package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        // Returning true consumes the search action, and returning false leaves other editor
        // actions to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
