/*
 * Screen for a general writing function. It takes the chosen function and its settings from the
 * launching intent, gathers prompt text that is typed, spoken or read from a picked image, and
 * submits it for generation. obtainData builds the network call for a request code, and onResult
 * parses the reply for that same code, so the steps chain: a picked image (request 4113) is
 * uploaded (20487), its returned file URL is sent for text recognition (4104), and the recognized
 * text fills the input box. Submitting (4100) posts inputText, records the function in the local
 * write history on success and opens CreateResAct with the returned data.
 */
package com.telrira.aiwirte.ui.create.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.StringUtils;

/**
 * 万能 功能界面
 */
@SuppressLint("SetTextI18n")
public class OmnipotentAct extends BaseHttpFragmentActivity {

    /**
     * Both extras are required, and onCreate finishes the screen when either one is missing, so
     * later code dereferences them without checks.
     */
    public AiWriteFuncBean aiWriteFunc = null;
    public CreateFuncBean.DataBean funcData = null;
    public DBHelper dbHelper;

    public EditText inputEdit;
    public TextView clearButton;
    public TextView pictureInput;
    public TextView exampleText;
    public Button submitButton;
    public TextView countText;
    public AudioRecorderProgressRelativeLayout voiceInput;

    /**
     * Recognition mode sent with the OCR request. onResult extracts recognized text only for modes
     * "2", "3" and "4", so the default value falls in that branch.
     */
    public String recognizeMode = "3";
    /**
     * Local path of the picked image. It is set in onActivityResult, read when the upload request
     * is built, and reset to an empty string if the file does not exist.
     */
    public String imagePath;
    /**
     * File URL parsed from the upload response and passed to the OCR request that follows it.
     */
    public String uploadedImageUrl;

    /**
     * Sent as the "text" field of the generation request; obtainData reads it exactly as it is.
     */
    public String inputText;

    /**
     * Click code passed with the title bar's first listener. The title bar's end action uses 1 and
     * the input controls use 2 to 6.
     */
    public static final int DEFAULT_CODE = 0;

    public ShowDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_omnipotent);
        setLightStatusBar();
        MyApp.activityManager.addActivity(this);

        aiWriteFunc = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        funcData = (CreateFuncBean.DataBean)getIntent().getSerializableExtra("func");
        // Returning before any view setup keeps the rest of onCreate from touching null beans.
        if (aiWriteFunc == null || funcData == null) {
            finish();
            return;
        }

        // The title text comes from funcData, while the subtitle, hint and length limit set below
        // come from aiWriteFunc.
        initTitleBarWithEnd(funcData.getFunctionName(), new OmnipotentClickListener(this, DEFAULT_CODE),
                getString(R.string.jubao), new OmnipotentClickListener(this, 1));
        bindCreateFunc(funcData);

        TextView omnipotentTitle = findViewById(R.id.omnipotent_title);
        inputEdit = findViewById(R.id.et_omnipotent);
        clearButton = findViewById(R.id.clear_omnipotent);
        countText = findViewById(R.id.text_omnipotent);
        voiceInput = findViewById(R.id.voice_input);
        pictureInput = findViewById(R.id.picture_input);
        exampleText = findViewById(R.id.tv_example);
        submitButton = findViewById(R.id.btn_omnipotent);

        dbHelper = new DBHelper(this);

        omnipotentTitle.setText( aiWriteFunc.getFunctionSubtitle());
        inputEdit.setHint( aiWriteFunc.getFunctionHint());
        inputEdit.setFilters(new InputFilter[]{new XmlCharFilter(11)});
        // maxCounts is a numeric string, and the watcher below parses it on every edit.
        countText.setText("0/"+ aiWriteFunc.getMaxCounts());
        exampleText.setText(funcData.getFunctionExample());

        // 设置语音输入监听器
        voiceInput.setOnAudioStatusUpdateListener(new AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener() {
            @Override
            public final void onTextRecognized(String text) {
                // 将识别的文字显示在EditText中
                if (!TextUtils.isEmpty(text)) {
                    // Recognized speech replaces the current text rather than adding to it.
                    // setText also runs the text watcher, so overlong speech is cut to the limit.
                    inputEdit.setText(text);
                }
            }
        });


        voiceInput.setOnClickListener(new OmnipotentClickListener(this,2));
        pictureInput.setOnClickListener(new OmnipotentClickListener(this,3));
        exampleText.setOnClickListener(new OmnipotentClickListener(this,4));
        clearButton.setOnClickListener(new OmnipotentClickListener(this,5));

        // 添加文本监听器
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public final void afterTextChanged(Editable s) {
                // Counting uses the trimmed text, so leading and trailing spaces are not counted,
                // and they are dropped when truncation rewrites the field. Example: with maxCounts
                // "500" and 520 characters pasted, the text is cut to 500. setText fires this
                // watcher again, the length now equals the limit, and nothing more changes, so it
                // does not loop. The cursor index 500 is valid because the new text is exactly
                // that long.
                String text = s.toString().trim();
                // maxCounts must parse as an integer for Integer.parseInt below to succeed.
                String maxCounts =  aiWriteFunc.getMaxCounts();
                // 更新字数统计
                countText.setText(text.length() + "/" + maxCounts);

                // 检查是否超过最大字数限制
                if (text.length() > Integer.parseInt(maxCounts)) {
                    // 显示提示信息
                    UtilsKt.showToast(getString(R.string.font_counts_over),false);

                    // 截取前maxCounts个字符
                    inputEdit.setText(text.substring(0, Integer.parseInt(maxCounts)));
                    // 将光标移动到末尾
                    Selection.setSelection(inputEdit.getText(), Integer.parseInt(maxCounts));
                }
            }
        });

        submitButton.setOnClickListener(new OmnipotentClickListener(this,6));
    }


    @Override
    public final Object obtainData(int what) {
        // Returns the call for a known request code, or null for any other code.
        switch (what) {
            case 20487://图片上传
                // Uses the path stored by onActivityResult just before this request was made.
                File imgFile = new File(imagePath);
                return httpAction.uploadFile(imgFile);
            case 4104://图片文字识别
                return httpAction.imageOcr(uploadedImageUrl,recognizeMode);
            case 4100://提交生成请求
                String functionRequestURL = aiWriteFunc.getFunctionRequestURL();
                SPUtils.getInstance();
                // An empty token is sent when none is stored.
                String token = SPUtils.preferences.getString("tokenid", "");
                String url = StringUtils.concatStrings("https://api.example:8099", functionRequestURL);
                JSONObject params = new JSONObject();
                // If putting the field fails, the error is only logged and an empty JSON body is
                // still posted.
                try {
                    params.put("text", inputText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xxx", "wanneng input:" + params);
                return LhttpUtil.newPostJsonCall(url, token, params);
        }
        return null;
    }



    @Override
    public final void onResult(int what, Object result) {
        // Errors from dismissing are swallowed so that result handling still runs. The dialog is
        // closed even when the result is null.
        try {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }catch (Exception e){

        }
        if (result == null){
            return;
        }
        String response = (String) result;
        switch (what){
            case 20487://图片上传
                try {
                    // Expects "data" to be an array whose first element holds fileUrl. A missing
                    // array or element throws and is reported as an upload failure.
                    JSONObject uploadImage = new JSONObject(response);
                    JSONArray dataArray = uploadImage.optJSONArray("data");
                    JSONObject fileObject = dataArray.getJSONObject(0);
                    uploadedImageUrl = fileObject.getString("fileUrl");
                    // Chains straight into recognition of the uploaded image, using the URL just
                    // stored.
                    requestData(4104);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4104://获取api的识别信息
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");

                    if (code == 200) {
                        // With code 200 but another mode, the reply is accepted and nothing is
                        // filled in.
                        if("2".equals(recognizeMode) || "3".equals(recognizeMode) || "4".equals(recognizeMode)){
                            //识别字符串
                            String dataStr = json.getString("data");

                            // The "data" field is read as text and parsed again as an object that
                            // holds "content".
                            JSONObject data = new JSONObject(dataStr);
                            String ocrStr = data.getString("content");
                            if (TextUtils.isEmpty(ocrStr)){
                                UtilsKt.showToast("未识别出文字",false);
                                return;
                            }else {
                                // The recognized text replaces the input and passes through the
                                // length watcher.
                                inputEdit.setText(ocrStr);
                            }
                        }

                    }else {
                        UtilsKt.showToast(json.getString("message"),false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("图片识别失败",false);
                    return;
                }

                break;
            case 4100:
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // "message" is read before the code is checked, so a reply without it lands in
                    // the catch even when the code is 200.
                    String message = json.getString("message");
                    if (code == 200) {
                        //数据库操作 更新或插入历史记录
                        SPUtils.getInstance();
                        String userCode = SPUtils.preferences.getString("userCode", "");
                        // History is keyed by function id and the stored user code. An existing
                        // row only has its time updated; otherwise a new row is inserted with the
                        // function's details.
                        if (dbHelper.getWriteHistory(funcData.getId(), userCode) != null){
                            dbHelper.updateWriteHistoryTime(funcData.getId(), userCode);
                        }else {
                            dbHelper.insertWriteHistory(funcData.getId(),funcData.getFunctionName(),funcData.getFunctionIntro(),funcData.getFunctionUrl(),funcData.getFunctionExample(),userCode);
                        }
                        // The result screen receives the "data" field as a string.
                        IntentUtils.startActivityWithExtra(this, CreateResAct.class, "data", json.getString("data"));
                    } else if(code == 356) {
                        // Codes 356, 359 and 358 all open the membership dialog with the server
                        // message. Any other code only shows the message as a toast.
                        UtilsKt.showOpenVipDialog(this, message);
                    } else if(code == 359) {
                        UtilsKt.showOpenVipDialog(this, message);
                    } else if (code == 358) {
                        UtilsKt.showOpenVipDialog(this, message);
                    } else {
                        UtilsKt.showToast(message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("提交失败，请重试", false);
                }
                break;
        }

    }

    @Override
    public final void onError(int what) {
        // Errors only close the loading dialog; no message is shown here.
        try {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }catch (Exception e){

        }
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is dropped before the request code is checked.
        if (data == null) {
            return;
        }
        // 4113 is the request code that requestImagePermission uses to start SelectImageActivity,
        // and "result_data" carries the chosen image path.
        if (requestCode == 4113 && resultCode == RESULT_OK) {
            //当前是否有网络
            boolean isNetworkAvailable = NetworkUtils.isConnected();
            // The network is checked before the path is read, so with no connection the picked
            // image is discarded.
            if (!isNetworkAvailable) {
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            imagePath = data.getStringExtra("result_data");
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                // The dialog stays up until onResult or onError for the upload dismisses it.
                loadingDialog = new ShowDialog(this, "正在处理\n请耐心等待", 0);
                loadingDialog.show();
                requestData(20487);
            } else {
                imagePath = "";
                UtilsKt.showToast("图片获取失败，请重试",false);
            }
        }
    }

    // 申请存储权限后选择图片
    public final void requestImagePermission() {
        // When permission is granted, callback c starts SelectImageActivity for request 4113,
        // whose result comes back through onActivityResult. When it is denied, d shows a long
        // toast instead.
        EasyPermission easyPermission = EasyPermission.a();
        easyPermission.d(this);
        easyPermission.a = 103;
        easyPermission.f = Utils.storagePermissions;
        easyPermission.c = new PermissionAlertInfo(getString(R.string.permission_tips),
                getString(R.string.permission_image));
        EasyPermissionResult permissionResult = new EasyPermissionResult() {
            @Override
            public final void c(int requestCode) {
                super.c(requestCode);
                startActivityForResult(new Intent(OmnipotentAct.this, SelectImageActivity.class),
                        4113);
            }

            @Override
            public final void d(int requestCode, List deniedPermissions) {
                super.d(requestCode, deniedPermissions);
                UtilsKt.showToast(getString(R.string.permission_info_image_storage_denied),true);
            }
        };
        easyPermission.b = permissionResult;
        // 结果回调持有权限请求对象
        permissionResult.a = easyPermission;
        easyPermission.c();
    }


}
