/*
 * Runs a delete that the user confirmed in a dialog, then refreshes or closes the screen that
 * asked. Each case casts activity to the screen its type expects and opens a writable database
 * through that screen's DBHelper. It then deletes the matching rows and closes the database, and
 * only after that reloads or finishes, so a reload reads the new state.
 */
package unnamed;

import android.app.Activity;

import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.act.CreateHistoryAct;
import com.telrira.aiwirte.ui.create.act.HistoryDetailAct;
import com.telrira.aiwirte.ui.create.act.SearchFuncAct;
import com.telrira.aiwirte.utils.SPUtils;

/**
 * Confirmed deletes. type 1 clears the user's whole writing history (CreateHistoryAct), 2 deletes
 * the shown record and closes HistoryDetailAct, any other type clears the user's "aiwrite" search
 * keys (SearchFuncAct).
 */
public final class DeleteRecordListener implements Runnable {
    public final int type;
    public final Activity activity;

    public DeleteRecordListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 1: {
                // type must match the activity: type 1 with any other screen throws
                // ClassCastException here.
                CreateHistoryAct historyAct = (CreateHistoryAct) this.activity;
                DBHelper dbHelper = historyAct.dbHelper;
                SPUtils.getInstance();
                // With no stored userCode the empty string is used, so only rows whose usercode is
                // empty are deleted.
                String userCode = SPUtils.preferences.getString("userCode", "");
                dbHelper.db = dbHelper.openHelper.getWritableDatabase();
                dbHelper.db.delete("ai_write_local", "usercode = ?", new String[]{userCode});
                dbHelper.db.close();
                historyAct.loadHistory();
                return;
            }
            case 2: {
                HistoryDetailAct detailAct = (HistoryDetailAct) this.activity;
                DBHelper dbHelper = detailAct.dbHelper;
                dbHelper.db = dbHelper.openHelper.getWritableDatabase();
                // Removes just the row of the record this screen shows, matched by its id.
                dbHelper.db.delete("ai_write_local", "id = ?", new String[]{String.valueOf(detailAct.historyBean.getId())});
                dbHelper.db.close();
                detailAct.finish();
                return;
            }
            default: {
                SearchFuncAct searchAct = (SearchFuncAct) this.activity;
                DBHelper dbHelper = searchAct.dbHelper;
                dbHelper.db = dbHelper.openHelper.getWritableDatabase();
                // Search keys of other types stay; only this user's "aiwrite" rows go.
                dbHelper.db.delete("ai_search_history", "usercode = ? and searchType = ?", new String[]{searchAct.userCode, "aiwrite"});
                dbHelper.db.close();
                searchAct.loadKeyHistory();
                return;
            }
        }
    }
}
