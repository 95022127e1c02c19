/*
 * Answers window-insets dispatch for a view by handing back the given insets unchanged, applying
 * none of them itself.
 */
package com.telrira.aiwirte.utils;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

class LollipopInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
