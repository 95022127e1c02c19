/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "Label", replacing the
 * current primary clip. It then shows a short copy_success toast using the same context.
 */
package com.telrira.aiwirte.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.telrira.aiwirte.R;

//复制文本到粘贴板
public class CopyUtil {
    // 从一个Context中获取当前剪切板
    // 将文本保存到剪切板中
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }
}
