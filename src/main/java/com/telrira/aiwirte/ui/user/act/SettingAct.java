/*
 * Shows the security settings: a password change screen, two entries handled by
 * SettingClickListener, and account deletion. Deletion asks for confirmation first. It then sends
 * the stored phone number, with the stored token, to the removal endpoint under request code
 * 16400. On a "200" reply it clears the stored login and profile values, closes the activities
 * registered with MyApp.activityManager and opens the login screen.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.telrira.aiwirte.utils.IntentUtils;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import unnamed.SettingClickListener;

public class SettingAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Read from preferences only when deletion is confirmed, then sent by obtainData.
     */
    public String userPhone;
    public ShowDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        MyApp.activityManager.addActivity(this);

        initTitleBar("安全设置", null);
        findViewById(R.id.ll_updatePwd).setOnClickListener(
                view -> {
                    IntentUtils.startActivity(this, PwdChangeAct.class);
                }
        );
        findViewById(R.id.ll_delete_account).setOnClickListener(
                view -> {
                    String[] names = new String[]{"取消", "注销"};
                    // Colours pair with names by index: cancel uses the link colour and delete
                    // uses red.
                    int[] colors = new int[]{ContextCompat.getColor(this, R.color.common_link_color), Color.RED};
                    SelectDialog selectDialog = new SelectDialog(
                            this,
                            names,
                            colors,
                            ContextCompat.getColor(this, R.color.main_text_color),
                            getString(R.string.delete_account_info1) + getString(R.string.delete_account_info2),
                            (dialog, which) -> {
                                // which indexes names, so 1 is "注销"; choosing cancel (0) sends
                                // nothing.
                                if (which == 1) {
                                    userPhone = SPUtils.getInstance().preferences.getString("userPhone", "");
                                    loadingDialog = new ShowDialog(this);
                                    loadingDialog.setMessage("注销中");
                                    loadingDialog.show();
                                    requestData(16400);
                                }
                            });
                    selectDialog.setTitle(getString(R.string.delete_account_info3));
                    Window window = selectDialog.getWindow();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // The dialog is set to 60% of the screen width, so a 1080-pixel screen
                        // gives 648; the attributes are changed before show.
                        layoutParams.width = (int) (metrics.widthPixels * 0.6); // 设置宽度
                        window.setAttributes(layoutParams);
                    }
                    selectDialog.show();
                }
        );
        // Both entries share SettingClickListener and differ only in the number passed, 2 here and
        // 0 below.
        findViewById(R.id.ll_icp).setOnClickListener(new SettingClickListener(this, 2));
        findViewById(R.id.ll_algorithm).setOnClickListener(new SettingClickListener(this, 0));
    }

    @Override
    public final Object obtainData(int code) {
        // Only 16400 builds a request; any other code returns null.
        if (code == 16400) {
            String token = SPUtils.getInstance().preferences.getString("tokenid", "");
            JSONObject params = new JSONObject();
            try {
                params.put("userPhone", userPhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return LhttpUtil.newPostJsonCall("https://api.example:8099/user/removeAccount", token, params);
        }
        return null;
    }

    @Override
    public final void onResult(int code, Object data) {
        // The dialog is dismissed before the data check, so it closes even when the reply is null.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (null != data) {
            if (code == 16400) {
                try {
                    String jsonStr = (String) data;
                    JSONObject jsonData = new JSONObject(jsonStr);
                    // getString throws when "code" is missing; the catch then swallows it without
                    // a toast, and the user stays on this screen.
                    String state = jsonData.getString("code");
                    if (state.equals("200")) {
                        // Nine keys are overwritten with "", which reads back the same as a
                        // missing key under the "" defaults used elsewhere.
                        SPUtils.getInstance().putString("tokenid", "");
                        SPUtils.getInstance().putString("userCode", "");
                        SPUtils.getInstance().putString("userPhone", "");
                        SPUtils.getInstance().putString("userName", "");
                        SPUtils.getInstance().putString("userUrl", "");
                        SPUtils.getInstance().putString("vipState", "");
                        SPUtils.getInstance().putString("vipTime", "");
                        SPUtils.getInstance().putString("gender", "");
                        SPUtils.getInstance().putString("birthDay", "");

                        Toast.makeText(
                                SettingAct.this,
                                "您的账号已注销成功",
                                Toast.LENGTH_SHORT
                        ).show();
                        // The activities are closed only after the values are cleared; then the
                        // login screen starts and this activity finishes.
                        MyApp.activityManager.finishAllActivities();
                        startActivity(new Intent(SettingAct.this, LoginMainAct.class));
                        finish();
                    } else {
                        // Any other code only shows this toast, and the stored values stay intact.
                        Toast.makeText(
                                SettingAct.this,
                                "注销账号时碰到问题，您可以通过联系客服进行注销",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onError(int code) {
        // A failed removal call only closes the dialog, without a message, so the account data
        // stays stored.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
