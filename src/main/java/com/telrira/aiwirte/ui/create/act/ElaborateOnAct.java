/*
 * Collects input for one AI writing function and submits it. onCreate takes the function item and
 * its data from the intent. It sets up a main text box with a length limit, an optional second
 * field, and a list of option groups, then passes click handling to ElaborateOnClickListener with
 * numeric action codes. obtainData chooses the HTTP call for each request code and onResult parses
 * the JSON reply for the same code. A picked image goes through upload (20487) and then
 * recognition (4104) into the text box. A successful text submission (4102) updates local history
 * and opens CreateResAct with the returned data.
 */
package com.telrira.aiwirte.ui.create.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.adapter.SelectOptionAdapter;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.SoftHideKeyBoardUtil;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.XmlCharFilter;

@SuppressLint("SetTextI18n")
public class ElaborateOnAct extends BaseHttpFragmentActivity {

    /**
     * Both come from the intent. onCreate finishes the page when either is missing, so every later
     * step reads them without null checks.
     */
    public AiWriteFuncBean funcItem = null;
    public CreateFuncBean.DataBean funcData = null;
    public EditText contentEditText;
    public TextView countText;
    public TextView titleText;
    public TextView clearText;
    public TextView subtitleText;
    public EditText subEditText;
    public LinearLayout subInputLayout;
    public TextView exampleText;
    public Button submitButton;
    public ShowDialog loadingDialog;
    /**
     * Sent together with requestText by the 4102 request in obtainData. It is created empty in
     * onCreate.
     */
    public HashMap<String, Object> requestParams;
    public String requestText;

    public AudioRecorderProgressRelativeLayout voiceInput;
    public TextView pictureInput;
    /**
     * Sent with imageUrl to the recognition call. onResult fills the text box only when it is "2",
     * "3" or "4".
     */
    public String recognizeType;
    /**
     * Taken from the upload reply, then used by the 4104 recognition request.
     */
    public String imageUrl;
    /**
     * Path returned by the image picker. obtainData builds the upload File from it, and it is
     * reset to "" when the file is missing.
     */
    public String imagePath;

    public DBHelper dbHelper;
    public RecyclerView optionList;
    public List<AiWriteFuncBean.BiaoTiItemBean> biaoTiItems = null;
    public SelectOptionAdapter optionAdapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * One listener per option group, in the same order as biaoTiItems, so index i of each list
     * belongs together.
     */
    public ArrayList<SelectOptionAdapter.onItemSelectListener> optionListeners;
    /**
     * Chosen value per option group, keyed by the group's position. A later pick in the same group
     * replaces the earlier one, and untouched groups have no entry.
     */
    public HashMap<Integer, String> selectedOptions;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_elaborate_on);
        MyApp.activityManager.addActivity(this);
        setLightStatusBar();
        SoftHideKeyBoardUtil.assistActivity(this);
        this.funcItem = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        this.funcData = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");
        if (this.funcItem == null || this.funcData == null) {
            finish();
            return;
        }
        // The title bar's back and report actions use codes 0 and 1. The views wired further down
        // use codes 2 to 6.
        initTitleBarWithEnd(this.funcData.getFunctionName(), new ElaborateOnClickListener(this, 0), getString(R.string.jubao), new ElaborateOnClickListener(this, 1));
        bindCreateFunc(this.funcData);
        this.loadingDialog = new ShowDialog(this);
        this.titleText = findViewById(R.id.title_elaborate);
        this.contentEditText = findViewById(R.id.et_elaborate);
        this.clearText = findViewById(R.id.clear_elaborate);
        this.countText = findViewById(R.id.text_elaborate);
        this.subtitleText = findViewById(R.id.subtitle_elaborate);
        this.subEditText = findViewById(R.id.sub_et_elaborate);
        this.subInputLayout = findViewById(R.id.ll_et_elaborate);
        this.voiceInput = findViewById(R.id.voice_input);
        this.pictureInput = findViewById(R.id.picture_input);
        this.exampleText = findViewById(R.id.tv_example);
        this.submitButton = findViewById(R.id.btn_elaborate);
        this.optionList = findViewById(R.id.rv_option);
        this.dbHelper = new DBHelper(this);
        optionListeners = new ArrayList<>();
        selectedOptions = new HashMap<>();
        this.requestParams = new HashMap<>();

        this.titleText.setText(this.funcItem.getFunctionSubtitle());
        this.contentEditText.setHint(this.funcItem.getFunctionHint());
        this.contentEditText.setFilters(new InputFilter[]{new XmlCharFilter(7)});
        this.countText.setText("0/" + this.funcItem.getMaxCounts());
        this.exampleText.setText(this.funcData.getFunctionExample());

        String subtitle = this.funcItem.getSubtitle2();
        // The second field shows only when subtitle2 is non-empty and not the literal text "null".
        // A subtitle containing 数 or 天 makes it a number field; any other keeps it as filtered
        // text.
        if (!"null".equals(subtitle) && !TextUtils.isEmpty(subtitle)) {
            UtilsKt.visible(this.subtitleText);
            UtilsKt.visible(this.subInputLayout);
            this.subtitleText.setText(subtitle);
            this.subEditText.setHint(this.funcItem.getHint2());
            if(subtitle.contains("数") || subtitle.contains("天")){
                this.subEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.subEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                this.subEditText.setFilters(new InputFilter[]{new XmlCharFilter(8)});
            }
        } else {
            UtilsKt.gone(this.subtitleText);
            UtilsKt.gone(this.subInputLayout);
        }
        // 初始化数据，构造包含 biaoTiItems 和 传递的 listener 的 Pair 列表
        if (this.funcItem.getBiaoTiItem() != null) {
            this.biaoTiItems = this.funcItem.getBiaoTiItem();
            ArrayList<Pair<AiWriteFuncBean.BiaoTiItemBean, SelectOptionAdapter.onItemSelectListener>> binders = new ArrayList<>();
            // Each listener captures its own index. When group i is picked, the value goes into
            // selectedOptions under key i; choosing "A" in the second group stores {1: "A"}.
            for (int i = 0; i < biaoTiItems.size(); i++) {
                final int position = i; // 用于在匿名内部类中引用位置
                optionListeners.add(i, new SelectOptionAdapter.onItemSelectListener() {
                    @Override
                    public void onItemSelected(String value) {
                        // 将选中的值存入HashMap
                        selectedOptions.put(position, value);
                    }
                });
                // 将标题项和对应的回调函数封装成 Pair，再加入列表
                Pair<AiWriteFuncBean.BiaoTiItemBean, SelectOptionAdapter.onItemSelectListener> pair = new Pair<>(biaoTiItems.get(i), optionListeners.get(i));
                binders.add(pair);
            }
            // 创建适配器
            optionAdapter = new SelectOptionAdapter(binders);
            // 设置 RecyclerView 布局管理器（垂直方向）
            optionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // 设置适配器
            optionList.setAdapter(optionAdapter);
        }else{
            // Without option groups the list is hidden and selectedOptions stays empty.
            UtilsKt.gone(this.optionList);
        }
        this.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the trimmed text, so outer spaces don't count. Over the
                // limit, the trimmed text is cut to maxCounts characters and the cursor moves to
                // its end. With a limit of 500, a paste of 520 characters becomes 500; the setText
                // call runs this watcher again, which then finds the length within bounds and
                // stops.
                String inputMsg = s.toString().trim();
                String maxCount = ElaborateOnAct.this.funcItem.getMaxCounts();
                ElaborateOnAct.this.countText.setText(inputMsg.length() + "/" + maxCount);
                if (inputMsg.length() > Integer.parseInt(maxCount)) {
                    UtilsKt.showToast(ElaborateOnAct.this.getString(R.string.font_counts_over), false);
                    ElaborateOnAct.this.contentEditText.setText(inputMsg.substring(0, Integer.parseInt(maxCount)));
                    Selection.setSelection(ElaborateOnAct.this.contentEditText.getText(), Integer.parseInt(maxCount));
                }
            }
        });
        // 设置语音输入监听
        voiceInput.setOnAudioStatusUpdateListener(new AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener() {
            @Override
            public void onTextRecognized(String text) {
                // Recognized speech replaces the whole main text, and the length watcher above
                // still trims it. Empty recognition leaves the text as it was.
                if(!TextUtils.isEmpty(text)){
                    contentEditText.setText(text);
                }

            }
        });
        this.voiceInput.setOnClickListener(new ElaborateOnClickListener(this, 2));
        this.pictureInput.setOnClickListener(new ElaborateOnClickListener(this, 3));
        this.exampleText.setOnClickListener(new ElaborateOnClickListener(this, 4));
        this.clearText.setOnClickListener(new ElaborateOnClickListener(this, 5));
        this.subEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputMsg = s.toString().trim();
                // Number fields are capped by the digits found in hint2; a hint such as "up to 30
                // days" gives 30, and typing 45 resets the field to "30". Without digits in hint2
                // the cap is 2000. Empty or non-numeric input throws NumberFormatException, which
                // is ignored, so the text stays as typed.
                if (ElaborateOnAct.this.funcItem.getSubtitle2().contains("数") || ElaborateOnAct.this.funcItem.getSubtitle2().contains("天")) {
                    try {
                        if (!TextUtils.isEmpty(ElaborateOnAct.this.funcItem.getHint2()) && !TextUtils.isEmpty(ElaborateOnAct.this.funcItem.getHint2().replaceAll("[^0-9]", ""))) {
                            String maxCount = ElaborateOnAct.this.funcItem.getHint2().replaceAll("[^0-9]", "");
                            if (Integer.parseInt(inputMsg) > Integer.parseInt(maxCount)) {
                                ElaborateOnAct.this.subEditText.setText(maxCount);
                                Selection.setSelection(ElaborateOnAct.this.subEditText.getText(), maxCount.length());
                            }
                        } else if (Integer.parseInt(inputMsg) > 2000) {
                            ElaborateOnAct.this.subEditText.setText("2000");
                            Selection.setSelection(ElaborateOnAct.this.subEditText.getText(), 4);
                        }
                    } catch (NumberFormatException e) {
                        // 处理输入非数字的情况
                    }
                }  else {
                    // Text fields are cut to their first 20 trimmed characters, with the cursor
                    // placed after them.
                    if (inputMsg.length() > 20) {
                        ElaborateOnAct.this.subEditText.setText(inputMsg.substring(0, 20));
                        Selection.setSelection(ElaborateOnAct.this.subEditText.getText(), 20);
                    }
                }
            }
        });
        this.submitButton.setOnClickListener(new ElaborateOnClickListener(this, 6));
    }

    /**
     * Requests the storage permissions through EasyPermission with a result object. Its overridden
     * c opens SelectImageActivity for a result under code 4114, which onActivityResult handles.
     * Its overridden d shows the storage-denied toast.
     */
    public final void requestPermission() {
        EasyPermission permission = EasyPermission.a();
        permission.d(this);
        permission.a = 103;
        permission.f = Utils.storagePermissions;
        permission.c = new PermissionAlertInfo(
                getString(R.string.permission_tips),
                getString(R.string.permission_image));
        permission.b = new EasyPermissionResult() {
            @Override
            public void c(int requestCode) {
                super.c(requestCode);
                Intent intent = new Intent(ElaborateOnAct.this, SelectImageActivity.class);
                startActivityForResult(intent, 4114);
            }

            @Override
            public void d(int requestCode, List list) {
                super.d(requestCode, list);
                UtilsKt.showToast(getString(R.string.permission_info_image_storage_denied), true);
            }
        };
        permission.b.a = permission;
        permission.c();
    }

    @Override
    public final void onResult(int requestCode, Object data) {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (data != null) {
            String responseBody = (String) data;
            if (requestCode != 4102) {
                if (requestCode != 4104) {
                    if(requestCode == 20487){
                        try {
                            JSONObject response = new JSONObject(responseBody);
                            // fileUrl comes from the first element of the data array, and
                            // recognition then starts with code 4104. A missing array or element
                            // lands in the catch and shows the upload-failed toast.
                            JSONArray itemArray = response.optJSONArray("data");
                            JSONObject jsonObject = itemArray.getJSONObject(0);
                            imageUrl = jsonObject.getString("fileUrl");
                            requestData(4104);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            UtilsKt.showToast("图片上传失败",false);
                        }
                    }
                    return;
                }
                try {
                    JSONObject response = new JSONObject(responseBody);
                    // Non-200 replies show the server's message. A 200 fills the text box only for
                    // recognizeType "2", "3" or "4", where data is itself a JSON string holding
                    // content.
                    if(response.getInt("code")==200){
                        if("2".equals(recognizeType) || "3".equals(recognizeType)|| "4".equals(recognizeType)){
                            String dataStr = response.getString("data");
                            JSONObject res = new JSONObject(dataStr);
                            String result = res.getString("content");
                            if(TextUtils.isEmpty(result)){
                                UtilsKt.showToast("未识别出文字", false);
                            }else{
                                contentEditText.setText(result);
                            }
                        }
                    }else{
                        String message = response.getString("message");
                        UtilsKt.showToast(message, false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    UtilsKt.showToast("图片识别失败", false);
                }
            } else {
                try {
                    JSONObject response = new JSONObject(responseBody);
                    int statusCode = response.getInt("code");
                    String statusMessage = response.getString("message");
                    // On 200, this function's history row for the user is refreshed if it exists
                    // or inserted otherwise. CreateResAct then opens with the reply's data string
                    // as its "data" extra, and that page closes itself if the string is empty.
                    if (statusCode == 200) {
                        SPUtils.getInstance();
                        String userCode = SPUtils.preferences.getString("userCode", "");
                        if (this.dbHelper.getWriteHistory(this.funcData.getId(), userCode) != null) {
                            this.dbHelper.updateWriteHistoryTime(this.funcData.getId(), userCode);
                        } else {
                            this.dbHelper.insertWriteHistory(this.funcData.getId(), this.funcData.getFunctionName(), this.funcData.getFunctionIntro(), this.funcData.getFunctionUrl(), this.funcData.getFunctionExample(), userCode);
                        }
                        IntentUtils.startActivityWithExtra(this, CreateResAct.class, "data", response.getString("data"));
                    } else if (statusCode == 356 || statusCode == 359 || statusCode == 358) {
                        UtilsKt.showOpenVipDialog(this, statusMessage);
                    } else {
                        UtilsKt.showToast(statusMessage, false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    UtilsKt.showToast("提交失败，请重试", false);
                }
            }
        }


    }

    @Override
    public final void onError(int requestCode) {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final Object obtainData(int requestCode) {
        if (requestCode != 4102) {
            if (requestCode != 4104) {
                if (requestCode == 20487) {
                    File file = new File(imagePath);
                    return this.httpAction.uploadFile(file);
                }
                return null;
            }
            return this.httpAction.imageOcr(imageUrl, recognizeType);
        }
        return this.httpAction.postTextRequest(this.funcItem.getFunctionRequestURL(), this.requestParams, this.requestText);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 4114 && resultCode == RESULT_OK) {
            if(!NetworkUtils.isConnected()){
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            imagePath = data.getStringExtra("result_data");
            if(new File(imagePath).exists()){
                // A fresh dialog replaces the one from onCreate, so onResult or onError dismisses
                // the one actually shown.
                loadingDialog = new ShowDialog(this);
                loadingDialog.setMessage(this.getString(R.string.processing));
                loadingDialog.show();
                requestData(20487);
            }else{
                imagePath="";
                UtilsKt.showToast("图片获取失败，请重试",false);
            }

        }


    }

    /**
     * Permission result for voice input. After calling the base method, its c opens the voice
     * dialog of voiceInput; its d only calls the base method.
     */
    static class VoicePermissionResult extends EasyPermissionResult {

        private final ElaborateOnAct activity;

        VoicePermissionResult(ElaborateOnAct currentActivity) {
            this.activity = currentActivity;
        }

        @Override
        public void c(int requestCode) {
            super.c(requestCode);
            activity.voiceInput.showDialog();
        }

        @Override
        public void d(int requestCode, List list) {
            super.d(requestCode, list);
        }
    }
}
