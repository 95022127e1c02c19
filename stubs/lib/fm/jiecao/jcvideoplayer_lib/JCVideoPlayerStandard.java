// Stand-in for the JCVideoPlayer library (fm.jiecao.jcvideoplayer_lib), written from the app's
// callers: the player as the layouts place it.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
