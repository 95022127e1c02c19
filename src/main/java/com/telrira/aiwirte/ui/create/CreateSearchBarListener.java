/*
 * Handles taps on the search bar container of CreateFrag. It opens SearchFuncAct with an empty
 * "key" extra, using the fragment's activity field as the context, and only logs any failure to
 * start it.
 */
package com.telrira.aiwirte.ui.create;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.ui.create.act.SearchFuncAct;

class CreateSearchBarListener implements View.OnClickListener {
    public final CreateFrag fragment;
    public CreateSearchBarListener(CreateFrag createFrag) {
        this.fragment = createFrag;
    }
    @Override
    public final void onClick(View view) {
        Context context = fragment.activity;
        Intent intent = new Intent(context, SearchFuncAct.class).putExtra("key", "");
        if (context == null) return;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
