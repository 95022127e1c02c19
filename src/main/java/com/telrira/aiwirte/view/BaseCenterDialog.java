package com.telrira.aiwirte.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.telrira.aiwirte.R;

/**
 * A dialog fragment shown in the middle of the screen; confirmListener hears its confirm button.
 */
public class BaseCenterDialog extends DialogFragment {

    public ConfirmListener confirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
