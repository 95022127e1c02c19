/*
 * Handles clicks for an AgreementDialog: type 0 only dismisses it, while any other type first runs
 * the dialog's confirmListener, if one is set, and then dismisses it.
 */
package unnamed;

import android.view.View;

import com.telrira.aiwirte.view.AgreementDialog;
import com.telrira.aiwirte.view.BaseCenterDialog;

public final class AgreementDialogClickListener implements View.OnClickListener
{
    public final int type;
    public final AgreementDialog dialog;

    public AgreementDialogClickListener(AgreementDialog dialog, int type)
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
                dialog.dismiss();
                return;
            default:
                // The listener is read from the dialog at click time, so one set after this
                // handler was built still runs. A null listener is skipped and the dialog still
                // closes.
                BaseCenterDialog.ConfirmListener confirmListener = dialog.confirmListener;
                if (confirmListener != null)
                {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
                return;
        }
    }
}
