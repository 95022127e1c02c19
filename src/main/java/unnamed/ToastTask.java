/*
 * Shows a toast with the application context. It first cancels the toast stored in
 * UtilsKt.currentToast, then stores the new one there, so each new message replaces the last one
 * shown this way.
 */
package unnamed;

import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.xzc.xyxtjlds.utils.UtilsKt;

public final class ToastTask implements Runnable
{
    public final CharSequence text;
    public final boolean longDuration;

    public ToastTask(String text, boolean longDuration)
    {
        this.text = text;
        this.longDuration = longDuration;
    }

    @Override
    public final void run()
    {
        int duration = this.longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        try
        {
            Toast toast = UtilsKt.currentToast;
            if (toast != null)
            {
                toast.cancel();
            }
            Toast newToast = Toast.makeText(MyApp.instance, text, duration);
            newToast.show();
            UtilsKt.currentToast = newToast;
        }
        catch (Exception e)
        {
            // Failures are only printed; if one happens before the assignment, currentToast keeps
            // its earlier value.
            e.printStackTrace();
        }
    }
}
