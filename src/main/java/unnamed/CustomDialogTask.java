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
                Runnable runnable = this.onConfirm;
                String str = this.confirmText;
                String str2 = this.content;
                String str3 = this.title;
                Context context = this.context;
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
                    ((TextView) view.findViewById(R.id.tv_title)).setText(str3);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(str2);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setText(str);
                    ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(runnable, show, 0));
                    ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(show, 1));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            case 1:
                Runnable runnable2 = this.onConfirm;
                String str4 = this.confirmText;
                String str5 = this.content;
                String str6 = this.title;
                Context context2 = this.context;
                try
                {
                    View view2 = View.inflate(context2, R.layout.dialog_custom2, null);
                    android.app.AlertDialog show2 = new android.app.AlertDialog.Builder(context2).setView(view2).setCancelable(false).create();
                    show2.show();
                    android.view.Window window3 = show2.getWindow();
                    if (window3 != null)
                    {
                        window3.setLayout((int) (((double) context2.getResources().getDisplayMetrics().widthPixels) * 0.88d), -2);
                    }
                    android.view.Window window4 = show2.getWindow();
                    if (window4 != null)
                    {
                        window4.setBackgroundDrawable(null);
                    }
                    ((TextView) view2.findViewById(R.id.tv_title)).setText(str6);
                    ((TextView) view2.findViewById(R.id.tv_content)).setText(str5);
                    ((TextView) view2.findViewById(R.id.tv_confirm)).setText(str4);
                    ((TextView) view2.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(runnable2, show2, 2));
                    ((TextView) view2.findViewById(R.id.tv_close)).setText("取消");
                    ((TextView) view2.findViewById(R.id.tv_close)).setOnClickListener(new DismissClickListener(show2, 2));
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
                return;
            default:
                Runnable runnable3 = this.onConfirm;
                String str7 = this.confirmText;
                String str8 = this.content;
                String str9 = this.title;
                Context context3 = this.context;
                try
                {
                    View view3 = View.inflate(context3, R.layout.dialog_custom4, null);
                    android.app.AlertDialog show3 = new android.app.AlertDialog.Builder(context3).setView(view3).setCancelable(false).create();
                    show3.show();
                    android.view.Window window5 = show3.getWindow();
                    if (window5 != null)
                    {
                        window5.setLayout((int) (((double) context3.getResources().getDisplayMetrics().widthPixels) * 0.88d), -2);
                    }
                    android.view.Window window6 = show3.getWindow();
                    if (window6 != null)
                    {
                        window6.setBackgroundDrawable(null);
                    }
                    ((TextView) view3.findViewById(R.id.tv_title)).setText(str9);
                    ((TextView) view3.findViewById(R.id.tv_content)).setText(str8);
                    ((TextView) view3.findViewById(R.id.tv_confirm)).setText(str7);
                    ((TextView) view3.findViewById(R.id.tv_confirm)).setOnClickListener(new RunAndDismissClickListener(runnable3, show3, 1));
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
                return;
        }
    }
}
