/*
 * Handles taps on the commerce writing screen, with one listener instance per view and actionId
 * choosing the behavior. Ids 0, 1, 4 and 5 close the screen, open the report screen, copy the
 * function example into the content field, or show a confirm dialog. Ids 2, 3 and every other
 * value first require a saved token and send the user to login otherwise. After that check, id 2
 * requests audio permission and id 3 shows a two-way choice dialog. The default branch validates
 * the form held in CommerceAct, writes requestText and requestParams into that activity, and
 * starts the generation request behind a progress dialog.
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

import unnamed.CommerceCallbackListener;
import unnamed.StringUtils;

public final class CommerceClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 0 to 5 falls into the submit branch.
     */
    private final int actionId;

    /**
     * Owning screen; every branch reads or writes its public fields, and the dialogs and intents
     * use it as their context.
     */
    private final CommerceAct commerceAct;

    public CommerceClickListener(CommerceAct act, int actionId) {
        this.actionId = actionId;
        this.commerceAct = act;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0: {
                commerceAct.finish();
                return;
            }
            case 1: {
                IntentUtils.startActivity(commerceAct, ReportAct.class);
                return;
            }
            case 2: {
                SPUtils.getInstance();
                // An empty or missing tokenid counts as logged out, and the same check guards id 3
                // and the default branch. SPUtils.getInstance() is called before each read of the
                // static preferences field.
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(commerceAct, LoginMainAct.class);
                    return;
                }
                EasyPermission easyPermission = EasyPermission.a();
                easyPermission.d(commerceAct);
                // The request uses code 103 with the audio permission set. Its outcome is
                // delivered to CommerceVoicePermissionResult.
                easyPermission.a = CommerceAct.REQUEST_PERMISSION;
                easyPermission.f = Utils.audioPermissions;
                easyPermission.c = new PermissionAlertInfo(commerceAct.getString(R.string.permission_tips), commerceAct.getString(R.string.permission_audio));
                (easyPermission.b = new CommerceVoicePermissionResult(commerceAct)).a = easyPermission;
                easyPermission.c();
                return;
            }
            case 3: {
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(commerceAct, LoginMainAct.class);
                    return;
                }
                // The two callbacks share the activity and differ only by their id, 0 and 1.
                UtilsKt.showChoiceDialog(commerceAct, new CommerceCallbackListener(commerceAct, 0), new CommerceCallbackListener(commerceAct, 1));
                return;
            }
            case 4: {
                commerceAct.contentEditText.setText(commerceAct.funcData.getFunctionExample());
                return;
            }
            case 5: {
                // Callback id 2 is passed here, distinct from the two ids used by the choice
                // dialog.
                UtilsKt.showConfirmDialog(commerceAct, new CommerceCallbackListener(commerceAct, 2));
                return;
            }
            default: {
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", ""))) {
                    IntentUtils.startActivity(commerceAct, LoginMainAct.class);
                    return;
                }
                // Submitting needs non-empty trimmed main text; otherwise the function's own hint
                // is shown as the toast.
                String requestText = StringUtils.getTrimmedText(commerceAct.contentEditText);
                if (TextUtils.isEmpty(requestText)) {
                    UtilsKt.showToast(commerceAct.funcItem.getFunctionHint(), false);
                    return;
                }
                int itemIndex;
                // Each option row needs a chosen value at the same index in selectedOptions. An
                // empty value, or one still equal to the placeholder 自定义, stops the submit with a
                // toast naming that row's title.
                List optionList = commerceAct.optionItems;
                if (optionList != null && !optionList.isEmpty()) {
                    for (itemIndex = 0; itemIndex < commerceAct.optionItems.size(); itemIndex++) {
                        String option = (String) commerceAct.selectedOptions.get(itemIndex);
                        LogUtils.logError("option" + itemIndex + option);
                        if (TextUtils.isEmpty(option)) {
                            AiWriteFuncBean.BiaoTiItemBean biaoTiItemBean = (AiWriteFuncBean.BiaoTiItemBean) commerceAct.optionItems.get(itemIndex);
                            UtilsKt.showToast("请选择" + biaoTiItemBean.getBiaoTiString(), false);
                            return;
                        }
                        if ("自定义".equals(option)) {
                            AiWriteFuncBean.BiaoTiItemBean biaoTiItemBean2 = (AiWriteFuncBean.BiaoTiItemBean) commerceAct.optionItems.get(itemIndex);
                            UtilsKt.showToast("请输入自定义" + biaoTiItemBean2.getBiaoTiString(), false);
                            return;
                        }
                    }
                }
                String subtitle2 = commerceAct.funcItem.getSubtitle2();
                // A subtitle2 holding the literal text "null" is treated like an absent one; only
                // a real subtitle makes subEditText required.
                if (!"null".equals(subtitle2)) {
                    if (!TextUtils.isEmpty(subtitle2)) {
                        String text = commerceAct.subEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            UtilsKt.showToast("请输入" + subtitle2, false);
                            return;
                        }
                    }
                }
                String subtitle3 = commerceAct.funcItem.getSubtitle3();
                if (!"null".equals(subtitle3)) {
                    if (!TextUtils.isEmpty(subtitle3)) {
                        // A subtitle3 containing 非必填 marks the second extra field as optional, so
                        // its emptiness is not checked.
                        if (!subtitle3.contains("非必填")) {
                            String text2 = commerceAct.subEditText2.getText().toString().trim();
                            if (TextUtils.isEmpty(text2)) {
                                UtilsKt.showToast("请输入".concat(subtitle3), false);
                                return;
                            }
                        }
                    }
                }
                // requestText is set only after every check above has passed.
                commerceAct.requestText = requestText;
                // Keys from the first parameter list come before those of the second, and each key
                // is paired with the selectedOptions entry at the same position. For example, with
                // lists [a, b] and [c], a gets option 0, b gets option 1 and c gets option 2.
                ArrayList paramKeys = new ArrayList();
                List<String> requParametArr = commerceAct.funcItem.getRequParametArr();
                List<String> requParametArr2 = commerceAct.funcItem.getRequParametArr2();
                if (requParametArr != null) {
                    if (!requParametArr.isEmpty()) {
                        paramKeys.addAll(requParametArr);
                    }
                }
                if (requParametArr2 != null) {
                    if (!requParametArr2.isEmpty()) {
                        paramKeys.addAll(requParametArr2);
                    }
                }
                itemIndex = 0;
                while (true) {
                    if (itemIndex >= paramKeys.size()) {
                        break;
                    }
                    commerceAct.requestParams.put((String) paramKeys.get(itemIndex), (String) commerceAct.selectedOptions.get(itemIndex));
                    itemIndex++;
                }
                // The extra text fields are stored according to hint2 and hint3, not the subtitles
                // checked above. Each is stored under its configured key, or under textLong when
                // no key is set.
                if (!TextUtils.isEmpty(commerceAct.funcItem.getHint2())) {
                    String twoHintKey = commerceAct.funcItem.getTwoHintKey();
                    if (TextUtils.isEmpty(twoHintKey)) {
                        StringUtils.putTrimmedText(commerceAct.subEditText, commerceAct.requestParams, "textLong");
                    } else {
                        StringUtils.putTrimmedText(commerceAct.subEditText, commerceAct.requestParams, twoHintKey);
                    }
                }
                if (!TextUtils.isEmpty(commerceAct.funcItem.getHint3())) {
                    String threeHintKey = commerceAct.funcItem.getThreeHintKey();
                    if (TextUtils.isEmpty(threeHintKey)) {
                        StringUtils.putTrimmedText(commerceAct.subEditText2, commerceAct.requestParams, "textLong");
                    } else {
                        StringUtils.putTrimmedText(commerceAct.subEditText2, commerceAct.requestParams, threeHintKey);
                    }
                }
                // The network check runs after requestText and requestParams have been updated, so
                // an offline tap still changes them.
                if (!NetworkUtils.isConnected()) {
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                // A new dialog is made for each submit and kept on the activity.
                commerceAct.progressDialog = new ShowDialog(commerceAct);
                commerceAct.progressDialog.setMessage(commerceAct.getString(R.string.ai_writeing));
                commerceAct.progressDialog.show();
                // REQUEST_COMMIT is the request id that CommerceAct builds and handles for
                // generation.
                commerceAct.requestData(CommerceAct.REQUEST_COMMIT);
                LogUtils.logError("===id5===大文本=>" + commerceAct.requestText + "====其他参数=>" + commerceAct.requestParams.toString());
                return;
            }
        }
    }
}
