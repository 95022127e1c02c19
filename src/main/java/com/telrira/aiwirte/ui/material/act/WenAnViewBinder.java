/*
 * Binds WenAnEntity items to item_wenan rows, showing the content and the remark joined by one
 * space. Pressing the copy button passes the row's entity to clickListener, which the list
 * fragment uses to copy the content. Listeners are set again on every bind so that recycled rows
 * report their current entity.
 */
package com.telrira.aiwirte.ui.material.act;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class WenAnViewBinder extends ItemViewBinder<WenAnEntity, WenAnViewBinder.ViewHolder> {

    public ClickInterface clickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView recyclerView) {
        View root = inflater.inflate(R.layout.item_wenan, recyclerView, false);
        ViewHolder h = new ViewHolder(root);
        h.contentText = root.findViewById(R.id.tv_wenancontent);
        h.copyButton = root.findViewById(R.id.btn_copy);
        return h;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, WenAnEntity wenAnEntity) {
        View itemView = holder.itemView;
        itemView.getContext();
        // String concatenation writes a null field as the text "null", so a missing remark shows
        // as "content null".
        String content = wenAnEntity.wenanContent+" "+wenAnEntity.remark;
        holder.contentText.setText(content);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        // Captures this entity, and because it is set again on every bind, a reused holder copies
        // the entry it currently shows.
        View.OnClickListener onCopyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onCopyClick(wenAnEntity);
                }
            }
        };
        holder.copyButton.setOnClickListener(onCopyClickListener);

    }



    /**
     * Caches the content text and copy button found once in onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public Button copyButton;



        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the entity whose copy button was pressed; while clickListener is null, the button
     * does nothing.
     */
    public interface ClickInterface{
        void onCopyClick(WenAnEntity wenAnEntity);

    }

}
