/*
 * Runs one of six UI actions chosen by kind, using payload and extra as the objects that action
 * needs. Kind 0 finishes an image save: it shows a success toast, broadcasts the saved file to the
 * media scanner and closes the owner's progress dialog. Kinds 3 and 4 put text into a parse
 * screen's input field and then either start parsing or open the login screen. Kinds 1 and 2, and
 * every other value, open the pay screen from a fragment. The branches show toasts, set view text
 * and start activities, so run belongs on the main thread.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.VipPayAct;

import java.io.File;

public final class UiActionRunnable implements Runnable {
    /**
     * Second argument for the chosen kind: the saved file path for kind 0, a Context for the
     * pay-screen kinds, and the input text for kinds 3 and 4.
     */
    public final Object extra;
    /**
     * Object the action works on; its class must match kind, or the cast in run throws
     * ClassCastException.
     */
    public final Object payload;
    /**
     * Branch selector for run: 0 is the save, 3 and 4 are parsing, and 1, 2 and any other value
     * open the pay screen.
     */
    public final int kind;

    public UiActionRunnable(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ImageResultActivity.SaveCallback callback = (ImageResultActivity.SaveCallback) payload;
                String path = (String) extra;
                ImageResultActivity owner = callback.activity;
                Toast.makeText(owner, owner.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                // Asks the media scanner to index the saved file so other apps can find it through
                // the media store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                owner.sendBroadcast(intent);
                // The dialog may never have been created, so it is dismissed only when present.
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                break;
            }
            case 1: {
                ImagesResultFragment fragment = (ImagesResultFragment) payload;
                Context context = (Context) extra;
                Intent intent = new Intent(context, VipPayAct.class);
                fragment.startActivity(intent);
                break;
            }
            case 2: {
                TextResultFragment fragment = (TextResultFragment) payload;
                Context context = (Context) extra;
                Intent intent = new Intent(context, VipPayAct.class);
                fragment.startActivity(intent);
                break;
            }
            case 3: {
                UrlParseTexActivity act = (UrlParseTexActivity) payload;
                String input = (String) extra;
                act.inputEdit.setText(input);
                // If either the token or the phone is empty, the login screen opens instead of
                // parsing; the text is already in the field either way.
                if (TextUtils.isEmpty(act.tokenId) || TextUtils.isEmpty(act.userPhone)) {
                    act.startActivity(new Intent(act, LoginMainAct.class));
                } else {
                    act.startParse();
                }
                break;
            }
            case 4: {
                VideoParseActivity act = (VideoParseActivity) payload;
                String input = (String) extra;
                act.inputEdit.setText(input);
                if (TextUtils.isEmpty(act.tokenId) || TextUtils.isEmpty(act.userPhone)) {
                    act.startActivity(new Intent(act, LoginMainAct.class));
                } else {
                    // Unlike kind 3, the input is passed to startParse as an argument.
                    act.startParse(input);
                }
                break;
            }
            // Any kind outside 0 to 4, for example 5 or -1, lands here and needs a
            // VideoResultFragment payload.
            default: {
                VideoResultFragment fragment = (VideoResultFragment) payload;
                Context context = (Context) extra;
                Intent intent = new Intent(context, VipPayAct.class);
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
