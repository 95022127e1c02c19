/*
 * Binds plain String items, each an image path or URL, to thumbnail rows loaded with Glide, and
 * forwards a tap on the whole row, with that string, to an optional onItemClickListener.
 */
package com.telrira.aiwirte.ui.material.act;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class ImageViewBinder extends ItemViewBinder<String, ImageViewBinder.ViewHolder> {
    /**
     * This may stay null, and taps are then ignored. It is read at tap time, so it can be set
     * after binding.
     */
    public onItemClickListener listener;

    @Override
    public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull RecyclerView parent) {
        View root = inflater.inflate(R.layout.item_image, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.introText = root.findViewById(R.id.tv_intro);
        holder.thumbImage = root.findViewById(R.id.roundiv_thumb);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final String path) {
        // The text is cleared on every bind so a recycled row never keeps text from an earlier
        // item.
        holder.introText.setText("");
        // Glide uses the row's context, and loading into a recycled ImageView replaces the request
        // made for its earlier item.
        Glide.with(holder.itemView.getContext())
                .load(path)
                .into(holder.thumbImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    ImageViewBinder.this.listener.onItemClick(path);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView introText;
        public RoundImageView thumbImage;

        public ViewHolder(@NonNull View root) {
            super(root);
        }
    }

    public interface onItemClickListener {
        void onItemClick(String url);
    }
}
