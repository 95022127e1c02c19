/*
 * Binds AudioEntity items into a RecyclerView row. onCreateViewHolder inflates the row and caches
 * its five views once, and onBindViewHolder fills them from the entity each time the row is shown.
 * The entity's playing flag is shared between binding and clicks: the bind step picks the icon
 * from it, and the icon's click flips it. Every user action goes through the optional listener,
 * which is read when the click happens, so it can be set or replaced after rows are bound.
 */
package com.telrira.aiwirte.ui.material.act;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.entity.AudioEntity;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class AudioEntityViewBinder extends ItemViewBinder<AudioEntity, AudioEntityViewBinder.ViewHolder> {
    /**
     * If this is null, clicks still change the playing flag but no one is notified.
     */
    public onItemClickListener listener;
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull RecyclerView parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View root = inflater.inflate(R.layout.item_audio, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.nameText = root.findViewById(R.id.tv_name);
        holder.sizeText = root.findViewById(R.id.tv_size);
        holder.pathText = root.findViewById(R.id.tv_path);
        holder.useButton = root.findViewById(R.id.btn_right_now_use);
        holder.playIcon = root.findViewById(R.id.iv_player);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final AudioEntity entity) {
        holder.itemView.getContext();
        String title = entity.getTitle();
        holder.nameText.setText(title);
        String size = entity.getFileLength();
        holder.sizeText.setText(size);
        String path = entity.getFilePath();
        holder.pathText.setText(path);

        // A new listener is set on every bind, so a recycled row reports the entity it shows now
        // and not the one it showed before.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });

        boolean playing = entity.isPlaying();
        ImageView playIcon = holder.playIcon;
        if (!playing) {
            playIcon.setImageResource(R.drawable.ic_start_play);
        } else {
            playIcon.setImageResource(R.drawable.ic_stop_play);
        }
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is flipped before the listener is called, so the listener already sees
                // the new state. The icon is not changed here; it shows the new flag only when the
                // row is bound again. Any exception, including one thrown by the listener, is
                // printed and swallowed.
                try {
                    boolean playing = entity.isPlaying();
                    if (playing) {
                        entity.setPlaying(false);
                        if (listener != null) {
                            listener.onPlayStopped(entity);
                        }
                    } else {
                        entity.setPlaying(true);
                        if (listener != null) {
                            listener.onPlayStarted(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public TextView pathText;
        public Button useButton;
        public ImageView playIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface onItemClickListener {
        void onItemClick(AudioEntity audioEntity);
        void onPlayStarted(AudioEntity audioEntity);
        void onPlayStopped(AudioEntity audioEntity);
    }
}
