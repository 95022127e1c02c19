/*
 * Records a choice from the first option list in selectedOptions under this item's index in
 * optionItems; a later choice for the same index replaces the earlier one.
 */
package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

class OptionOneListener implements SelectOptionAdapter.onItemSelectListener {
    public final PublicWriteAct activity;
    public final int position;

    OptionOneListener(PublicWriteAct activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemSelected(String item) {
        activity.selectedOptions.put(position,item);
    }
}
