/*
 * Binds LoadingEndBean items to rows inflated from item_loading_end, using a holder that only
 * wraps the root view. The ItemViewBinder base calls onCreateViewHolder for each new row and
 * onBindViewHolder for each item. Binding does nothing because the bean has no fields.
 */
package com.telrira.aiwirte.ui.material.act;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class LoadingEndViewBinder extends ItemViewBinder<LoadingEndBean, LoadingEndViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // Passing parent applies the layout's own params; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_loading_end, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, LoadingEndBean loadingEndBean) {

    }
}
