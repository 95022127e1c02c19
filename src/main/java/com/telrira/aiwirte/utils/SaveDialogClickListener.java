/*
 * Handles a dialog button click by throwing a NullPointerException on every call.
 */
package com.telrira.aiwirte.utils;

import android.content.DialogInterface;

class SaveDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        throw null;
    }
}
