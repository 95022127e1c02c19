/*
 * Binds VideoEntity items to item_video rows in a multi-type RecyclerView adapter. Each row shows
 * the clip length as minutes and seconds and a thumbnail that Glide loads from the local file. Row
 * taps are forwarded to an optional listener.
 */
package com.telrira.aiwirte.ui.material.act;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.entity.VideoEntity;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoViewBinder extends ItemViewBinder<VideoEntity, VideoViewBinder.ViewHolder> {

    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    public onItemClickListener clickListener;
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView recyclerView) {
        View root = inflater.inflate(R.layout.item_video, recyclerView, false);
        ViewHolder h = new ViewHolder(root);
        h.durationView = root.findViewById(R.id.tv_duration);
        h.thumbView = root.findViewById(R.id.roundiv_thumb);
        return h;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, VideoEntity video) {
        // Minutes are whole minutes and seconds are what remains. For example, 125000 ms gives 2
        // and 125 - 120 = 5, shown as "02:05". Minutes have no upper limit, so 3900000 ms shows
        // "65:00".
        holder.durationView.setText(String.format(Locale.CHINA, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(video.duration),
                TimeUnit.MILLISECONDS.toSeconds(video.duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(video.duration))));

        View itemView = holder.itemView;
        // The thumbnail is read from video.path as a file Uri on every bind, so a recycled row
        // gets the new clip's image.
        Glide.with(itemView.getContext())
                .load(Uri.fromFile(new File(video.path))).into(holder.thumbView);

        // A new listener is set on each bind and captures this video, so a recycled holder reports
        // the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(clickListener!=null){
                    clickListener.onItemClick(video);
                }

            }
        });


    }



    /**
     * Caches the duration and thumbnail views found once in onCreateViewHolder, so binding does
     * not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public RoundImageView thumbView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row's VideoEntity.
     */
    public interface onItemClickListener{
        void onItemClick(VideoEntity videoEntity);
    }

}
