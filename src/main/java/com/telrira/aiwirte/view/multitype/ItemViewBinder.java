package com.telrira.aiwirte.view.multitype;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the rows of one item class in a MultiTypeAdapter.
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView parent);

    public abstract void onBindViewHolder(VH holder, T item);
}
