/*
 * Static one-line wrappers over platform input and window-inset APIs, each passing its arguments
 * straight to a single constructor or method, with no state kept.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;

public abstract class InputApiHelper {
    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, DecelerateInterpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * Takes the description first and the view second.
     */
    public static void setStateDescription(CharSequence stateDescription, View view) {
        view.setStateDescription(stateDescription);
    }

    public static void setInsetsForType(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence initialSurroundingText) {
        // The 0 start offset tells the editor that the given text begins at the start of the
        // surrounding text.
        editorInfo.setInitialSurroundingSubText(initialSurroundingText, 0);
    }

    // Fails with a ClassCastException when the object is not a WindowInsetsAnimation.
    public static void castInsetsAnimation(Object object) {
        WindowInsetsAnimation animation = (WindowInsetsAnimation) object;
    }
}
