/*
 * Click handler for the VIP footer's agreement text. It opens the web page activity titled 会员服务协议
 * on the agreement URL, using the bound row's context.
 */
package com.telrira.aiwirte.ui.user.adapter;

import android.view.View;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.ui.home.WebProgressActivity;

public final class FootAgreementClickListener implements View.OnClickListener {

    /**
     * Kept so the context is read from the row's view when the click happens.
     */
    public final VipFootViewBinder.ViewHolder holder;

    public FootAgreementClickListener(VipFootViewBinder.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        WebProgressActivity.start(holder.itemView.getContext(), "会员服务协议", MyApp.vipAgreementUrl);
    }
}
