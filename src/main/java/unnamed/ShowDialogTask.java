/*
 * Shows one of three dialogs when run, with host and extra cast according to type. Type 0 takes a
 * Context and a message and shows a prompt whose confirm button opens VipPayAct through
 * VipPayClickListener. Type 1 takes a FragmentManager and a Runnable and shows an AgreementDialog
 * that runs the Runnable on confirm. Any other type takes a Context and a Runnable and asks for
 * confirmation before text is cleared. Every branch catches exceptions, and all but type 1 print
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.view.AgreementDialog;

public final class ShowDialogTask implements Runnable
{
    public final int type;
    /**
     * Holds a Context for type 0 and for values other than 1, and a FragmentManager for type 1.
     * The casts sit outside the try blocks, so a mismatch throws ClassCastException out of run().
     */
    public final Object host;
    /**
     * For type 0 this is a String message that may be null or empty; otherwise it is a Runnable
     * run on confirm.
     */
    public final Object extra;

    public ShowDialogTask(int type, Object host, Object extra)
    {
        this.type = type;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public final void run()
    {
        switch (this.type)
        {
            case 0:
                Context context = (Context) this.host;
                String msg = (String) this.extra;
                try
                {
                    View view = View.inflate(context, R.layout.dialog_custom3, null);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).setCancelable(false).create();
                    // The dialog is shown before its contents are filled in, so an exception after
                    // this point leaves a partly set-up dialog on screen, and the catch only
                    // prints it.
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null)
                    {
                        // Width is 88% of the screen width, truncated: 1080 px gives 950 px. The
                        // height wraps the content.
                        window.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null)
                    {
                        // The background here is a transparent ColorDrawable rather than null.
                        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
                    // A null or empty message falls back to a fixed default content text.
                    if (TextUtils.isEmpty(msg))
                    {
                        ((TextView) view.findViewById(R.id.tv_content)).setText("开通会员解锁功能");
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.tv_content)).setText(msg);
                    }
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText("充值会员");
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new VipPayClickListener(context, dialog, 0));
                    ((TextView) view.findViewById(R.id.tv_close)).setText("取消");
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(dialog, 0));
                }
                catch (Exception e)
                {
                    // The exception is only printed, so the caller gets no signal.
                    e.printStackTrace();
                }
                return;
            case 1:
                FragmentManager fragmentManager = (FragmentManager) this.host;
                Runnable runnable = (Runnable) this.extra;
                try
                {
                    AgreementDialog agreementDialog = new AgreementDialog();
                    // AgreementDialogClickListener calls this listener's onConfirm, which runs the
                    // Runnable, and then dismisses the dialog.
                    agreementDialog.confirmListener = new RunnableConfirmListener(runnable);
                    // Any exception from creating or showing the dialog is swallowed without
                    // printing, unlike in the other branches.
                    agreementDialog.show(fragmentManager, "BaseCenterDialog");
                }
                catch (Exception e)
                {
                }
                return;
            default:
                Context hostContext = (Context) this.host;
                Runnable onConfirm = (Runnable) this.extra;
                try
                {
                    // The setup is the same as type 0 but with fixed texts: confirm runs onConfirm
                    // and then dismisses, and close only dismisses.
                    View view = View.inflate(hostContext, R.layout.dialog_custom3, null);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(hostContext).setView(view).setCancelable(false).create();
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null)
                    {
                        // Here 800 px gives 704 px, because 0.88 × 800 is exactly 704.
                        window.setLayout((int) (((double) hostContext.getResources().getDisplayMetrics().widthPixels) * 0.88d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null)
                    {
                        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
                    ((TextView) view.findViewById(R.id.tv_content)).setText("确定要清除文字吗？");
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText("确定");
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, dialog, 3));
                    ((TextView) view.findViewById(R.id.tv_close)).setText("取消");
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(dialog, 4));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
        }
    }
}
