/*
 * Handles taps on the registration screen, with kind choosing the action: 0 and 1 open the
 * user-agreement and privacy pages in a web view, 2 requests a verification code for the typed
 * phone number, and any other value submits the registration. Both requests first require the
 * agreement flag on RegisterAct, then validate the trimmed field text, showing a toast for the
 * first failed check and stopping. On success they copy the values into the activity, store a
 * shown ShowDialog in its dialog field and call requestData.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.regex.Pattern;

public final class RegisterClickListener implements View.OnClickListener {
    public final int kind;
    public final com.telrira.aiwirte.ui.user.act.RegisterAct activity;

    public RegisterClickListener(
            com.telrira.aiwirte.ui.user.act.RegisterAct activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.telrira.aiwirte.ui.home.WebProgressActivity.start(
                        activity, "用户协议", com.telrira.aiwirte.MyApp.userAgreementUrl);
                break;
            case 1:
                com.telrira.aiwirte.ui.home.WebProgressActivity.start(
                        activity, "隐私协议", com.telrira.aiwirte.MyApp.privacyPolicyUrl);
                break;
            case 2:
                // Without the agreement nothing is read or sent.
                if (!activity.agreed) {
                    UtilsKt.showToast(com.telrira.aiwirte.R.string.agreement_limit);
                } else {
                    String phone = StringUtils.getTrimmedText(activity.phoneEdit);
                    if (TextUtils.isEmpty(phone)
                            || !com.telrira.aiwirte.utils.Utils.isValidPhoneNumber(phone)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.please_input_phone_limit_pwd);
                    } else {
                        // The phone is saved on the activity before the request, since requestData
                        // is handed only a request code.
                        activity.phone = phone;
                        com.telrira.aiwirte.view.ShowDialog dialog =
                                new com.telrira.aiwirte.view.ShowDialog(activity);
                        activity.dialog = dialog;
                        dialog.show();
                        activity.requestData(16387);
                    }
                }
                break;
            default:
                if (!activity.agreed) {
                    UtilsKt.showToast(com.telrira.aiwirte.R.string.agreement_limit);
                } else {
                    String phone = StringUtils.getTrimmedText(activity.phoneEdit);
                    String password = StringUtils.getTrimmedText(activity.passwordEdit);
                    String confirmPassword = StringUtils.getTrimmedText(activity.confirmEdit);
                    String sms = StringUtils.getTrimmedText(activity.smsEdit);
                    // Checks run in a fixed order of phone, password, confirmation, match and
                    // code, and only the first failure is reported.
                    if (TextUtils.isEmpty(phone)
                            || !com.telrira.aiwirte.utils.Utils.isValidPhoneNumber(phone)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.please_input_phone_limit_pwd);
                    } else if (TextUtils.isEmpty(password)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.password_limit);
                    } else if (TextUtils.isEmpty(confirmPassword)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.password_again_limit);
                    } else if (!password.equals(confirmPassword)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.double_password_limit);
                    } else if (TextUtils.isEmpty(sms)) {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.sms_limit);
                    } else if (!TextUtils.isEmpty(activity.smsSerial) && Pattern.compile("^[0-9]{6}$").matcher(sms).matches()) {
                        activity.phone = phone;
                        activity.password = password;
                        activity.smsCode = sms;
                        com.telrira.aiwirte.view.ShowDialog dialog =
                                new com.telrira.aiwirte.view.ShowDialog(activity);
                        activity.dialog = dialog;
                        dialog.show();
                        activity.requestData(16388);
                    } else {
                        UtilsKt.showToast(com.telrira.aiwirte.R.string.sms_error);
                    }
                }
                break;
        }
    }
}
