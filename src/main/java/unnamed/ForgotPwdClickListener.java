/*
 * Handles taps on ForgotPwdAct's password-reset form, with the mode fixed at construction choosing
 * the action. Mode 0 checks the phone field, shows a ShowDialog, sets the activity's requestType
 * from its motive and calls requestData(16387). Any other mode checks every field, copies phone,
 * password and code onto the activity, then calls requestData(16392). A failed check shows a toast
 * and returns before any dialog or request.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.ForgotPwdAct;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.regex.Pattern;

public final class ForgotPwdClickListener implements View.OnClickListener{
    /**
     * 0 selects the code request, and every other value selects submission.
     */
    public final int mode;
    public final ForgotPwdAct activity;
    public ForgotPwdClickListener(ForgotPwdAct activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode){
            // mode 0: request an SMS code for the entered phone number
            case 0:
                String phone = StringUtils.getTrimmedText(this.activity.etPhone);
                if (TextUtils.isEmpty(phone) || !Utils.isValidPhoneNumber(phone)) {
                    UtilsKt.showToast(R.string.please_input_phone_limit_pwd);
                    return;
                }
                // The dialog appears only after validation passes, and each click replaces the
                // activity's dialog reference with a new one.
                this.activity.dialog = new ShowDialog(activity);
                this.activity.dialog.show();
                // motive must be non-null, or equals throws; if it matches neither string,
                // requestType keeps its previous value.
                if (activity.motive.equals("forgetPwd")){
                    activity.requestType = 4;
                } else if (activity.motive.equals("setNewPwd")){
                    activity.requestType = 3;
                }
                this.activity.phone = phone;
                this.activity.requestData(16387);
                break;
            // any other mode: validate the form and submit the new password
            default:
                String phoneNumber = StringUtils.getTrimmedText(this.activity.etPhone);
                String sms = StringUtils.getTrimmedText(this.activity.etSms);
                String newPwd = StringUtils.getTrimmedText(this.activity.etPassword);
                String pwdAgain = StringUtils.getTrimmedText(this.activity.etPasswordConfirm);
                if (TextUtils.isEmpty(phoneNumber)) {
                    UtilsKt.showToast(R.string.nickname_limit);
                    return;
                }
                if (TextUtils.isEmpty(sms)) {
                    UtilsKt.showToast(R.string.sms_limit);
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    UtilsKt.showToast(R.string.password_limit);
                    return;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    UtilsKt.showToast(R.string.password_again_limit);
                    return;
                }
                // Both values are compared after trimming, so "abc " and "abc" count as equal.
                if (!newPwd.equals(pwdAgain)) {
                    UtilsKt.showToast(R.string.double_password_limit);
                    return;
                }
                if (TextUtils.isEmpty(sms)) {
                    UtilsKt.showToast(R.string.sms_limit);
                    return;
                }
                // smsSerial must already be non-empty on the activity, and the code must be
                // exactly six ASCII digits: "012345" passes, while "12345" or "12 345" fails.
                if (TextUtils.isEmpty(this.activity.smsSerial) || !Pattern.compile("^[0-9]{6}$").matcher(sms).matches()){
                    UtilsKt.showToast(R.string.sms_error);
                    return;
                }
                this.activity.dialog = new ShowDialog(activity);
                this.activity.dialog.show();
                // These fields change only after every check passes, so a rejected form leaves
                // earlier values on the activity.
                this.activity.phone = phoneNumber;
                this.activity.newPassword = newPwd;
                this.activity.smsCode = sms;
                this.activity.requestData(16392);
                break;

        }
    }
}
