package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

/**
 * The indices start after the first group's, so these entries in selectedOptions do not
 * overwrite first-group keys.
 */
class CompositionOptionTwoListener implements SelectOptionAdapter.onItemSelectListener {
    public final CompositionAct activity;
    public final int index;

    public CompositionOptionTwoListener(CompositionAct compositionAct, int index) {
        this.activity = compositionAct;
        this.index = index;
    }

    @Override
    public final void onItemSelected(String item) {
        this.activity.selectedOptions.put(this.index, item);
    }
}
