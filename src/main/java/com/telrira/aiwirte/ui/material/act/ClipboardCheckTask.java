/*
 * Runs on the UI thread after VideoParseActivity resumes. It reads the first clipboard item and,
 * if that item holds a link, offers once per activity instance to paste and parse it. The
 * extracted link is stored in the activity's url field, which startParse and obtainData also use.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.telrira.aiwirte.R;
import com.xzc.xyxtjlds.utils.UtilsKt;

class ClipboardCheckTask implements Runnable {

    public final VideoParseActivity activity;

    public ClipboardCheckTask(VideoParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String clipboardText = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // A non-text first item makes getText() return null; the exception from toString()
                // is caught below and the text stays empty.
                clipboardText = clipData.getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(clipboardText)) {
            // 提取url
            this.activity.url = VideoParseActivity.extractUrl(clipboardText);
            if (!TextUtils.isEmpty(this.activity.url)) {
                // 如果有url则显示对话框
                if (!this.activity.clipboardChecked) { // 如果剪切板监测没有触发
                    // The flag is set before the dialog is shown, so later resumes skip the dialog
                    // even if the user dismissed it.
                    this.activity.clipboardChecked = true;
                    UtilsKt.showTipDialog(this.activity, this.activity.getString(R.string.dialog_tips),
                            "发现链接，是否粘贴并解析", "立即解析",
                            new UiActionRunnable(4, this.activity, this.activity.url));
                }

            }
        }
    }
}
