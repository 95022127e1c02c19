/*
 * On a click, opens the search screen with an empty "key" extra, using the fragment's activity as
 * the context. If that activity is null it does nothing. Any exception from starting the activity
 * is only printed.
 */
package com.telrira.aiwirte.ui.aide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.ui.aide.act.SearchAiChatAct;

class AideSearchTextClickListener implements View.OnClickListener {
    public final AideFrag fragment;

    public AideSearchTextClickListener(AideFrag fragment) {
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
