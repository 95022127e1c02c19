/*
 * Deferred actions for LoseFatAct, chosen by index. Index 0 clears the input and resets the
 * counter to "0/" plus the maximum count. Index 1 sets recognizeType to "3" and any other index
 * sets it to "2", and both then open the image picker.
 */
package unnamed;

import com.telrira.aiwirte.ui.create.act.LoseFatAct;

public final class LoseFatActRunnable implements Runnable {
    public final int index;
    public final LoseFatAct activity;

    public LoseFatActRunnable(LoseFatAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.contentInput.setText("");
                activity.countView.setText("0/" + activity.funcBean.getMaxCounts());
                return;

            case 1:
                // The type is stored before pickImage is called, so it is already in place when
                // the picked image is handled.
                activity.recognizeType = "3";
                activity.pickImage();
                return;
            default:
                activity.recognizeType = "2";
                activity.pickImage();
                return;

        }
    }
}
