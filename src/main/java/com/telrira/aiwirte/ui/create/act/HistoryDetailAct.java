/*
 * Shows one saved writing result passed in the launching Intent under "item" and wires its back,
 * end, export and copy controls. Click handling lives in HistoryDetailClickListener, which gets
 * this activity and an index (0 export, 1 copy, 2 back, 3 end) and can reach the public view,
 * DBHelper and dialog fields.
 */
package com.telrira.aiwirte.ui.create.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.view.ShowDialog;

import unnamed.HistoryDetailClickListener;

/**
 * 历史记录详情
 */
public class HistoryDetailAct extends BaseHttpFragmentActivity {

    public static final int DEFAULT_CODE = 0x0;

    public TextView resultView;        // 内容详情
    public DBHelper dbHelper;
    public ShowDialog dialog;
    public Button exportButton;        // 导出
    public Button copyButton;          // 复制

    public AiWriteHistoryBean historyBean = null;    // 历史记录对象


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_detail);
        MyApp.activityManager.addActivity(this);

        // Without a serialized AiWriteHistoryBean there is nothing to show, so the activity closes
        // before any view is looked up.
        historyBean = (AiWriteHistoryBean) getIntent().getSerializableExtra("item");
        if (historyBean == null) {
            finish();
            return;
        }

        // The back and end listeners are attached before the fields below are filled in.
        findViewById(R.id.iv_back).setOnClickListener(new HistoryDetailClickListener(this, 2));
        findViewById(R.id.tv_end).setOnClickListener(new HistoryDetailClickListener(this, 3));

        resultView = findViewById(R.id.text_result);   // 内容
        exportButton = findViewById(R.id.btn_export);         // 导出
        copyButton = findViewById(R.id.btn_copy);             // 复制
        dbHelper = new DBHelper(this);
        dialog = new ShowDialog(this);

        // Only the bean's result content is displayed.
        resultView.setText(historyBean.getResultcontent());

        exportButton.setOnClickListener(new HistoryDetailClickListener(this, 0));
        copyButton.setOnClickListener(new HistoryDetailClickListener(this, 1));

    }
}
