/*
 * Shows saved writing history in a RecyclerView, one row per history bean with its result text and
 * time, plus a delete icon. Callers set items and historyClickListener directly on the public
 * fields. Bind hands each row's clicks to an ItemClickListener, with a tag that tells the delete
 * icon apart from the whole row.
 */
package com.telrira.aiwirte.ui.create.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.AiWriteHistoryBean;

import java.util.List;

import unnamed.ItemClickListener;

public class CreateHistoryAdapter extends RecyclerView.Adapter<CreateHistoryAdapter.ViewHolder> {

    /**
     * No constructor sets this list, so it must be assigned before the adapter is attached,
     * because getItemCount reads its size directly.
     */
    public List<AiWriteHistoryBean> items;

    public onHistoryItemClickListener historyClickListener;

    public interface onHistoryItemClickListener{
        void onItemClick(AiWriteHistoryBean bean);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.deleteButton = view.findViewById(R.id.iv_delete);
        holder.contentText = view.findViewById(R.id.tv_content);
        holder.timeText = view.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiWriteHistoryBean bean = items.get(position);
        holder.contentText.setText(bean.getResultcontent());
        holder.timeText.setText(bean.getIntime());
        // 0: delete button, 1: whole item
        holder.deleteButton.setOnClickListener(new ItemClickListener(this, bean, 0));
        holder.itemView.setOnClickListener(new ItemClickListener(holder, bean, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public TextView contentText, timeText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);


        }
    }
}
