package unnamed;

import com.telrira.aiwirte.ui.create.act.NewMediaAct;

/**
 * Index 0 sets recognizeType "3" and index 1 sets "2", both before the permission request. Any
 * other index clears the text and resets the counter, for example to "0/1000".
 */
public final class NewMediaActRunnable implements Runnable {
    public final int index;
    public final NewMediaAct activity;

    public NewMediaActRunnable(NewMediaAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        NewMediaAct newMediaAct = this.activity;
        switch (i) {
            case 0:
                newMediaAct.recognizeType = "3";
                newMediaAct.requestImagePermission();
                return;

            case 1:
                newMediaAct.recognizeType = "2";
                newMediaAct.requestImagePermission();
                return;
            default:
                newMediaAct.contentEditText.setText("");
                newMediaAct.countText.setText("0/" + newMediaAct.aiWriteItem.getMaxCounts());
                return;

        }
    }
}
