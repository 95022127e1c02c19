/*
 * RecyclerView adapter for material cards. Each item is a nested Pair: first is a background
 * drawable resource id, and second is a Pair of title and description. Binding sets the background
 * and both texts. A tap on the background passes the position to listener when one is set. items
 * must be assigned before the RecyclerView asks for the count, because a null list throws here.
 */
package com.telrira.aiwirte.ui.material.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;

import java.util.List;

public class MaterialItemAdapter extends RecyclerView.Adapter<MaterialItemAdapter.ViewHolder> {

    public List items;
    public MaterialItemAdapter.onItemClickListener listener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public TextView titleView;
        public TextView descView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // first is unboxed from Integer, so it must hold a drawable resource id, for example
        // R.drawable.x.
        viewHolder.background.setBackgroundResource((Integer) ((Pair) items.get(position)).first);
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position is the one captured at bind time and stays stale if items move
                    // without a rebind.
                    listener.onItemClick(position);
                }
            }
        });
        // The nested Pair's first becomes the title and its second the description. Both must be
        // CharSequence or the cast fails.
        viewHolder.titleView.setText((CharSequence) ((Pair) ((Pair) items.get(position)).second).first);
        viewHolder.descView.setText((CharSequence) ((Pair) ((Pair) items.get(position)).second).second);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meterial, parent, false);
        MaterialItemAdapter.ViewHolder viewHolder = new MaterialItemAdapter.ViewHolder(itemView);
        viewHolder.background = (LinearLayout) itemView.findViewById(R.id.ll_bg);
        viewHolder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        viewHolder.descView = (TextView) itemView.findViewById(R.id.tv_desc);
        return viewHolder;
    }
}
