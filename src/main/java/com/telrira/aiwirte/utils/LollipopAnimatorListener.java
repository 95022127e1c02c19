/*
 * Implements the animator update callback with a body that takes no action on any frame.
 */
package com.telrira.aiwirte.utils;

import android.animation.ValueAnimator;

class LollipopAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
    }
}
