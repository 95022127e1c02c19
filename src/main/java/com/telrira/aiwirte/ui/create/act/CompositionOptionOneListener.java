package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

/**
 * Stores the value chosen for the first-group item at this index in selectedOptions.
 */
class CompositionOptionOneListener implements SelectOptionAdapter.onItemSelectListener {
    public final CompositionAct activity;
    public final int index;

    public CompositionOptionOneListener(CompositionAct compositionAct, int index) {
        this.activity = compositionAct;
        this.index = index;
    }

    @Override
    public final void onItemSelected(String item) {
        this.activity.selectedOptions.put(this.index, item);
    }
}
