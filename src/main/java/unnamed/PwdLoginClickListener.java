/*
 * Handles the buttons of the password login screen. Two actions open the user agreement or privacy
 * policy pages. One validates consent, phone and password and then starts the login request. The
 * rest open ForgotPwdAct in "forgetPwd" or "setNewPwd" mode, or open RegisterAct.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.act.ForgotPwdAct;
import com.telrira.aiwirte.ui.user.act.PwdLoginAct;
import com.telrira.aiwirte.ui.user.act.RegisterAct;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

public final class PwdLoginClickListener implements View.OnClickListener {
    public final int action;
    public final PwdLoginAct activity;

    public PwdLoginClickListener(PwdLoginAct activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                WebProgressActivity.start(activity, "用户协议", MyApp.userAgreementUrl);
                return;
            case 1:
                WebProgressActivity.start(activity, "隐私协议", MyApp.privacyPolicyUrl);
                return;
            case 2:
                // agreed is written by AgreementCheckListener with index 1 when the consent box is
                // toggled; while it is false, login stops at a toast.
                if (!activity.agreed) {
                    UtilsKt.showToast(R.string.agreement_limit);
                } else {
                    String phone = StringUtils.getTrimmedText(activity.phoneEdit);
                    String pwd = StringUtils.getTrimmedText(activity.passwordEdit);

                    // The phone is checked before the password, so a tap with both fields bad
                    // shows only the phone toast.
                    if (TextUtils.isEmpty(phone) || !Utils.isValidPhoneNumber(phone)) {
                        UtilsKt.showToast(R.string.please_input_phone_limit_pwd);
                    } else if (TextUtils.isEmpty(pwd)) {
                        UtilsKt.showToast(R.string.please_input_pwd);
                    } else {
                        // The progress dialog is shown before the request starts; dismissing it is
                        // left to the code that handles the response.
                        activity.dialog = new ShowDialog(activity);
                        activity.dialog.show();
                        // requestData receives only the code, so phone and password must be stored
                        // on the activity before it is called.
                        activity.phone = phone;
                        activity.password = pwd;

                        activity.requestData(16386);
                    }
                }
                return;
            case 3:
                // The "motive" extra tells ForgotPwdAct which flow to run: "forgetPwd" here, and
                // "setNewPwd" for actions above 4 or below 0.
                IntentUtils.startActivityWithExtra(activity, ForgotPwdAct.class, "motive", "forgetPwd");
                return;
            case 4:
                IntentUtils.startActivity(activity, RegisterAct.class);
                return;
            default:
                IntentUtils.startActivityWithExtra(activity, ForgotPwdAct.class, "motive", "setNewPwd");
                return;

        }
    }
}
