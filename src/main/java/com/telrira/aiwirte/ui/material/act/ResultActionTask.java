/*
 * Performs one of two UI actions chosen by kind. Kind 0 closes the save callback's activity dialog
 * and shows a network-unavailable toast. Any other value starts VipPayAct from a parse activity.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.Intent;
import android.widget.Toast;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.VipPayAct;

public final class ResultActionTask implements Runnable {
    public final Object target;
    public final int kind;

    public ResultActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The type of target must match kind. Kind 0 casts it to ImageResultActivity.SaveCallback
        // and every other value casts it to VideoParseActivity, so a mismatched pair throws
        // ClassCastException.
        switch (kind) {
            case 0:
                // 关闭等待框并提示网络不可用
                ImageResultActivity activity = ((ImageResultActivity.SaveCallback) target).activity;
                // The null check lets the toast still appear when no dialog was ever assigned.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
                return;
            default:
                // 跳转到会员支付页
                VideoParseActivity parseActivity = (VideoParseActivity) target;
                parseActivity.startActivity(new Intent(parseActivity, VipPayAct.class));
                return;
        }
    }
}
