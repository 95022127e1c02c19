package unnamed;

import com.telrira.aiwirte.utils.DownloadUtils;

/**
 * Turns the byte counts of a download into the percentage its DownloadListener shows.
 */
public final class DownloadProgressAdapter implements DownloadUtils.ProgressResponseBody.ProgressListener
{
    public final DownloadUtils.DownloadListener listener;

    public DownloadProgressAdapter(DownloadUtils.DownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onProgress(long progress, long total)
    {
        // An unknown length (-1) reports 0 until the end.
        this.listener.onProgress(total > 0 ? (int) (progress * 100 / total) : 0);
    }
}
