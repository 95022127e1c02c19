/*
 * Reacts to a history item click by showing a confirm dialog that asks whether to delete the
 * record. The CreateTaskRunnable built from this listener, the clicked bean and 0 is handed to
 * that dialog.
 */
package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.ui.create.adapter.CreateHistoryAdapter;
import com.xzc.xyxtjlds.utils.UtilsKt;

class CreateHistoryDeleteListener implements CreateHistoryAdapter.onHistoryItemClickListener {
    public final CreateHistoryAct activity;

    public CreateHistoryDeleteListener(CreateHistoryAct createHistoryAct) {
        this.activity = createHistoryAct;
    }

    @Override
    public final void onItemClick(AiWriteHistoryBean aiWriteHistoryBean) {
        CreateTaskRunnable taskRunnable = new CreateTaskRunnable(this, aiWriteHistoryBean, 0);
        UtilsKt.showConfirmDialog(this.activity, "温馨提示", "是否删除该条使用记录", "删除", taskRunnable);
    }
}
