/*
 * Animation listener tied to the shared CountTimerUtil.count. Each animation repeat decrements
 * that counter before the zero and non-zero cases are handled.
 */
package com.telrira.aiwirte.utils;

import android.view.animation.Animation;

// animation事件
class CountTimerAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        throw new NullPointerException();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        throw new NullPointerException();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // The counter is a static field, so every listener instance shares one countdown that
        // starts from 4.
        CountTimerUtil.count--;
        if (CountTimerUtil.count == 0) {
            throw new NullPointerException();
        } else {
            String.valueOf(CountTimerUtil.count);
            throw new NullPointerException();
        }
    }
}
