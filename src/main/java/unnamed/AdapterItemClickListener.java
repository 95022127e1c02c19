/*
 * Turns a list-row click into an adapter action, with kind picking the adapter: kind 0 comes from
 * the RadioGroupAdapter constructor and kind 1 from the SearchKeyAdapter one. Each constructor
 * stores its adapter in target and its row data in item, and onClick casts both back to the types
 * that kind implies. Radio rows move the adapter's selection and notify its check listener, while
 * search-key rows hand their bean to the adapter's listener.
 */
package unnamed;

import android.view.View;

public final class AdapterItemClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, so it is 0 or 1 and always matches the types held in target
     * and item.
     */
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter target;
    public final int position;
    public final java.io.Serializable item;

    public AdapterItemClickListener(
            com.telrira.aiwirte.ui.create.adapter.RadioGroupAdapter adapter,
            int position,
            String item) {
        this.kind = 0;
        this.target = adapter;
        this.position = position;
        this.item = item;
    }

    public AdapterItemClickListener(
            com.telrira.aiwirte.ui.create.adapter.SearchKeyAdapter adapter,
            com.telrira.aiwirte.bean.SearchKeyBean item,
            int position) {
        this.kind = 1;
        this.target = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                com.telrira.aiwirte.ui.create.adapter.RadioGroupAdapter adapter =
                        (com.telrira.aiwirte.ui.create.adapter.RadioGroupAdapter) target;
                String text = (String) item;
                // Saved before the overwrite so the old and new rows can both be redrawn; moving
                // from 2 to 5 refreshes rows 2 and 5.
                int previous = adapter.selectedPosition;
                adapter.selectedPosition = this.position;
                com.telrira.aiwirte.ui.create.adapter.RadioGroupAdapter.onRadioItemCheckListener
                        listener = adapter.listener;
                if (listener != null) {
                    listener.onItemCheck(text);
                }
                // Clicking the row that is already selected skips both refreshes.
                if (previous != adapter.selectedPosition) {
                    adapter.notifyItemChanged(previous);
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
                break;
            }
            default: {
                com.telrira.aiwirte.ui.create.adapter.SearchKeyAdapter adapter =
                        (com.telrira.aiwirte.ui.create.adapter.SearchKeyAdapter) target;
                com.telrira.aiwirte.bean.SearchKeyBean bean =
                        (com.telrira.aiwirte.bean.SearchKeyBean) item;
                if (adapter.listener != null) {
                    // A bean showing its delete control turns the click into a delete, otherwise
                    // into a key click; with no listener the click does nothing.
                    if (bean.isShowDelete()) {
                        adapter.listener.onKeyDelete(bean);
                    } else {
                        adapter.listener.onKeyClick(bean);
                    }
                }
                break;
            }
        }
    }
}
