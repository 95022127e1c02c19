package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

/**
 * The indices start after the first group's, so these entries in optionOneSelections do not
 * overwrite first-group keys.
 */
class CompositionAct$2 implements SelectOptionAdapter.onItemSelectListener {
    public final CompositionAct activity;
    public final int index;

    public CompositionAct$2(CompositionAct compositionAct, int i) {
        this.activity = compositionAct;
        this.index = i;
    }

    @Override
    public final void onItemSelected(String str) {
        this.activity.optionOneSelections.put(this.index, str);
    }
}
