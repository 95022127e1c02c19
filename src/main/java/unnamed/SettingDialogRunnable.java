/*
 * Runs one of three deferred tasks chosen by kind, with data cast to the type that kind needs: 0
 * logs out a UserFrag, 1 starts the request that the account-deletion dialog confirms on
 * SettingAct, and any other value opens a contact dialog on a Context. A data object of the wrong
 * type for its kind fails with a ClassCastException at the cast.
 */
package unnamed;

import com.xzc.xyxtjlds.utils.UtilsKt;

import de.greenrobot.event.EventBus;

public final class SettingDialogRunnable implements Runnable {
    public final int kind;
    /**
     * Held as Object because its type depends on kind: UserFrag, SettingAct or a Context.
     */
    public final Object data;

    public SettingDialogRunnable(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.telrira.aiwirte.ui.user.UserFrag frag =
                        (com.telrira.aiwirte.ui.user.UserFrag) data;
                // Each saved login and membership value is overwritten with an empty string, nine
                // keys in all, before the fragment refreshes and the event is posted.
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("tokenid", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("userCode", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("userPhone", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("userName", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("userUrl", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("vipState", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("vipTime", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("vipDay", "");
                com.telrira.aiwirte.utils.SPUtils.getInstance().putString("gender", "");
                frag.refreshLoginState();
                // The event is a plain string, so it reaches subscribers that take a String.
                EventBus.getDefault().post("loadRecentlyUse");
                break;
            case 1:
                com.telrira.aiwirte.ui.user.act.SettingAct act =
                        (com.telrira.aiwirte.ui.user.act.SettingAct) data;
                // Offline, only a toast is shown, with no dialog and no request.
                if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                    UtilsKt.showToast(com.telrira.aiwirte.R.string.network_is_not_available);
                } else {
                    com.telrira.aiwirte.view.ShowDialog dialog =
                            new com.telrira.aiwirte.view.ShowDialog(act);
                    act.loadingDialog = dialog;
                    dialog.show();
                    act.requestData(16400);
                }
                break;
            default:
                android.content.Context context = (android.content.Context) data;
                // Any exception while inflating or wiring the dialog is printed and swallowed,
                // leaving whatever part was already shown.
                try {
                    android.view.View view =
                            android.view.View.inflate(context, com.telrira.aiwirte.R.layout.dialog_contact, null);
                    android.app.AlertDialog dialog =
                            new android.app.AlertDialog.Builder(context)
                                    .setView(view)
                                    .setCancelable(false)
                                    .create();
                    dialog.show();
                    android.view.Window window = dialog.getWindow();
                    if (window != null) {
                        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                        // The dialog is 88% of the screen width, truncated, so 1080 px gives 950.
                        window.setLayout((int) (widthPixels * 0.88d), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    android.view.Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // A transparent background, so only the layout's own background shows.
                        window2.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                    }
                    ((android.widget.TextView) view.findViewById(com.telrira.aiwirte.R.id.tv_copy1))
                            .setOnClickListener(new VipPayClickListener(context, dialog, 1));
                    ((android.widget.TextView) view.findViewById(com.telrira.aiwirte.R.id.tv_copy2))
                            .setOnClickListener(new VipPayClickListener(context, dialog, 2));
                    ((android.widget.TextView) view.findViewById(com.telrira.aiwirte.R.id.tv_close))
                            .setOnClickListener(new DismissClickListener(dialog, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
