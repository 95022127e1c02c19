/*
 * Dispatches the buttons of the main login screen by the action fixed at construction. The actions
 * are: close the screen, start one-tap login through UMVerifyHelper, open MsgLoginAct and close
 * this screen, or open PwdLoginAct.
 */
package unnamed;

import android.view.View;

import com.umeng.umverify.UMVerifyHelper;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.MsgLoginAct;
import com.telrira.aiwirte.ui.user.act.PwdLoginAct;
import com.telrira.aiwirte.view.ShowDialog;
import com.telrira.aiwirte.utils.IntentUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

public final class LoginMainClickListener implements View.OnClickListener {
    public final int action;
    public final LoginMainAct activity;

    public LoginMainClickListener(LoginMainAct activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The default label is written first, but Java still matches cases 0 to 2 first, so
            // only values outside 0 to 2 open PwdLoginAct.
            default:
                IntentUtils.startActivity(activity, PwdLoginAct.class);
                return;
            case 1:
                // The helper is built with the activity's tokenListener, which receives the token
                // result. The auth page is configured before getLoginToken so the request uses
                // that setup, and 5000 is passed as the timeout.
                activity.verifyHelper = UMVerifyHelper.getInstance(activity.getApplicationContext(), activity.tokenListener);
                activity.verifyHelper.setAuthPageUseDayLight(false);
                activity.portConfig.configureAuthPage();
                activity.verifyHelper.getLoginToken(activity, 5000);
                activity.dialog = new ShowDialog(activity,"正在唤起授权页",0);
                // Back presses and outside touches cannot dismiss this dialog, so it stays up
                // until code elsewhere dismisses it.
                activity.dialog.setCancelable(false);
                activity.dialog.setCanceledOnTouchOutside(false);
                activity.dialog.show();
                return;
            case 2:
                IntentUtils.startActivity(activity, MsgLoginAct.class);
                activity.finish();
                return;
            case 0:
                activity.finish();
                return;

        }
    }
}
