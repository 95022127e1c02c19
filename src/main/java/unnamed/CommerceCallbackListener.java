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
        int i = this.index;
        CommerceAct commerceAct = this.activity;
        switch (i) {
            case 0:
                commerceAct.recognizeType = "3";
                commerceAct.requestImagePermission();
                return;
            case 1:
                commerceAct.recognizeType = "2";
                commerceAct.requestImagePermission();
                return;
            default:
                commerceAct.contentEditText.setText("");
                commerceAct.countView.setText("0/" + commerceAct.funcItem.getMaxCounts());
                return;
        }
    }
}
