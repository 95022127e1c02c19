/*
 * Handles taps on the settings screen by kind: 0 opens AlgorithmAct, 1 starts account deletion,
 * and any other value opens the ICP filing lookup page in a web view. Account deletion reads the
 * saved token and phone from SPUtils preferences; with no token the user is sent to login,
 * otherwise a confirmation dialog is queued whose confirm step is SettingDialogRunnable kind 1.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.telrira.aiwirte.ui.user.act.AlgorithmAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.IntentUtils;

public final class SettingClickListener implements View.OnClickListener {
    public final int kind;
    public final com.telrira.aiwirte.ui.user.act.SettingAct activity;

    public SettingClickListener(
            com.telrira.aiwirte.ui.user.act.SettingAct activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                IntentUtils.startActivity(activity, AlgorithmAct.class);
                break;
            case 1:
                // getInstance() is called before each read of the static preferences field, and
                // its return value is not used.
                com.telrira.aiwirte.utils.SPUtils.getInstance();
                String tokenId =
                        com.telrira.aiwirte.utils.SPUtils.preferences.getString("tokenid", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance();
                // The phone is stored on the activity on both paths, before the token is checked.
                activity.userPhone =
                        com.telrira.aiwirte.utils.SPUtils.preferences.getString("userPhone", "");
                // An empty string, which is also the default for a missing key, counts as logged
                // out.
                if (TextUtils.isEmpty(tokenId)) {
                    IntentUtils.startActivity(activity, LoginMainAct.class);
                } else {
                    SettingDialogRunnable dialogTask =
                            new SettingDialogRunnable(1, activity);
                    // The confirm dialog is queued on MyApp.mainHandler, so it runs after this click
                    // returns. The deletion request itself is SettingDialogRunnable kind 1, handed
                    // to the dialog.
                    com.telrira.aiwirte.MyApp.mainHandler.post(
                            new CustomDialogTask(
                                    activity,
                                    "提示",
                                    "注销账号的行为是不可逆的行为，一旦您注销账号，我们将停止为您提供相关服务，并依照您的要求删除有关您账号的一切信息或对相关信息进行匿名化处理，但法律法规另有规定的除外。是否在线注销账号？",
                                    "立即注销",
                                    dialogTask,
                                    1));
                }
                break;
            default:
                com.telrira.aiwirte.ui.home.WebProgressActivity.start(
                        activity, "ICP备案查询", "https://beian.miit.gov.cn");
                break;
        }
    }
}
