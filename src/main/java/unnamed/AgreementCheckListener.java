/*
 * Copies a consent checkbox's state onto the login or registration screen that owns it. One
 * listener class serves three screens, and the index picks which screen class the activity is cast
 * to.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.user.act.MsgLoginAct;
import com.telrira.aiwirte.ui.user.act.PwdLoginAct;
import com.telrira.aiwirte.ui.user.act.RegisterAct;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final BaseHttpFragmentActivity activity;

    public AgreementCheckListener(BaseHttpFragmentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Index 0 expects a MsgLoginAct and 1 a PwdLoginAct. Any other value is cast to
        // RegisterAct, so pairing the wrong activity with an index throws ClassCastException on
        // the first toggle.
        switch (this.index) {
            case 0:
                ((MsgLoginAct) activity).privacyChecked = isChecked;
                return;
            case 1:
                ((PwdLoginAct) activity).agreed = isChecked;
                return;
            default:
                ((RegisterAct) activity).agreed = isChecked;
                return;

        }
    }
}
