package unnamed;

import com.telrira.aiwirte.ui.create.act.CompositionAct;

/**
 * Index 0 sets recognizeType "3" and index 1 sets "2", both before requesting permission. Any other
 * index clears the text and resets the counter to "0/max".
 */
public final class CompositionCallback implements Runnable {
    public final int index;
    public final CompositionAct activity;

    public CompositionCallback(CompositionAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        CompositionAct compositionAct = this.activity;
        switch (i) {
            case 0:
                compositionAct.recognizeType = "3";
                compositionAct.requestImagePermission();
                return;
            case 1:
                compositionAct.recognizeType = "2";
                compositionAct.requestImagePermission();
                return;
            default:
                compositionAct.compositionEdit.setText("");
                compositionAct.textCountView.setText("0/" + compositionAct.funcItem.getMaxCounts());
                return;
        }
    }
}
