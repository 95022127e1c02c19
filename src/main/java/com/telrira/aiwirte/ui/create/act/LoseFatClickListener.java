/*
 * Handles clicks on the LoseFatAct form by the actionId given at construction. Ids 0 to 5 leave
 * the screen, open ReportAct, request audio permission, show a choice dialog, fill in the example
 * or confirm a clear, and ids 2 and 3 require a stored "tokenid" first. The default path also
 * requires login, then checks the content, a checked gender and four numeric fields. It puts each
 * field's trimmed text under its hint key, adds the gender label as "sexName", and calls
 * requestData(4102) behind a ShowDialog. parseNumber is the only helper, used to test each number
 * against the minimum of 1.
 */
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


import unnamed.LoseFatActRunnable;
import unnamed.StringUtils;

public final class LoseFatClickListener implements View.OnClickListener {

    public final int actionId;
    public final LoseFatAct activity;

    public LoseFatClickListener(LoseFatAct activity, int id) {
        this.actionId = id;
        this.activity = activity;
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
                SPUtils.getInstance();
                // The token is read from the static preferences field after a discarded
                // getInstance() call; an empty or missing value sends the user to LoginMainAct.
                String token = SPUtils.preferences.getString("tokenid", "");

                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                } else {
                    // The helper gets the value 103, Utils.audioPermissions, an alert from the
                    // tips and audio strings, and a VoiceInputPermissionResult that receives the
                    // helper back; c() runs only after all of these are set.
                    EasyPermission mEasyPermission = EasyPermission.a();
                    mEasyPermission.d(activity);
                    mEasyPermission.a = 103;
                    mEasyPermission.f = Utils.audioPermissions;

                    mEasyPermission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips),
                            activity.getString(R.string.permission_audio));
                    (mEasyPermission.b = new VoiceInputPermissionResult(activity)).a = mEasyPermission;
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
                    // Here LoseFatActRunnable ids 1 and 2 back the two choices, and id 0 is the
                    // clear task passed to the confirm dialog in case 5.
                    UtilsKt.showChoiceDialog(activity, new LoseFatActRunnable(activity, 1), new LoseFatActRunnable(activity, 2));
                }
                return;
            }

            case 4: {
                // The example is read from dataBean, while the submit path reads hints and keys
                // from funcBean, so each field must be non-null when its button is clicked.
                String example = activity.dataBean.getFunctionExample();

                activity.contentInput.setText(example);

                return;
            }

            case 5: {
                LoseFatActRunnable clearTask = new LoseFatActRunnable(activity, 0);
                UtilsKt.showConfirmDialog(activity, clearTask);

                return;
            }

            default: {
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                if (TextUtils.isEmpty(token)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);

                } else {
                    String textStr = StringUtils.getTrimmedText(activity.contentInput);
                    if (TextUtils.isEmpty(textStr)) {
                        // An empty trimmed content shows the function's hint as the toast and
                        // stops before gender or numbers are checked.
                        UtilsKt.showToast(activity.funcBean.getFunctionHint(), false);

                    } else {
                        // getCheckedRadioButtonId returns -1 when no button in genderGroup is
                        // checked, which the test below catches; the same id is used later to find
                        // the chosen button.
                        int checkID = activity.genderGroup.getCheckedRadioButtonId();
                        if (checkID < 0) {
                            UtilsKt.showToast("请选择性别", false);

                        } else {

                            // Age, height, current weight and target weight are checked in that
                            // order. Each must be non-empty, begin with a digit and parse to at
                            // least 1. For example, "25" passes, "0.5" fails the minimum, "70,5"
                            // does not parse, and ".5" fails the first-character check.
                            String age = StringUtils.getTrimmedText(activity.subtitleInput);
                            if (TextUtils.isEmpty(age)) {
                                UtilsKt.showToast("请输入年龄", false);

                            } else {
                                // || short-circuits, so text starting with a letter, such as
                                // "abc", gets the toast without ever reaching parseNumber.
                                if (!Character.isDigit(age.charAt(0)) || parseNumber(age) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的年龄", false);

                                    return;
                                }

                                String height = StringUtils.getTrimmedText(activity.subtitleInput2);
                                if (TextUtils.isEmpty(height)) {

                                    UtilsKt.showToast("请输入身高", false);
                                    return;
                                }
                                // Height gets the same two-part test as age and is reached only
                                // after age has passed.
                                if (!Character.isDigit(height.charAt(0)) || parseNumber(height) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的身高", false);
                                    return;
                                }

                                String weight = StringUtils.getTrimmedText(activity.subtitleInput3);
                                if (TextUtils.isEmpty(weight)) {

                                    UtilsKt.showToast("请输入当前体重", false);

                                    return;
                                }
                                // Current weight is tested third, so a bad age or height reports
                                // that field and never reaches this one.
                                if (!Character.isDigit(weight.charAt(0)) || parseNumber(weight) < 1.0f) {

                                    UtilsKt.showToast("请输入正确的当前体重", false);
                                    return;
                                }

                                String targetWeight = StringUtils.getTrimmedText(activity.subtitleInput4);
                                if (TextUtils.isEmpty(targetWeight)) {

                                    UtilsKt.showToast("请输入目标体重", false);
                                    return;
                                }
                                // Target weight is the last check; passing it leads straight to
                                // building the request.
                                if (!Character.isDigit(targetWeight.charAt(0)) || parseNumber(targetWeight) < 1.0f) {
                                    UtilsKt.showToast("请输入正确的目标体重", false);
                                    return;
                                } else {
                                    // requestText is assigned only after all four numbers pass, so
                                    // any earlier rejection leaves its previous value in place.
                                    activity.requestText = textStr;

                                    // Each input maps to its own key: subtitleInput to the two
                                    // key, subtitleInput2 to three, subtitleInput3 to four and
                                    // subtitleInput4 to five. Each falls back to "textLong" when
                                    // its key is empty, and the stored text is the same trimmed
                                    // text validated above.
                                    String key = activity.funcBean.getTwoHintKey();
                                    if (TextUtils.isEmpty(key)) {
                                        StringUtils.putTrimmedText(activity.subtitleInput, activity.params, "textLong");

                                    } else {
                                        StringUtils.putTrimmedText(activity.subtitleInput, activity.params, key);

                                    }

                                    String threeKey = activity.funcBean.getThreeHintKey();
                                    if (TextUtils.isEmpty(threeKey)) {
                                        StringUtils.putTrimmedText(activity.subtitleInput2, activity.params, "textLong");

                                    } else {
                                        StringUtils.putTrimmedText(activity.subtitleInput2, activity.params, threeKey);

                                    }

                                    String fourKey = activity.funcBean.getFourHintKey();
                                    if (TextUtils.isEmpty(fourKey)) {
                                        StringUtils.putTrimmedText(activity.subtitleInput3, activity.params, "textLong");

                                    } else {
                                        StringUtils.putTrimmedText(activity.subtitleInput3, activity.params, fourKey);

                                    }

                                    String fiveKey = activity.funcBean.getFiveHintKey();
                                    if (TextUtils.isEmpty(fiveKey)) {
                                        StringUtils.putTrimmedText(activity.subtitleInput4, activity.params, "textLong");

                                    } else {
                                        StringUtils.putTrimmedText(activity.subtitleInput4, activity.params, fiveKey);

                                    }

                                    // findViewById with the checked id returns the selected
                                    // RadioButton, and its visible label, not its id, is what goes
                                    // into params as "sexName".
                                    RadioButton checkedButton = activity.findViewById(checkID);
                                    String sexName = checkedButton.getText().toString();

                                    activity.params.put("sexName", sexName);

                                    // Without a connection only the toast appears; params and
                                    // requestText have already been updated, but no dialog opens
                                    // and no request is made.
                                    if (!NetworkUtils.isConnected()) {
                                        UtilsKt.showToast(R.string.network_is_not_available);

                                    } else {

                                        // The same ai_writeing string is passed both to the
                                        // three-argument constructor and to setMessage, and the
                                        // dialog is kept in progressDialog.
                                        activity.progressDialog = new ShowDialog(activity, activity.getString(R.string.ai_writeing), 0);
                                        activity.progressDialog.setMessage(activity.getString(R.string.ai_writeing));
                                        activity.progressDialog.show();
                                        // 4102 is the same request id passed by the Composition and
                                        // ElaborateOn listeners.
                                        activity.requestData(4102);

                                        // The log is built after requestData(4102) returns, so it
                                        // shows requestText and params as they stand after that
                                        // call.
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("===");
                                        sb.append("id7");
                                        sb.append("===");
                                        sb.append("大文本=>");
                                        sb.append(activity.requestText);
                                        sb.append("====");
                                        sb.append("其他参数=>");
                                        sb.append(activity.params.toString());

                                        LogUtils.logError(sb.toString());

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
        // Float.parseFloat also accepts forms such as "1e2" (100) and a trailing type letter as in
        // "2f"; only NumberFormatException is caught, and every caller passes text already known
        // to be non-empty.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

}
