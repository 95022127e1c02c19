/*
 * Shows the current user's chat items, read from a local database, in a three-column grid, and
 * switches to an empty-state view when there are none. onCreate builds the views, the DBHelper and
 * the adapter. onResume reloads the items for the user code held in preferences and pushes them
 * into the adapter's own list, so the grid shows any changes made while another screen was in
 * front. AiChatHistoryItemClickListener handles taps on items. This class handles only the back
 * icon and back layout.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.adapter.AideItemAdapter;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.view.MyPaddingDecoration;

import java.util.ArrayList;
import java.util.List;

public class AiChatHistoryAct extends BaseHttpFragmentActivity implements
        View.OnClickListener {
    public View noDataView;
    public RecyclerView historyList;
    public AideItemAdapter adapter;
    /**
     * Working list of the loaded items. It is cleared and reloaded from the database in onCreate
     * and again in every onResume.
     */
    public final ArrayList<AiChatFuncBean> history = new ArrayList<>();
    public DBHelper dbHelper;
    public LinearLayout backLayout;
    public ImageView backIcon;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_chat_history);
        MyApp.activityManager.addActivity(this);
        dbHelper = new DBHelper(this);
        noDataView = findViewById(R.id.ll_no_data);
        historyList = findViewById(R.id.rv_history);
        TextView title = findViewById(R.id.tv_base_title);

        backIcon = findViewById(R.id.iv_left);
        backLayout = findViewById(R.id.ll_back);
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        history.clear();
        SPUtils.getInstance();
        // A missing user code reads as an empty string, and that empty string is passed to
        // getAiChats unchanged.
        String userCode = SPUtils.preferences.getString("userCode", "");
        List<AiChatFuncBean> aiChats = dbHelper.getAiChats(userCode);
        history.addAll(aiChats);
        adapter = new AideItemAdapter(this, history);
        adapter.itemClickListener = new AiChatHistoryItemClickListener(this);
        // Lays the items out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        historyList.setLayoutManager(layoutManager);
        historyList.addItemDecoration(new MyPaddingDecoration(this));
        historyList.setAdapter(adapter);
        // Exactly one of the empty view and the list is visible: the list when at least one item
        // loaded, the empty view otherwise.
        if (history.size() > 0) {
            noDataView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.ll_back:
                finish();
                break;
            default:
                // Only the two back views register this listener, so any other view id that
                // reaches here throws instead of being ignored.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate, so when the screen first opens the database
        // is read twice.
        history.clear();
        SPUtils.getInstance();
        String userCode = SPUtils.preferences.getString("userCode", "");
        List<AiChatFuncBean> aiChats = dbHelper.getAiChats(userCode);
        history.addAll(aiChats);
        // The adapter's items are cleared and refilled in place, rather than the adapter being
        // given a new list.
        ArrayList<AiChatFuncBean> items = adapter.items;
        items.clear();
        items.addAll(history);
        // A full refresh is needed because the whole list may have changed.
        adapter.notifyDataSetChanged();
        if (history.size() > 0) {
            noDataView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }
    }

}
