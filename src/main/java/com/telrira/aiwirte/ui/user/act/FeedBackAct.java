/*
 * Collects written feedback and posts it through the shared HTTP base activity. The base class
 * drives the request: for type 16417, obtainData builds the call from the content field, onResult
 * parses the JSON reply, and onError only closes the progress dialog. A "200" code shows a thanks
 * toast and closes the screen. Any other code shows the server message and leaves the user on the
 * form.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.NavClickListener;

public class FeedBackAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_TYPE = 0;
    /**
     * The text of this field is not read here; obtainData sends the separate content field, so
     * content must be filled before type 16417 is requested.
     */
    public EditText etContent;
    public RadioGroup rgType;
    public ShowDialog dialog;
    public String content;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        initTitleBar("意见反馈", null);
        MyApp.activityManager.addActivity(this);

        rgType = findViewById(R.id.rg_type);
        etContent = findViewById(R.id.et_content);
        dialog = new ShowDialog(this);

        // Starts with the first radio option checked, so a type is always selected.
        rgType.check(R.id.rb1);
        // Input is limited by an XmlCharFilter built with 21.
        etContent.setFilters(new InputFilter[]{new XmlCharFilter(21)});
        findViewById(R.id.btn_submit).setOnClickListener(new NavClickListener(3, this));
    }

    @Override
    public final void onResult(int type, Object response) {
        // Dismiss comes before the null check, so the dialog also closes when the response is null
        // or fails to parse.
        try {
            if (null != dialog) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        if (null == response) {
            return;
        }

        switch (type) {
            case 16417:
                try {
                    // The code is compared as the string "200", and a missing code or message key
                    // throws into the catch, where it is only printed.
                    JSONObject json = new JSONObject((String) response);
                    if (json.getString("code").equals("200")) {
                        UtilsKt.showToast("提交成功，感谢您的反馈", false);
                        finish();
                    } else {
                        UtilsKt.showToast(json.getString("message"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int type) {
        try {
            if (null != dialog) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final Object obtainData(int type) {
        switch (type) {
            case 16417:
                // The same type number must be used in obtainData and onResult for the reply to be
                // handled; any other type returns null.
                return httpAction.submitOpinion(content);

            default:
                return null;
        }
    }
}
