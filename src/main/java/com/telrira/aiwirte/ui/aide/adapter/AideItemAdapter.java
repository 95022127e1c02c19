/*
 * Shows a list of function entries, each card displaying a Glide-loaded icon from the entry's URL
 * and its name. Taps are passed to itemClickListener. The constructor copies the given list into
 * items, which getItemCount and onBindViewHolder both read. onCreateViewHolder looks up the three
 * child views once per holder, so binding only fills them.
 */
package com.telrira.aiwirte.ui.aide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.AiChatFuncBean;

import java.util.ArrayList;

public class AideItemAdapter extends RecyclerView.Adapter<AideItemAdapter.ViewHolder> {

    /**
     * Owned by the adapter. The constructor copies the element references into this list, so later
     * adding or removing on the caller's list does not reach it.
     */
    public final ArrayList<AiChatFuncBean> items = new ArrayList<>();
    public final Context context;

    public AideItemAdapter(Context context, ArrayList<AiChatFuncBean> dataList) {
        // addAll keeps dataList's order. A null dataList makes addAll throw.
        items.clear();
        items.addAll(dataList);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aide, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.icon = view.findViewById(R.id.iv_icon);
        holder.name = view.findViewById(R.id.tv_name);
        holder.cardRoot = view.findViewById(R.id.cv_root);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Glide.with(context) ties the image request to that context's lifecycle. The holder's
        // icon gets whatever the URL resolves to.
        Glide.with(context).load(items.get(position).getFunctionUrl()).into(viewHolder.icon);
        String name = items.get(position).getFunctionName();
        viewHolder.name.setText(name);
        // The listener is read at click time, so a listener set after binding still applies. While
        // it is null, taps do nothing.
        viewHolder.cardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public and may stay null; the click handler checks for that.
     */
    public AideItemAdapter.onItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public View cardRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface onItemClickListener {
        void onItemClick(AiChatFuncBean bean);
    }

}
