/*
 * Lists the current user's local writing history from the ai_write_local table, newest first, in a
 * RecyclerView, with a no-data layout when there are no rows. onCreate wires the views, adapter
 * and click listeners once. onResume calls loadHistory each time the screen returns, so rows added
 * or removed elsewhere show up.
 */
package com.telrira.aiwirte.ui.create.act;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.adapter.CreateHistoryAdapter;
import com.telrira.aiwirte.utils.SPUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;

import unnamed.CreateHistoryClickListener;

public class CreateHistoryAct extends BaseHttpFragmentActivity {
    public static final int defaultValue = 0;
    public DBHelper dbHelper;
    public RecyclerView historyList;
    public LinearLayout noDataLayout;
    public CreateHistoryAdapter historyAdapter;
    public ArrayList historyItems;
    public TextView endView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_history);
        // The back button and the end text get CreateHistoryClickListener with 0 and 1
        // respectively.
        findViewById(R.id.iv_back).setOnClickListener(new CreateHistoryClickListener(this, 0));
        ((TextView) findViewById(R.id.tv_title)).setText("历史记录");
        endView = findViewById(R.id.tv_end);
        endView.setOnClickListener(new CreateHistoryClickListener(this, 1));
        MyApp.activityManager.addActivity(this);
        historyList = findViewById(R.id.rv_history);
        noDataLayout = findViewById(R.id.ll_no_data);
        historyItems = new ArrayList<>();
        dbHelper = new DBHelper(this);
        historyAdapter = new CreateHistoryAdapter();
        // The adapter holds this same list object, so loadHistory refills it in place and
        // notifyDataSetChanged shows the new rows.
        historyAdapter.items = historyItems;
        historyAdapter.historyClickListener = new CreateHistoryDeleteListener(this);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadHistory();
    }

    public final void loadHistory() {
        // make sure the preferences holder is set up
        SPUtils.getInstance();
        String[] selectionArgs = {SPUtils.preferences.getString("userCode", "")};
        // A writable database is opened on each load and closed after the cursor, so none stays
        // open between resumes.
        dbHelper.db = dbHelper.openHelper.getWritableDatabase();
        ArrayList historyBeans = new ArrayList<>();
        // userCode from preferences, "" when not stored, limits the rows to one user; intime desc
        // puts the newest first.
        Cursor cursor = dbHelper.db.rawQuery("select * from ai_write_local where usercode = ? order by intime desc", selectionArgs);
        while (cursor.moveToNext()) {
            AiWriteHistoryBean bean = new AiWriteHistoryBean();
            // Columns are read by position 0 to 6, so this mapping depends on the column order of
            // ai_write_local.
            bean.setId(cursor.getInt(0));
            bean.setUsercode(cursor.getString(1));
            bean.setResultcontent(cursor.getString(2));
            bean.setIntime(cursor.getString(3));
            bean.setRemark1(cursor.getString(4));
            bean.setRemark2(cursor.getString(5));
            bean.setRemark3(cursor.getString(6));
            historyBeans.add(bean);
        }
        cursor.close();
        dbHelper.db.close();
        // With no rows, the list and the end view are hidden and historyItems is not cleared.
        if (historyBeans.isEmpty()) {
            UtilsKt.gone(historyList);
            UtilsKt.visible(noDataLayout);
            UtilsKt.gone(endView);
        } else {
            UtilsKt.gone(noDataLayout);
            UtilsKt.visible(historyList);
            historyItems.clear();
            historyItems.addAll(historyBeans);
            historyAdapter.notifyDataSetChanged();
        }
    }
}
