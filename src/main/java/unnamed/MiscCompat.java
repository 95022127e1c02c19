/*
 * Unrelated static helpers: a file-deletion failure exception, setters for WebView settings and
 * View tooltips, and copying a file's bytes to a stream.
 */
package unnamed;

import android.view.View;
import android.webkit.WebSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class MiscCompat {
    public static FileSystemException deleteFailedException() {
        // The message points to suppressed exceptions, so code that throws this should attach each
        // per-file failure with addSuppressed.
        return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
    }

    public static void doNothing() {

    }

    public static void disableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }

    public static void setViewTooltip(CharSequence tooltipText, View view) {
        view.setTooltipText(tooltipText);
    }

    public static void castToPath(Object object) {
        Path path = (Path) object;
    }

    public static void copyPathTo(Path sourcePath, OutputStream out) throws IOException {
        // Files.copy writes every byte of the file to out but does not close out; closing it is up
        // to the caller.
        Files.copy(sourcePath, out);
    }
}
