/*
 * Starts a search on SearchFuncAct when the keyboard's search action fires in the input field, the
 * same call the screen's kind 1 click makes.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchFuncEditorListener implements TextView.OnEditorActionListener {
    public final com.telrira.aiwirte.ui.create.act.SearchFuncAct activity;

    public SearchFuncEditorListener(
            com.telrira.aiwirte.ui.create.act.SearchFuncAct activity) {
        this.activity = activity;
    }

    /**
     * Only actionId is read; the view and the key event are ignored.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        // True consumes the search action, and any other action returns false so default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.startSearch();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
