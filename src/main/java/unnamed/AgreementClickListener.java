/*
 * Opens an in-app web page on click: type 0 loads MyApp.userAgreementUrl under its title, and any
 * other type value loads MyApp.privacyPolicyUrl under its title.
 */
package unnamed;

import android.view.View;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.ui.home.WebProgressActivity;

public final class AgreementClickListener implements View.OnClickListener
{
    public final int type;

    public AgreementClickListener(int type)
    {
        this.type = type;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                // The page opens from the clicked view's context, so this handler holds no
                // activity reference.
                WebProgressActivity.start(view.getContext(), "用户协议", MyApp.userAgreementUrl);
                return;
            default:
                WebProgressActivity.start(view.getContext(), "隐私政策", MyApp.privacyPolicyUrl);
                return;
        }
    }
}
