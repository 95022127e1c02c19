/*
 * Two-minute countdown for a resend button. Once started, it ticks every second, keeps the button
 * disabled and shows the remaining seconds. When time runs out it shows 重新获取 and enables the
 * button again.
 */
package com.telrira.aiwirte.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    public final Button button;

    public CountDownTimerUtils(Button button) {
        super(120000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Rounds down to whole seconds, so 119500 ms left shows "119 s".
        button.setText(millisUntilFinished / 1000 + " s");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
        button.setEnabled(true);
    }
}
