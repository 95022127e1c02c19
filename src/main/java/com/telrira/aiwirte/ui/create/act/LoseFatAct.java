/*
 * Collects input for a form-driven writing function: a main text box and up to four extra fields
 * whose labels and hints come from the AiWriteFuncBean in the Intent. The main text can be typed,
 * filled from speech recognition, or filled by OCR of a picked image. OCR runs as a chain: the
 * picker result triggers an upload (20487), the upload reply yields a file URL, and that triggers
 * the OCR request (4104). Submission sends request 4102. On success it records or refreshes a
 * history row in DBHelper and opens CreateResAct. obtainData builds each request by its code, and
 * onResult dispatches the reply by the same code.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.XmlCharFilter;

/**
 * 体重减肥
 * 标题
 * 输入框（文本/语音/图片）
 * 性别选择
 * 提交
 */
public class LoseFatAct extends BaseHttpFragmentActivity {

    public static final int DEFAULT_INDEX = 0x0;

    public TextView titleView;         // 标题
    public TextView clearView;            // 清空内容
    public TextView countView;         // 已输入的字数
    public EditText contentInput;      // 内容输入
    public AudioRecorderProgressRelativeLayout voiceInput;     // 语音输入
    public TextView pictureInput;       // 图片识别
    public TextView exampleView;        // 示例
    public TextView subtitleView;       // 副标题
    public EditText subtitleInput;          // 副标题输入
    public TextView subtitle2View;       // 副标题2
    public EditText subtitleInput2;          // 副标题输入
    public TextView subtitle3View;       // 副标题3
    public EditText subtitleInput3;          // 副标题输入
    public TextView subtitle4View;       // 副标题4
    public EditText subtitleInput4;          // 副标题输入
    public RadioGroup genderGroup;         // 性别选择
    public Button submitButton;           // 提交

    public ShowDialog progressDialog;

    /**
     * Supplies the subtitle, the hints, the maximum character count and the request URL that this
     * screen reads.
     */
    public AiWriteFuncBean funcBean = null;    // 功能对象
    /**
     * Supplies the title, intro, URL, example and id. The id keys the write-history rows stored
     * after a successful submit.
     */
    public CreateFuncBean.DataBean dataBean = null;

    public DBHelper dbHelper;

    /**
     * Body text and parameter map sent by request 4102. Nothing in this class fills them, so they
     * must be set before that request runs.
     */
    public String requestText;
    public HashMap params;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_lose_fat);
        MyApp.activityManager.addActivity(this);
        funcBean = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        dataBean = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");
        // Both extras are required, because nearly every later step dereferences one of them.
        if (funcBean == null || dataBean == null) {
            finish();
            return;
        }
        SoftHideKeyBoardUtil.assistActivity(this);
        initTitleBarWithEnd(dataBean.getFunctionName(), new LoseFatClickListener(this, 0), getString(R.string.jubao), new LoseFatClickListener(this, 1));
        // Binds a new DataBean built from only the name, intro and URL of the received one.
        bindCreateFunc(new CreateFuncBean.DataBean(dataBean.getFunctionName(), dataBean.getFunctionIntro(), dataBean.getFunctionUrl()));

        // 初始化控件
        titleView = findViewById(R.id.title_loseFat);
        contentInput = findViewById(R.id.et_loseFat);
        clearView = findViewById(R.id.clear_loseFat);
        countView = findViewById(R.id.text_loseFat);
        voiceInput = findViewById(R.id.voice_input);
        pictureInput = findViewById(R.id.picture_input);
        exampleView = findViewById(R.id.tv_example);
        subtitleView = findViewById(R.id.subtitle_loseFat);
        subtitleInput = findViewById(R.id.sub_et_loseFat);
        subtitle2View = findViewById(R.id.subtitle2_loseFat);
        subtitleInput2 = findViewById(R.id.sub_et_loseFat2);
        subtitle3View = findViewById(R.id.subtitle3_loseFat);
        subtitleInput3 = findViewById(R.id.sub_et_loseFat3);
        subtitle4View = findViewById(R.id.subtitle4_loseFat);
        subtitleInput4 = findViewById(R.id.sub_et_loseFat4);
        genderGroup = findViewById(R.id.rg_gender);
        submitButton = findViewById(R.id.btn_loseFat);

        // 初始化全局变量
        dbHelper = new DBHelper(this);
        params = new HashMap();

        // 配置控件
        titleView.setText(funcBean.getFunctionSubtitle());
        contentInput.setHint(funcBean.getFunctionHint());
        // Input filters replace any set in the layout, so a length filter defined there would no
        // longer apply to this field.
        contentInput.setFilters(new InputFilter[]{new XmlCharFilter(9)});

        // getMaxCounts is a String and is shown as the limit. The content watcher parses it with
        // Integer.parseInt, so it must hold a decimal integer or typing will throw.
        countView.setText("0/" + funcBean.getMaxCounts());

        exampleView.setText(dataBean.getFunctionExample());

        String subtitle = funcBean.getSubtitle2();
        String subtitle2 = funcBean.getSubtitle3();
        String subtitle3 = funcBean.getSubtitle4();
        String subtitle4 = funcBean.getSubtitle5();
        // The literal text "null" is treated like an empty subtitle. In both cases the label and
        // hint keep their layout values.
        if (!"null".equals(subtitle) && !TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleInput.setHint(funcBean.getHint2());
        }
        if (!"null".equals(subtitle2) && !TextUtils.isEmpty(subtitle2)) {
            subtitle2View.setText(subtitle2);
            subtitleInput2.setHint(funcBean.getHint3());
        }
        if (!"null".equals(subtitle3) && !TextUtils.isEmpty(subtitle3)) {
            subtitle3View.setText(subtitle3);
            subtitleInput3.setHint(funcBean.getHint4());
        }
        if (!"null".equals(subtitle4) && !TextUtils.isEmpty(subtitle4)) {
            subtitle4View.setText(subtitle4);
            subtitleInput4.setHint(funcBean.getHint5());
        }

        // Each extra field allows at most one decimal point. The text before the edit is saved,
        // and if an edit creates a second '.', the field is reset to that saved text. For example,
        // typing '.' into "12.5" gives "12.5.", which has a count of 2, so the field goes back to
        // "12.5".
        subtitleInput.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The saved text is trimmed, so a reverted field also loses its leading and
                // trailing spaces.
                this.previousText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                int count = 0;  //小数点的个数
                char[] input = text.toCharArray();
                // The loop runs over the char array's length but reads from text. Both come from
                // the same string, so the indices match.
                for (int i = 0; i < input.length; i++) {
                    if ('.' == text.charAt(i)) {
                        count++;
                    }
                }

                if (count > 1) {
                    // setText fires this watcher again. The restored text has at most one '.', so
                    // the second pass changes nothing and the recursion stops.
                    subtitleInput.setText(previousText);
                    //将新的这个光标移动到正确位置
                    subtitleInput.setSelection(subtitleInput.length());
                }
            }
        });

        // Same one-decimal-point rule as the first extra field, applied to the second.
        subtitleInput2.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                int count = 0;  //小数点的个数
                char[] input = text.toCharArray();
                for (int i = 0; i < input.length; i++) {
                    if ('.' == text.charAt(i)) {
                        count++;
                    }
                }

                if (count > 1) {
                    subtitleInput2.setText(previousText);
                    //将新的这个光标移动到正确位置
                    subtitleInput2.setSelection(subtitleInput2.length());
                }
            }
        });

        // Same one-decimal-point rule, applied to the third extra field.
        subtitleInput3.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                int count = 0;  //小数点的个数
                char[] input = text.toCharArray();
                for (int i = 0; i < input.length; i++) {
                    if ('.' == text.charAt(i)) {
                        count++;
                    }
                }

                if (count > 1) {
                    subtitleInput3.setText(previousText);
                    //将新的这个光标移动到正确位置
                    subtitleInput3.setSelection(subtitleInput3.length());
                }
            }
        });

        // Same one-decimal-point rule, applied to the fourth extra field.
        subtitleInput4.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                int count = 0;  //小数点的个数
                char[] input = text.toCharArray();
                for (int i = 0; i < input.length; i++) {
                    if ('.' == text.charAt(i)) {
                        count++;
                    }
                }

                if (count > 1) {
                    subtitleInput4.setText(previousText);
                    //将新的这个光标移动到正确位置
                    subtitleInput4.setSelection(subtitleInput4.length());
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so surrounding spaces do not count toward the
                // limit.
                String content = s.toString().trim();
                String num = funcBean.getMaxCounts();

                countView.setText(content.length() + "/" + num);
                // Overlong text is cut to the limit and the cursor is put at its end. For example,
                // with a limit of "500" and 503 trimmed characters, the first 500 are kept. The
                // setText call re-enters this method with exactly 500 characters, which is not
                // over the limit, so it stops there.
                if (content.length() > Integer.parseInt(num)) {
                    UtilsKt.showToast(getString(R.string.font_counts_over), false);
                    contentInput.setText(content.substring(0, Integer.parseInt(num)));
                    Selection.setSelection(contentInput.getText(), Integer.parseInt(num));
                }
            }
        });

        voiceInput.setOnAudioStatusUpdateListener(new AudioRecorderProgressRelativeLayout.OnAudioStatusUpdateListener() {
            @Override
            public void onTextRecognized(String result) {
                // An empty recognition result leaves the existing text alone. A non-empty one
                // replaces it entirely rather than being appended.
                if (!TextUtils.isEmpty(result)) {
                    contentInput.setText(result);
                }
            }
        });

        // LoseFatClickListener receives this activity and an index: 0 and 1 for the title bar,
        // then 2 to 6 for voice, picture, example, clear and submit.
        voiceInput.setOnClickListener(new LoseFatClickListener(this, 2));
        pictureInput.setOnClickListener(new LoseFatClickListener(this, 3));
        exampleView.setOnClickListener(new LoseFatClickListener(this, 4));
        clearView.setOnClickListener(new LoseFatClickListener(this, 5));
        submitButton.setOnClickListener(new LoseFatClickListener(this, 6));

        LogUtils.logError("Type" + 6 + "item==>" + funcBean);

    }

    /**
     * Runs a permission request for Utils.storagePermissions through EasyPermission, with request
     * code 103 and an alert built from the two tip strings. Its result callback's c override opens
     * SelectImageActivity for result 4119, and its d override only shows a toast.
     */
    public final void pickImage() {
        EasyPermission permission = EasyPermission.a();
        permission.d(this);
        permission.a = 103;
        permission.f = Utils.storagePermissions;
        permission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.permission_image));
        permission.b = new EasyPermissionResult() {
            @Override
            public void c(int permissionCode) {
                super.c(permissionCode);
                //打开图片选择界面
                startActivityForResult(new Intent(LoseFatAct.this, SelectImageActivity.class), 4119);
            }

            @Override
            public void d(int permissionCode, List permanentDeniedPermissions) {
                super.d(permissionCode, permanentDeniedPermissions);
                UtilsKt.showToast(getString(R.string.permission_info_image_storage_denied), true);
            }
        };
        permission.b.a = permission;
        permission.c();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for every request code, including a cancelled pick.
        if (data == null)
            return;

        switch (requestCode) {
            case 4119: {
                if (resultCode == RESULT_OK) {
                    // Connectivity is checked before the upload starts, so no upload is attempted
                    // while offline.
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                        return;
                    }
                    imagePath = data.getStringExtra("result_data");
                    // The returned path is used only if the file exists. Otherwise imagePath is
                    // cleared so a later upload cannot reuse the stale value.
                    if (new File(imagePath).exists()) {
                        progressDialog = new ShowDialog(this, getString(R.string.ai_writeing), 0);
                        progressDialog.setMessage(getString(R.string.processing));
                        progressDialog.show();
                        // The dialog is shown before the chain starts. onResult dismisses it at
                        // the start of every reply, including the upload reply that leads on to
                        // the OCR request.
                        requestData(20487);
                    } else {
                        imagePath = "";
                        UtilsKt.showToast("\u56fe\u7247\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", false);
                    }
                }
            }
            break;
        }
    }

    /**
     * Set from the picker result and read by the upload request.
     */
    public String imagePath;
    /**
     * Taken from the first element of the upload reply's "data" array and sent to the OCR request.
     */
    public String fileUrl;
    /**
     * Only "2", "3" or "4" lets a successful OCR reply fill the content field.
     */
    public String recognizeType;

    @Override
    public final Object obtainData(int what) {
        switch (what) {
            case 20487:
                File imageFile = new File(imagePath);
                return httpAction.uploadFile(imageFile);

            case 4104:
                return httpAction.imageOcr(fileUrl, recognizeType);

            case 4102:
                return httpAction.postTextRequest(funcBean.getFunctionRequestURL(), params, requestText);

        }
        return null;
    }

    @Override
    public final void onResult(int what, Object result) {
        // Any exception from dismissing the dialog is swallowed, so a failed dismiss cannot stop
        // the reply from being handled.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        if (result == null)
            return;

        // Every non-null result is cast to String. The JSON parsing in each branch relies on that.
        String data = (String) result;
        switch (what) {
            case 20487:
                // A missing "data" array makes array null. The resulting exception falls into this
                // catch and shows the upload-failure toast, so OCR is not requested.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray array = jsonObject.optJSONArray("data");
                    JSONObject fileObject = array.getJSONObject(0);
                    fileUrl = fileObject.getString("fileUrl");
                    requestData(4104);
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25", false);
                }
                break;

            case 4104:
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");

                    // When code is 200, the nested "data" string is parsed again as JSON and its
                    // "content" becomes the text. When code is not 200, the server's "message" is
                    // shown. Parse errors are only printed.
                    if (code == 200) {
                        if ("2".equals(recognizeType) || "3".equals(recognizeType) || "4".equals(recognizeType)) {    // 解析OCR文字识别
                            data = json.getString("data");
                            json = new JSONObject(data);
                            data = json.getString("content");
                            if (TextUtils.isEmpty(data)) {
                                UtilsKt.showToast("\u672a\u8bc6\u522b\u51fa\u6587\u5b57", false);
                            } else {
                                contentInput.setText(data);
                            }
                        }
                    } else {
                        data = json.getString("message");
                        UtilsKt.showToast(data, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4102:
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    String msg = json.getString("message");
                    // On code 200, history is stored per function id and user code. An existing
                    // row only gets its time updated, so repeated submits do not add duplicate
                    // rows. The reply's "data" string is then passed to CreateResAct.
                    if (code == 200) {
                        SPUtils.getInstance();
                        String userCode = SPUtils.preferences.getString("userCode", "");
                        if (dbHelper.getWriteHistory(dataBean.getId(), userCode) != null) {
                            dbHelper.updateWriteHistoryTime(dataBean.getId(), userCode);
                        } else {
                            dbHelper.insertWriteHistory(dataBean.getId(), dataBean.getFunctionName(), dataBean.getFunctionIntro(), dataBean.getFunctionUrl(),
                                    dataBean.getFunctionExample(), userCode);
                        }
                        IntentUtils.startActivityWithExtra(this, CreateResAct.class, "data", json.getString("data"));
                    } else if (code == 356 || code == 359 || code == 358) {
                        UtilsKt.showOpenVipDialog(this, msg);
                    } else {
                        UtilsKt.showToast(msg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onError(int what) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception ignored) {
        }

    }
}
