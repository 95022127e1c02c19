/*
 * RecyclerView adapter that shows ImageItem thumbnails with a selected or unselected marker,
 * keeping selectedPaths in step with each item's selected flag as rows are bound. A row click
 * hands selectedPaths to selectListener, then reports the position to itemClickListener. The
 * caller sets items, selectedPaths and both listeners, flips ImageItem.selected, and triggers a
 * rebind to refresh the marker and the list.
 */
package com.telrira.aiwirte.ui.material.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagesResultAdapter extends RecyclerView.Adapter<ImagesResultAdapter.ViewHolder> {
    public List items;
    public OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView selectView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public OnSelectListener selectListener;
    public ArrayList selectedPaths;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSelectListener {
        void onSelect(ArrayList selectedPaths);
    }

    @Override
    public final int getItemCount() {
        // An empty list returns 0, the same as size(), and a null list throws.
        return this.items.isEmpty() ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ImageItem imageItem = (ImageItem) this.items.get(position);
        View view = viewHolder.itemView;
        // The load skips Glide's disk cache and allows a 60000 ms HTTP timeout.
        Glide.with(view.getContext()).load(imageItem.path).set(HttpGlideUrlLoader.TIMEOUT, 60000).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.thumbView);
        if (imageItem.selected) {
            viewHolder.selectView.setImageResource(R.mipmap.tools_selected);
            // The contains check keeps paths unique, so rebinding a selected row after scrolling
            // adds no duplicate. selectedPaths reflects only rows bound so far.
            if (!this.selectedPaths.contains(imageItem.path)) this.selectedPaths.add(imageItem.path);
        } else {
            viewHolder.selectView.setImageResource(R.mipmap.tools_unselected);
            this.selectedPaths.remove(imageItem.path);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // selectListener is called without a null check and sees the list as of the last
                // bind. The second listener gets the position captured when this row was bound.
                selectListener.onSelect(selectedPaths);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_result, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.thumbView = (ImageView) itemView.findViewById(R.id.iv_content);
        viewHolder.selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        return viewHolder;
    }
}
