/*
 * Static wrappers that each make one framework call: creating a PrecomputedText.Params builder for
 * a paint, and setting a View's accessibility pane title.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;

public abstract class TextCompat {
    public static PrecomputedText.Params.Builder newPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void setPaneTitle(CharSequence accessibilityPaneTitle, View view) {
        view.setAccessibilityPaneTitle(accessibilityPaneTitle);
    }
}
