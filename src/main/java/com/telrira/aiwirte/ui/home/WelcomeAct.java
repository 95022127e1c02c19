/*
 * Acts as the launch screen. On first launch it shows a consent dialog that cannot be dismissed.
 * Once consent is saved, or was saved earlier, it starts Umeng and calls requestData(1).
 * obtainData builds the GET call for action 1, and onResult parses the reply into a switch state.
 * Every path through onResult ends in finishToMain, which sets MyApp.switchOn, opens MainAct and
 * closes this activity. onError only reveals networkText, so a failed request leaves the user on
 * this screen.
 */
package com.telrira.aiwirte.ui.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.commonsdk.UMConfigure;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeAct extends BaseHttpFragmentActivity {
    /**
     * Made visible only in onError; nothing in this class hides it again.
     */
    public TextView networkText;
    public static final int zero = 0;
    /**
     * 用户协议
     */
    public Dialog privacyDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        MyApp.activityManager.addActivity(this);
        setTransparentStatusBar();
        setLightStatusBar();
        networkText = (TextView) findViewById(R.id.text_network);
        // Defaults to false, so a fresh install shows the dialog. Only the Agree handler sets it
        // to true, so declining leaves it unset.
        boolean hasShowPrivacyDialog = SPUtils.getInstance().preferences.getBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL",false);
        if(!hasShowPrivacyDialog){
            try {
                if (privacyDialog != null && privacyDialog.isShowing()) {
                }else{
                    privacyDialog = new Dialog(this, R.style.dialog_default_style);
                    View root = LayoutInflater.from(this).inflate(R.layout.custom_dialog_privacy_protocol,null);
                    privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    privacyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Must run before setContentView, because Android rejects window feature
                    // requests after content has been added.
                    privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    privacyDialog.setContentView(root);
                    privacyDialog.getWindow().getAttributes();
                    privacyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Together with the next line, this blocks the back key and outside taps, so
                    // the dialog only closes through the Agree or Cancel buttons.
                    privacyDialog.setCancelable(false);
                    privacyDialog.setCanceledOnTouchOutside(false);
                    LinearLayout llLayout = privacyDialog.findViewById(R.id.ll_layout);
                    ViewGroup.LayoutParams layoutParams = llLayout.getLayoutParams();
                    ScreenUtil.init(this);
                    // The dialog body is 88% of the screen width, truncated toward zero; for
                    // example, a screenWidth of 1080 gives (int) 950.4 = 950.
                    layoutParams.width = (int) (ScreenUtil.screenWidth * 0.88);
                    llLayout.setLayoutParams(layoutParams);
                    SpannableString content = new SpannableString(getString(R.string.privacy_protocol_content2));
                    // The span end offset is exclusive, so this link covers characters 6 to 11 of
                    // the string resource. If the text is shorter than the offsets, setSpan
                    // throws, the outer catch only prints it, and no dialog or request follows.
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View v) {
                            WebProgressActivity.start(selfActivity,"用户协议", MyApp.userAgreementUrl);
                        }
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(true);
                        }
                    }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second link covers characters 13 to 18, and its range must not overlap
                    // the first span.
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View v) {
                            WebProgressActivity.start(selfActivity,"隐私协议",MyApp.privacyPolicyUrl);
                        }
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(true);
                        }
                    }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView content2 = (TextView) privacyDialog.findViewById(R.id.content2);
                    // Without LinkMovementMethod, the TextView would not pass taps to the
                    // ClickableSpans.
                    content2.setMovementMethod(LinkMovementMethod.getInstance());
                    content2.setText(content);
                    TextView yes = (TextView) privacyDialog.findViewById(R.id.yes);
                    yes.setText(getString(R.string.privacy_protocol_agree));
                    privacyDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // commit() writes synchronously, so the flag is saved before analytics
                            // starts and the next launch takes the else branch. The following
                            // steps repeat that branch's sequence.
                            SPUtils.getInstance().editor.putBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL",true).commit();
                            MyApp app = MyApp.instance;
                            UMConfigure.preInit(app, MyApp.umengAppKey, MyApp.channel);
                            UMConfigure.init(app, MyApp.umengAppKey, MyApp.channel, 1, "");
                            requestData(1);
                            privacyDialog.dismiss();
                        }
                    });
                    privacyDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                    TextView no = (TextView) privacyDialog.findViewById(R.id.cancel);
                    no.setText(getString(R.string.privacy_protocol_unagree));
                    privacyDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            privacyDialog.dismiss();
                            // The consent flag stays false, so the dialog appears again on the
                            // next launch.
                            WelcomeAct.this.finish();
                        }
                    });
                    privacyDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A returning user skips the dialog and goes straight to analytics setup and the
            // switch request, the same steps as the Agree handler.
            MyApp app = MyApp.instance;
            UMConfigure.preInit(app, MyApp.umengAppKey, MyApp.channel);
            UMConfigure.init(app, MyApp.umengAppKey, MyApp.channel, 1, "");
            requestData(1);
        }
    }

    @Override
    public final void onError(int action) {
        // No navigation happens here, unlike every path in onResult.
        networkText.setVisibility(View.VISIBLE);
    }

    @Override
    public final Object obtainData(int action) {
        switch (action) {
            case 1:
                // The switchKey is the prefix and the channel joined by an underscore; for
                // example, "p" and "c" give "p_c".
                String url = "https://api.example:8099/task/appSwitch?switchKey=" + MyApp.switchKeyPrefix + "_" + MyApp.channel;
                return httpAction.http.newGetCall(url);
        }
        return null;
    }

    @Override
    public final void onResult(int action, Object obj) {
        // A null result takes the same exit as a failed parse: switch off and no URL.
        if (obj == null) {
            finishToMain("",false);
            return;
        }
        switch (action) {
            case 1:
                try {
                    // Assumes the result is a String. A ClassCastException or JSONException falls
                    // to the catch below and turns the switch off.
                    JSONObject jb = new JSONObject((String) obj);
                    if (jb.getInt("code") == 200) {
                        JSONArray ja = jb.getJSONArray("data");
                        // Only the first entry of the data array is used; an empty array turns the
                        // switch off.
                        if (ja.length() > 0) {
                            JSONObject item = ja.getJSONObject(0);
                            String switchStatus = item.getString("switchStatus");//开关状态
                            String switchUrl = "";
                            // org.json returns the text "null" for a JSON null, so that value is
                            // filtered out along with a missing or empty string.
                            if(item.has("switchUrl") && !TextUtils.isEmpty(item.getString("switchUrl")) && !"null".equalsIgnoreCase(item.getString("switchUrl"))){
                                switchUrl = item.getString("switchUrl");
                            }
                            String switchRemark = "";
                            try {
                                if(item.has("switchRemark") && !TextUtils.isEmpty(item.getString("switchRemark")) && !"null".equalsIgnoreCase(item.getString("switchRemark"))){
                                    switchRemark = item.getString("switchRemark");
                                }
                                // Stored even when empty, which overwrites any earlier remark. A
                                // failure here is printed and does not stop navigation.
                                SPUtils.getInstance().putString("switchRemark",switchRemark);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the exact string "1" turns the switch on. A missing
                            // switchStatus throws above and turns it off.
                            if ("1".equals(switchStatus)) {//开
                                finishToMain(switchUrl,true);
                            } else {
                                finishToMain(switchUrl,false);
                            }
                        } else {
                            finishToMain("",false);
                        }
                    } else {
                        finishToMain("",false);
                    }
                } catch (Exception e) {
                    finishToMain("",false);
                }
                break;
        }
    }

    /**
     * Decides the final switch state and leaves for MainAct. An integer switchUrl equal to the
     * app's versionCode forces the switch off.
     */
    public final void finishToMain(String switchUrl, boolean b){
        // Falls back to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // Fallback used when switchUrl is not an integer. For example, "" stays 100000000, so
        // versionCode 12 keeps b true, while "12" with versionCode 12 sets b to false.
        int switchUrlCode = 100000000;
        try {
            switchUrlCode = Integer.parseInt(switchUrl);
        } catch (Exception e) {
        }

        //版本码与switchUrl相等将关闭开关功能 switch关闭
        if(b && switchUrlCode == versionCode){
            b = false;
        }
        // A static field on MyApp, written before MainAct is started.
        MyApp.switchOn = b;
        IntentUtils.startActivity(this, MainAct.class);
        // Finishing here keeps the back key from returning to the welcome screen.
        finish();
    }

}
