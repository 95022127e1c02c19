/*
 * Logs a user in with phone and password. Taps go to PwdLoginClickListener and the agreement
 * checkbox to AgreementCheckListener. obtainData builds the login call for index 16386 from the
 * phone and password fields, and onResult parses the reply, copies the token and profile into
 * SPUtils and closes the screen. onError maps the known error codes to toasts.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;

import org.json.JSONObject;

import unnamed.AgreementCheckListener;
import unnamed.PwdLoginClickListener;

public class PwdLoginAct extends BaseHttpFragmentActivity {

    /**
     * password and phone are read by obtainData but never assigned in this class, so they must be
     * filled before index 16386 is requested.
     */
    public String password;
    public String phone;
    public EditText passwordEdit;
    public ShowDialog dialog;
    /**
     * Starts false and is not changed anywhere in this class.
     */
    public boolean agreed = false;
    public static final int NO_FLAG = 0x0000;
    public EditText phoneEdit;

    @Override
    public final Object obtainData(int index) {
        if (index == 16386) {
            // 确保SPUtils已初始化
            SPUtils.getInstance();
            // Any token left from an earlier session is sent along, or an empty string if none is
            // stored.
            String token = SPUtils.preferences.getString("tokenid", "");
            JSONObject object = new JSONObject();
            try {
                object.put("userPhone", phone);
                object.put("passWord", password);
                object.put("appNo", MyApp.appNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("xxx", "login2 input");
            return LhttpUtil.newPostJsonCall("https://api.example:8099/user/userPhoneLogin", token, object);
        }
        return null;
    }

    @Override
    public final void onResult(int index, Object result) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // The dialog is closed for every result, before the index and null checks.
        if (result != null && index == 16386) {
            try {
                JSONObject json = new JSONObject((String) result);
                String code = json.getString("code");
                if (code.equals("200")) {
                    // getJSONObject and getString throw if data, token or userInfo is missing, so
                    // nothing is stored and the outer catch only logs.
                    JSONObject data = json.getJSONObject("data");
                    String token = data.getString("token");
                    JSONObject userInfo = data.getJSONObject("userInfo");
                    // optString gives an empty string for an absent field, so a partial userInfo
                    // still saves and overwrites old values with empty strings.
                    String userCode = userInfo.optString("userCode");
                    String userPhone = userInfo.optString("userPhone");
                    String userName = userInfo.optString("userName");
                    String userUrl = userInfo.optString("userUrl");
                    String vipState, vipTime, vipDay, gender, birthDay;
                    try {
                        vipState = userInfo.optString("vipState");
                        vipTime = userInfo.optString("vipTime");
                        vipDay = userInfo.optString("vipDay");
                        gender = userInfo.optString("gender");
                        birthDay = userInfo.optString("birthDay");

                        // tokenid is the key that both this class and PwdChangeAct read for the
                        // request token.
                        SPUtils.getInstance().putString("tokenid", token);
                        SPUtils.getInstance().putString("userCode", userCode);
                        SPUtils.getInstance().putString("userPhone", userPhone);
                        SPUtils.getInstance().putString("userName", userName);
                        SPUtils.getInstance().putString("userUrl", userUrl);
                        SPUtils.getInstance().putString("vipState", vipState);
                        SPUtils.getInstance().putString("vipTime", vipTime);
                        SPUtils.getInstance().putString("vipDay", vipDay);
                        SPUtils.getInstance().putString("gender", gender);
                        SPUtils.getInstance().putString("birthDay", birthDay);

                        finish();
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 reply shows the server's message; if message is missing, the outer
                    // catch logs and nothing is shown.
                    Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(int index) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Only -200, -400 and -999 show a message; any other code just closes the dialog.
        switch (index) {
            case -200:
                Toast.makeText(this, "网络问题请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case -400:
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                break;
            case -999:
                Toast.makeText(this, "发生请求失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pwd_login);
        MyApp.activityManager.addActivity(this);
        initTitleBar("用户登录", null);
        // Created here; this class only dismisses it, in onResult and onError.
        dialog = new ShowDialog(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        ((CheckBox) findViewById(R.id.check_agreement))
                .setOnCheckedChangeListener(new AgreementCheckListener(this, 1));
        // Each clickable view shares PwdLoginClickListener with its own code, 0 to 5 in the order
        // below; the agreement checkbox above uses AgreementCheckListener with 1.
        findViewById(R.id.tv_user_agreement)
                .setOnClickListener(new PwdLoginClickListener(this, 0));
        findViewById(R.id.tv_privacy_agreement)
                .setOnClickListener(new PwdLoginClickListener(this, 1));
        findViewById(R.id.btn_login)
                .setOnClickListener(new PwdLoginClickListener(this, 2));
        findViewById(R.id.tv_forgot_password)
                .setOnClickListener(new PwdLoginClickListener(this, 3));
        findViewById(R.id.tv_register)
                .setOnClickListener(new PwdLoginClickListener(this, 4));
        findViewById(R.id.ll_set_password)
                .setOnClickListener(new PwdLoginClickListener(this, 5));
    }

}
