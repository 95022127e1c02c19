package unnamed;

import com.telrira.aiwirte.ui.create.act.CommerceAct;

/**
 * Index 0 sets recognizeType "3" and index 1 sets "2", both before requesting permission. Any other
 * index clears the text and resets the counter to "0/max".
 */
public final class CommerceCallbackListener implements Runnable {
    public final int index;
    public final CommerceAct activity;

    public CommerceCallbackListener(CommerceAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.recognizeType = "3";
                activity.requestImagePermission();
                return;
            case 1:
                activity.recognizeType = "2";
                activity.requestImagePermission();
                return;
            default:
                activity.contentEditText.setText("");
                activity.countView.setText("0/" + activity.funcItem.getMaxCounts());
                return;
        }
    }
}
