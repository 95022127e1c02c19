package unnamed;

import android.content.Intent;

import com.telrira.aiwirte.ui.user.act.VipPayAct;

/**
 * Every kind value does the same thing and opens VipPayAct. A kind that should behave differently
 * needs its own branch.
 */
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
                int defaultIndex =
                        com.telrira.aiwirte.ui.material.act.UrlParseTexActivity.DEFAULT_INDEX;
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
            case 1:
                int defaultIndex2 =
                        com.telrira.aiwirte.ui.material.act.UrlParseTexActivity.DEFAULT_INDEX;
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
            default:
                int defaultIndex3 =
                        com.telrira.aiwirte.ui.material.act.UrlParseTexActivity.DEFAULT_INDEX;
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, VipPayAct.class));
                break;
        }
    }
}
