package com.telrira.aiwirte.ui.aide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.ui.aide.act.SearchAiChatAct;

/**
 * Same action as AideFrag$1, attached to the search container instead of its text field. Does
 * nothing without an activity, and launch failures are only logged.
 */
class AideFrag$2 implements View.OnClickListener {
    public final AideFrag fragment;

    public AideFrag$2(AideFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = AideFrag.INITIAL_INDEX;
        Context context = this.fragment.activity;
        Intent intent = new Intent(context, SearchAiChatAct.class).putExtra("key", "");
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
