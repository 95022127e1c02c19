/*
 * Opens VipPayAct from UrlParseTexActivity when run. All three branches of the switch start the
 * same screen, so kind changes nothing about the result.
 */
package unnamed;

import android.content.Intent;

import com.telrira.aiwirte.ui.user.act.VipPayAct;

public final class UrlParseVipRunnable implements Runnable {
    public final int kind;
    public final com.telrira.aiwirte.ui.material.act.UrlParseTexActivity activity;

    public UrlParseVipRunnable(
            com.telrira.aiwirte.ui.material.act.UrlParseTexActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The activity itself is the Intent's context, so the pay screen starts on top of
                // it.
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
            case 1:
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
            default:
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
        }
    }
}
