/*
 * Sends text the user types into a filtered field through submitOpinion under request code 16417.
 * On code 200 it shows a thank-you toast and closes; otherwise it shows the server's message. The
 * loading dialog is dismissed on both the result and error paths, and a failed dismiss is ignored.
 */
package com.telrira.aiwirte.ui.create.act;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.ViewClickListener;

public class ReportAct extends BaseHttpFragmentActivity {


    public EditText contentEdit;
    public String content;

    public ShowDialog loadingDialog;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onResult(int requestCode, Object response) {

        try {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {

        }
        // A null response does nothing beyond the dismiss above.
        if (response != null) {
            switch (requestCode) {

                case 16417:
                    try {
                        JSONObject jsonObject = new JSONObject((String) response);

                        // The code is compared as a string against "200"; bad JSON or a missing
                        // key goes to the catch and shows a generic failure toast.
                        if (jsonObject.getString("code").equals("200")) {
                            UtilsKt.showToast("提交成功，感谢您的反馈", false);
                            finish();
                        } else {
                            UtilsKt.showToast(jsonObject.getString("message"), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("提交失败，请重试", false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onError(int requestCode) {

        try {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {

        }

    }

    @Override
    public final Object obtainData(int requestCode) {
        switch (requestCode) {

            case 16417:
                // Sends content as it stands when the request is built, so it has to be set from
                // contentEdit beforehand; nothing here fills it in.
                return httpAction.submitOpinion(content);
            default:
                return null;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report);
        this.initTitleBar(getString(R.string.jubao), null);
        MyApp.activityManager.addActivity(this);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setFilters(new InputFilter[]{new XmlCharFilter(16)});
        findViewById(R.id.btn_submit).setOnClickListener(new ViewClickListener(this,2));
    }


}
