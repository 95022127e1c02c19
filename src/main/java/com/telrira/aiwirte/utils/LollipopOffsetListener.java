/*
 * Reacts to AppBarLayout offset changes by reading the absolute offset and the bar's height,
 * keeping neither value.
 */
package com.telrira.aiwirte.utils;

import com.google.android.material.appbar.AppBarLayout;

class LollipopOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Math.abs(verticalOffset);
        appBarLayout.getHeight();
        // always throws a NullPointerException
        throw null;
    }
}
