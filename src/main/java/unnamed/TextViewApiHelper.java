/*
 * Static wrappers over Configuration, TextView auto-size and font APIs, plus a FileSystemException
 * factory; each passes its arguments straight through and none keeps state.
 */
package unnamed;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

import java.nio.file.FileSystemException;

public abstract class TextViewApiHelper {
    public static void setConfigurationColorMode(Configuration configuration, int colorModes) {
        // Assigns the whole colorMode field, replacing any bits already set.
        configuration.colorMode = colorModes;
    }

    public static FileSystemException createFileSystemException(String file) {
        // Returns the exception without throwing it; the caller decides whether to throw.
        return new FileSystemException(file);
    }

    public static void setAutoSizeUniformConfig(TextView textView, int minSize, int maxSize, int stepGranularity) {
        // The min, max and step sizes are in pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void noOp() {
    }

    public static void setFontVariationSettings(TextView textView, String fontVariationSettings) {
        textView.setFontVariationSettings(fontVariationSettings);
    }

    /**
     * Each value in presetSizes becomes one allowed text size.
     */
    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes) {
        // The preset sizes are read as pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
    }
}
