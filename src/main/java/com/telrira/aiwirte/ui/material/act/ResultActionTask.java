package com.telrira.aiwirte.ui.material.act;

import android.content.Intent;
import android.widget.Toast;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.VipPayAct;

/**
 * Runs one of two actions, chosen by kind. Kind 0 closes the wait dialog and shows a network
 * toast. Any other kind opens VipPayAct.
 */
public final class ResultActionTask implements Runnable {
    public final Object target;
    public final int kind;

    public ResultActionTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // 关闭等待框并提示网络不可用
                ImageResultActivity activity = ((ImageResultActivity.SaveCallback) obj).activity;
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
                return;
            default:
                // 跳转到会员支付页
                VideoParseActivity activity1 = (VideoParseActivity) obj;
                activity1.startActivity(new Intent(activity1, VipPayAct.class));
                return;
        }
    }
}
