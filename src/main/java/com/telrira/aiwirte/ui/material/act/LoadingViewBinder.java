/*
 * Binds LoadingBean items to rows inflated from item_loading, in the same way LoadingEndViewBinder
 * handles its marker type. The row's look comes entirely from the layout, so onBindViewHolder is
 * empty and every LoadingBean row looks the same.
 */
package com.telrira.aiwirte.ui.material.act;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class LoadingViewBinder extends ItemViewBinder<LoadingBean, LoadingViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // Passing parent applies the layout's own params; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_loading, parent, false);
        ViewHolder holder = new ViewHolder(root);
        ProgressBar progressBar = root.findViewById(R.id.progress_footer);
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, LoadingBean loadingBean) {

    }
}
