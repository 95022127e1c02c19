/*
 * Carries out one of three confirmed actions chosen by actionType: clearing a chat, opening
 * VipPayAct, or clearing the aichat search history. Each delete opens a writable database through
 * the target's dbHelper and closes it right after.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.telrira.aiwirte.ui.user.act.VipPayAct;

import java.util.ArrayList;

/**
 * actionType 0 takes a ChatClearClickListener target, 1 a ChatActivity, and any other value a
 * SearchAiChatAct.
 */
public final class ChatClearRunnable implements Runnable {
        public final int actionType;
        public final Object target;

        public ChatClearRunnable(int actionType, Object target) {
            this.actionType = actionType;
            this.target = target;
        }

        @Override
        public final void run() {
            switch (actionType) {
                case 0:
                    ChatActivity chatActivity = ((ChatClearClickListener) this.target).activity;
                    ArrayList<ChatMessage> messageList = chatActivity.messageList;
                    // The list is cleared and shown empty before the rows are deleted, and any
                    // speech in progress is stopped.
                    messageList.clear();
                    chatActivity.chatAdapter.setMessages(messageList);
                    TextToSpeech mTextToSpeech = chatActivity.textToSpeech;
                    if (mTextToSpeech != null) {
                        mTextToSpeech.stop();
                    }
                    DBHelper mDBHelper = chatActivity.dbHelper;
                    String userCode = chatActivity.userCode;
                    // In SQL, AND binds tighter than OR, so the delete removes rows for this
                    // function where either usercode or toWho is this user, which covers both the
                    // user's messages and the replies sent to them. For example, user u1 in
                    // function 7 loses rows with usercode u1 and functionId 7 as well as rows with
                    // toWho u1 and functionId 7.
                    String functionId = "" + chatActivity.funcBean.getId();
                    (mDBHelper.db = mDBHelper.openHelper.getWritableDatabase())
                            .delete("ai_zhushou_chat", "usercode=? and functionId=?  or toWho=? and functionId = ?  ",
                            new String[]{userCode, functionId, userCode, functionId});
                    mDBHelper.db.close();
                    return;
                case 1:
                    ChatActivity mChatActivity = (ChatActivity) this.target;
                    mChatActivity.startActivity(new Intent(mChatActivity, VipPayAct.class));
                    return;
                default:
                    SearchAiChatAct mSearchAiChatAct = (SearchAiChatAct) this.target;
                    // Only this user's rows of search type aichat are removed, then
                    // refreshKeyHistory redraws the history list.
                    DBHelper searchDbHelper = mSearchAiChatAct.dbHelper;
                    (searchDbHelper.db = searchDbHelper.openHelper.getWritableDatabase())
                            .delete("ai_search_history", "usercode = ? and searchType = ? ", new String[]{mSearchAiChatAct.userCode, "aichat"});
                    searchDbHelper.db.close();
                    mSearchAiChatAct.refreshKeyHistory();
                    return;
            }
        }
    }
