/*
 * Shows a chat conversation in which every row holds both a user bubble and an AI bubble, and
 * binding makes only one visible based on the message role. An AI message whose remark is "0"
 * shows animated dots instead of text. Otherwise its text shows, with the copy, delete and read
 * icons visible only once the message is complete. setMessages replaces the whole list and redraws
 * every row. replaceLastMessage swaps the last entry and sends it as a payload, so the
 * three-argument bind updates only the AI text. Icon taps go to itemClickListener with the bound
 * message.
 */
package com.telrira.aiwirte.ui.aide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.aide.act.ChatMessage;
import com.telrira.aiwirte.view.LoadingDotsView;

import java.util.ArrayList;
import java.util.List;

public class ChatRecycleViewAdapter extends RecyclerView.Adapter<ChatRecycleViewAdapter.ViewHolder> {
    /**
     * Read by getItemCount and both binds. setMessages and replaceLastMessage change this same
     * list object and never reassign it, so it must already refer to a list before either is
     * called.
     */
    public ArrayList<ChatMessage> messages;

    /**
     * Mine callbacks come from the user bubble's icons and Ai callbacks from the AI bubble's
     * icons. The Read callbacks also get the adapter position captured at bind time.
     */
    public interface onItemClickListener {
        void onResend(ChatMessage sendMsg);
        void onMineCopy(ChatMessage sendMsg);
        void onMineDelete(ChatMessage sendMsg);
        void onMineRead(ChatMessage sendMsg, int position);
        void onAiCopy(ChatMessage sendMsg);
        void onAiDelete(ChatMessage sendMsg);
        void onAiRead(ChatMessage sendMsg, int position);
    }

    public onItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_msg, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.aiLayout = v.findViewById(R.id.rl_msg_ai);
        holder.mineLayout = v.findViewById(R.id.rl_msg_mine);
        holder.aiContent = v.findViewById(R.id.tv_msg_content_ai);
        holder.mineContent = v.findViewById(R.id.tv_msg_content_mine);
        holder.mineRefresh = v.findViewById(R.id.iv_mine_chat_refresh);
        holder.mineCopy = v.findViewById(R.id.iv_mine_chat_copy);
        holder.mineDelete = v.findViewById(R.id.iv_mine_chat_delete);
        holder.mineRead = v.findViewById(R.id.iv_mine_chat_read);
        holder.aiCopy = v.findViewById(R.id.iv_ai_chat_copy);
        holder.aiLike = v.findViewById(R.id.iv_ai_chat_like);
        holder.aiDelete = v.findViewById(R.id.iv_ai_chat_delete);
        holder.aiRead = v.findViewById(R.id.iv_ai_chat_read);
        holder.writingLayout = v.findViewById(R.id.rl_writing);
        holder.writtenLayout = v.findViewById(R.id.ll_write_ok);
        holder.loadingDots = v.findViewById(R.id.loadingDotsView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. A non-empty list comes from
        // replaceLastMessage's notifyItemChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(vh, position);
        } else {
            // Partial update: the payload carries the latest AI message text
            if (vh.writtenLayout.getVisibility() == View.GONE) {
                // When the text block was hidden, the row is turned into a visible AI bubble
                // showing text. Only the copy icon is hidden here; delete and read keep their
                // previous visibility until a full bind applies isComplete.
                vh.aiLayout.setVisibility(View.VISIBLE);
                vh.mineLayout.setVisibility(View.GONE);

                vh.writtenLayout.setVisibility(View.VISIBLE);
                vh.writingLayout.setVisibility(View.GONE);

                vh.aiCopy.setVisibility(View.GONE);
            }
            // RecyclerView can merge several pending payloads into one list, so only the newest
            // counts. For example, if replaceLastMessage runs three times before the next layout,
            // the third message's text is shown. The cast relies on replaceLastMessage always
            // passing a ChatMessage.
            String content = ((ChatMessage) payloads.get(payloads.size() - 1)).getSendMsgContent();
            vh.aiContent.setText(content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ChatMessage msgBean = messages.get(position);
        String role = msgBean.getRole();

        // Only the exact role "user" is treated as mine. Any other role, including null, takes the
        // AI branch.
        boolean mine = "user".equals(role);

        // me or AI!!!
        if (mine) {
            // Holders are recycled between user and AI messages, so both layouts' visibility must
            // be set on every bind.
            holder.aiLayout.setVisibility(View.GONE);
            holder.mineLayout.setVisibility(View.VISIBLE);
            String content = messages.get(position).getSendMsgContent();
            holder.mineContent.setText(content);
        } else {
            holder.aiLayout.setVisibility(View.VISIBLE);
            holder.mineLayout.setVisibility(View.GONE);
            String msgSource = msgBean.getRemark();
            Boolean isComplete = msgBean.getIsComplete();

            // A null or empty remark becomes "1", so only exactly "0" shows the writing state.
            msgSource = (TextUtils.isEmpty(msgSource)) ? "1" : msgSource;
            // "0" means the AI reply is still being written
            boolean isWriting = "0".equals(msgSource);
            View written = holder.writtenLayout;
            View writing = holder.writingLayout;
            if (isWriting) {
                // The text view is not updated in this branch. Any old text stays in it but is
                // hidden, because the written block is GONE.
                holder.loadingDots.startAnimation();
                writing.setVisibility(View.VISIBLE);
                written.setVisibility(View.GONE);
            } else {
                written.setVisibility(View.VISIBLE);
                writing.setVisibility(View.GONE);
                String content = messages.get(position).getSendMsgContent();
                holder.aiContent.setText(content);

                // The action icons appear only for finished replies. aiLike's visibility is not
                // touched here.
                if (isComplete) {
                    holder.aiCopy.setVisibility(View.VISIBLE);
                    holder.aiDelete.setVisibility(View.VISIBLE);
                    holder.aiRead.setVisibility(View.VISIBLE);
                } else {
                    holder.aiCopy.setVisibility(View.GONE);
                    holder.aiDelete.setVisibility(View.GONE);
                    holder.aiRead.setVisibility(View.GONE);
                }
            }
        }

        // All listeners are set again on every bind so they capture this row's msgBean and
        // position and not a recycled holder's earlier ones. Debouncing makes rapid repeated taps
        // on refresh count once.
        ClickUtils.applySingleDebouncing(holder.mineRefresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onResend(msgBean);
            }
        });

        holder.mineCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onMineCopy(msgBean);
            }
        });
        holder.mineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onMineDelete(msgBean);
            }
        });
        holder.mineRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one passed to this bind, not looked up at tap time.
                if(itemClickListener!=null)itemClickListener.onMineRead(msgBean,position);
            }
        });
        holder.aiCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onAiCopy(msgBean);
            }
        });
        holder.aiLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null);
            }
        });
        holder.aiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onAiDelete(msgBean);
            }
        });
        holder.aiRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)itemClickListener.onAiRead(msgBean,position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View aiLayout, mineLayout;
        public TextView aiContent, mineContent;
        public ImageView mineRefresh, mineCopy, mineDelete, mineRead;
        public ImageView aiCopy, aiLike, aiDelete, aiRead;
        public RelativeLayout writingLayout;
        public LoadingDotsView loadingDots;
        public LinearLayout writtenLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Copies the given entries into the existing list and redraws every row through
     * notifyDataSetChanged.
     */
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * The list must hold at least one message, since remove(size - 1) throws on an empty list. The
     * size stays the same; with five messages, index 4 is replaced and item 4 is notified with the
     * message as payload, which routes to the partial bind.
     */
    public void replaceLastMessage(ChatMessage message) {
        this.messages.remove(this.messages.size() - 1);
        this.messages.add(message);
        notifyItemChanged(this.messages.size() - 1, message);
    }

}
