/*
 * Handles clicks on a writing screen that has a main content field, three required subtitle fields
 * and option pickers whose parameter names come from two lists. Each instance holds the activity
 * and an int clickId. Ids 0 to 5 finish the screen, open ReportAct, request audio permission, show
 * a choice dialog, load the example text or show a confirm dialog, and ids 2 and 3 also require a
 * non-empty "tokenid". Any other id checks login, content, every option and the three subtitle
 * fields in that order, and stops at the first failure with a toast. It then fills
 * activity.requestText and activity.requestParams and, when the device is online, shows a loading
 * dialog and calls activity.requestData(4102).
 */
package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.LogUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PublicWriteActRunnable;
import unnamed.StringUtils;

public final class PublicWriteClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; negative ids and ids above 5 take the submit path.
     */
    public final int clickId;
    public final PublicWriteAct activity;

    public PublicWriteClickListener(PublicWriteAct activity, int clickId) {
        this.clickId = clickId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 2, 3 and the default branch read the token, so finishing, reporting, loading the
        // example and the confirm dialog all work when logged out.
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
                    EasyPermission permission = EasyPermission.a();
                    permission.d(activity);
                    permission.a = 103;
                    permission.f = Utils.audioPermissions;
                    // The alert text and audio permission list match the other listeners;
                    // VoicePermissionResult is stored on the EasyPermission instance and given
                    // that instance back before c() runs.
                    permission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips), activity.getString(R.string.permission_audio));
                    (permission.b = new VoicePermissionResult(activity)).a = permission;
                    permission.c();
                }
                return;
            case 3:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                } else {
                    UtilsKt.showChoiceDialog(activity, new PublicWriteActRunnable(activity, 0), new PublicWriteActRunnable(activity, 1));
                }
                return;
            case 4:
                activity.contentEdit.setText(activity.funcData.getFunctionExample());
                return;
            case 5:
                UtilsKt.showConfirmDialog(activity, new PublicWriteActRunnable(activity, 2));
                return;
            default:
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }
                // The content field is checked before the options, so an empty content field is
                // reported first, with the function's hint as the toast.
                String requestTextContent = StringUtils.getTrimmedText(activity.contentEdit);
                if (TextUtils.isEmpty(requestTextContent)) {
                    UtilsKt.showToast(activity.funcItem.getFunctionHint(), false);
                    return;
                }
                // Option checks run only when optionItems is non-null and non-empty; otherwise the
                // subtitle checks follow directly.
                List<AiWriteFuncBean.BiaoTiItemBean> optionItems = activity.optionItems;
                if (optionItems != null && !optionItems.isEmpty()) {
                    for (int i = 0; i < activity.optionItems.size(); i++) {
                        // Messages are built from optionItems.get(i).getBiaoTiString(), so every
                        // index gets a toast, for example "请选择" followed by the title of the first
                        // unfilled option.
                        String option = activity.selectedOptions.get(i);
                        LogUtils.logError("option" + i + option);
                        if (TextUtils.isEmpty(option)) {
                            UtilsKt.showToast("请选择" + activity.optionItems.get(i).getBiaoTiString(), false);
                            return;
                        }
                        if ("自定义".equals(option)) {
                            UtilsKt.showToast("请输入自定义" + activity.optionItems.get(i).getBiaoTiString(), false);
                            return;
                        }
                    }
                }
                // The three subtitle fields are checked in order, and only the first blank one is
                // reported, labelled with getSubtitle2(), getSubtitle3() or getSubtitle4()
                // respectively.
                if (TextUtils.isEmpty(activity.subtitleEdit.getText().toString().trim())) {
                    UtilsKt.showToast("请输入" + activity.funcItem.getSubtitle2(), false);
                } else if (TextUtils.isEmpty(activity.subtitle2Edit.getText().toString().trim())) {
                    UtilsKt.showToast("请输入" + activity.funcItem.getSubtitle3(), false);
                } else if (TextUtils.isEmpty(activity.subtitle3Edit.getText().toString().trim())) {
                    UtilsKt.showToast("请输入" + activity.funcItem.getSubtitle4(), false);
                } else {
                    activity.requestText = requestTextContent;
                    // Names from getRequParametArr() come first, then names from
                    // getRequParametArr2(), and selectedOptions is indexed across the joined list:
                    // with [a, b] and [c], c pairs with selectedOptions.get(2).
                    List<String> pickerList = new ArrayList();
                    List<String> listParams1 = activity.funcItem.getRequParametArr();
                    List<String> listParams2 = activity.funcItem.getRequParametArr2();

                    if (listParams1 != null && !listParams1.isEmpty()) {
                        pickerList.addAll(listParams1);
                    }

                    if (listParams2 != null && !listParams2.isEmpty()) {
                        pickerList.addAll(listParams2);
                    }

                    for (int i = 0; i < pickerList.size(); i++) {
                        activity.requestParams.put(pickerList.get(i), activity.selectedOptions.get(i));
                    }
                    // Each subtitle field is stored under its own key from getTwoHintKey(),
                    // getThreeHintKey() or getFourHintKey(), and falls back to "textLong" whenever
                    // that key is empty.
                    String onekey = activity.funcItem.getTwoHintKey();
                    if (TextUtils.isEmpty(onekey)) {
                        StringUtils.putTrimmedText(activity.subtitleEdit, activity.requestParams, "textLong");
                    } else {
                        StringUtils.putTrimmedText(activity.subtitleEdit, activity.requestParams, onekey);
                    }
                    String twokey = activity.funcItem.getThreeHintKey();
                    if (TextUtils.isEmpty(twokey)) {
                        StringUtils.putTrimmedText(activity.subtitle2Edit, activity.requestParams, "textLong");
                    } else {
                        StringUtils.putTrimmedText(activity.subtitle2Edit, activity.requestParams, twokey);
                    }
                    String threekey = activity.funcItem.getFourHintKey();
                    if (TextUtils.isEmpty(threekey)) {
                        StringUtils.putTrimmedText(activity.subtitle3Edit, activity.requestParams, "textLong");
                    } else {
                        StringUtils.putTrimmedText(activity.subtitle3Edit, activity.requestParams, threekey);
                    }

                    // When isConnected() returns false, only a toast appears: no dialog is shown
                    // and requestData is not called.
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                    } else {
                        // The dialog is created, given its message and shown before
                        // requestData(4102), replacing any earlier activity.loadingDialog
                        // reference.
                        activity.loadingDialog = new ShowDialog(activity, activity.getString(R.string.ai_writeing), 0);
                        activity.loadingDialog.setMessage(activity.getString(R.string.ai_writeing));
                        activity.loadingDialog.show();
                        activity.requestData(4102);
                        LogUtils.logError("===id6===大文本=>" + activity.requestText + "====其他参数=>" + activity.requestParams
                                .toString());
                    }
                }
                return;
        }
    }
}
