/*
 * Builds a writing form for one creation function from the "item" and "func" intent extras, and
 * runs its network work as numbered actions: requestData is given a number, and obtainData and
 * onResult switch on the same number. A submit posts content and requestParams to funcItem's
 * request URL. On success it saves local usage history and opens CreateResAct. A picked image goes
 * from picker result to upload to text recognition, and the recognized text fills compositionEdit.
 * The watchers bound in onCreate keep both inputs in range, and choices from both option lists
 * gather in selectedOptions.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.LogUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.SoftHideKeyBoardUtil;
import com.telrira.aiwirte.utils.Utils;
import com.telrira.aiwirte.utils.idealrecorder.AudioRecorderProgressRelativeLayout;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.XmlCharFilter;

public class CompositionAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_INDEX = 0;
    public TextView titleView;
    public EditText compositionEdit;
    public TextView clearView;
    public TextView textCountView;
    public AudioRecorderProgressRelativeLayout voiceInputView;
    public TextView pictureInputView;
    public TextView exampleView;
    /**
     * Set from the first fileUrl in the upload reply and sent to imageOcr.
     */
    public String imageUrl;
    public RecyclerView optionOneList;
    public RecyclerView optionTwoList;
    /**
     * Sent with the recognition request; a successful reply fills compositionEdit only when this
     * is "2", "3" or "4".
     */
    public String recognizeType;
    public TextView subtitleView;
    public EditText subEdit;
    public LinearLayout subLayout;
    public Button submitButton;
    /**
     * Body text posted together with requestParams by action 4102.
     */
    public String content;
    public DBHelper dbHelper;
    public AiWriteFuncBean funcItem = null;
    public CreateFuncBean.DataBean funcData = null;
    public SelectOptionAdapter optionOneAdapter;
    public SelectOptionAdapter optionTwoAdapter;
    /**
     * Parallel to optionItems: entry i is the listener bound to item i.
     */
    public ArrayList optionListeners;
    /**
     * Holds the first-group items followed by the second-group items, in one list.
     */
    public ArrayList optionItems;
    /**
     * Maps an item's position in optionItems to its chosen value; a new choice for the same
     * position replaces the old one.
     */
    public HashMap selectedOptions;
    public HashMap requestParams;
    /**
     * Replaced by a new instance on each image pick; onResult and onError dismiss whichever
     * instance is current.
     */
    public ShowDialog loadingDialog;
    /**
     * Local path from the picker's "result_data" extra, read by action 20487; set to "" when no
     * file exists at that path.
     */
    public String imagePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_composition);
        MyApp.activityManager.addActivity(this);
        setLightStatusBar();
        SoftHideKeyBoardUtil.assistActivity(this);
        funcItem = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        funcData = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");
        // Both extras are required; if either is missing the activity finishes right after
        // setContentView, before any view field is looked up.
        if (funcItem == null || funcData == null) {
            finish();
            return;
        }
        // Each CompositionClickListener differs only in the number it is given: 0 and 1 go to
        // initTitleBarWithEnd, and 2 to 6 go to voice, picture, example, clear and submit.
        initTitleBarWithEnd(funcData.getFunctionName(), new CompositionClickListener(this, 0), getString(R.string.jubao), new CompositionClickListener(this, 1));
        bindCreateFunc(new CreateFuncBean.DataBean(funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl()));
        LogUtils.logError("Type3item==>" + funcItem);
        // 初始化视图组件
        titleView = findViewById(R.id.title_composition);
        compositionEdit = findViewById(R.id.et_composition);
        clearView = findViewById(R.id.clear_composition);
        textCountView = findViewById(R.id.text_composition);
        voiceInputView = findViewById(R.id.voice_input);
        pictureInputView = findViewById(R.id.picture_input);
        exampleView = findViewById(R.id.tv_example);
        subtitleView = findViewById(R.id.subtitle_composition);
        subEdit = findViewById(R.id.sub_et_composition);
        subLayout = findViewById(R.id.ll_et_composition);
        submitButton = findViewById(R.id.btn_composition);
        dbHelper = new DBHelper(this);
        loadingDialog = new ShowDialog(this);

        // 初始化各种选项列表容器
        optionOneList = findViewById(R.id.rv_option_one);
        optionTwoList = findViewById(R.id.rv_option_two);
        optionListeners = new ArrayList<>();
        optionItems = new ArrayList<>();
        selectedOptions = new HashMap<>();
        requestParams = new HashMap<>();
        titleView.setText(funcItem.getFunctionSubtitle());
        compositionEdit.setHint(funcItem.getFunctionHint());
        // This filter limits what can be typed. The cap on character count against getMaxCounts is
        // enforced separately by CompositionContentWatcher.
        compositionEdit.setFilters(new InputFilter[]{new XmlCharFilter(5)});
        // The counter starts at zero; CompositionContentWatcher keeps it current after each edit.
        textCountView.setText("0/" + funcItem.getMaxCounts());
        exampleView.setText(funcData.getFunctionExample());
        String subTitle2 = funcItem.getSubtitle2();
        // The literal text "null" counts as no subtitle, so the second input and its title are
        // hidden.
        if ("null".equals(subTitle2) || TextUtils.isEmpty(subTitle2)) {
            UtilsKt.gone(subtitleView);
            UtilsKt.gone(subLayout);
        } else {
            UtilsKt.visible(subtitleView);
            UtilsKt.visible(subLayout);
            subtitleView.setText(subTitle2);
            subEdit.setHint(funcItem.getHint2());
            // The same "数" test in CompositionSubInputWatcher caps numeric input at 1000 and text
            // input at 20 characters.
            if (subTitle2.contains("数")) {
                subEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                subEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                subEdit.setFilters(new InputFilter[]{new XmlCharFilter(6)});
            }
        }
        if (funcItem.getBiaoTiItem() != null && !funcItem.getBiaoTiItem().isEmpty()) {
            optionItems.addAll(funcItem.getBiaoTiItem());
            ArrayList bindItem = new ArrayList<>();
            for (int i = 0; i < optionItems.size(); i++) {
                final int index = i;
                // add(index, …) appends here, because index always equals the list's current size,
                // which keeps listener i beside item i.
                optionListeners.add(index, new CompositionOptionOneListener(this, index));
                // SelectOptionAdapter receives each item paired with its listener.
                Pair pairOne = new Pair<>((AiWriteFuncBean.BiaoTiItemBean) optionItems.get(index),
                        (SelectOptionAdapter.onItemSelectListener) optionListeners.get(index));
                bindItem.add(pairOne);
                LogUtils.logError("optionOne==>" + optionItems.get(i));
            }
            optionOneAdapter = new SelectOptionAdapter(bindItem);
            optionOneList.setLayoutManager(new LinearLayoutManager(this));
            optionOneList.setAdapter(optionOneAdapter);
        } else {
            // With no first-group items this list is hidden, and the second group's indices start
            // at 0.
            UtilsKt.gone(optionOneList);
        }
        LogUtils.logError("option2==>" + funcItem.getBiaoTiItem2());
        if (funcItem.getBiaoTiItem2() != null && !funcItem.getBiaoTiItem2().isEmpty()) {
            optionItems.addAll(funcItem.getBiaoTiItem2());
            ArrayList bind = new ArrayList<>();
            LogUtils.logError(" options.size()==>" + optionItems.size());
            // the second group continues after the indices of the first one
            for (int i = ((funcItem.getBiaoTiItem() != null && !funcItem.getBiaoTiItem().isEmpty()) ? funcItem.getBiaoTiItem().size() : 0); i < optionItems.size(); i++) {
                LogUtils.logError("i==>" + i);
                final int index = i;
                // Example: 3 first-group items and 2 second-group items make this loop run for i =
                // 3 and 4, so second-group choices land in selectedOptions under 3 and 4.
                optionListeners.add(index, new CompositionOptionTwoListener(this, index));
                Pair pairTwo = new Pair<>((AiWriteFuncBean.BiaoTiItemBean) optionItems.get(index),
                        (SelectOptionAdapter.onItemSelectListener) optionListeners.get(index));
                bind.add(pairTwo);
                LogUtils.logError("optionTwo==>" + optionItems.get(i));
            }
            optionTwoAdapter = new SelectOptionAdapter(bind);
            optionTwoList.setLayoutManager(new LinearLayoutManager(this));
            optionTwoList.setAdapter(optionTwoAdapter);
        } else {
            // Hidden when there is no second group, in which case optionTwoAdapter stays null.
            UtilsKt.gone(optionTwoList);
        }
        compositionEdit.addTextChangedListener(new CompositionContentWatcher(this));
        voiceInputView.setOnAudioStatusUpdateListener(new CompositionAudioStatusListener(this));
        voiceInputView.setOnClickListener(new CompositionClickListener(this, 2));
        pictureInputView.setOnClickListener(new CompositionClickListener(this, 3));
        exampleView.setOnClickListener(new CompositionClickListener(this, 4));
        clearView.setOnClickListener(new CompositionClickListener(this, 5));
        subEdit.addTextChangedListener(new CompositionSubInputWatcher(this));
        submitButton.setOnClickListener(new CompositionClickListener(this, 6));
    }


    /**
     * Requests the storage permissions with code 103. CompositionImagePermissionResult is the result
     * handler: on grant it opens the image picker, on denial it shows a toast.
     */
    public final void requestImagePermission() {
        EasyPermission permission = EasyPermission.a();
        permission.d(this);
        permission.a = 103;
        permission.f = Utils.storagePermissions;
        permission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.permission_image));
        CompositionImagePermissionResult result = new CompositionImagePermissionResult(this);
        permission.b = result;
        result.a = permission;
        permission.c();
    }


    @Override
    public final Object obtainData(int action) {
        switch (action) {
            // submit the composition request
            case 4102:
                return httpAction.postTextRequest(funcItem.getFunctionRequestURL(), requestParams, content);
            // recognize text in the uploaded image
            case 4104:
                return httpAction.imageOcr(imageUrl, recognizeType);
            // upload the picked image
            case 20487:
                // imagePath is set in onActivityResult, which requests this action only after
                // checking that the file exists.
                File newFile = new File(imagePath);
                return httpAction.uploadFile(newFile);
        }
        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends here, whatever the request code.
        if (null == data) {
            return;
        }
        // result of the image picker
        if (requestCode == 4115 && resultCode == RESULT_OK) {
            // Checked before the path is read, so while offline nothing is uploaded and imagePath
            // keeps its old value.
            if (!NetworkUtils.isConnected()) {
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            imagePath = data.getStringExtra("result_data");
            if (new File(imagePath).exists()) {
                loadingDialog = new ShowDialog(CompositionAct.this);
                loadingDialog.setMessage(getString(R.string.processing));
                loadingDialog.show();
                // Starts the chain: upload (20487), then recognition (4104) from onResult, then
                // the text goes into compositionEdit.
                requestData(20487);
            } else {
                imagePath = "";
                UtilsKt.showToast("图片获取失败，请重试", false);
            }
        }
    }

    @Override
    public final void onError(int action) {
        // Only the dialog is dismissed. The next image step is requested only from onResult, so a
        // failed upload or recognition stops the chain without a message.
        try {
            loadingDialog.dismiss();
        } catch (Exception ignore) {
            // the dialog may already be gone
        }
    }

    @Override
    public final void onResult(int action, Object data) {
        try {
            loadingDialog.dismiss();
        } catch (Exception ignore) {
            // the dialog may already be gone
        }
        // The dialog is dismissed even when data is null, so an empty reply only clears it.
        if (data == null) {
            return;
        }
        // Every action's reply is handled as a JSON string.
        String json = (String) data;
        switch (action) {
            case 4102:
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    if (code == 200) {
                        SPUtils.getInstance();
                        // userCode comes from preferences, "" when not stored, and keys the
                        // history row together with funcData's id.
                        String localUsercode = SPUtils.preferences.getString("userCode", "");
                        // 保存本地使用记录
                        Object historyBean = dbHelper.getWriteHistory(funcData.getId(), localUsercode);
                        // A row found for this function and user only has its time refreshed;
                        // otherwise a row is inserted with the function's name, intro, url and
                        // example.
                        if (historyBean != null) {
                            dbHelper.updateWriteHistoryTime(funcData.getId(), localUsercode);
                        } else {
                            dbHelper.insertWriteHistory(funcData.getId(), funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl(), funcData.getFunctionExample(), localUsercode);
                        }
                        // The reply's "data" field goes to CreateResAct as its "data" extra, after
                        // the history write.
                        IntentUtils.startActivityWithExtra(CompositionAct.this, CreateResAct.class, "data", result.getString("data"));
                    } else if (code == 356 || code == 359 || code == 358) {
                        UtilsKt.showOpenVipDialog(CompositionAct.this, message);
                    } else {
                        UtilsKt.showToast(message, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("提交失败，请重试", false);
                }
                break;
            case 20487:
                try {
                    JSONObject object = new JSONObject(json);
                    // Only the first element's fileUrl is used, e.g. {"data":[{"fileUrl":"u"}]}
                    // sets imageUrl to "u". Without a "data" array, optJSONArray gives null and
                    // the NullPointerException is caught below.
                    imageUrl = object.optJSONArray("data").getJSONObject(0).getString("fileUrl");
                    requestData(4104);
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("图片上传失败", false);
                }

                break;
            case 4104:
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.getInt("code");
                    if (code == 200) {
                        // For any other recognizeType, a 200 reply changes nothing and shows
                        // nothing.
                        if ("2".equals(recognizeType) || "3".equals(recognizeType) || "4".equals(recognizeType)) {
                            String dataJson = result.getString("data");
                            // data is read as a string and parsed again before its "content" is
                            // taken.
                            JSONObject dataJsonJSONObject = new JSONObject(dataJson);
                            String contentString = dataJsonJSONObject.getString("content");
                            if (TextUtils.isEmpty(contentString)) {
                                UtilsKt.showToast("未识别出文字", false);
                            } else {
                                // setText fires CompositionContentWatcher, which trims the text and
                                // caps it at the maximum count.
                                compositionEdit.setText(contentString);
                            }
                        }
                    } else {
                        // Non-200 recognition replies show the server message.
                        UtilsKt.showToast(result.getString("message"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilsKt.showToast("图片识别失败", false);
                }
                break;
        }
    }

}
