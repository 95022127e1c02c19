/*
 * Deferred actions for Pic2PicActivity: index 0 opens the VIP payment screen, and any other index
 * clears the prompt text and resets its counter.
 */
package unnamed;

import android.content.Intent;

import com.telrira.aiwirte.ui.material.act.Pic2PicActivity;
import com.telrira.aiwirte.ui.user.act.VipPayAct;

public final class Pic2PicActRunnable implements Runnable {
    public final int index;
    public final Pic2PicActivity activity;

    public Pic2PicActRunnable(Pic2PicActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.startActivity(new Intent(activity, VipPayAct.class));
                return;
            default:
                activity.contentEdit.setText("");
                // The limit is fixed at 200 here, unlike the other screens, which read their
                // maximum from a bean.
                activity.countView.setText("0/200");
                return;
        }
    }
}
