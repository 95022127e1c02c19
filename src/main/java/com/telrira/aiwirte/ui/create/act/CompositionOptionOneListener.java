package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

/**
 * Stores the value chosen for the first-group item at this index in optionOneSelections.
 */
class CompositionAct$1 implements SelectOptionAdapter.onItemSelectListener {
    public final CompositionAct activity;
    public final int index;

    public CompositionAct$1(CompositionAct compositionAct, int i) {
        this.activity = compositionAct;
        this.index = i;
    }

    @Override
    public final void onItemSelected(String str) {
        this.activity.optionOneSelections.put(this.index, str);
    }
}
