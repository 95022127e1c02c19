/*
 * Handles clicks for an AlertDialog button. Type 0 opens VipPayAct, type 1 copies
 * MyApp.copyTextPrimary to the clipboard, and any other type copies MyApp.copyTextSecondary. Every
 * branch then dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.CopyUtil;

public final class VipPayClickListener implements View.OnClickListener
{
    public final int type;
    public final Context context;
    public final AlertDialog dialog;

    public VipPayClickListener(Context context, AlertDialog dialog, int type)
    {
        this.type = type;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                try
                {
                    // A failure to start the activity is caught and printed, so the dialog below
                    // is still dismissed.
                    context.startActivity(new Intent(context, VipPayAct.class));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
            case 1:
                // Copying sits outside any try block, so an exception from copying skips the
                // dismiss and leaves the dialog open.
                CopyUtil.copyToClipboard(context, MyApp.copyTextPrimary);
                this.dialog.dismiss();
                return;
            default:
                CopyUtil.copyToClipboard(context, MyApp.copyTextSecondary);
                this.dialog.dismiss();
                return;
        }
    }
}
