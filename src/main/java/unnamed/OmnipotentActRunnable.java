/*
 * Deferred actions for OmnipotentAct, chosen by index. Index 0 clears the input and resets the
 * counter. Index 1 sets recognizeMode to "3" and any other index sets it to "2", and both then
 * request image permission.
 */
package unnamed;

import com.telrira.aiwirte.ui.create.act.OmnipotentAct;

public final class OmnipotentActRunnable implements Runnable {
    public final int index;
    public final OmnipotentAct activity;

    public OmnipotentActRunnable(OmnipotentAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.inputEdit.setText("");
                // The counter shows zero over the function's limit; with a getMaxCounts() of 500
                // it reads "0/500".
                activity.countText.setText("0/" + activity.aiWriteFunc.getMaxCounts());
                return;
            case 1:
                activity.recognizeMode = "3";
                activity.requestImagePermission();
                return;
            default:
                activity.recognizeMode = "2";
                activity.requestImagePermission();
                return;
        }
    }
}
