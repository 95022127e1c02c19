/*
 * Handles clicks on a writing screen whose submit path sends a single input field. Each instance
 * holds the activity and an int clickId that onClick switches on. The first five ids match the
 * other listeners, but the runnable ints passed to the dialogs differ: 1 and 2 go to the choice
 * dialog, and 0 goes to the confirm dialog. Any other id is the submit path. After the login check
 * it requires a non-empty input field, and when the device is online it stores the text in
 * activity.inputText, shows a loading dialog and calls activity.requestData(4100).
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import unnamed.OmnipotentActRunnable;
import unnamed.StringUtils;

public final class OmnipotentClickListener implements View.OnClickListener {
    public final int clickId;
    public final OmnipotentAct activity;

    public OmnipotentClickListener(OmnipotentAct activity, int clickId) {
        this.clickId = clickId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ids 2 and 3, and any id above 5 or below 0, require a non-empty "tokenid"; the rest act
        // without a login.
        switch (clickId) {
            case 0:
                activity.finish();
                return;
            case 1:
                IntentUtils.startActivity(activity, ReportAct.class);
                return;
            case 2:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                } else {
                    // Same setup as the other listeners: audio permissions, an alert built from
                    // two string resources, and an OmnipotentVoicePermissionResult that is also
                    // handed the EasyPermission instance before c() runs.
                    EasyPermission permission = EasyPermission.a();
                    permission.d(activity);
                    permission.a = 103;
                    permission.f = Utils.audioPermissions;
                    permission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips), activity.getString(R.string.permission_audio));
                    (permission.b = new OmnipotentVoicePermissionResult(activity)).a = permission;
                    permission.c();
                }
                return;
            case 3:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                } else {
                    UtilsKt.showChoiceDialog(activity, new OmnipotentActRunnable(activity, 1), new OmnipotentActRunnable(activity, 2));
                }
                return;
            case 4:
                // Replaces the input field's text with the function's example.
                activity.inputEdit.setText(activity.funcData.getFunctionExample());
                return;
            case 5:
                UtilsKt.showConfirmDialog(activity, new OmnipotentActRunnable(activity, 0));
                return;
            default:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }
                // There are no option or sub fields to check here. An empty input shows the
                // function's own hint text from getFunctionHint() as the toast.
                String inputText = StringUtils.getTrimmedText(activity.inputEdit);
                if (TextUtils.isEmpty(inputText)) {
                    UtilsKt.showToast(activity.aiWriteFunc.getFunctionHint(), false);
                } else {
                    // inputText is stored only after isConnected() returns true, so a failed check
                    // leaves the previous value in place.
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                    } else {
                        activity.inputText = inputText;
                        // The loading dialog is created and shown before requestData(4100),
                        // replacing any earlier activity.loadingDialog reference.
                        activity.loadingDialog = new ShowDialog(activity, activity.getString(R.string.ai_writeing), 0);
                        activity.loadingDialog.show();
                        activity.requestData(4100);
                    }
                }
                return;
        }
    }
}
