/*
 * Decides where a tapped chat item leads. If the stored token, user code or phone number is empty,
 * the user goes to the login screen. Otherwise the user goes to the chat screen. In both cases the
 * tapped item travels as the "obj" extra.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.content.Intent;
import android.text.TextUtils;

import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.adapter.AideItemAdapter;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;

class AiChatHistoryItemClickListener implements AideItemAdapter.onItemClickListener {
    public final AiChatHistoryAct activity;

    public AiChatHistoryItemClickListener(AiChatHistoryAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AiChatFuncBean chatFuncBean) {
        boolean isEmpty;
        SPUtils.getInstance();
        String token = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        String user_id = SPUtils.preferences.getString("userCode", "");
        SPUtils.getInstance();
        String user_phone = SPUtils.preferences.getString("userPhone", "");
        if (TextUtils.isEmpty(token)) {
            isEmpty = true;
        } else {
            // All three values must be non-empty for the chat screen to open. A valid token with
            // an empty phone number, for example, still leads to login.
            isEmpty = (TextUtils.isEmpty(user_id)) || (TextUtils.isEmpty(user_phone));
        }
        if (isEmpty) {
            Intent mIntent = new Intent(activity, LoginMainAct.class);
            // Passing the bean through putExtra requires AiChatFuncBean to be Serializable or
            // Parcelable.
            mIntent.putExtra("obj", chatFuncBean);
            activity.startActivity(mIntent);
        } else {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("obj", chatFuncBean);
            activity.startActivity(intent);
        }
    }

}
