package com.telrira.aiwirte.ui.aide.act;

import android.widget.Toast;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.ActionSheetDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

/**
 * The "clear this chat" item of the chat menu: asks first, then ChatClearRunnable clears the
 * chat. Refused with a toast while a reply is being written.
 */
class ChatClearClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final ChatActivity activity;

    public ChatClearClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if(activity.aiWriting){
            Toast.makeText(activity,  activity.getString(R.string.ai_writeing), Toast.LENGTH_SHORT).show();
        }else{
            UtilsKt.showTipDialog(activity, activity.getString(R.string.dialog_tips), activity.getString(R.string.dialog_tips_clear_history), activity.getString(R.string.dialog_tips_ok),
                    new ChatClearRunnable(0, this));
        }
    }
}
