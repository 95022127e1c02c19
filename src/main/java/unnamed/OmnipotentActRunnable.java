package unnamed;

import com.telrira.aiwirte.ui.create.act.OmnipotentAct;

/**
 * Index 0 clears the input and resets the counter to "0/max". Index 1 sets recognizeMode "3" and
 * any other index sets "2", before the permission request.
 */
public final class OmnipotentActRunnable implements Runnable {
    public final int index;
    public final OmnipotentAct activity;

    public OmnipotentActRunnable(OmnipotentAct omnipotentAct, int i) {
        this.index = i;
        this.activity = omnipotentAct;
    }

    @Override
    public final void run() {
        int i = this.index;
        OmnipotentAct omnipotentAct = this.activity;
        switch (i) {
            case 0:
                omnipotentAct.inputEdit.setText("");
                omnipotentAct.countText.setText("0/" + omnipotentAct.aiWriteFunc.getMaxCounts());
                return;
            case 1:
                omnipotentAct.recognizeMode = "3";
                omnipotentAct.requestImagePermission();
                return;
            default:
                omnipotentAct.recognizeMode = "2";
                omnipotentAct.requestImagePermission();
                return;
        }
    }
}
