/*
 * Tap handler for AideItemsFrag's function list. It reads tokenid, userCode and userPhone from
 * saved preferences and starts ChatActivity when all three are non-empty, otherwise LoginMainAct.
 * The tapped item goes along as the "obj" extra either way.
 */
package com.telrira.aiwirte.ui.aide.frag;

import android.content.Intent;
import android.text.TextUtils;

import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.act.ChatActivity;
import com.telrira.aiwirte.ui.aide.adapter.AideItemAdapter;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;

/**
 * Opens the chat for a tapped function, or the login screen when the user is not signed in.
 */
class AideItemsClickListener implements AideItemAdapter.onItemClickListener {
    public final AideItemsFrag fragment;
    public AideItemsClickListener(AideItemsFrag aideItemsFrag) {
        this.fragment = aideItemsFrag;
    }
    @Override
    public final void onItemClick(AiChatFuncBean data) {
        // The return value of getInstance is dropped; each read goes through the static
        // SPUtils.preferences field.
        SPUtils.getInstance();
        String tokenid = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        String userCode = SPUtils.preferences.getString("userCode", "");
        SPUtils.getInstance();
        String userPhone = SPUtils.preferences.getString("userPhone", "");
        // 已登录则进入对话，否则先去登录
        if (!TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(userPhone)){
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            intent.putExtra("obj",data);
            fragment.startActivity(intent);
        }else{
            // Missing keys default to "", which fails the check. For example, a saved token with
            // an empty userPhone still lands here.
            Intent intent = new Intent(fragment.getActivity(), LoginMainAct.class);
            intent.putExtra("obj",data);
            fragment.startActivity(intent);
        }
    }
}
