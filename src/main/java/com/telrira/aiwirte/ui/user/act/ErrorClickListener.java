/*
 * Handles the error button on the payment page: it calls the shared static exit listener, if one
 * is set, then closes the activity.
 */
package com.telrira.aiwirte.ui.user.act;

import android.view.View;

class ErrorClickListener implements View.OnClickListener {
	public final PayWebActivity activity;

	public ErrorClickListener(PayWebActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if(PayWebActivity.exitListener!=null){
            PayWebActivity.exitListener.onExit();
        }
        activity.finish();
	}
}
