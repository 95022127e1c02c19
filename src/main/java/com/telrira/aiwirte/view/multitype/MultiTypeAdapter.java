/*
 * Picks each row's binder by the item's class. The view type is the index of the first matching
 * registration, and that index later selects the binder that creates and binds the row.
 */
package com.telrira.aiwirte.view.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are made by the ItemViewBinder registered for each item's
 * class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * register keeps this list parallel with binders, so index i of one matches index i of the
     * other.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder> binders = new ArrayList<>();
    private List<?> items = new ArrayList<>();

    public void register(Class<?> clazz, ItemViewBinder<?, ?> binder) {
        classes.add(clazz);
        binders.add(binder);
    }

    /**
     * Keeps the caller's list itself and sends no change notice, so new rows show only after the
     * caller notifies the adapter.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        for (int i = 0; i < classes.size(); i++) {
            // The first class in registration order that is the item's class or one of its
            // supertypes wins. With Object registered before String, a String item gets type 0.
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemViewBinder registered for " + clazz.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), (RecyclerView) parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }
}
