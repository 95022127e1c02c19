package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrira.aiwirte.R;

/**
 * Shows a non-cancelable confirm dialog with a caller-supplied title, content and confirm label.
 * Type picks the layout: 0 uses dialog_custom3, 1 uses dialog_custom2, and any other value uses
 * dialog_custom4.
 */
public final class CustomDialogTask implements Runnable
{
    public final int type;
    public final Context context;
    public final String title;
    public final String content;
    public final String confirmText;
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
                    // Not cancelable: back presses and outside taps are ignored, so every layout
                    // needs a button wired to dismiss.
                    android.app.AlertDialog show = new android.app.AlertDialog.Builder(context).setView(view).setCancelable(false).create();
                    show.show();
                    android.view.Window window = show.getWindow();
                    if (window != null)
                    {
                        // Width is 88% of the screen width, truncated: 720 px gives 633 px. A
                        // height of -2 keeps it at WRAP_CONTENT.
                        window.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), -2);
                    }
                    android.view.Window window2 = show.getWindow();
                    if (window2 != null)
                    {
                        // Clears the default window background so the layout supplies its own.
                        window2.setBackgroundDrawable(null);
                    }
                    ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, show, 0));
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(show, 1));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            case 1:
                try
                {
                    View view2 = View.inflate(context, R.layout.dialog_custom2, null);
                    android.app.AlertDialog show2 = new android.app.AlertDialog.Builder(context).setView(view2).setCancelable(false).create();
                    show2.show();
                    android.view.Window window3 = show2.getWindow();
                    if (window3 != null)
                    {
                        window3.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), -2);
                    }
                    android.view.Window window4 = show2.getWindow();
                    if (window4 != null)
                    {
                        window4.setBackgroundDrawable(null);
                    }
                    ((TextView) view2.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view2.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view2.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view2.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, show2, 2));
                    ((TextView) view2.findViewById(R.id.tv_close)).setText("取消");
                    ((TextView) view2.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(show2, 2));
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
                return;
            default:
                try
                {
                    View view3 = View.inflate(context, R.layout.dialog_custom4, null);
                    android.app.AlertDialog show3 = new android.app.AlertDialog.Builder(context).setView(view3).setCancelable(false).create();
                    show3.show();
                    android.view.Window window5 = show3.getWindow();
                    if (window5 != null)
                    {
                        window5.setLayout((int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.88d), -2);
                    }
                    android.view.Window window6 = show3.getWindow();
                    if (window6 != null)
                    {
                        window6.setBackgroundDrawable(null);
                    }
                    ((TextView) view3.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) view3.findViewById(R.id.tv_content)).setText(content);
                    ((TextView) view3.findViewById(R.id.tv_confirm)).setText(confirmText);
                    ((TextView) view3.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(onConfirm, show3, 1));
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
                return;
        }
    }
}
