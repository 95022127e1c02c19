package com.telrira.aiwirte.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrira.aiwirte.R;

import unnamed.AgreementClickListener;
import unnamed.AgreementDialogClickListener;

/**
 * Asks to agree to the user agreement and the privacy policy (each opens on a tap); agreeing runs
 * the confirm listener.
 */
public class AgreementDialog extends BaseCenterDialog {

    public static int defaultIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new AgreementClickListener(0));
        view.findViewById(R.id.tv_privacy_agreement).setOnClickListener(new AgreementClickListener(1));
        view.findViewById(R.id.btn_agree).setOnClickListener(new AgreementDialogClickListener(this, 1));
        view.findViewById(R.id.btn_unagree).setOnClickListener(new AgreementDialogClickListener(this, 0));
        return view;
    }
}
