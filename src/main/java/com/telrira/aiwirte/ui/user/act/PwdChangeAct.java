/*
 * Changes the user's password. The button click goes to NavClickListener, and obtainData builds
 * the request for index 16391 from the password field and the stored token. onResult turns the
 * JSON reply into a toast and finishes the screen when code is "200". Both onResult and onError
 * close the progress dialog first.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;

import org.json.JSONObject;

import unnamed.NavClickListener;

public class PwdChangeAct extends BaseHttpFragmentActivity  {

    /**
     * Read by obtainData when the request is built, so it must be set before index 16391 runs;
     * this class never assigns it.
     */
    public String password;
    public EditText passwordEdit;
    public EditText newPasswordEdit;

    public ShowDialog dialog;

    @Override
    public final Object obtainData(int index) {
        if (index == 16391) {
            // 确保SPUtils已初始化
            SPUtils.getInstance();
            // The token saved at login under tokenid is sent with the call; an empty string is
            // sent if none is stored.
            String token = SPUtils.preferences.getString("tokenid", "");
            JSONObject object = new JSONObject();
            try {
                object.put("passWord", password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("xxx", "updatePwd input");
            return LhttpUtil.newPostJsonCall("https://api.example:8099/user/updatePwd", token, object);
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
        // A null result or another index is ignored once the dialog is closed; a reply that is not
        // JSON or lacks code is only logged.
        if(result!=null&&index==16391){
            try {
                JSONObject json=new JSONObject((String)result);
                String code=json.getString("code");
                if(code.equals("200")){
                    Toast.makeText(this, getString(R.string.change_password_ok), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         
    }

    @Override
    public final void onError(int index) {
        // Failures show no message here; only the dialog is closed.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pwd_change);
        MyApp.activityManager.addActivity(this);
        initTitleBar("修改密码", null);
        dialog = new ShowDialog(this);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        findViewById(R.id.btn_pwd_change)
                .setOnClickListener(new NavClickListener(4, this));
    }

}
