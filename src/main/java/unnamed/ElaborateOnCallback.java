package unnamed;

import com.telrira.aiwirte.ui.create.act.ElaborateOnAct;

/**
 * Index 0 sets recognizeType "3" and index 1 sets "2", both before requesting permission. Any other
 * index clears the text and resets the counter to "0/max".
 */
public final class ElaborateOnCallback implements Runnable {
    public final int index;
    public final ElaborateOnAct activity;

    public ElaborateOnCallback(ElaborateOnAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.recognizeType = "3";
                activity.requestPermission();
                return;
            case 1:
                activity.recognizeType = "2";
                activity.requestPermission();
                return;
            default:
                activity.contentEditText.setText("");
                activity.countText.setText("0/" + activity.funcItem.getMaxCounts());
                return;
        }
    }
}
