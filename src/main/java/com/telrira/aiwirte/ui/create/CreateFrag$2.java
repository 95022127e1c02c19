package com.telrira.aiwirte.ui.create;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.ui.create.act.SearchFuncAct;

/**
 * Same as CreateFrag$1, but bound to the search text view. It opens search with an empty "key".
 */
class CreateFrag$2 implements View.OnClickListener {
    public final CreateFrag fragment;
    public CreateFrag$2(CreateFrag createFrag) {
        this.fragment = createFrag;
    }
    @Override
    public final void onClick(View view) {
        String key = "";
        Context context = fragment.activity;
        Intent intent = new Intent(context, SearchFuncAct.class).putExtra("key", key);
        if (context == null) return;
        try {
            // A failed launch is logged instead of crashing the tap.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
