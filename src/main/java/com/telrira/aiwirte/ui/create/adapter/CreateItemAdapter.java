/*
 * Lists writing functions, each row showing a remote icon, a name and a short intro, from a list
 * given at construction. Each row click goes to an ItemClickListener along with its bean and tag
 * 2. The constructor also keeps an onCreateItemClickListener in a public final field.
 */
package com.telrira.aiwirte.ui.create.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.CreateFuncBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;

public class CreateItemAdapter extends RecyclerView.Adapter<CreateItemAdapter.ViewHolder> {

    public final List<CreateFuncBean.DataBean> items;
    public final onCreateItemClickListener listener;

    /**
     * The list reference is kept, not copied, so later changes by the caller show up only after a
     * notify call on this adapter.
     */
    public CreateItemAdapter(ArrayList<CreateFuncBean.DataBean> beans, onCreateItemClickListener listener) {
        this.items = beans;
        this.listener = listener;
    }

    public interface onCreateItemClickListener {
        void onItemClick(CreateFuncBean.DataBean bean);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iconView = view.findViewById(R.id.iv_icon);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.referView = view.findViewById(R.id.tv_refer);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CreateFuncBean.DataBean bean = items.get(position);
        // Picasso shows the grey color while the icon loads and the fallback mipmap if the load
        // fails. Loading into the same ImageView again replaces whatever request a recycled row
        // still had.
        Picasso.get()
                .load(bean.getFunctionUrl())
                .placeholder(R.color.grey_e6)
                .error(R.mipmap.create_wnmb)
                .into(holder.iconView);

        holder.titleView.setText(bean.getFunctionName());
        holder.referView.setText(bean.getFunctionIntro());

        // Tag 2 marks this as a function-row click for the shared listener class, apart from tags
        // 0 and 1 used by the history adapter.
        holder.itemView.setOnClickListener(new ItemClickListener(this, bean, 2));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView, referView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
