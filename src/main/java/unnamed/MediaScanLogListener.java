/*
 * Logs the result of a media-scan callback under the SaveUtils tag, with kind choosing the
 * message: 0 labels a saved video, and any other value a saved image.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;

    public MediaScanLogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.kind) {
            case 0:
                Log.d("SaveUtils", "saveVideoToAlbum: " + path + " " + uri);
                break;
            default:
                Log.d("SaveUtils", "saveImgToAlbum: " + path + " " + uri);
                break;
        }
    }
}
