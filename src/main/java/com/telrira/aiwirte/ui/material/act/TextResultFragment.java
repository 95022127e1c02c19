/*
 * Shows a text result passed in through the fragment arguments and lets the user copy it to the
 * clipboard. lazyLoad reads the "copyWrite" argument into content and puts it in resultView, which
 * initView must have found first. The copy button then reads the login and vip values from SPUtils
 * preferences to choose among three outcomes: copying, showing a membership prompt, or opening the
 * login screen.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

/**
 * 文本结果显示
 */
public class TextResultFragment extends BaseAsyncLazyFragment implements View.OnClickListener {

    public static final int defaultValue = 0;
    /**
     * Holds the text that is both shown and copied. It starts as "", so a click before lazyLoad
     * has run copies an empty string.
     */
    public String content="";

    public TextView resultView;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_copywrite_result;
    }

    @Override
    public final void lazyLoad() {
        // A missing or empty "copyWrite" value becomes "", so setText never gets null. Without a
        // bundle, content keeps its earlier value. Any exception is only printed, and the text is
        // still set below.
        try {
            Bundle bundle=getArguments();
            if(null!=bundle){
                content=bundle.getString("copyWrite");
                if(TextUtils.isEmpty(content)){
                    content="";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resultView is assigned only in initView, so this line depends on initView having already
        // run.
        resultView.setText(content);
    }

    @Override
    public final void initView() {
        resultView=(TextView)findView(R.id.tv_result);
        Button btn = (Button)this.findView(R.id.btn_copy);
        btn.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:

                // Local copies of the activity and the text are taken here; the dialog action is
                // given act.
                final FragmentActivity act = this.getActivity();
                final String content= this.content;
                SPUtils.getInstance();
                String strTokenId = SPUtils.preferences.getString("tokenid", "");
                SPUtils.getInstance();
                String mobile = SPUtils.preferences.getString("userPhone", "");
                SPUtils.getInstance();
                String vipState = SPUtils.preferences.getString("vipState", "");

                // Both a token and a phone number must be stored; if either is empty, the login
                // screen opens instead of copying.
                if ((!TextUtils.isEmpty(strTokenId)) && (!TextUtils.isEmpty(mobile))) {
                    if (MyApp.switchOn) {
                        // An empty vipState counts as "0", and only the exact value "1" counts as
                        // a member. For example, "" becomes "0", which is not "1", so the prompt
                        // dialog is shown.
                        if (!"1".equals(TextUtils.isEmpty(vipState)?"0":vipState)) {   //用户不是vip
                            com.xzc.xyxtjlds.utils.UtilsKt.showTipDialog(act,
                                    this.getString(R.string.dialog_tips),
                                    "开通会员解锁功能",
                                    "开通会员",
                                    new UiActionRunnable(2, this, act));
                        }else{//会员，直接复制
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", content);
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // With MyApp.switchOn false, a logged-in user copies without any vip
                        // check.
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", content);
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Intent intent = new Intent(getActivity(), LoginMainAct.class);
                    startActivity(intent);
                }


                break;
            default:
                break;
        }
    }
}
