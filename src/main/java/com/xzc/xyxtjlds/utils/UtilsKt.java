package com.xzc.xyxtjlds.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;

import unnamed.CustomDialogTask;
import unnamed.DismissClickListener;
import unnamed.RunAndDismissClickListener;
import unnamed.ShowDialogTask;
import unnamed.ToastTask;

/**
 * Shared UI helpers: toasts, view visibility and the common dialogs. Each posts to the main thread,
 * so it may be called from any thread.
 */
public final class UtilsKt {

    /** The toast on screen, cancelled by the next one (ToastTask). */
    public static Toast currentToast;

    public static void showToast(String text, boolean longDuration) {
        MyApp.mainHandler.post(new ToastTask(text, longDuration));
    }

    public static void showToast(int resId) {
        showToast(MyApp.instance.getString(resId), false);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /** Title, message, a confirm button that runs onConfirm, and a close button. */
    public static void showTipDialog(Activity activity, String title, String msg, String confirm, Runnable onConfirm) {
        MyApp.mainHandler.post(new CustomDialogTask(activity, title, msg, confirm, onConfirm, 0));
    }

    /** Title, message, a confirm button that runs onConfirm, and a "取消" button. */
    public static void showConfirmDialog(Activity activity, String title, String msg, String confirm, Runnable onConfirm) {
        MyApp.mainHandler.post(new CustomDialogTask(activity, title, msg, confirm, onConfirm, 1));
    }

    /** Asks whether to clear the text; onConfirm clears it. */
    public static void showConfirmDialog(Activity activity, Runnable onConfirm) {
        MyApp.mainHandler.post(new ShowDialogTask(2, activity, onConfirm));
    }

    /** The server refused for want of membership: msg (or a default) and a button to the VIP screen. */
    public static void showOpenVipDialog(Activity activity, String msg) {
        MyApp.mainHandler.post(new ShowDialogTask(0, activity, msg));
    }

    /** Two choices (common / handwriting text recognition) and cancel. */
    public static void showChoiceDialog(Activity activity, Runnable first, Runnable second) {
        MyApp.mainHandler.post(() -> {
            View view = View.inflate(activity, R.layout.dialog_img_ocr, null);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            view.findViewById(R.id.btn_common).setOnClickListener(new RunAndDismissClickListener(first, dialog, 0));
            view.findViewById(R.id.btn_hand).setOnClickListener(new RunAndDismissClickListener(second, dialog, 0));
            view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(dialog, 0));
            dialog.show();
        });
    }
}
