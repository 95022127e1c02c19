/*
 * Routes each click on the composition screen by the actionId fixed at construction: 0 closes the
 * activity, 1 opens ReportAct, 2 starts an audio permission request, 3 shows a two-choice dialog,
 * 4 fills the editor with the function example, 5 asks for confirmation, and any other id
 * validates the form and submits it. Ids 2 and 3 and the submit path first read the stored
 * "tokenid" and send the user to LoginMainAct when it is empty. Submission writes content and
 * requestParams into the activity and then calls requestData(4102) behind a loading dialog.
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

import unnamed.CompositionCallback;
import unnamed.StringUtils;

/**
 * onClick branches only on actionId and never looks at the clicked view, so one listener type can
 * serve several buttons of the same activity.
 */
public final class CompositionClickListener implements View.OnClickListener {
    public final int actionId;
    public final CompositionAct activity;

    public CompositionClickListener(CompositionAct act, int id) {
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
                // The return value of getInstance() is discarded and the token comes from the
                // static SPUtils.preferences field; a missing key falls back to "" and is treated
                // the same as no login.
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");

                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }

                // The permission helper is given the value 103, Utils.audioPermissions, an alert
                // built from the tips and audio strings, and a CompositionVoicePermissionResult
                // that gets a reference back to the helper; c() is called only after all of these
                // are set.
                EasyPermission instance = EasyPermission.a();
                instance.d(activity);
                instance.a = 103;
                instance.f = Utils.audioPermissions;
                instance.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips),
                        activity.getString(R.string.permission_audio));
                (instance.b = new CompositionVoicePermissionResult(activity)).a = instance;

                instance.c();
                return;
            }
            case 3: {
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }

                // CompositionCallback ids 0 and 1 go to the two choices of this dialog, and id 2
                // of the same class is the confirm action used by case 5.
                UtilsKt.showChoiceDialog(activity, new CompositionCallback(activity, 0), new CompositionCallback(activity, 1));
                return;
            }
            case 4:
                // The example comes from funcData, while the submit path reads its hints and keys
                // from funcItem.
                activity.compositionEdit.setText(activity.funcData.getFunctionExample());
                return;
            case 5: {
                UtilsKt.showConfirmDialog(activity, new CompositionCallback(activity, 2));

                return;
            }
            default: {
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                    return;
                }
                // Checks run in this order: login, non-empty trimmed content, every option chosen,
                // then the second field when required. The first failure shows a toast and returns
                // before any activity state is changed.
                String content = StringUtils.getTrimmedText(activity.compositionEdit);
                if (TextUtils.isEmpty(content)) {
                    String funcHint = activity.funcItem.getFunctionHint();
                    UtilsKt.showToast(funcHint, false);
                    return;
                }

                // Each option is read by position, so selectedOptions needs an entry for every
                // index of optionItems.
                if (activity.optionItems != null && !activity.optionItems.isEmpty()) {

                    for (int j = 0; j < activity.optionItems.size(); j++) {

                        String option = (String) activity.selectedOptions.get(j);
                        LogUtils.logError("option" + j + option);
                        if (TextUtils.isEmpty(option)) {
                            String title = ((AiWriteFuncBean.BiaoTiItemBean) activity.optionItems.get(j)).getBiaoTiString();
                            UtilsKt.showToast("请选择" + title, false);

                            return;
                        }
                        // The literal custom entry is rejected just like an empty option, with a
                        // prompt to type the custom value for that title.
                        if ("自定义".equals(option)) {
                            String title = ((AiWriteFuncBean.BiaoTiItemBean) activity.optionItems.get(j)).getBiaoTiString();
                            UtilsKt.showToast("请输入自定义" + title, false);
                            return;
                        }
                    }
                }

                String subStr = activity.funcItem.getSubtitle2();
                // The second field is required only when subtitle2 holds a real value: an empty
                // string and the literal text "null" both count as absent, and the field's text is
                // trimmed before it is tested.
                if (!"null".equals(subStr) && !TextUtils.isEmpty(subStr)
                        && TextUtils.isEmpty(activity.subEdit.getText().toString().trim())) {
                    UtilsKt.showToast("请输入" + subStr, false);

                    return;
                }

                activity.content = content;
                // Keys from getRequParametArr come first, followed by those from
                // getRequParametArr2. With [a, b] and [c], the keys are a, b, c, and c takes
                // selectedOptions index 2.
                List paramKeys = new ArrayList();
                List<String> reqArr = activity.funcItem.getRequParametArr();
                List<String> reqArr2 = activity.funcItem.getRequParametArr2();

                if (reqArr != null && !reqArr.isEmpty()) paramKeys.addAll(reqArr);
                if (reqArr2 != null && !reqArr2.isEmpty()) paramKeys.addAll(reqArr2);

                // each request parameter takes the selected option at the same position
                for (int k = 0; k < paramKeys.size(); k++) {
                    activity.requestParams.put((String) paramKeys.get(k), (String) activity.selectedOptions.get(k));
                }

                // When hint2 is present, the second editor's trimmed text is stored under
                // getTwoHintKey, or under "textLong" when that key is empty.
                String hint2 = activity.funcItem.getHint2();
                if (!TextUtils.isEmpty(hint2)) {
                    String key = activity.funcItem.getTwoHintKey();
                    if (!TextUtils.isEmpty(key)) {
                        StringUtils.putTrimmedText(activity.subEdit, activity.requestParams, key);
                    } else {
                        StringUtils.putTrimmedText(activity.subEdit, activity.requestParams, "textLong");
                    }
                }

                // When NetworkUtils.isConnected() is false, only a toast is shown; no dialog opens and no
                // request is made.
                if (NetworkUtils.isConnected()) {
                    activity.loadingDialog = new ShowDialog(activity);
                    activity.loadingDialog.setMessage(activity.getString(R.string.ai_writeing));

                    activity.loadingDialog.show();
                    // 4102 is the same id the other listeners pass to requestData.
                    activity.requestData(4102);

                    // The log is built after requestData returns, so it shows content and
                    // requestParams as they stand after that call.
                    StringBuilder sb = new StringBuilder("===id3===");
                    sb.append("大文本=>");
                    sb.append(activity.content);
                    sb.append("====其他参数=>");
                    sb.append(activity.requestParams.toString());
                    LogUtils.logError(sb.toString());
                } else {
                    UtilsKt.showToast(R.string.network_is_not_available);
                }
                return;
            }
        }
    }
}
