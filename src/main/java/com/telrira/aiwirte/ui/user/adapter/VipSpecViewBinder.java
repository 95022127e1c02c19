/*
 * Renders one membership plan card per VipSpecsEntity. Prices are stored in cents and shown in
 * yuan through AmountUtil. The card shows the plan price, twice that price in the second
 * description line, and either a lifetime note with a discount badge or a per-day price. The
 * entity's isSelected flag picks the card background. A tap is forwarded to the listener field.
 */
package com.telrira.aiwirte.ui.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.VipSpecsEntity;
import com.telrira.aiwirte.utils.AmountUtil;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class VipSpecViewBinder extends ItemViewBinder<VipSpecsEntity, VipSpecViewBinder.ViewHolder> {


    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipSpecsEntity entity) {
        String payMoneyVa = AmountUtil.convertCentsToYuan(String.valueOf(entity.getSpecsMoney()));
        holder.payValue.setText(payMoneyVa);
        // For example, a price of 1990 cents shows 19.9 as the pay value and 39.8 as the doubled
        // value.
        String descVa2 = AmountUtil.convertCentsToYuan(String.valueOf(entity.getSpecsMoney() * 2));
        holder.valueDesc2.setText(descVa2);
        // The name is trimmed only for this match, so surrounding spaces don't stop 永久会员 or 终身会员
        // from being recognised. The title below shows the untrimmed name. The name must not be
        // null, since trim is called on it directly.
        if ("永久会员".equals(entity.getSpecsName().trim()) || "终身会员".equals(entity.getSpecsName().trim())) {
            holder.valueDesc1.setText("终身永久使用");
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
            // Only non-lifetime plans divide by the day count. For example, 3000 cents over 30
            // days gives 100 cents, shown as 仅需1.0元/天.
            String dailyPrice = AmountUtil.convertCentsToYuan(String.valueOf(entity.getSpecsMoney() / entity.getSpecsDay()));
            holder.valueDesc1.setText("仅需" + dailyPrice + "元/天");
        }
        holder.payTitle.setText(entity.getSpecsName());
        // The binder never changes isSelected itself; it only forwards the tapped entity. A new
        // selection therefore appears only after the item is bound again.
        if (entity.isSelected) {
            holder.payLayout.setBackgroundResource(R.drawable.shape_vip_payment_selected);
        } else {
            holder.payLayout.setBackgroundResource(R.drawable.shape_vip_payment);
        }
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(entity);
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull RecyclerView parent) {
        View root = inflater.inflate(R.layout.item_vip_spec, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.payValue = root.findViewById(R.id.tv_pay_value);
        holder.valueDesc1 = root.findViewById(R.id.tv_value_desc1);
        holder.payTitle = root.findViewById(R.id.tv_pay_title);
        holder.valueDesc2 = root.findViewById(R.id.tv_value_desc2);
        holder.payLayout = root.findViewById(R.id.cs_pay);
        holder.discount = root.findViewById(R.id.tv_discount);
        return holder;
    }

    /**
     * Called on every card tap without a null check, so it must be assigned before any card can be
     * clicked.
     */
    public onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(VipSpecsEntity entity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public TextView payValue;
        public TextView valueDesc1;
        public TextView payTitle;
        public TextView valueDesc2;
        public ConstraintLayout payLayout;
        public TextView discount;
    }
}
