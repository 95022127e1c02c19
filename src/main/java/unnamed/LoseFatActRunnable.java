package unnamed;

import com.telrira.aiwirte.ui.create.act.LoseFatAct;

/**
 * Index 0 clears the input and resets the counter, for example to "0/500" for a limit of 500.
 * Index 1 sets recognizeType "3" and any other index sets "2", before picking an image.
 */
public final class LoseFatActRunnable implements Runnable {
    public final int index;
    public final LoseFatAct activity;

    public LoseFatActRunnable(LoseFatAct activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.index;
        LoseFatAct loseFatAct = this.activity;
        switch (i) {
            case 0:
                loseFatAct.contentInput.setText("");
                loseFatAct.countView.setText("0/" + loseFatAct.funcBean.getMaxCounts());
                return;

            case 1:
                loseFatAct.recognizeType = "3";
                loseFatAct.pickImage();
                return;
            default:
                loseFatAct.recognizeType = "2";
                loseFatAct.pickImage();
                return;

        }
    }
}
