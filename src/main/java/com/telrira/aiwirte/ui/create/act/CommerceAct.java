/*
 * Screen where the user fills a writing form for one AI function and submits it, with
 * image-to-text and voice input that fill the main text box. onCreate reads two function beans
 * from the intent and finishes at once if either is missing. It then shows or hides the two
 * optional sub fields and the option list to match the beans, and attaches length and value limits
 * to each input. Network work runs on request ids: obtainData maps each id to an HTTP call, and
 * onResult parses the reply under the same id. Picking an image chains permission, picker, upload
 * and OCR, and each reply starts the next request; a successful submit records write history in
 * the local database and opens the result screen.
 */
package com.telrira.aiwirte.ui.create.act;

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
import com.telrira.aiwirte.utils.LogUtils;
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

public class CommerceAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_STATE;
    /**
     * One listener per option row, at the same index as its row in optionItems; each writes its
     * row's chosen label into selectedOptions.
     */
    public ArrayList optionListeners;
    /**
     * Keyed by the Integer row position; holds the latest label chosen for each row, and rows
     * never chosen have no entry.
     */
    public HashMap selectedOptions;
    public List optionItems = null;
    public SelectOptionAdapter optionAdapter;
    public AiWriteFuncBean funcItem = null;
    public CreateFuncBean.DataBean funcData = null;

    public RecyclerView optionRecyclerView;
    public EditText contentEditText;
    public TextView titleView;
    public TextView countView;
    public AudioRecorderProgressRelativeLayout voiceInputView;
    public TextView exampleView;
    public TextView clearView;
    public TextView pictureInputView;
    public TextView subtitleView;
    public EditText subEditText;
    public LinearLayout subEditContainer;
    public TextView subtitle2View;
    public EditText subEditText2;
    public LinearLayout subEditContainer2;
    public Button submitButton;
    /**
     * Form fields for the commit request; obtainData sends them together with requestText.
     */
    public HashMap requestParams;
    /**
     * Request ids: each value is a case in both obtainData and onResult, so the values must stay
     * distinct.
     */
    static final int REQUEST_COMMIT = 4102;
    private static final int REQUEST_IMAGE_URL = 20487;
    private static final int REQUEST_IMAGE_OCR = 4104;
    public ShowDialog  progressDialog;
    private static final int REQUEST_SELECT_IMAGE = 4117;
    /**
     * Path returned by the image picker; onActivityResult sets it to an empty string when the file
     * does not exist.
     */
    public String imagePath;
    public String recognizeType;
    /**
     * Set from the upload reply and passed on to the OCR request.
     */
    public String uploadedImageUrl;
    public DBHelper dbHelper;
    public String requestText;
    static final int REQUEST_PERMISSION = 103;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_commerce);
        MyApp.activityManager.addActivity(this);
        funcItem = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        funcData = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");
        // Both extras are required; without them the screen closes before any view is bound, so
        // the rest of onCreate can rely on them being non-null.
        if (null == funcItem || null == funcData) {
            finish();
            return;
        }
        SoftHideKeyBoardUtil.assistActivity(this);
        // The title bar and its end action each get a CommerceClickListener, as does each
        // clickable view below, told apart by the indexes 0 to 6.
        initTitleBarWithEnd(funcData.getFunctionName(), new CommerceClickListener(this, 0), this.getString(R.string.jubao),new CommerceClickListener(this, 1));
        bindCreateFunc(funcData);
        titleView = findViewById(R.id.title_commerce);
        contentEditText = findViewById(R.id.et_commerce);
        clearView = findViewById(R.id.clear_commerce);
        countView = findViewById(R.id.text_commerce);
        voiceInputView = findViewById(R.id.voice_input);
        pictureInputView = findViewById(R.id.picture_input);
        exampleView = findViewById(R.id.tv_example);
        subtitleView = findViewById(R.id.subtitle_commerce);
        subEditText = findViewById(R.id.sub_et_commerce);
        subEditContainer = findViewById(R.id.ll_et_commerce);
        subtitle2View = findViewById(R.id.subtitle2_commerce);
        subEditText2 = findViewById(R.id.sub_et_commerce2);
        subEditContainer2 = findViewById(R.id.ll_et_commerce2);
        submitButton = findViewById(R.id.btn_commerce);
        optionRecyclerView = findViewById(R.id.rv_option);

        dbHelper = new DBHelper(this);
        optionListeners = new ArrayList();
        selectedOptions = new HashMap();
        requestParams = new HashMap<>();

        titleView.setText(funcItem.getFunctionSubtitle());
        contentEditText.setHint(funcItem.getFunctionHint());
        InputFilter[] filters = new InputFilter[]{new XmlCharFilter(2)};
        contentEditText.setFilters(filters);

        // Starts at zero; the watcher on contentEditText keeps it current as trimmed length over
        // the limit.
        countView.setText("0/" + funcItem.getMaxCounts());
        exampleView.setText(funcData.getFunctionExample());
        String subtitle2 = funcItem.getSubtitle2();
        // A subtitle counts as absent when it is empty or the literal text "null", and then its
        // label and input box are hidden; the second subtitle drives subtitleView and subEditText.
        if ("null".equals(subtitle2) || TextUtils.isEmpty(subtitle2)) {
            UtilsKt.gone(subtitleView);
            UtilsKt.gone(subEditContainer);
        } else {
            UtilsKt.visible(subtitleView);
            UtilsKt.visible(subEditContainer);
            subtitleView.setText(subtitle2);
            subEditText.setHint(funcItem.getHint2());
            // A subtitle containing 数 switches the field to numeric input, and the matching
            // watcher then caps the value at 2000 instead of capping the length at 50.
            if (subtitle2.contains("数")) {
                subEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                subEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] filters2 = new InputFilter[]{new XmlCharFilter(3)};
                subEditText.setFilters(filters2);
            }
        }
        // The third subtitle drives the second set of views, subtitle2View and subEditText2.
        String subtitle3 = funcItem.getSubtitle3();
        if ("null".equals(subtitle3) || TextUtils.isEmpty(subtitle3)) {
            UtilsKt.gone(subtitle2View);
            UtilsKt.gone(subEditContainer2);
        } else {
            UtilsKt.visible(subtitle2View);
            UtilsKt.visible(subEditContainer2);
            // A subtitle containing 非必填 loses its compound drawables; its text is still shown.
            if (subtitle3.contains("非必填")) {
                subtitle2View.setCompoundDrawables(null, null, null, null);
            }
            subtitle2View.setText(subtitle3);
            subEditText2.setHint(funcItem.getHint3());
            if (subtitle3.contains("数")) {
                subEditText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                subEditText2.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] filters2 = new InputFilter[]{new XmlCharFilter(4)};
                subEditText2.setFilters(filters2);
            }
        }
        // Builds one (item, listener) pair per option row for the adapter; when the function has
        // no option items the list is hidden and optionItems stays null.
        if (null != funcItem.getBiaoTiItem()) {
            optionItems = funcItem.getBiaoTiItem();
            ArrayList<Pair<AiWriteFuncBean.BiaoTiItemBean, SelectOptionAdapter.onItemSelectListener>> adp = new ArrayList<>();
            for(int i = 0; i < optionItems.size(); i++) {
                final int position = i;
                // The index equals the list's current size here, so this appends and keeps
                // listener i aligned with item i of optionItems.
                optionListeners.add(position, new SelectOptionAdapter.onItemSelectListener() {
                    @Override
                    public void onItemSelected(String label) {
                        // position is the row's captured index, so a new choice in the same row
                        // overwrites its previous label.
                        selectedOptions.put(position, label);
                    }
                });
                adp.add(new Pair<AiWriteFuncBean.BiaoTiItemBean,SelectOptionAdapter.onItemSelectListener>((AiWriteFuncBean.BiaoTiItemBean) optionItems.get(i),(SelectOptionAdapter.onItemSelectListener) optionListeners.get(i)));
            }
            optionAdapter = new SelectOptionAdapter(adp);
            optionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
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
                // Counts and limits the trimmed text, so leading and trailing spaces are not
                // counted; maxCounts must parse as an integer. Example: with a limit of 500 and
                // 501 trimmed characters, a toast shows, the text becomes the first 500 characters
                // and the cursor moves to 500. setText fires this watcher again, but the new text
                // is within the limit, so it stops there.
                String string = s.toString().trim();
                String maxCounts = funcItem.getMaxCounts();
                countView.setText(string.length() + "/" + maxCounts);
                if (string.length() > Integer.parseInt(maxCounts)) {
                    UtilsKt.showToast(getString(R.string.font_counts_over), false);
                    contentEditText.setText(string.substring(0, Integer.parseInt(maxCounts)));
                    Selection.setSelection(contentEditText.getText(), Integer.parseInt(maxCounts));
                }
            }
        });

        voiceInputView.setOnAudioStatusUpdateListener(new AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener() {
            @Override
            public void onTextRecognized(String text) {
                // Recognized speech replaces the whole text box instead of appending to it; an
                // empty result leaves the box unchanged.
                if (!TextUtils.isEmpty(text)) {
                    contentEditText.setText(text);
                }
            }
        });
        voiceInputView.setOnClickListener(new CommerceClickListener(this, 2));
        pictureInputView.setOnClickListener(new CommerceClickListener(this, 3));
        exampleView.setOnClickListener(new CommerceClickListener(this, 4));
        clearView.setOnClickListener(new CommerceClickListener(this, 5));
        subEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString().trim();
                if (funcItem.getSubtitle2().contains("数")) {
                    // Empty or non-numeric input makes parseInt throw, which is ignored, so the
                    // field can be cleared. Example: typing 2500 resets it to 2000, with the
                    // cursor after the fourth digit.
                    try {
                        if (Integer.parseInt(string) > 2000) {
                            subEditText.setText("2000");
                            Selection.setSelection(subEditText.getText(), 4);
                        }
                    } catch (NumberFormatException e) {
                    }

                } else {
                    // In text mode at most 50 trimmed characters are kept, with the cursor placed
                    // at the end.
                    if (string.length() > 50) {
                        subEditText.setText(string.substring(0, 50));
                        Selection.setSelection(subEditText.getText(), 50);
                    }
                }
            }
        });
        subEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString().trim();
                // Same rules as the first sub field: numeric values are capped at 2000 and text at
                // 50 characters.
                if (funcItem.getSubtitle3().contains("数")) {
                    try {
                        if (Integer.parseInt(string) > 2000) {
                            subEditText2.setText("2000");
                            Selection.setSelection(subEditText2.getText(), 4);
                        }
                    } catch (NumberFormatException e) {
                    }

                } else {
                    if (string.length() > 50) {
                        subEditText2.setText(string.substring(0, 50));
                        Selection.setSelection(subEditText2.getText(), 50);
                    }
                }
            }
        });
        submitButton.setOnClickListener(new CommerceClickListener(this, 6));
        LogUtils.logError("Type5item==>" + funcItem);
    }

    /**
     * Asks for storage permission. Only once it is granted does the image picker open under
     * REQUEST_SELECT_IMAGE; a denial shows a toast and nothing else.
     */
    public final void requestImagePermission() {
        EasyPermission permission = EasyPermission.a();
        permission.d(this);
        // request code, requested permissions and the rationale shown to the user
        permission.a = REQUEST_PERMISSION;
        permission.f = Utils.storagePermissions;
        permission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.permission_image));
        EasyPermissionResult result = new EasyPermissionResult() {
            @Override
            public void c(int requestCodeSuccess) {
                super.c(requestCodeSuccess);
                startActivityForResult(new Intent(CommerceAct.this, SelectImageActivity.class), REQUEST_SELECT_IMAGE);
            }
            @Override
            public void d(int requestCodeDenied, List permissionDenieds) {
                super.d(requestCodeDenied, permissionDenieds);
                UtilsKt.showToast(getString(R.string.permission_info_image_storage_denied), true);
            }
        };
        permission.b = result;
        result.a = permission;
        permission.c();
    }

    @Override
    public final void onResult(int requestId, Object result) {
        // Any exception from dismissing is swallowed so the reply is still processed; the dialog
        // closes on every reply, including the upload reply that starts the OCR request.
        try {
            if (null != progressDialog)
                progressDialog.dismiss();
        } catch (Exception e) {
        }
        // A null reply ends handling once the dialog has closed; any other reply is read as a JSON
        // string.
        if (null == result) {
            return;
        }
        String data = (String) result;
        switch (requestId) {
            case REQUEST_COMMIT:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("message");
                    // Code 200 means success: the function is recorded in the current user's write
                    // history, refreshing the time of an existing record or inserting a new one,
                    // and the result screen then opens with the reply's data string.
                    if (code == 200) {
                        SPUtils.getInstance();
                        String userCode = SPUtils.preferences.getString("userCode", "");
                        if (dbHelper.getWriteHistory(funcData.getId(), userCode) != null) {
                            dbHelper.updateWriteHistoryTime(funcData.getId(), userCode);
                        } else {
                            dbHelper.insertWriteHistory(funcData.getId(), funcData.getFunctionName(),
                                    funcData.getFunctionIntro(), funcData.getFunctionUrl(), funcData.getFunctionExample(), userCode);
                        }
                        IntentUtils.startActivityWithExtra(this, CreateResAct.class, "data", jsonObject.getString("data"));
                    }
                    else if(code == 356 || code == 359 || code == 358){
                        UtilsKt.showOpenVipDialog(this,msg);
                    }
                    else {
                        UtilsKt.showToast( msg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast( "提交失败，请重试", false);
                }
                break;
            case REQUEST_IMAGE_URL:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Takes fileUrl from the first element of the data array; a missing or empty
                    // array throws and ends in an upload-failed toast.
                    JSONArray array = jsonObject.optJSONArray("data");
                    JSONObject object = array.getJSONObject(0);
                    uploadedImageUrl = object.getString("fileUrl");
                    // The upload reply starts the OCR request, which reads uploadedImageUrl and
                    // recognizeType.
                    requestData(REQUEST_IMAGE_OCR);
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast( "图片上传失败", false);
                }
                break;
            case REQUEST_IMAGE_OCR:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 200) {
                        // Recognized content is applied only when recognizeType is 2, 3 or 4, and
                        // any other type makes a 200 reply do nothing. The content replaces the
                        // main text box, whose watcher then cuts it to the length limit.
                        if ("2".equals(recognizeType) || "3".equals(recognizeType) || "4".equals(recognizeType)) {
                            String dataJson = jsonObject.getString("data");
                            String content = new JSONObject(dataJson).getString("content");
                            if (TextUtils.isEmpty(content)) {
                                UtilsKt.showToast( "未识别出文字", false);
                            } else {
                                contentEditText.setText(content);
                            }
                        }
                    } else {
                        UtilsKt.showToast( jsonObject.getString("message"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast( "图片识别失败", false);
                }
                break;
        }
    }

    @Override
    public final void onError(int requestId) {
        // A failed request only closes the progress dialog; no message is shown.
        try {
            if (null != progressDialog)
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public final Object obtainData(int what) {
        // Each id here matches a case in onResult, which handles the reply; an unknown id returns
        // null.
        switch (what) {
            case REQUEST_COMMIT:
                // requestParams and requestText must be filled before REQUEST_COMMIT is requested.
                return httpAction.postTextRequest(funcItem.getFunctionRequestURL(), requestParams, requestText);
            case REQUEST_IMAGE_URL:
                // onActivityResult sets imagePath and checks that the file exists before it
                // requests this id.
                File image = new File(imagePath);
                return httpAction.uploadFile(image);
            case REQUEST_IMAGE_OCR:
                return httpAction.imageOcr(uploadedImageUrl, recognizeType);
        }
        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled picker, ends handling after the super call.
        if (data == null) {
            return;
        }
        // Only a successful picker result goes on, and without a network connection nothing is
        // uploaded.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            if (!NetworkUtils.isConnected()) {
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            // The picker returns the file path under result_data; the progress dialog shown here
            // stays up until the upload reply or an error.
            imagePath = data.getStringExtra("result_data");
            if (new File(imagePath).exists()) {
                progressDialog = new ShowDialog(CommerceAct.this);
                progressDialog.setMessage(getString(R.string.processing));
                progressDialog.show();
                requestData(REQUEST_IMAGE_URL);
            } else {
                // A missing file clears the path and shows a retry toast without sending any
                // request.
                imagePath = "";
                UtilsKt.showToast( "图片获取失败，请重试", false);
            }
        }
    }
}
