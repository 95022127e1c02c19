// Stand-in for the JCVideoPlayer library (fm.jiecao.jcvideoplayer_lib), written from the app's
// callers: a frame holding a VideoView, a title bar, a start button and progress bars.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

public class JCVideoPlayer extends FrameLayout {
    /** The player playing now, if any. */
    private static JCVideoPlayer current;

    public final ViewGroup topContainer;
    public final ViewGroup bottomContainer;
    public final ImageView startButton;
    public final ImageView backButton;
    public final ImageView tinyBackImageView;
    public final ProgressBar loadingProgressBar;
    public final ProgressBar bottomProgressBar;
    private final VideoView videoView;
    private final TextView titleView;
    private String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topContainer = new LinearLayout(context);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topContainer.addView(backButton);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        topContainer.addView(titleView);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        // The start button only starts playback from the beginning and stays hidden while the
        // video plays; JCVideoPlayer's start button also pauses and resumes.
        startButton.setOnClickListener(v -> startVideo());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(View.GONE);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        tinyBackImageView.setVisibility(View.GONE);
        addView(tinyBackImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        videoView.setOnPreparedListener(mp -> loadingProgressBar.setVisibility(View.GONE));
        videoView.setOnCompletionListener(mp -> {
            // The bottom progress bar moves only here, jumping to full at completion, while
            // JCVideoPlayer advances it during playback.
            bottomProgressBar.setProgress(bottomProgressBar.getMax());
            startButton.setVisibility(View.VISIBLE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            loadingProgressBar.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            return true;
        });
    }

    /** Takes the video's path or URL and its title; screen is the display mode (one mode here). */
    public void setUp(String url, int screen, String title) {
        // The screen argument is ignored and only the URL and title are kept, unlike
        // JCVideoPlayer, which uses screen to choose the normal, list, full-screen or tiny-window
        // layout.
        this.url = url;
        titleView.setText(title);
    }

    /** Stops any other player and plays this one's video. */
    public void startVideo() {
        if (current != this) {
            releaseAllVideos();
        }
        current = this;
        startButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
        videoView.start();
    }

    /** Stops the player that is playing. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.videoView.stopPlayback();
            current.loadingProgressBar.setVisibility(View.GONE);
            current.startButton.setVisibility(View.VISIBLE);
            current = null;
        }
    }
}
