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

/**
 * Each item is a Pair of a background resource id and an inner Pair of title and description.
 */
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
        // items must be non-null before the adapter is attached.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, final int i) {
        MaterialItemAdapter.ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        final List list = this.items;
        viewHolder2.background.setBackgroundResource((Integer) ((Pair) list.get(i)).first);
        viewHolder2.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured when the row was bound.
                    listener.onItemClick(i);
                }
            }
        });
        // The inner pair's first value is the title and its second is the description. Both must
        // be CharSequence.
        viewHolder2.titleView.setText((CharSequence) ((Pair) ((Pair) list.get(i)).second).first);
        viewHolder2.descView.setText((CharSequence) ((Pair) ((Pair) list.get(i)).second).second);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_meterial, viewGroup, false);
        MaterialItemAdapter.ViewHolder viewHolder = new MaterialItemAdapter.ViewHolder(inflate);
        viewHolder.background = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        viewHolder.titleView = (TextView) inflate.findViewById(R.id.tv_title);
        viewHolder.descView = (TextView) inflate.findViewById(R.id.tv_desc);
        return viewHolder;
    }
}
