package com.telrira.aiwirte.ui.create.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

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

import java.util.HashMap;

import unnamed.LoseFatActRunnable;
import unnamed.StringUtils;

/**
 * Click handler for the LoseFatAct buttons. Ids 0 to 5 are single actions, and any other id
 * validates gender, age, height and both weights before submitting.
 */
public final class LoseFatClickListener implements View.OnClickListener {

    public final int actionId;
    public final LoseFatAct activity;

    public LoseFatClickListener(LoseFatAct activity, int id) {
        this.actionId = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        LoseFatAct loseFatAct = this.activity;

        int actionIdLocal = this.actionId;

        switch (actionIdLocal) {
            case 0: {
                LoseFatAct locAct = loseFatAct;
                int i = LoseFatAct.DEFAULT_INDEX;
                locAct.finish();
                return;
            }
            case 1: {
                LoseFatAct locAct = loseFatAct;
                int i2 = LoseFatAct.DEFAULT_INDEX;

                Class<ReportAct> report = ReportAct.class;
                IntentUtils.startActivity(locAct, report);

                return;
            }
            case 2: {
                LoseFatAct thisAct2 = loseFatAct;

                int i = LoseFatAct.DEFAULT_INDEX;
                SPUtils.getInstance();
                String string2 = SPUtils.preferences.getString("tokenid", "");

                // An empty or missing "tokenid" opens the login screen; the permission request is
                // skipped.
                if (TextUtils.isEmpty(string2)) {
                    Class loginCls = LoginMainAct.class;
                    IntentUtils.startActivity(thisAct2, loginCls);
                } else {
                    // The shared EasyPermission instance is given all of its settings and the
                    // callback before c() is called.
                    EasyPermission mEasyPermission = EasyPermission.a();
                    mEasyPermission.d(thisAct2);
                    mEasyPermission.a = 103;
                    mEasyPermission.f = Utils.audioPermissions;

                    String tipsAtk = thisAct2.getString(R.string.permission_tips);
                    String tipsAtk2 = thisAct2.getString(R.string.permission_audio);
                    mEasyPermission.c = new PermissionAlertInfo(tipsAtk, tipsAtk2);
                    (mEasyPermission.b = new VoiceInputPermissionResult(thisAct2)).a = mEasyPermission;
                    mEasyPermission.c();

                }
                return;
            }
            case 3: {
                LoseFatAct thisAct = loseFatAct;
                int pInt = LoseFatAct.DEFAULT_INDEX;
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    Class cls = LoginMainAct.class;
                    IntentUtils.startActivity(thisAct, cls);
                } else {
                    // Both runnables are bound to this activity; the dialog decides which one
                    // runs.
                    LoseFatActRunnable patch = new LoseFatActRunnable(thisAct, 1);
                    LoseFatActRunnable patch2 = new LoseFatActRunnable(thisAct, 2);

                    UtilsKt.showChoiceDialog(thisAct, patch, patch2);
                }
                return;
            }

            case 4: {
                String example = loseFatAct.dataBean.getFunctionExample();

                // Overwrites the main input with the function's example text.
                loseFatAct.contentInput.setText(example);

                return;
            }

            case 5: {
                LoseFatAct instThis = loseFatAct;
                int i = LoseFatAct.DEFAULT_INDEX;
                // The clearing work is LoseFatActRunnable type 0, handed to the confirm dialog.
                LoseFatActRunnable clearTask = new LoseFatActRunnable(instThis, 0);
                UtilsKt.showConfirmDialog(instThis, clearTask);

                return;
            }

            default: {
                LoseFatAct selfInst = loseFatAct;
                int i = LoseFatAct.DEFAULT_INDEX;

                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    Class cls = LoginMainAct.class;

                    IntentUtils.startActivity(selfInst, cls);

                } else {
                    String textStr = StringUtils.getTrimmedText(selfInst.contentInput);
                    if (TextUtils.isEmpty(textStr)) {
                        String hintStr = selfInst.funcBean.getFunctionHint();
                        boolean pb = false;
                        UtilsKt.showToast(hintStr, pb);

                    } else {
                        // getCheckedRadioButtonId returns -1 when no button in the group is
                        // checked, so any negative id means no gender was chosen.
                        int checkID = selfInst.genderGroup.getCheckedRadioButtonId();
                        if (checkID < 0) {
                            String msg = "请选择性别";

                            UtilsKt.showToast(msg, false);

                        } else {

                            // Age, height, current weight and target weight are checked in that
                            // order. Each must be non-empty, begin with a digit and parse to at
                            // least 1. For example, "25" passes, "0.5" fails the minimum, "70,5"
                            // does not parse, and ".5" fails the first-character check.
                            String subtitleInput = StringUtils.getTrimmedText(selfInst.subtitleInput);
                            if (TextUtils.isEmpty(subtitleInput)) {
                                UtilsKt.showToast("请输入年龄", false);

                            } else {
                                char charAt = subtitleInput.charAt(0);
                                // || short-circuits, so text starting with a letter, such as
                                // "abc", gets the toast without ever reaching parseNumber.
                                if (!Character.isDigit(charAt) || parseNumber(subtitleInput) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的年龄", false);

                                    return;
                                }

                                String subtitleInput2 = StringUtils.getTrimmedText(selfInst.subtitleInput2);
                                if (TextUtils.isEmpty(subtitleInput2)) {

                                    UtilsKt.showToast("请输入身高", false);
                                    return;
                                }
                                char charAt2 = subtitleInput2.charAt(0);
                                if (!Character.isDigit(charAt2) || parseNumber(subtitleInput2) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的身高", false);
                                    return;
                                }

                                String subtitleInput3 = StringUtils.getTrimmedText(selfInst.subtitleInput3);
                                if (TextUtils.isEmpty(subtitleInput3)) {

                                    UtilsKt.showToast("请输入当前体重", false);

                                    return;
                                }
                                char charAt3 = subtitleInput3.charAt(0);

                                if (!Character.isDigit(charAt3) || parseNumber(subtitleInput3) < 1.0f) {

                                    UtilsKt.showToast("请输入正确的当前体重", false);
                                    return;
                                }

                                String subtitleInput4 = StringUtils.getTrimmedText(selfInst.subtitleInput4);
                                if (TextUtils.isEmpty(subtitleInput4)) {

                                    UtilsKt.showToast("请输入目标体重", false);
                                    return;
                                }
                                char charAt4 = subtitleInput4.charAt(0);
                                if (!Character.isDigit(charAt4) || parseNumber(subtitleInput4) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的目标体重", false);
                                    return;
                                } else {
                                    // Reached only once all four inputs pass, so the main text and
                                    // parameters are set together.
                                    selfInst.token = textStr;

                                    LoseFatAct thisAct = selfInst;
                                    // Each input is passed with its own hint key: subtitleInput
                                    // with twoHintKey, subtitleInput2 with threeHintKey,
                                    // subtitleInput3 with fourHintKey and subtitleInput4 with
                                    // fiveHintKey. Any empty key falls back to "textLong", so
                                    // several inputs can be given that same key.
                                    String key = thisAct.funcBean.getTwoHintKey();
                                    if (TextUtils.isEmpty(key)) {
                                        HashMap map = thisAct.params;
                                        String textLong = "textLong";
                                        StringUtils.putTrimmedText(thisAct.subtitleInput, map, textLong);

                                    } else {
                                        HashMap map = thisAct.params;
                                        StringUtils.putTrimmedText(thisAct.subtitleInput, map, key);

                                    }

                                    String threeKey = thisAct.funcBean.getThreeHintKey();
                                    if (TextUtils.isEmpty(threeKey)) {
                                        HashMap map = thisAct.params;
                                        String textLong = "textLong";
                                        StringUtils.putTrimmedText(thisAct.subtitleInput2, map, textLong);

                                    } else {
                                        HashMap map = thisAct.params;
                                        StringUtils.putTrimmedText(thisAct.subtitleInput2, map, threeKey);

                                    }

                                    String fourKey = thisAct.funcBean.getFourHintKey();
                                    if (TextUtils.isEmpty(fourKey)) {
                                        HashMap map = thisAct.params;
                                        String textLong = "textLong";
                                        StringUtils.putTrimmedText(thisAct.subtitleInput3, map, textLong);

                                    } else {
                                        HashMap map = thisAct.params;
                                        StringUtils.putTrimmedText(thisAct.subtitleInput3, map, fourKey);

                                    }

                                    String fiveKey = thisAct.funcBean.getFiveHintKey();
                                    if (TextUtils.isEmpty(fiveKey)) {
                                        HashMap map = thisAct.params;
                                        String textLong = "textLong";
                                        StringUtils.putTrimmedText(thisAct.subtitleInput4, map, textLong);

                                    } else {
                                        HashMap map = thisAct.params;
                                        StringUtils.putTrimmedText(thisAct.subtitleInput4, map, fiveKey);

                                    }

                                    // checkID was already checked to be non-negative. The checked
                                    // button's label is sent as "sexName".
                                    RadioButton checkedButton = (RadioButton) thisAct.findViewById(checkID);
                                    CharSequence text = checkedButton.getText();
                                    String sexName = text.toString();

                                    HashMap params = thisAct.params;
                                    String sexKey = "sexName";
                                    params.put(sexKey, sexName);

                                    // With no network only a toast appears; the dialog and the
                                    // request are skipped.
                                    if (!NetworkUtils.isConnected()) {
                                        int string = R.string.network_is_not_available;
                                        UtilsKt.showToast(string);

                                    } else {

                                        thisAct.progressDialog = new ShowDialog(thisAct, thisAct.getString(R.string.ai_writeing), 0);
                                        String writing = thisAct.getString(R.string.ai_writeing);
                                        thisAct.progressDialog.setMessage(writing);
                                        thisAct.progressDialog.show();
                                        // 4096 + 6 = 4102, the same request id passed by the
                                        // Composition and ElaborateOn listeners.
                                        int subReqID = 4096 + 6;
                                        thisAct.requestData(subReqID);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append("===");
                                        sb.append("id7");
                                        sb.append("===");
                                        sb.append("大文本=>");
                                        sb.append(thisAct.token);
                                        sb.append("====");
                                        sb.append("其他参数=>");
                                        sb.append(thisAct.params.toString());
                                        String res = sb.toString();

                                        LogUtils.logError(res);

                                    }
                                }
                            }
                        }
                    }
                }

                return;
            }
        }

    }

    /** The number in text, or 0 when text is not one (such as "70,5" or "25岁"). */
    private static float parseNumber(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

}
