package unnamed;

import com.telrira.aiwirte.ui.material.act.ImagesResultFragment;
import com.telrira.aiwirte.ui.material.act.MD5Activity;
import com.telrira.aiwirte.ui.material.act.UrlParseTexActivity;
import com.telrira.aiwirte.ui.material.act.VideoResultFragment;

/**
 * The index chooses which class's static value is read, and any index other than 0, 1 or 2 reads
 * VideoResultFragment. The values are never stored or used.
 */
public final class NoOpRunnable implements Runnable {
    public NoOpRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                int defaultIndex = ImagesResultFragment.DEFAULT_CODE;
                break;
            case 1:
                int defaultIndex2 = MD5Activity.DEFAULT_CODE;
                break;
            case 2:
                int defincount = UrlParseTexActivity.DEFAULT_INDEX;
                break;
            default:
                int defaultIndex3 = VideoResultFragment.DEFAULT_VALUE;
                break;
        }

    }
    public final int index;
}
