/*
 * Runs one of two actions on Txt2PicActivity by kind: 0 opens the VipPayAct screen, and any other
 * value clears the text input.
 */
package unnamed;

import android.content.Intent;

public final class Txt2PicRunnable implements Runnable {
    public final int kind;
    public final com.telrira.aiwirte.ui.material.act.Txt2PicActivity activity;

    public Txt2PicRunnable(
            com.telrira.aiwirte.ui.material.act.Txt2PicActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.startActivity(
                        new Intent(activity, com.telrira.aiwirte.ui.user.act.VipPayAct.class));
                break;
            default:
                activity.contentEdit.setText("");
                // The counter is reset with the text so it reads 0 of 200 again.
                activity.countView.setText("0/200");
                break;
        }
    }
}
