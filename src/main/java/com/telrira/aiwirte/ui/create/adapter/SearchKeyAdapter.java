/*
 * Shows search keywords as rows of text with an optional delete icon, from a list passed to the
 * constructor. Each bean decides whether its own delete icon shows. A row click is handed to an
 * AdapterItemClickListener along with this adapter, the bean and its position. The caller sets the
 * listener field, which has separate click and delete callbacks, after construction.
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
import com.telrira.aiwirte.bean.SearchKeyBean;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterItemClickListener;

public class SearchKeyAdapter extends RecyclerView.Adapter<SearchKeyAdapter.ViewHolder> {

    public onKeyItemClickListener listener;
    public final List<SearchKeyBean> keys;

    /**
     * The caller's list is kept as is, so it must not be null, because getItemCount reads its
     * size.
     */
    public SearchKeyAdapter(ArrayList<SearchKeyBean> keys){
        this.keys = keys;
    }

    public interface onKeyItemClickListener{
        void onKeyClick(SearchKeyBean bean);
        void onKeyDelete(SearchKeyBean bean);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.keyText = view.findViewById(R.id.tv_key);
        holder.deleteIcon = view.findViewById(R.id.iv_delete);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchKeyBean bean = keys.get(position);
        holder.keyText.setText(bean.getSearchKey());
        // Both branches are needed because a recycled row keeps the icon state left by the key it
        // showed before.
        if (bean.isShowDelete()){
            UtilsKt.visible(holder.deleteIcon);
        }else {
            UtilsKt.gone(holder.deleteIcon);
        }
        holder.itemView.setOnClickListener(new AdapterItemClickListener(this, bean, position));
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView keyText;
        public ImageView deleteIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
