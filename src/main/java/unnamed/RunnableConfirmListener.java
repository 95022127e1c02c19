package unnamed;

import com.telrira.aiwirte.view.BaseCenterDialog;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * onConfirm requires target to be a Runnable and create requires an EventListener; the other use
 * throws ClassCastException.
 */
public final class RunnableConfirmListener implements BaseCenterDialog.ConfirmListener, EventListener.Factory
{
    // Holds a Runnable when used as a confirm listener, an EventListener when used as a factory
    public final Object target;

    public RunnableConfirmListener(Object target)
    {
        this.target = target;
    }

    @Override
    public final void onConfirm()
    {
        ((Runnable) this.target).run();
    }

    @Override
    public final EventListener create(Call call)
    {
        return (EventListener) this.target;
    }
}
