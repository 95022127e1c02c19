/*
 * Handles the buttons of the history detail screen; the action fixed at construction selects
 * share, copy, close or delete. Share and copy are allowed only when Utils.isVip() is true;
 * otherwise the open-VIP dialog is shown instead. Sharing writes the record to a file, wraps it in
 * a FileProvider content URI and hands it to the system chooser while a progress dialog is
 * showing. Delete only asks for confirmation and gives the actual removal to a
 * DeleteRecordListener.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telrira.aiwirte.ui.create.act.HistoryDetailAct;
import com.telrira.aiwirte.utils.CopyUtil;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.io.File;

public final class HistoryDetailClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryDetailAct activity;

    public HistoryDetailClickListener(HistoryDetailAct activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (Utils.isVip()) {
                    activity.dialog = new ShowDialog(activity);
                    activity.dialog.show();

                    // The authority is the package name plus ".fileProvider" and must match a
                    // provider declared for the app, or getUriForFile throws. The dialog is
                    // dismissed on both the success path and the catch path, so a failed write or
                    // URI lookup does not leave it on screen.
                    try {
                        String filePath = Utils.writeResultToShareFile(activity.historyBean);
                        // 创建文件对象
                        File file = new File(filePath);
                        // 获取文件的Uri
                        Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);

                        // 创建一个分享意图
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.setType("text/*");
                        // The read grant lets the receiving app open the content URI without
                        // holding any storage permission of its own.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // 启动分享
                        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
                        activity.dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dialog.dismiss();
                    }
                } else {
                    UtilsKt.showOpenVipDialog(activity, "");
                }
                return;
            case 1:
                if (Utils.isVip()) {
                    CopyUtil.copyToClipboard(activity, activity.historyBean.getResultcontent());
                } else {
                    UtilsKt.showOpenVipDialog(activity, "");
                }
                return;
            case 2:
                activity.finish();
                return;
            default:
                // Any action outside 0 to 2 lands here. The record is removed only if the confirm
                // button is pressed, which runs DeleteRecordListener with index 2.
                UtilsKt.showConfirmDialog(activity, "温馨提示", "是否删除该条使用记录", "删除", new DeleteRecordListener(activity, 2));
                return;
        }
    }
}
