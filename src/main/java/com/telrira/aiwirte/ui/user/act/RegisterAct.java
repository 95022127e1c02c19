/*
 * Registers a new account in two requests. Index 16387 asks for an SMS code through
 * httpAction.sendSms, and its reply supplies a serial kept in smsSerial and starts a countdown on
 * the SMS button. Index 16388 then posts the phone, password, SMS serial and code with fixed
 * defaults, and a "200" reply finishes the screen. Clicks are handled by RegisterClickListener,
 * and both callbacks close the progress dialog first.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.CountDownTimerUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;

import org.json.JSONObject;

import unnamed.AgreementCheckListener;
import unnamed.RegisterClickListener;

public class RegisterAct extends BaseHttpFragmentActivity {
    public static final int NO_FLAG = 0x0000;
    /**
     * phone, password and smsCode are read by obtainData but not assigned in this class; they must
     * be set before the matching index is requested.
     */
    public String phone;
    public String password;
    public String smsCode;
    /**
     * Filled only from a successful 16387 reply, so the SMS request must succeed before 16388
     * sends this value as smsLsh.
     */
    public String smsSerial;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText confirmEdit;
    public EditText smsEdit;
    public Button smsButton;
    public ShowDialog dialog;

    public boolean agreed = false;

    @Override
    public final Object obtainData(int index) {
        switch (index) {
            case 16387:
                return httpAction.sendSms(2, phone);
            case 16388:
                // Version name of the installed package via AppUtils, sent as versionId.
                String versionId = AppUtils.getAppVersionName();
                JSONObject object = new JSONObject();
                try {
                    // userName is sent empty and gender, userPlat and birthDay take fixed values,
                    // so only phone, password and the SMS pair come from the user.
                    object.put("userName", "");
                    object.put("userPhone", phone);
                    object.put("userPassword", password);
                    object.put("smsLsh", smsSerial);
                    object.put("code", smsCode);
                    object.put("versionId", versionId);
                    object.put("apkNo", MyApp.appNo);
                    object.put("gender", "1");
                    object.put("birthDay", MyApp.defaultBirthDay);
                    object.put("userPlat", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xxx", "register input");
                // Sent with a null token, unlike login and password change, which pass the stored
                // tokenid.
                return LhttpUtil.newPostJsonCall("https://api.example:8099/user/register", null, object);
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
        // The dialog is closed for every callback; a null result leaves the form as it is.
        if(result != null){
            switch (index){
                case 16387:
                    try {
                        JSONObject json = new JSONObject((String) result);
                        String code = json.getString("code");
                        if (code.equals("200")) {
                            // data holds the SMS serial used later as smsLsh; a new countdown
                            // starts on smsButton each time a code is sent.
                            smsSerial = json.getString("data");
                            CountDownTimerUtils countdown = new CountDownTimerUtils(smsButton);
                            countdown.start();
                            Toast.makeText(this, getString(R.string.sms_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            // A reply without code or message throws and is only logged by the
                            // catch below.
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 16388:
                    try {
                        JSONObject json = new JSONObject((String) result);
                        String code = json.getString("code");
                        if (code.equals("200")) {
                            Toast.makeText(this, getString(R.string.register_ok), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onError(int index) {
        // No message is shown for a failed request, so the user only sees the dialog close.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        MyApp.activityManager.addActivity(this);
        initTitleBar("用户注册", null);
        dialog = new ShowDialog(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_password_confirm);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        // Kept in a field because the 16387 reply starts its countdown.
        smsButton = (Button) findViewById(R.id.btn_getsms);
        ((CheckBox) findViewById(R.id.check_agreement))
                .setOnCheckedChangeListener(new AgreementCheckListener(this, 2));
        // The agreement checkbox above uses AgreementCheckListener with 2, and the four views
        // below share RegisterClickListener with codes 0 to 3.
        findViewById(R.id.tv_user_agreement).setOnClickListener(
                new RegisterClickListener(this, 0));
        findViewById(R.id.tv_privacy_agreement)
                .setOnClickListener(new RegisterClickListener(this, 1));
        smsButton.setOnClickListener(new RegisterClickListener(this, 2));
        findViewById(R.id.btn_register)
                .setOnClickListener(new RegisterClickListener(this, 3));
    }



}
