/*
 * Deferred actions for PublicWriteAct, chosen by index. Index 0 sets writeType to "3" and index 1
 * sets it to "2", and both then request image permission. Any other index clears the content and
 * resets the counter to "0/" plus the item's maximum.
 */
package unnamed;

import com.telrira.aiwirte.ui.create.act.PublicWriteAct;

public final class PublicWriteActRunnable implements Runnable {
    public final int index;
    public final PublicWriteAct activity;

    public PublicWriteActRunnable(PublicWriteAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                // The type is stored before the permission request, so it is already set whenever
                // the request leads on to picking an image.
                activity.writeType = "3";
                activity.requestImagePermission();
                return;

            case 1:
                activity.writeType = "2";
                activity.requestImagePermission();
                return;
            default:
                activity.contentEdit.setText("");
                activity.countText.setText("0/" + activity.funcItem.getMaxCounts());
                return;

        }
    }
}
