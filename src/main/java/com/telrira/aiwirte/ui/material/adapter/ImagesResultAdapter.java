package com.telrira.aiwirte.ui.material.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows result images. selectedPaths is kept in step with each item's selected flag as rows are
 * bound.
 */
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
        void onItemClick(int i);
    }

    public interface OnSelectListener {
        void onSelect(ArrayList selectedPaths);
    }

    @Override
    public final int getItemCount() {
        // items must be non-null. An empty list gives 0.
        return this.items.isEmpty() ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        final ImageItem imageItem = (ImageItem) this.items.get(i);
        View view = viewHolder2.itemView;
        ((RequestBuilder) ((RequestBuilder) Glide.with(view.getContext()).load(imageItem.path).set(HttpGlideUrlLoader.TIMEOUT, 60000)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(viewHolder2.thumbView);
        // The selection list changes during binding. A selected item's path is added and an
        // unselected one's path is removed. selectedPaths must be non-null before the first bind.
        if (imageItem.selected) {
            viewHolder2.selectView.setImageResource(R.mipmap.tools_selected);
            if (!this.selectedPaths.contains(imageItem.path)) this.selectedPaths.add(imageItem.path);
        } else {
            viewHolder2.selectView.setImageResource(R.mipmap.tools_unselected);
            this.selectedPaths.remove(imageItem.path);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // selectListener is called with no null check, so it must be set before any click.
                // It receives the adapter's own selectedPaths list.
                selectListener.onSelect(selectedPaths);
                if (itemClickListener != null) {
                    // Reports the position the row had when it was bound.
                    itemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_result, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.thumbView = (ImageView) inflate.findViewById(R.id.iv_content);
        viewHolder.selectView = (ImageView) inflate.findViewById(R.id.iv_select);
        return viewHolder;
    }
}
