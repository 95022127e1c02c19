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
        int i = this.index;
        ElaborateOnAct elaborateOnAct = this.activity;
        switch (i) {
            case 0:
                elaborateOnAct.recognizeType = "3";
                elaborateOnAct.requestPermission();
                return;
            case 1:
                elaborateOnAct.recognizeType = "2";
                elaborateOnAct.requestPermission();
                return;
            default:
                elaborateOnAct.contentEditText.setText("");
                elaborateOnAct.countText.setText("0/" + elaborateOnAct.funcItem.getMaxCounts());
                return;
        }
    }
}
