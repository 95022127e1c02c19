/*
 * Runs its action on click and then dismisses its AlertDialog. Every branch of the switch does the
 * same thing, so the type value does not change behavior.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class RunAndDismissClickListener implements View.OnClickListener
{
    public final int type;
    public final Runnable action;
    public final AlertDialog dialog;

    public RunAndDismissClickListener(Runnable action, AlertDialog dialog, int type)
    {
        this.type = type;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                // The action runs before dismiss, so it still sees the dialog open. If the action
                // throws, dismiss is not reached and the dialog stays shown.
                this.action.run();
                this.dialog.dismiss();
                return;
            case 1:
                this.action.run();
                this.dialog.dismiss();
                return;
            case 2:
                this.action.run();
                this.dialog.dismiss();
                return;
            case 3:
                this.action.run();
                this.dialog.dismiss();
                return;
            case 4:
                this.action.run();
                this.dialog.dismiss();
                return;
            default:
                this.action.run();
                this.dialog.dismiss();
                return;
        }
    }
}
