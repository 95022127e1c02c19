/*
 * Records a choice from the second option list in selectedOptions; its index continues after the
 * first list's items, so keys from the two lists do not collide.
 */
package com.telrira.aiwirte.ui.create.act;

import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;

class OptionTwoListener implements SelectOptionAdapter.onItemSelectListener {
    public final PublicWriteAct activity;
    public final int position;

    OptionTwoListener(PublicWriteAct activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemSelected(String item) {
        activity.selectedOptions.put(position,item);
    }
}
