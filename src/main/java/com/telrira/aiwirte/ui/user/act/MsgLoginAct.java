/*
 * SMS-code login screen. onCreate wires the agreement checkbox, plus MsgLoginClickListener indices
 * 0 to 3 on the two agreement links, the send-code button and the login button. sendCode and login
 * save their arguments in fields, show a ShowDialog and call requestData with 16387 or 16385.
 * obtainData builds the matching request, and onResult or onError dismisses the dialog. The token
 * from a successful send-code reply is kept in smsToken and posted with the login, so a login
 * before any such reply carries no smsLsh.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.CountDownTimerUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;

import org.json.JSONObject;

import unnamed.AgreementCheckListener;

/**
 * 短信验证码登录
 */
public class MsgLoginAct extends BaseHttpFragmentActivity {
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button smsButton;
    public CheckBox agreementBox;
    public boolean privacyChecked = false;
    /**
     * Null until a send-code reply with code "200" stores its data field here.
     */
    public String smsToken;
    public String phone;
    public String code;
    public ShowDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_login);
        MyApp.activityManager.addActivity(this);
        initTitleBar("短信验证码登录", null);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_sms);
        smsButton = (Button) findViewById(R.id.btn_getsms);
        agreementBox = (CheckBox) findViewById(R.id.check_agreement);
        agreementBox.setOnCheckedChangeListener(new AgreementCheckListener(this, 0));
        findViewById(R.id.tv_user_agreement).setOnClickListener(new MsgLoginClickListener(this, 0));
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(new MsgLoginClickListener(this, 1));
        smsButton.setOnClickListener(new MsgLoginClickListener(this, 2));
        findViewById(R.id.btn_login).setOnClickListener(new MsgLoginClickListener(this, 3));
    }

    public final void sendCode(String phone) {
        this.phone = phone;
        // Kept in a field so onResult or onError can dismiss it when the request ends.
        dialog = new ShowDialog(this);
        dialog.show();
        requestData(16387);
    }

    public final void login(String phone, String code) {
        this.phone = phone;
        this.code = code;
        dialog = new ShowDialog(this);
        dialog.show();
        requestData(16385);
    }

    @Override
    public final Object obtainData(int index) {
        switch (index) {
            case 16387:
                return httpAction.sendSms(1, phone);
            case 16385:
                JSONObject object = new JSONObject();
                try {
                    object.put("userPhone", phone);
                    object.put("smsCode", code);
                    // A null smsToken makes put remove the smsLsh key rather than store null, so
                    // the request then lacks it.
                    object.put("smsLsh", smsToken);
                    object.put("apkNo", MyApp.appNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return LhttpUtil.newPostJsonCall("https://api.example:8099/user/msgLogin", null, object);
            default:
                return null;
        }
    }

    @Override
    public final void onResult(int index, Object result) {
        // Any exception from dismiss is swallowed, so it cannot stop the reply from being handled.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // A null result only closes the dialog; no toast is shown.
        if (result == null) {
            return;
        }
        try {
            // A non-String result throws ClassCastException here, which the outer catch logs.
            JSONObject json = new JSONObject((String) result);
            // optString turns a numeric 200 into "200", so either form passes. A missing code
            // gives "" and shows the message toast, which may then be empty.
            if (!"200".equals(json.optString("code"))) {
                Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            } else if (index == 16387) {
                // A missing data field throws here, so the countdown and the success toast are
                // skipped.
                smsToken = json.getString("data");
                new CountDownTimerUtils(smsButton).start();
                Toast.makeText(this, getString(R.string.sms_ok), Toast.LENGTH_SHORT).show();
            } else if (index == 16385) {
                JSONObject data = json.getJSONObject("data");
                // userInfo is read before anything is saved, so a reply without it stores no
                // token.
                JSONObject userInfo = data.getJSONObject("userInfo");
                SPUtils.getInstance().putString("tokenid", data.getString("token"));
                // optString stores "" for absent fields. AideItemsClickListener treats an empty
                // tokenid, userCode or userPhone as logged out, so after a reply without userPhone
                // the next item tap still opens the login screen.
                String[] keys = {"userCode", "userPhone", "userName", "userUrl", "vipState", "vipTime", "vipDay", "gender", "birthDay"};
                for (String key : keys) {
                    SPUtils.getInstance().putString(key, userInfo.optString(key));
                }
                finish();
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int index) {
        // A failure only closes the dialog; no message is shown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /** Runs on the agreement dialog's confirm: ticks the box, then sends the code. */
    public static final class SendCodeDialog implements Runnable {
        public final MsgLoginAct activity;
        public final String phone;

        public SendCodeDialog(MsgLoginAct activity, String phone) {
            this.activity = activity;
            this.phone = phone;
        }

        @Override
        public final void run() {
            // setChecked fires the box's change listener when the state changes, before sendCode
            // runs.
            activity.agreementBox.setChecked(true);
            activity.sendCode(phone);
        }
    }

    /** Runs on the agreement dialog's confirm: ticks the box, then logs in. */
    public static final class LoginDialog implements Runnable {
        public final MsgLoginAct activity;
        public final String phone;
        public final String code;

        public LoginDialog(MsgLoginAct activity, String phone, String code) {
            this.activity = activity;
            this.phone = phone;
            this.code = code;
        }

        @Override
        public final void run() {
            // Same order as SendCodeDialog: the box's listener runs before login.
            activity.agreementBox.setChecked(true);
            activity.login(phone, code);
        }
    }
}
