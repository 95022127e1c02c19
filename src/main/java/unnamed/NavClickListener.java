/*
 * Handles clicks for several screens, with type choosing both the class that target is cast to and
 * the action. The actions are opening a history screen or the login screen, closing a web page,
 * sending feedback, or changing a password. Login state is read from the tokenid and userPhone
 * entries of SPUtils.preferences. The feedback and password cases check input, show a toast on the
 * first failed check, and otherwise store the value on the activity before calling its requestData
 * with a fixed code.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.aide.AideFrag;
import com.telrira.aiwirte.ui.aide.act.AiChatHistoryAct;
import com.telrira.aiwirte.ui.create.CreateFrag;
import com.telrira.aiwirte.ui.create.act.CreateHistoryAct;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.act.FeedBackAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.PwdChangeAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.IntentUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

public final class NavClickListener implements View.OnClickListener
{
    public final int type;
    /**
     * The target must match the type: AideFrag for 0, CreateFrag for 1, WebProgressActivity for 2,
     * FeedBackAct for 3, and PwdChangeAct for any other value. A mismatch throws
     * ClassCastException on click.
     */
    public final Object target;

    public NavClickListener(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                AideFrag aideFrag = (AideFrag) this.target;
                // getInstance() is called and its result is dropped; the read below goes through
                // the static preferences field.
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                SPUtils.getInstance();
                String phone = SPUtils.preferences.getString("userPhone", "");
                // Both token and phone must be non-empty to count as logged in. An absent entry
                // reads as the empty default and sends the user to login.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone))
                {
                    aideFrag.startActivity(new Intent(aideFrag.getActivity(), LoginMainAct.class));
                }
                else
                {
                    IntentUtils.startActivity(aideFrag.getActivity(), AiChatHistoryAct.class);
                }
                return;
            case 1:
                CreateFrag createFrag = (CreateFrag) this.target;
                SPUtils.getInstance();
                // Unlike type 0, only the token is checked here.
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", "")))
                {
                    IntentUtils.startActivity(createFrag.getActivity(), LoginMainAct.class);
                }
                else
                {
                    IntentUtils.startActivity(createFrag.getActivity(), CreateHistoryAct.class);
                }
                return;
            case 2:
                WebProgressActivity webProgressActivity = (WebProgressActivity) this.target;
                // Finishing the activity is the whole action; no login check is made.
                webProgressActivity.finish();
                return;
            case 3:
                FeedBackAct feedBackAct = (FeedBackAct) this.target;
                SPUtils.getInstance();
                if (TextUtils.isEmpty(SPUtils.preferences.getString("tokenid", "")))
                {
                    IntentUtils.startActivity(feedBackAct, LoginMainAct.class);
                }
                else
                {
                    // The label comes from the currently checked radio button in rgType, so one
                    // must be checked when this runs.
                    String typeLabel = ((RadioButton) feedBackAct.findViewById(feedBackAct.rgType.getCheckedRadioButtonId())).getText().toString();
                    String trimmedText = StringUtils.getTrimmedText(feedBackAct.etContent);
                    // The checks run in order, empty text first and connectivity second, so only
                    // the first failure is reported.
                    if (TextUtils.isEmpty(trimmedText))
                    {
                        UtilsKt.showToast("请输入反馈内容", false);
                    }
                    else if (!NetworkUtils.isConnected())
                    {
                        UtilsKt.showToast(R.string.network_is_not_available);
                    }
                    else
                    {
                        // The label and text are joined without a separator, so label "A" and text
                        // "bc" give "Abc".
                        feedBackAct.content = StringUtils.concatPlain(typeLabel, trimmedText);
                        feedBackAct.requestData(16417);
                    }
                }
                return;
            default:
                PwdChangeAct pwdChangeAct = (PwdChangeAct) this.target;
                // Both fields are trimmed first, so surrounding spaces neither count as input nor
                // break the match. For example, "abc " and " abc" both become "abc" and pass.
                String password = StringUtils.getTrimmedText(pwdChangeAct.passwordEdit);
                String passwordAgain = StringUtils.getTrimmedText(pwdChangeAct.newPasswordEdit);
                if (TextUtils.isEmpty(password))
                {
                    Toast.makeText(pwdChangeAct, R.string.password_limit, Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(passwordAgain))
                {
                    Toast.makeText(pwdChangeAct, R.string.password_again_limit, Toast.LENGTH_SHORT).show();
                }
                else if (!password.equals(passwordAgain))
                {
                    Toast.makeText(pwdChangeAct, R.string.double_password_limit, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The second entry is stored; once the check above has passed, it equals the
                    // first.
                    pwdChangeAct.password = passwordAgain;
                    pwdChangeAct.requestData(16391);
                }
                return;
        }
    }
}
