/*
 * Dismisses its AlertDialog on click. Every branch of the switch does the same thing, so any type
 * value, in range or not, gives the same result.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final int type;
    /**
     * This is the dialog to close; if it is null, the click throws a NullPointerException.
     */
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog, int type)
    {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
