/*
 * Collects the text for an AI writing function and submits it, then opens the result screen. The
 * text can also be filled from voice recognition or from text recognized in a picked image. Input
 * arrives in the intent extras item and func, and onCreate exits if either is missing. Requests
 * are keyed by integer ids: obtainData builds each call and onResult handles its response. The
 * image picker result (4116) starts a chain of upload 20487 and then recognition 4104, which
 * writes the recognized text into the main input. A successful submit (4102) records the function
 * in the local write history before navigating.
 */
package com.telrira.aiwirte.ui.create.act;

import android.app.Activity;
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

public class NewMediaAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Sent with the recognition request; only the values "2", "3" and "4" cause the recognized
     * text to be copied into the input.
     */
    public String recognizeType;
    /**
     * Remote address of the uploaded image, set from the upload response and read when request
     * 4104 is built.
     */
    public String imageUrl;
    /**
     * Local path returned by the image picker; reset to an empty string when that file does not
     * exist.
     */
    public String imagePath;
    /**
     * Created only when an image upload starts; onResult and onError dismiss it if present and
     * ignore any exception from dismiss.
     */
    public ShowDialog loadingDialog;
    public DBHelper dbHelper;
    public AiWriteFuncBean aiWriteItem = null;
    public CreateFuncBean.DataBean funcData = null;

    public EditText contentEditText;
    public AudioRecorderProgressRelativeLayout voiceInputView;
    public TextView pictureInputText;
    public RecyclerView optionRecyclerView;
    public SelectOptionAdapter optionAdapter;
    public List<AiWriteFuncBean.BiaoTiItemBean> optionItems = null;

    public EditText subEditText;
    public LinearLayout subInputLayout;
    public TextView subtitleText;
    public Button submitButton;
    public TextView exampleText;
    public TextView clearText;
    public ArrayList optionListeners;
    /**
     * Chosen value per option row, keyed by row position; a later choice in the same row replaces
     * the earlier one.
     */
    public HashMap<Integer, String> selectedOptions;
    /**
     * Body inputs for the submit request, read as they stand when request 4102 is built.
     */
    public HashMap requestParams;
    public String requestText;
    public TextView countText;
    public TextView titleText;

    @Override
    public final void onResult(int whichRequest, Object loadObj) {
        // The dialog is dismissed before any branch, so it also closes for ids not handled below
        // and for a null response.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (loadObj != null) {
            switch (whichRequest) {
                case 4102:
                    try {
                        JSONObject resultObj = new JSONObject((String) loadObj);
                        int result_code = resultObj.getInt("code");
                        String result_msg = resultObj.getString("message");

                        // On success the function is recorded per user: an existing row for this
                        // function id and user code only has its time updated, otherwise a new row
                        // is inserted. The user code falls back to an empty string when none is
                        // stored.
                        if (result_code == 200) {
                            SPUtils.getInstance();
                            String userCode = SPUtils.preferences.getString("userCode", "");
                            if (dbHelper.getWriteHistory(funcData.getId(), userCode) != null) {
                                dbHelper.updateWriteHistoryTime(funcData.getId(), userCode);
                            } else {
                                dbHelper.insertWriteHistory(funcData.getId(), funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl(), funcData.getFunctionExample(), userCode);
                            }

                            IntentUtils.startActivityWithExtra(NewMediaAct.this, CreateResAct.class, "data", resultObj.getString("data"));
                        } else if (result_code == 356 || result_code == 359 || result_code == 358) {
                            UtilsKt.showOpenVipDialog(NewMediaAct.this, result_msg);
                        } else {
                            UtilsKt.showToast(result_msg, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("提交失败，请重试", false);
                    }
                    break;
                case 20487:
                    try {
                        JSONObject resultObj = new JSONObject((String) loadObj);
                        // Only the first entry's fileUrl is used. If data is absent, optJSONArray
                        // yields null and the resulting exception shows the upload failure toast.
                        JSONArray data = resultObj.optJSONArray("data");
                        JSONObject dataObj = data.getJSONObject(0);
                        imageUrl = dataObj.getString("fileUrl");
                        // Recognition is requested straight away; the loading dialog was already
                        // dismissed above, so this request runs without it.
                        requestData(4104);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("图片上传失败", false);
                    }
                    break;
                case 4104:
                    try {
                        JSONObject resultObj = new JSONObject((String) loadObj);
                        int result_code = resultObj.getInt("code");
                        if (result_code == 200) {
                            // For any other recognizeType, a success response leaves the input
                            // unchanged.
                            if ("2".equals(recognizeType) || "3".equals(recognizeType) || "4".equals(recognizeType)) {
                                // The data field holds JSON text, so it is parsed a second time to
                                // reach content.
                                String data = resultObj.getString("data");
                                JSONObject dataObj = new JSONObject(data);
                                String content = dataObj.getString("content");
                                if (TextUtils.isEmpty(content)) {
                                    UtilsKt.showToast("未识别出文字", false);
                                } else {
                                    // Setting the text fires the count watcher, which cuts
                                    // recognized text that is longer than the maximum.
                                    contentEditText.setText(content);
                                }
                            }
                        } else {
                            String result_msg = resultObj.getString("message");
                            UtilsKt.showToast(result_msg, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("图片识别失败", false);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onError(int whichRequest) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final Object obtainData(int whichRequest) {
        // Builds the call for each id that onResult handles; any other id yields null.
        switch (whichRequest) {
            // submit the text for generation
            case 4102:
                // Uses the current function's request URL with requestParams and requestText as
                // they are now, so both must be filled before 4102 is requested.
                return httpAction.postTextRequest(aiWriteItem.getFunctionRequestURL(), requestParams, requestText);
            // upload the selected image
            case 20487:
                // onActivityResult requests this id only after confirming that the file at
                // imagePath exists.
                File file = new File(imagePath);
                return httpAction.uploadFile(file);
            // recognize text in the uploaded image
            case 4104:
                return httpAction.imageOcr(imageUrl, recognizeType);
        }
        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling for every request code, including a picker closed without a
        // result.
        if (data == null) {
            return;
        }

        // result of the image picker
        if (requestCode == 4116 && resultCode == Activity.RESULT_OK) {
            // Without a connection nothing is uploaded and imagePath keeps its previous value.
            if (!NetworkUtils.isConnected()) {
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            imagePath = data.getStringExtra("result_data");
            File selectImageFile = new File(imagePath);
            if(selectImageFile.exists()) {
                // Shown before the upload and closed by onResult or onError.
                loadingDialog = new ShowDialog(this, getString(R.string.ai_writeing), DEFAULT_INDEX);
                loadingDialog.setMessage(getString(R.string.processing));
                loadingDialog.show();
                requestData(20487);
            } else {
                imagePath = "";
                UtilsKt.showToast("图片获取失败，请重试", false);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_new_media);
        MyApp.activityManager.addActivity(this);

        aiWriteItem = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        funcData = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");

        // Both extras are used throughout this method and the request handlers, so the screen
        // closes at once if either is missing.
        if(aiWriteItem == null || funcData == null) {
            finish();
            return;
        }

        SoftHideKeyBoardUtil.assistActivity(this);

        initTitleBarWithEnd(funcData.getFunctionName(), new NewMediaClickListener(this, 0),
                getString(R.string.jubao), new NewMediaClickListener(this, 1));
        // Passes a new bean built from only the name, intro and URL, not funcData itself.
        bindCreateFunc(new CreateFuncBean.DataBean(funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl()));

        titleText = findViewById(R.id.title_newMedia);
        contentEditText = findViewById(R.id.et_newMedia);
        clearText = findViewById(R.id.clear_newMedia);
        countText = findViewById(R.id.text_newMedia);
        voiceInputView = findViewById(R.id.voice_input);
        pictureInputText = findViewById(R.id.picture_input);
        exampleText = findViewById(R.id.tv_example);
        subtitleText = findViewById(R.id.subtitle_newMedia);
        subEditText = findViewById(R.id.sub_et_newMedia);
        subInputLayout = findViewById(R.id.ll_et_newMedia);
        submitButton = findViewById(R.id.btn_newMedia);
        optionRecyclerView = findViewById(R.id.rv_option);

        dbHelper = new DBHelper(this);

        // These collections must exist before the option rows below register their listeners.
        optionListeners = new ArrayList();
        selectedOptions = new HashMap();
        requestParams = new HashMap();

        titleText.setText(aiWriteItem.getFunctionSubtitle());
        contentEditText.setHint(aiWriteItem.getFunctionHint());
        contentEditText.setFilters(new InputFilter[]{new XmlCharFilter(10)});
        // Shows the current length over the configured maximum, for example 0/500.
        countText.setText( "0/" + aiWriteItem.getMaxCounts());
        exampleText.setText(funcData.getFunctionExample());

        String subtitle2 = aiWriteItem.getSubtitle2();
        // The literal string "null" counts as an absent second subtitle, so both its label and its
        // input are hidden.
        if("null".equals(subtitle2) || TextUtils.isEmpty(subtitle2)) {
            UtilsKt.gone(subtitleText);
            UtilsKt.gone(subInputLayout);
        } else {
            UtilsKt.visible(subtitleText);
            UtilsKt.visible(subInputLayout);
            subtitleText.setText(subtitle2);
            subEditText.setHint(aiWriteItem.getHint2());
            // The second input accepts digits only, and its watcher below clamps them to the
            // number found in hint2.
            subEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Without option items the list is hidden and selectedOptions stays empty.
        if(aiWriteItem.getBiaoTiItem() != null) {
            optionItems = aiWriteItem.getBiaoTiItem();
            ArrayList options = new ArrayList();
            for (int i = 0; i < optionItems.size(); i++) {
                // Each row gets its own listener that captures its position, so a choice in row 2
                // is stored under key 2. Because index always equals the list's current size,
                // add(index, ...) appends.
                final int index = i;
                optionListeners.add(index, new SelectOptionAdapter.onItemSelectListener() {
                    @Override
                    public void onItemSelected(String val) {
                        selectedOptions.put(index, val);
                    }
                });
                // The adapter receives each option item paired with its listener.
                options.add(new Pair(optionItems.get(i), optionListeners.get(i)));
            }

            optionAdapter = new SelectOptionAdapter(options);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            optionRecyclerView.setLayoutManager(linearLayoutManager);
            optionRecyclerView.setAdapter(optionAdapter);
        } else {
            UtilsKt.gone(optionRecyclerView);
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on trimmed text, so spaces at either end are not counted.
                // With maxCounts 500 and 503 trimmed characters, the text is replaced by its first
                // 500 and the cursor moves to position 500. That setText re-enters this method,
                // where 500 is not above 500, so it stops. In that case any leading spaces are
                // dropped. maxCounts must parse as an integer, because the parse is not caught
                // here.
                String inputContent = s.toString().trim();
                String maxCountStr = aiWriteItem.getMaxCounts();
                countText.setText(inputContent.length() + "/" + maxCountStr);
                if (inputContent.length() > Integer.parseInt(maxCountStr)) {
                    UtilsKt.showToast(getString(R.string.font_counts_over), false);
                    contentEditText.setText(inputContent.substring(0, Integer.parseInt(maxCountStr)));
                    Selection.setSelection(contentEditText.getText(), Integer.parseInt(maxCountStr));
                }
            }
        });
        voiceInputView.setOnAudioStatusUpdateListener(new AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener() {
            @Override
            public void onTextRecognized(String result) {
                // An empty recognition result keeps the current text; otherwise the result
                // replaces it rather than appending.
                if (!TextUtils.isEmpty(result)) {
                    contentEditText.setText(result);
                }
            }
        });
        voiceInputView.setOnClickListener(new NewMediaClickListener(this, 2));

        pictureInputText.setOnClickListener(new NewMediaClickListener(this, 3));
        exampleText.setOnClickListener(new NewMediaClickListener(this, 4));
        clearText.setOnClickListener(new NewMediaClickListener(this, 5));

        subEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String subStr = s.toString().trim();
                // An empty input, or a hint without digits, makes parseInt throw; the exception is
                // caught and the input is left as typed.
                try {
                    // All digits in hint2 are joined to form the limit: "Max 10" gives 10, while
                    // "1 to 20" gives 120. An input of 25 against 10 becomes 10, and the
                    // re-entered call then leaves it unchanged.
                    String maxStr = aiWriteItem.getHint2().replaceAll("[^0-9]", "");
                    if (Integer.parseInt(subStr) > Integer.parseInt(maxStr)) {
                        subEditText.setText(maxStr);
                        Selection.setSelection(subEditText.getText(), maxStr.length());
                    }
                } catch (NumberFormatException e) {
                }
            }
        });

        submitButton.setOnClickListener(new NewMediaClickListener(this, 6));
    }

    /**
     * Asks for Utils.storagePermissions with an explanatory alert. The callback's override of d
     * shows a toast. Its override of c opens SelectImageActivity with request code 4116, whose
     * result onActivityResult handles.
     */
    public final void requestImagePermission() {
        EasyPermission easyPermission = EasyPermission.a();
        easyPermission.d(this);
        easyPermission.a = 103;
        easyPermission.f = Utils.storagePermissions;
        easyPermission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.permission_image));
        EasyPermissionResult permissionResult = new EasyPermissionResult() {
            @Override
            public void d(int requestCode, List deniedPermissions) {
                super.d(requestCode, deniedPermissions);
                UtilsKt.showToast(getString(R.string.permission_info_image_storage_denied), true);
            }

            @Override
            public void c(int requestCode) {
                super.c(requestCode);
                startActivityForResult(new Intent(NewMediaAct.this, SelectImageActivity.class), 4116);
            }
        };
        easyPermission.b = permissionResult;
        permissionResult.a = easyPermission;
        easyPermission.c();
    }
}
