package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.create.act.ReportAct;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

/**
 * The report screen's submit (id 2): the trimmed text must not be empty and the network must be
 * up; then it is sent with request 16417.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int id;
    public final ReportAct activity;

    public ViewClickListener(ReportAct activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String trimmedText = StringUtils.getTrimmedText(activity.contentEdit);
        if (TextUtils.isEmpty(trimmedText)) {
            UtilsKt.showToast("请输入举报内容", false);
        } else if (!NetworkUtils.isConnected()) {
            UtilsKt.showToast(R.string.network_is_not_available);
        } else {
            activity.content = trimmedText;
            activity.loadingDialog = new ShowDialog(activity);
            activity.loadingDialog.show();
            activity.requestData(16417);
        }
    }
}
