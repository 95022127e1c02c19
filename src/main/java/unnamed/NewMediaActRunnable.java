/*
 * Deferred actions for NewMediaAct, chosen by index. Index 0 sets recognizeType to "3" and index 1
 * sets it to "2", and both then request image permission. Any other index clears the text and
 * resets the counter to "0/" plus the item's maximum.
 */
package unnamed;

import com.telrira.aiwirte.ui.create.act.NewMediaAct;

public final class NewMediaActRunnable implements Runnable {
    public final int index;
    public final NewMediaAct activity;

    public NewMediaActRunnable(NewMediaAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                // Here index 0 chooses type "3" and index 2 clears the text, the reverse of
                // LoseFatActRunnable, so each screen has its own index mapping.
                activity.recognizeType = "3";
                activity.requestImagePermission();
                return;

            case 1:
                activity.recognizeType = "2";
                activity.requestImagePermission();
                return;
            default:
                activity.contentEditText.setText("");
                activity.countText.setText("0/" + activity.aiWriteItem.getMaxCounts());
                return;

        }
    }
}
