/*
 * Binds the VIP payment footer row of a multi-type list. onCreateViewHolder inflates the footer
 * layout and caches the agreement TextView. onBindViewHolder then underlines that text and makes
 * it open the agreement through FootAgreementClickListener. The binder reads nothing from the
 * VipFootBean item.
 */
package com.telrira.aiwirte.ui.user.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.VipFootBean;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class VipFootViewBinder extends ItemViewBinder<VipFootBean, VipFootViewBinder.ViewHolder> {

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipFootBean item) {
        // Every bind sets a new listener for the current holder, replacing any listener from an
        // earlier bind of a recycled row.
        holder.agreementText.setOnClickListener(new FootAgreementClickListener(holder));
        //添加下划线
        holder.agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing, so anti-aliasing is switched back on afterwards.
        holder.agreementText.getPaint().setAntiAlias(true);
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull RecyclerView parent) {
        View root = inflater.inflate(R.layout.layout_vip_pay_footer, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.agreementText = root.findViewById(R.id.tv_agreement);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public TextView agreementText;
    }
}
