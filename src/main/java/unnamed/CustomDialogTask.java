/*
 * Builds and shows one of three fixed-width, non-cancelable alert dialogs when run, using a stored
 * title, content, confirm text and callback chosen by type. Type 0 inflates dialog_custom3 and
 * type 1 inflates dialog_custom2. Each has a confirm button that runs onConfirm and then
 * dismisses, and a close button that only dismisses. Any other type inflates dialog_custom4 and
 * wires only the confirm button. Clicks are handled by RunAndDismissClickListener and
 * DismissClickListener, and no Exception escapes run().
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrira.aiwirte.R;

public final class CustomDialogTask implements Runnable
{
    /**
     * This value chooses the layout and button wiring in run(): 0, 1, or any other value for the
     * third variant.
     */
    public final int type;
    public final Context context;
    public final String title;
    public final String content;
    public final String confirmText;
    /**
     * RunAndDismissClickListener runs this on confirm, before the dialog is dismissed. It must be
     * non-null or the click throws a NullPointerException.
     */
    public final Runnable onConfirm;

    public CustomDialogTask(Context context, String title, String content, String confirmText, Runnable onConfirm, int type)
    {
        this.type = type;
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void run()
    {
        switch (this.type)
        {
            case 0:
                try
                {
                    View view = View.inflate(context, R.layout.dialog_custom3, null);
                    // Because setCancelable(false) is used, back presses and outside touches do
                    // not close the dialog, so only the buttons wired below can dismiss it.
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).setCancelable(false).create();
                    // The dialog is shown before its texts and listeners are set. If a later step
                    // throws, the exception is only printed, and the visible dialog keeps whatever
                    // was set up up to that point.
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null)
                    {
                        // Width is 88% of the screen width, truncated: 720 px gives 633 px. The
                        // height wraps the content.
                        window.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null)
                    {
                        // A null background drawable leaves no window background behind the
                        // inflated layout.
                        window2.setBackgroundDrawable(null);
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, dialog, 0));
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(dialog, 1));
                }
                catch (Exception e)
                {
                    // The exception is only printed, so the caller of run() gets no signal that
                    // the dialog failed.
                    e.printStackTrace();
                }
                return;
            case 1:
                try
                {
                    // These are the same steps as type 0 but with dialog_custom2, and the close
                    // button's text is also set here.
                    View view = View.inflate(context, R.layout.dialog_custom2, null);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).setCancelable(false).create();
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null)
                    {
                        // The width rule is the same as type 0: 88% of the screen width,
                        // truncated, so 1440 px gives 1267 px.
                        window.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null)
                    {
                        window2.setBackgroundDrawable(null);
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, dialog, 2));
                    ((TextView) view.findViewById(R.id.tv_close)).setText("取消");
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(dialog, 2));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            default:
                try
                {
                    // The third variant inflates dialog_custom4 and wires only the confirm button.
                    // With cancel disabled, confirm is the only handler set here that closes the
                    // dialog, and onConfirm runs first.
                    View view = View.inflate(context, R.layout.dialog_custom4, null);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).setCancelable(false).create();
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null)
                    {
                        window.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null)
                    {
                        window2.setBackgroundDrawable(null);
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, dialog, 1));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
        }
    }
}
