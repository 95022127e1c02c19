package com.telrira.aiwirte.ui.aide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.ui.aide.act.SearchAiChatAct;

/**
 * Same action as AideSearchTextClickListener, attached to the search container instead of its
 * text field. Does nothing without an activity, and launch failures are only logged.
 */
class AideSearchBoxClickListener implements View.OnClickListener {
    public final AideFrag fragment;

    public AideSearchBoxClickListener(AideFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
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
