package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.ui.create.act.HistoryDetailAct;
import com.telrira.aiwirte.ui.create.adapter.CreateHistoryAdapter;
import com.telrira.aiwirte.ui.create.adapter.CreateItemAdapter;

/**
 * Row clicks of the create lists. code 0: a history row's delete icon goes to the history
 * adapter's listener; 1: a history row opens its detail screen; any other code: a function tile
 * goes to the tile adapter's listener.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int code;
    public final Object owner;
    public final Object bean;

    public ItemClickListener(Object owner, Object bean, int code) {
        this.code = code;
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0:
                ((CreateHistoryAdapter) this.owner).historyClickListener.onItemClick((AiWriteHistoryBean) this.bean);
                return;
            case 1:
                Context context = ((CreateHistoryAdapter.ViewHolder) this.owner).itemView.getContext();
                context.startActivity(new Intent(context, HistoryDetailAct.class).putExtra("item", (AiWriteHistoryBean) this.bean));
                return;
            default:
                ((CreateItemAdapter) this.owner).listener.onItemClick((CreateFuncBean.DataBean) this.bean);
                return;
        }
    }
}
