/*
 * Maps a picked row of a gender choice dialog onto ReviseInfoAct, setting both the label the
 * activity shows and the gender code it keeps.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.DialogInterface;

import com.telrira.aiwirte.R;

class ReviseInfoGenderListener implements DialogInterface.OnClickListener {

    public final ReviseInfoAct activity;

    public ReviseInfoGenderListener(ReviseInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 stores code "1" and row 1 stores code "2"; any other index leaves the label and
        // the code unchanged.
        if (which == 0) {
            activity.genderText.setText(activity.getString(R.string.sex_man));
            activity.gender = "1";
        } else if (which == 1) {

            activity.genderText.setText(activity.getString(R.string.sex_women));
            activity.gender = "2";
        }
    }
}
