/*
 * Handles clicks on the new-media writing screen. Each instance holds the activity and an int
 * clickId, and onClick switches on that id to choose one action. Ids 0, 1, 4 and 5 act at once:
 * they finish the screen, open ReportAct, fill in the example text or show a confirm dialog. Ids 2
 * and 3, and every other id, first require a non-empty "tokenid" in SPUtils.preferences and open
 * LoginMainAct when it is missing. The fallback branch checks the selected options, the keyword
 * field and an optional sub field, copies them into activity.requestText and
 * activity.requestParams, and, when the device is online, shows a loading dialog and calls
 * activity.requestData.
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.LogUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.List;

import unnamed.NewMediaActRunnable;
import unnamed.StringUtils;

public final class NewMediaClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 takes the default submit branch.
     */
    public final int clickId;
    public final NewMediaAct activity;

    public NewMediaClickListener(NewMediaAct activity, int clickId) {
        this.clickId = clickId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only ids 2, 3 and the default branch check for a login token; 0, 1, 4 and 5 run without
        // one.
        switch (clickId) {
            case 0:
                activity.finish();
                return;
            case 1:
                IntentUtils.startActivity(activity, ReportAct.class);
                return;
            case 2:
                // getInstance() is called before the static SPUtils.preferences is read, and its return
                // value is not used.
                SPUtils.getInstance();
                // A missing token reads as the default "", so it is treated like a stored empty
                // string and sends the user to LoginMainAct instead of continuing.
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                } else {
                    // The request gets the activity, Utils.audioPermissions and a
                    // PermissionAlertInfo built from two string resources. The
                    // NewMediaVoicePermissionResult stored on it is handed the same EasyPermission
                    // instance, and all of this is set before permission.c() runs.
                    EasyPermission permission = EasyPermission.a();
                    permission.d(activity);
                    permission.a = 103;
                    permission.f = Utils.audioPermissions;
                    permission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips), activity.getString(R.string.permission_audio));
                    (permission.b = new NewMediaVoicePermissionResult(activity)).a = permission;
                    permission.c();
                }
                return;
            case 3:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                } else {
                    UtilsKt.showChoiceDialog(activity, new NewMediaActRunnable(activity, 0), new NewMediaActRunnable(activity, 1));
                }
                return;
            case 4:
                // Overwrites whatever the user typed with the function's example text.
                activity.contentEditText.setText(activity.funcData.getFunctionExample());
                return;
            case 5:
                UtilsKt.showConfirmDialog(activity, new NewMediaActRunnable(activity, 2));
                return;
            default:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }
                // The keyword text is read here but checked only after the option loop, so an
                // unfilled option is reported before an empty keyword; the loop runs only when
                // optionItems is non-null and non-empty.
                String requestTextContent = StringUtils.getTrimmedText(activity.contentEditText);
                List<?> optionItems = activity.optionItems;
                if (optionItems != null && !optionItems.isEmpty()) {
                    for (int i = 0; i < activity.optionItems.size(); i++) {
                        String option = activity.selectedOptions.get(i);
                        LogUtils.logError("option" + i + option);
                        // Each option is matched to selectedOptions by position i. Only i 0 and 1
                        // have messages, so an empty or "自定义" value at i 2 or later ends the click
                        // with no toast.
                        if (TextUtils.isEmpty(option)) {
                            if (i == 0) {
                                UtilsKt.showToast("请选择新媒体写作内容", false);
                            } else if (i == 1) {
                                UtilsKt.showToast("请选择语气", false);
                            }
                            return;
                        }
                        // A selection equal to "自定义" also blocks submission, the same as an empty
                        // one.
                        if ("自定义".equals(option)) {
                            if (i == 0) {
                                UtilsKt.showToast("请输入自定义新媒体写作内容", false);
                            } else if (i == 1) {
                                UtilsKt.showToast("请输入自定义语气", false);
                            }
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(requestTextContent)) {
                    UtilsKt.showToast("请输入期望内容关键词", false);
                } else {
                    String subHintText = activity.aiWriteItem.getSubtitle2();
                    // The sub field is required only when getSubtitle2() is neither empty nor the
                    // literal string "null"; for example, a subtitle of "null" skips the check
                    // even if subEditText is blank.
                    if (!"null".equals(subHintText) && !TextUtils.isEmpty(subHintText) && TextUtils.isEmpty(activity.subEditText.getText().toString().trim())) {
                        UtilsKt.showToast("请输入" + subHintText, false);
                    } else {
                        // requestText and requestParams are filled before the network check, so
                        // they keep these values even when no request is sent.
                        activity.requestText = requestTextContent;
                        List<String> listParams = activity.aiWriteItem.getRequParametArr();
                        if (listParams != null && !listParams.isEmpty()) {
                            for (int i = 0; i < listParams.size(); i++) {
                                // Parameter names and selections pair by index: with names [a, b],
                                // requestParams gets a mapped to selectedOptions.get(0) and b
                                // mapped to selectedOptions.get(1).
                                activity.requestParams.put(listParams.get(i), activity.selectedOptions.get(i));
                            }
                        }
                        // The sub field goes into requestParams only when getHint2() is non-empty,
                        // under getTwoHintKey() or, if that key is empty, under "textLong".
                        if (!TextUtils.isEmpty(activity.aiWriteItem.getHint2())) {
                            String subString = activity.aiWriteItem.getTwoHintKey();
                            if (TextUtils.isEmpty(subString)) {
                                StringUtils.putTrimmedText(activity.subEditText, activity.requestParams, "textLong");
                            } else {
                                StringUtils.putTrimmedText(activity.subEditText, activity.requestParams, subString);
                            }
                        }
                        // When isConnected() returns false, only a toast appears: no dialog is shown
                        // and requestData is not called.
                        if (!NetworkUtils.isConnected()) {
                            UtilsKt.showToast(R.string.network_is_not_available);
                        } else {
                            // The new dialog replaces any earlier activity.loadingDialog reference
                            // and is shown before requestData(4102) starts.
                            activity.loadingDialog = new ShowDialog(activity, activity.getString(R.string.ai_writeing), 0);
                            activity.loadingDialog.setMessage(activity.getString(R.string.ai_writeing));
                            activity.loadingDialog.show();
                            activity.requestData(4102);
                            LogUtils.logError("===id4===大文本=>" + activity.requestText + "====其他参数=>" + activity.requestParams
                                    .toString());
                        }
                    }
                }
                return;
        }
    }
}
