/*
 * Static wrappers over WindowInsets.Builder, View, SearchView and styleable-attribute APIs. The
 * insets helpers work on one builder: createWindowInsetsBuilder starts empty and
 * createWindowInsetsBuilderFrom copies existing insets. Each apply method then sets one inset type
 * on that builder before the caller builds it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewApiHelper {
    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void enableInputMethodModeNeeded(SearchView.SearchAutoComplete autoComplete) {
        // Marks the suggestion popup as needing the input method, so it is laid out to work
        // alongside the soft keyboard.
        autoComplete.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
    }

    public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        // Starts from a copy of the given insets, so later setters change only the types they
        // touch.
        return new WindowInsets.Builder(windowInsets);
    }

    public static void saveRecyclerStyleable(RecyclerView recyclerView, Context context, int[] attrs, AttributeSet attrSet, TypedArray typedArray, int defStyleAttr) {
        // The last argument, the default style resource, is fixed at 0.
        recyclerView.saveAttributeDataForStyleable(context, attrs, attrSet, typedArray, defStyleAttr, 0);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setViewTransitionAlpha(float alpha, View view) {
        view.setTransitionAlpha(alpha);
    }

    public static void saveViewPagerStyleable(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attrSet, TypedArray typedArray) {
        // Both the default style attribute and the default style resource are passed as 0.
        viewPager2.saveAttributeDataForStyleable(context, attrs, attrSet, typedArray, 0, 0);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }
}
