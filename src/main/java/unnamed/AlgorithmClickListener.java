/*
 * Handles clicks for AlgorithmAct: types 0 and 1 each copy a different fixed text to the
 * clipboard, and any other type opens a fixed web page in WebProgressActivity.
 */
package unnamed;

import android.view.View;

import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.act.AlgorithmAct;
import com.telrira.aiwirte.utils.CopyUtil;

public final class AlgorithmClickListener implements View.OnClickListener
{
    public final int type;
    public final AlgorithmAct activity;

    public AlgorithmClickListener(AlgorithmAct activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0:
                // This case only copies the text; no screen is opened and nothing is dismissed.
                CopyUtil.copyToClipboard(activity, "网信算备440305295988701230071号");
                return;
            case 1:
                CopyUtil.copyToClipboard(activity, "网信算备110108645502801230043号");
                return;
            default:
                WebProgressActivity.start(activity, "互联网信息服务算法备案系统", "https://beian.cac.gov.cn/");
                return;
        }
    }
}
