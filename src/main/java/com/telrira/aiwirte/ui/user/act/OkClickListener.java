/*
 * Handles the OK button on the payment page the same way as the error button: it notifies the
 * static exit listener if set, then finishes.
 */
package com.telrira.aiwirte.ui.user.act;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	public final PayWebActivity activity;

	public OkClickListener(PayWebActivity activity) {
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
