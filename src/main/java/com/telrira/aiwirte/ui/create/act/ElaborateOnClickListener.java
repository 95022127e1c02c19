/*
 * Handles clicks on the elaborate screen by the actionId given at construction. Ids 0 and 1 leave
 * the screen or open ReportAct, 4 copies the function example into the editor, and 5 confirms
 * through ElaborateOnCallback id 2. Ids 2 and 3 and the default submit path need a stored
 * "tokenid" and otherwise open LoginMainAct. The submit path validates the text, the options and
 * the second field, copies them into requestText and requestParams on the activity, and calls
 * requestData(4102) while a ShowDialog is showing. With no network it only shows a toast.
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

import java.util.List;

import unnamed.ElaborateOnCallback;
import unnamed.StringUtils;

public final class ElaborateOnClickListener implements View.OnClickListener {
    public final int actionId;
    public final ElaborateOnAct activity;

    public ElaborateOnClickListener(ElaborateOnAct act, int id) {
        this.actionId = id;
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {

            case 0: {
                activity.finish();
                return;
            }

            case 1: {
                IntentUtils.startActivity(activity, ReportAct.class);

                return;
            }

            case 2: {
                // The discarded getInstance() result is followed by a read of the static
                // preferences field; an absent token defaults to "" and counts as logged out.
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                } else {
                    // The helper is set up with the value 103, Utils.audioPermissions, a
                    // PermissionAlertInfo from the tips and audio strings, and an
                    // ElaborateOnAct.VoicePermissionResult that is handed the helper back, and
                    // only then is c() called.
                    EasyPermission mEasyPermission = EasyPermission.a();
                    mEasyPermission.d(activity);
                    mEasyPermission.a = 103;
                    mEasyPermission.f = Utils.audioPermissions;
                    mEasyPermission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips),
                            activity.getString(R.string.permission_audio));

                    (mEasyPermission.b = new ElaborateOnAct.VoicePermissionResult(activity)).a = mEasyPermission;

                    mEasyPermission.c();

                }
                return;
            }
            case 3: {
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");

                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                } else {
                    // ElaborateOnCallback ids 0 and 1 back the two choices; id 2 of the same class
                    // is the confirm action used by case 5.
                    UtilsKt.showChoiceDialog(activity, new ElaborateOnCallback(activity, 0), new ElaborateOnCallback(activity, 1));
                }
                return;
            }

            case 4:
                activity.contentEditText.setText(activity.funcData.getFunctionExample());
                return;

            case 5: {

                UtilsKt.showConfirmDialog(activity, new ElaborateOnCallback(activity, 2));
                return;
            }

            default: {

                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                } else {

                    // The nested else branches give the same order as early returns would: content
                    // first, then options, then the second field, and a toast on the first
                    // failure.
                    String trimmedText = StringUtils.getTrimmedText(activity.contentEditText);
                    if (TextUtils.isEmpty(trimmedText)) {

                        String functionHint = activity.funcItem.getFunctionHint();
                        UtilsKt.showToast(functionHint, false);
                    } else {
                        if (activity.biaoTiItems != null && !activity.biaoTiItems.isEmpty()) {

                            // selectedOptions is looked up with the same index as biaoTiItems. The
                            // first item whose option is empty or still the literal custom entry
                            // stops submission with a toast naming that item's title.
                            for (int itemIter = 0; itemIter < activity.biaoTiItems.size(); itemIter++) {

                                String option = activity.selectedOptions.get(itemIter);
                                LogUtils.logError("option" + itemIter + option);
                                if (TextUtils.isEmpty(option)) {
                                    StringBuilder builder = new StringBuilder("请选择");
                                    AiWriteFuncBean.BiaoTiItemBean selected = activity.biaoTiItems.get(itemIter);
                                    builder.append(selected.getBiaoTiString());
                                    UtilsKt.showToast(builder.toString(), false);

                                    return;
                                }
                                if ("自定义".equals(option)) {
                                    StringBuilder builder = new StringBuilder("请输入自定义");
                                    AiWriteFuncBean.BiaoTiItemBean selected = activity.biaoTiItems.get(itemIter);
                                    builder.append(selected.getBiaoTiString());
                                    UtilsKt.showToast(builder.toString(), false);

                                    return;
                                }
                            }
                        }

                        String subtitle2 = activity.funcItem.getSubtitle2();
                        // subtitle2 counts as absent when it is empty or the text "null";
                        // otherwise the trimmed second editor must not be empty.
                        if (!"null".equals(subtitle2) && !TextUtils.isEmpty(subtitle2)
                                && TextUtils.isEmpty(activity.subEditText.getText().toString().trim())) {
                            StringBuilder sb = new StringBuilder("请输入");
                            sb.append(subtitle2);
                            UtilsKt.showToast(sb.toString(), false);
                            return;
                        }

                        // requestText is assigned only after every check has passed, so a rejected
                        // click keeps the previous value.
                        activity.requestText = trimmedText;

                        // Only getRequParametArr supplies keys here, and key i takes
                        // selectedOptions at index i; with keys [tone, length], the first two
                        // options are sent. A null or empty key list puts no options into
                        // requestParams.
                        List<String> paramKeys = activity.funcItem.getRequParametArr();
                        if (paramKeys != null && !paramKeys.isEmpty()) {
                            for (int iteratorIdx = 0; iteratorIdx < paramKeys.size(); iteratorIdx++) {

                                activity.requestParams.put(paramKeys.get(iteratorIdx), activity.selectedOptions.get(iteratorIdx));

                            }
                        }

                        // The second editor's trimmed text is added only when hint2 is present,
                        // under getTwoHintKey or, when that key is empty, under "textLong".
                        String hint2 = activity.funcItem.getHint2();
                        if (!TextUtils.isEmpty(hint2)) {
                            String key = activity.funcItem.getTwoHintKey();

                            if (TextUtils.isEmpty(key)) {

                                StringUtils.putTrimmedText(activity.subEditText, activity.requestParams, "textLong");
                            } else {
                                StringUtils.putTrimmedText(activity.subEditText, activity.requestParams, key);

                            }
                        }

                        if (NetworkUtils.isConnected()) {

                            // A fresh ShowDialog is created and kept in loadingDialog on every
                            // submission that reaches this point.
                            activity.loadingDialog = new ShowDialog(activity);
                            activity.loadingDialog.setMessage(activity.getString(R.string.ai_writeing));
                            activity.loadingDialog.show();
                            // 4102 is the same id used by the other create screens.
                            activity.requestData(4102);

                            // The log is written after requestData(4102) returns, so it reflects
                            // requestText and requestParams after that call.
                            StringBuilder builder = new StringBuilder();
                            builder.append("===id2");
                            builder.append("==");
                            builder.append("大文本=>");
                            builder.append(activity.requestText);
                            builder.append("====其他参数=>");
                            builder.append(activity.requestParams.toString());

                            LogUtils.logError(builder.toString());
                        } else {
                            UtilsKt.showToast(R.string.network_is_not_available);
                        }

                    }
                }
                return;
            }
        }

    }

}
