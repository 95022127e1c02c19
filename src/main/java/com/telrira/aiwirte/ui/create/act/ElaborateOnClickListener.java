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

import java.util.HashMap;
import java.util.List;

import unnamed.ElaborateOnCallback;
import unnamed.StringUtils;

/**
 * Click handler for the ElaborateOnAct buttons. Ids 0 to 5 are single actions, and any other id
 * checks the form and submits it.
 */
public final class ElaborateOnClickListener implements View.OnClickListener {
    public final int actionId;
    public final ElaborateOnAct activity;

    public ElaborateOnClickListener(ElaborateOnAct act, int id) {
        this.actionId = id;
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        ElaborateOnAct act = this.activity;
        switch (i) {

            case 0: {
                int init = ElaborateOnAct.DEFAULT_INDEX;
                act.finish();
                return;
            }

            case 1: {
                int init = ElaborateOnAct.DEFAULT_INDEX;
                IntentUtils.startActivity(act, ReportAct.class);

                return;
            }

            case 2: {
                int init = ElaborateOnAct.DEFAULT_INDEX;
                SPUtils.getInstance();
                // An empty or missing "tokenid" opens the login screen instead of the permission
                // request.
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(act, LoginMainAct.class);
                } else {
                    // Every field of the shared instance is set, including the callback's link
                    // back to it, before c() is called.
                    EasyPermission mEasyPermission = EasyPermission.a();
                    mEasyPermission.d(act);
                    mEasyPermission.a = 103;
                    mEasyPermission.f = Utils.audioPermissions;
                    String tip1 = act.getString(R.string.permission_tips);
                    String tip2 = act.getString(R.string.permission_audio);
                    mEasyPermission.c = new PermissionAlertInfo(tip1, tip2);

                    (mEasyPermission.b = new ElaborateOnAct.VoicePermissionResult(act)).a = mEasyPermission;

                    mEasyPermission.c();

                }
                return;
            }
            case 3: {
                int init = ElaborateOnAct.DEFAULT_INDEX;
                SPUtils.getInstance();
                String tokenUsed = SPUtils.preferences.getString("tokenid", "");

                if (TextUtils.isEmpty(tokenUsed)) {
                    IntentUtils.startActivity(act, LoginMainAct.class);
                } else {
                    // Both choice callbacks are bound to this activity; the dialog decides which
                    // one runs.
                    ElaborateOnCallback k = new ElaborateOnCallback(act, 0);
                    ElaborateOnCallback k2 = new ElaborateOnCallback(act, 1);
                    UtilsKt.showChoiceDialog(act, k, k2);
                }
                return;
            }

            case 4:
                // Replaces whatever was typed with the function's example text.
                act.contentEditText.setText(act.funcData.getFunctionExample());
                return;

            case 5: {
                int init = ElaborateOnAct.DEFAULT_INDEX;

                // The action itself lives in ElaborateOnCallback type 2, which is handed to the
                // confirm dialog.
                ElaborateOnCallback k = new ElaborateOnCallback(act, 2);
                UtilsKt.showConfirmDialog(act, k);
                return;
            }

            default: {
                int init = ElaborateOnAct.DEFAULT_INDEX;

                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(act, LoginMainAct.class);
                } else {

                    // Checks stop at the first failure with a toast, in this order: non-empty main
                    // text, every title option chosen, then the second subtitle field.
                    String trimmedText = StringUtils.getTrimmedText(act.contentEditText);
                    if (TextUtils.isEmpty(trimmedText)) {

                        String functionHint = act.funcItem.getFunctionHint();
                        UtilsKt.showToast(functionHint, false);
                    } else {
                        List itemList = act.biaoTiItems;
                        if (itemList != null && !itemList.isEmpty()) {

                            for (int itemIter = 0; itemIter < act.biaoTiItems.size(); itemIter++) {

                                // selectedOptions is read by position, so it needs an entry for
                                // every index of biaoTiItems.
                                Object selectedleft = act.selectedOptions.get(itemIter);
                                String option = (String) (selectedleft);
                                LogUtils.logError(("option" + itemIter) + (option));
                                if (TextUtils.isEmpty(option)) {
                                    String retStr = "请选择";
                                    StringBuilder builder = new StringBuilder(retStr);
                                    AiWriteFuncBean.BiaoTiItemBean selected = (AiWriteFuncBean.BiaoTiItemBean) act.biaoTiItems.get(itemIter);
                                    String reserved = selected.getBiaoTiString();
                                    builder.append(reserved);
                                    String checkItem = builder.toString();
                                    UtilsKt.showToast(checkItem, false);

                                    return;
                                }
                                // "自定义" is the custom placeholder; while it is the selection, the
                                // user is asked to type the custom value.
                                if ("自定义".equals(option)) {
                                    String plusSelect = "请输入自定义";
                                    StringBuilder builder = new StringBuilder(plusSelect);
                                    AiWriteFuncBean.BiaoTiItemBean selected = (AiWriteFuncBean.BiaoTiItemBean) act.biaoTiItems.get(itemIter);
                                    String reserved = selected.getBiaoTiString();
                                    builder.append(reserved);
                                    String checkItem = builder.toString();
                                    UtilsKt.showToast(checkItem, false);

                                    return;
                                }
                            }
                        }

                        String pString = act.funcItem.getSubtitle2();
                        // A subtitle2 of "null" (the text) or empty means there is no second
                        // field, so an empty subEditText blocks submission only otherwise.
                        if (!"null".equals(pString) && !TextUtils.isEmpty(pString)
                                && TextUtils.isEmpty(act.subEditText.getText().toString().trim())) {
                            StringBuilder sb = new StringBuilder(("请输入"));
                            sb.append(pString);
                            String s = sb.toString();
                            UtilsKt.showToast(s, false);
                            return;
                        }

                        act.requestTag = trimmedText;

                        // Only getRequParametArr is used here. The name at index i takes
                        // selectedOptions.get(i); for example, ["style", "length"] pairs style
                        // with entry 0 and length with entry 1. A repeated name keeps the later
                        // value, because HashMap.put replaces it.
                        List mainlist = act.funcItem.getRequParametArr();
                        if (mainlist != null && !mainlist.isEmpty()) {
                            for (int iteratorIdx = 0; iteratorIdx < mainlist.size(); iteratorIdx++) {

                                String elem = (String) (mainlist.get(iteratorIdx));
                                Object selectedleft = act.selectedOptions.get(iteratorIdx);
                                String left = (String) selectedleft;
                                act.requestParams.put(elem, left);

                            }
                        }

                        // subEditText is stored only when hint2 is set, under twoHintKey or under
                        // "textLong" when that key is empty.
                        String p22 = act.funcItem.getHint2();
                        if (!TextUtils.isEmpty(p22)) {
                            Object key = act.funcItem.getTwoHintKey();

                            if (TextUtils.isEmpty((String) (key))) {

                                String keyInstead = "textLong";
                                HashMap requestParams = act.requestParams;
                                StringUtils.putTrimmedText(act.subEditText, requestParams, keyInstead);
                            } else {
                                HashMap reqParams = act.requestParams;
                                String tmpString = (String) key;
                                StringUtils.putTrimmedText(act.subEditText, reqParams, tmpString);

                            }
                        }

                        // Without network only a toast appears; the dialog is not shown and no
                        // request is made.
                        if (NetworkUtils.isConnected()) {

                            act.loadingDialog = new ShowDialog(act);
                            String writing = act.getString(R.string.ai_writeing);
                            act.loadingDialog.setMessage(writing);
                            act.loadingDialog.show();
                            // 4096 + 6 = 4102, the same id used by the other create screens.
                            int subRequID = 4096 + 6;
                            act.requestData(subRequID);

                            StringBuilder builder = new StringBuilder();
                            builder.append("===id2");
                            builder.append("==");
                            builder.append("大文本=>");
                            builder.append(act.requestTag);
                            builder.append("====其他参数=>");
                            builder.append(act.requestParams.toString());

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
