package unnamed;

import android.view.View;

import com.telrira.aiwirte.base.BaseHttpFragmentActivity;

/**
 * The back arrow of a title bar: hands the click to the given listener, or closes the activity
 * when there is none. Kinds 0 and 1 behave the same.
 */
public final class BackClickListener implements View.OnClickListener
{
    public final int kind;
    public final BaseHttpFragmentActivity activity;
    public final View.OnClickListener listener;

    public BackClickListener(BaseHttpFragmentActivity activity, View.OnClickListener listener, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.listener != null)
        {
            this.listener.onClick(view);
        }
        else
        {
            this.activity.finish();
        }
    }
}
