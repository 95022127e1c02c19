package unnamed;

import com.telrira.aiwirte.ui.create.act.PublicWriteAct;

/**
 * Index 0 sets writeType "3" and index 1 sets "2", both before requesting permission. Any other
 * index clears the text and resets the counter to "0/max".
 */
public final class PublicWriteActRunnable implements Runnable {
    public final int index;
    public final PublicWriteAct activity;

    public PublicWriteActRunnable(PublicWriteAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        PublicWriteAct publicWriteAct = this.activity;
        switch (i) {
            case 0:
                publicWriteAct.writeType = "3";
                publicWriteAct.requestImagePermission();
                return;

            case 1:
                publicWriteAct.writeType = "2";
                publicWriteAct.requestImagePermission();
                return;
            default:
                publicWriteAct.contentEdit.setText("");
                publicWriteAct.countText.setText("0/" + publicWriteAct.funcItem.getMaxCounts());
                return;

        }
    }
}
