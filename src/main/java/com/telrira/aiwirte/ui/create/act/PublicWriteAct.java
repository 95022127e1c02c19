/*
 * Drives the input page for one writing function: onCreate reads two serializable extras, fills
 * labels, input filters and up to two option lists from them, and wires listeners that write back
 * into this activity's public fields. Requests are keyed by code, with obtainData building each
 * call and onResult handling its reply. Picture input chains three steps: the picker returns to
 * onActivityResult, code 20487 uploads imagePath, and its reply stores uploadedFileUrl and starts
 * 4104, whose recognized text replaces the main input. A successful 4102 reply records local
 * history for the function and opens CreateResAct.
 */
package com.telrira.aiwirte.ui.create.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.XmlCharFilter;

public class PublicWriteAct extends BaseHttpFragmentActivity {

    /**
     * The helper listener classes read and write these views directly, for example contentEdit,
     * countText and voiceInput.
     */
    public TextView titleText, subtitleText, subtitle2Text, subtitle3Text, countText, exampleText, clearButton;
    public EditText contentEdit, subtitleEdit, subtitle2Edit, subtitle3Edit;
    public AudioRecorderProgressRelativeLayout voiceInput;
    public TextView pictureInputView;
    public Button submitButton;
    public RecyclerView optionOneList, optionTwoList;

    public DBHelper dbHelper;
    public ShowDialog loadingDialog;
    public SelectOptionAdapter optionOneAdapter, optionTwoAdapter;



    /**
     * Both stay null until onCreate reads them from the intent, and onCreate finishes the activity
     * if either is missing.
     */
    public AiWriteFuncBean funcItem = null;
    public CreateFuncBean.DataBean funcData = null;
    /**
     * Items of the first option group followed by those of the second; an item's index here is
     * also its slot in selectListeners and its key in selectedOptions.
     */
    public ArrayList<AiWriteFuncBean.BiaoTiItemBean> optionItems;
    public ArrayList selectListeners;
    /**
     * Written by OptionOneListener and OptionTwoListener, one entry per option index, with the
     * last choice winning.
     */
    public HashMap<Integer, String> selectedOptions;
    public HashMap requestParams;
    public String requestText;
    /**
     * Sent with the 4104 request and checked on its reply, where only "2", "3" and "4" copy
     * recognized text into contentEdit.
     */
    public String writeType;
    /**
     * Set from the picker result and read when the 20487 upload is built; reset to an empty string
     * when the picked file does not exist.
     */
    public String imagePath;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Written by the 20487 reply and read by obtainData for 4104.
     */
    public String uploadedFileUrl;


    @Override
    public final void onResult(int requestCode, Object response) {

        // Every reply dismisses the dialog first; an exception from dismiss is swallowed so the
        // reply is still handled.
        try {
            if(loadingDialog!=null)
                loadingDialog.dismiss();
        }catch (Exception e){

        }

        // A null response skips all handling; a non-null one is cast to String.
        if (response != null) {
            String responseStr = (String) response;
            switch (requestCode) {

                case 4102:
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        // The message is read before the code is checked, so a reply without it
                        // ends in the catch even when the code is 200.
                        String msg = jsonObject.getString("message");
                        if (code == 200) {

                            // A missing userCode preference becomes an empty string.
                            SPUtils.getInstance();
                            String userCode = SPUtils.preferences.getString("userCode", "");
                            // History is keyed by function id and user code: an existing entry
                            // only has its time updated, otherwise a new one stores the function's
                            // name, intro, URL and example.
                            if (dbHelper.getWriteHistory(funcData.getId(), userCode) != null) {
                                dbHelper.updateWriteHistoryTime(funcData.getId(), userCode);
                            } else {
                                dbHelper.insertWriteHistory(funcData.getId(), funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl(), funcData.getFunctionExample(), userCode);
                            }




                            // A missing data key throws here, after the history write, and ends in
                            // the failure toast.
                            IntentUtils.startActivityWithExtra(this, CreateResAct.class, "data",jsonObject.getString("data"));
                        } else if (code == 356 || code == 359 || code == 358) {
                            // These three codes open the VIP dialog with the server message; any
                            // other code only toasts the message.
                            UtilsKt.showOpenVipDialog(this, msg);
                        } else {
                            UtilsKt.showToast(msg, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("提交失败，请重试", false);
                    }
                    break;
                case 20487:
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        // optJSONArray gives null when data is absent, and the next line then
                        // throws into the catch; only the first element's fileUrl is used.
                        JSONArray jsonArray = json.optJSONArray("data");
                        uploadedFileUrl = jsonArray.getJSONObject(0).getString("fileUrl");

                        // The URL must be stored before this call because obtainData reads the
                        // field for 4104.
                        requestData(4104);

                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("图片上传失败", false);
                    }


                    break;
                case 4104:
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");

                        if (code == 200) {

                            // On success, writeType values other than these three leave the input
                            // unchanged.
                            if ("2".equals(writeType) || "3".equals(writeType) || "4".equals(writeType)) {  //type = 2，3，4 ---识别出的文字填入输入框
                                // data holds JSON text that is parsed again to reach content; an
                                // empty content shows a toast and keeps the current input.
                                String dataString = jsonObject.getString("data");
                                JSONObject dataJson = new JSONObject(dataString);
                                String resultStr = dataJson.getString("content");
                                if (TextUtils.isEmpty(resultStr)) {
                                    UtilsKt.showToast("未识别出文字", false);
                                } else {
                                    // Replacing the text runs ContentTextWatcher, which trims it
                                    // to the limit.
                                    contentEdit.setText(resultStr);
                                }
                            }


                        } else {
                            UtilsKt.showToast(jsonObject.getString("message"), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilsKt.showToast("图片识别失败", false);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public final void onError(int requestCode) {


        // Errors only close the dialog; no message is shown and imagePath and uploadedFileUrl keep
        // their last values.
        try {
            if(loadingDialog!=null)
                loadingDialog.dismiss();
        }catch (Exception e){

        }



    }

    @Override
    public final Object obtainData(int requestCode) {
        // Each code here pairs with a branch in onResult; any other code returns null.
        switch (requestCode) {
            case 4102:
                // Posts to the request URL that funcItem carries for this function.
                return httpAction.postTextRequest(funcItem.getFunctionRequestURL(), requestParams, requestText);

            case 20487:
                // Uses imagePath exactly as onActivityResult stored it.
                File file = new File(imagePath);
                return httpAction.uploadFile(file);

            case 4104:

                return httpAction.imageOcr(uploadedFileUrl,writeType);

            default:
                return null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent returns early for every request code.
        if (data == null)
            return;
        switch (requestCode) {
            case 4118://获取图片
                if (resultCode == Activity.RESULT_OK) {
                    // Connectivity is checked before the path is read, so nothing is stored while
                    // offline.
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                        return;
                    }
                    // A missing result_data extra gives null here, and new File(null) then throws
                    // a NullPointerException.
                    imagePath = data.getStringExtra("result_data");
                    if (new File(imagePath).exists()) {



                        // A fresh dialog replaces the one made in onCreate; onResult and onError
                        // dismiss whichever one is current.
                        loadingDialog = new ShowDialog(this, getString(R.string.ai_writeing),0);
                        loadingDialog.setMessage(getString(R.string.processing));
                        loadingDialog.show();

                        // Starts the upload; its reply in onResult chains the 4104 request.
                        requestData(20487);
                    } else {
                        imagePath = "";
                        UtilsKt.showToast("图片获取失败，请重试", false);
                    }

                }
                break;
            default:
                break;
        }
    }

    public final void requestImagePermission() {
        // Builds the request field by field and calls c() last; the ImagePermissionResult gets the
        // builder in its field a before that call.
        EasyPermission builder = EasyPermission.a();
        builder.d(this);
        builder.a = 103;
        builder.f = Utils.storagePermissions;
        String title = getString(R.string.permission_tips);
        String content = getString(R.string.permission_image);
        builder.c = new PermissionAlertInfo(title, content);
        builder.b = new ImagePermissionResult(this);
        builder.b.a = builder;
        builder.c();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ai_public_write);
        MyApp.activityManager.addActivity(this);

        // 初始化数据
        funcItem = (AiWriteFuncBean) getIntent().getSerializableExtra("item");
        funcData = (CreateFuncBean.DataBean) getIntent().getSerializableExtra("func");
        // Without either extra the activity closes before any view is bound, so the code below can
        // rely on both being set.
        if (funcItem == null || funcData == null) {
            finish();
            return;
        }
        SoftHideKeyBoardUtil.assistActivity(this);

        // The two title bar listeners share one class and are told apart by the indices 0 and 1;
        // the end text is the jubao string.
        this.initTitleBarWithEnd(funcData.getFunctionName(), new PublicWriteClickListener(this,0), getString(R.string.jubao), new PublicWriteClickListener(this,1));

        // Binds a new bean built from only the name, intro and URL of funcData.
        this.bindCreateFunc(new CreateFuncBean.DataBean(funcData.getFunctionName(), funcData.getFunctionIntro(), funcData.getFunctionUrl()));

        // 初始化控件
        titleText = findViewById(R.id.title_publicWrite);
        contentEdit = findViewById(R.id.et_publicWrite);
        clearButton = findViewById(R.id.clear_publicWrite);
        countText = findViewById(R.id.text_publicWrite);
        voiceInput = findViewById(R.id.voice_input);
        pictureInputView = findViewById(R.id.picture_input);
        exampleText = findViewById(R.id.tv_example);
        subtitleText = findViewById(R.id.subtitle_publicWrite);
        subtitleEdit = findViewById(R.id.sub_et_publicWrite);
        subtitle2Text = findViewById(R.id.subtitle2_publicWrite);
        subtitle2Edit = findViewById(R.id.sub_et_publicWrite2);
        subtitle3Text = findViewById(R.id.subtitle3_publicWrite);
        subtitle3Edit = findViewById(R.id.sub_et_publicWrite3);
        optionOneList = findViewById(R.id.rv_option_one);
        optionTwoList = findViewById(R.id.rv_option_two);
        submitButton = findViewById(R.id.btn_publicWrite);
        dbHelper = new DBHelper(this);
        loadingDialog = new ShowDialog(this, getString(R.string.ai_writeing),0);
        optionItems = new ArrayList();
        selectListeners = new ArrayList();
        selectedOptions = new HashMap();
        requestParams = new HashMap();

        // 绑定功能信息到页面信息
        titleText.setText(funcItem.getFunctionSubtitle());
        contentEdit.setHint(funcItem.getFunctionHint());
        contentEdit.setFilters(new InputFilter[]{new XmlCharFilter(12)});
        // The counter starts at zero for the limit; ContentTextWatcher updates it as the text
        // changes.
        countText.setText("0/" + funcItem.getMaxCounts());
        exampleText.setText(funcData.getFunctionExample());

        // Extra fields are offset by one: subtitle2 fills the first extra field, subtitle3 the
        // second and subtitle4 the third. A value that is null, empty or the literal text "null"
        // leaves that field's label, hint and filter as the layout sets them.
        String subtitle2 = funcItem.getSubtitle2();
        if (!"null".equals(subtitle2) && !TextUtils.isEmpty(subtitle2)) {
            subtitleText.setText(subtitle2);
            subtitleEdit.setHint(funcItem.getHint2());
            subtitleEdit.setFilters(new InputFilter[]{new XmlCharFilter(13)});
        }
        String subtitle3 = funcItem.getSubtitle3();
        if (!"null".equals(subtitle3) && !TextUtils.isEmpty(subtitle3)) {
            subtitle2Text.setText(subtitle3);
            subtitle2Edit.setHint(funcItem.getHint3());
            subtitle2Edit.setFilters(new InputFilter[]{new XmlCharFilter(14)});
        }
        String subtitle4 = funcItem.getSubtitle4();
        if (!"null".equals(subtitle4) && !TextUtils.isEmpty(subtitle4)) {
            subtitle3Text.setText(subtitle4);
            subtitle3Edit.setHint(funcItem.getHint4());
            subtitle3Edit.setFilters(new InputFilter[]{new XmlCharFilter(15)});
        }


        // A null or empty first group hides its list and adds nothing to optionItems.
        if (funcItem.getBiaoTiItem() == null || funcItem.getBiaoTiItem().isEmpty()) {
            UtilsKt.gone(optionOneList);
        } else {//第一部分参数初始化


            optionItems.addAll(funcItem.getBiaoTiItem());

            ArrayList<Pair<AiWriteFuncBean.BiaoTiItemBean, SelectOptionAdapter.onItemSelectListener>> optionList = new ArrayList<>();
            // selectListeners.add(i, ...) appends, because the list size equals i on each pass.
            for (int i = 0; i < optionItems.size(); i++) {
                selectListeners.add(i, new OptionOneListener(this, i));
                optionList.add(new Pair<>(optionItems.get(i),
                        (SelectOptionAdapter.onItemSelectListener) selectListeners.get(i)));
                LogUtils.logError("optionOne==>"+optionItems.get(i));
            }
            optionOneAdapter = new SelectOptionAdapter(optionList);//适配器 添加pair集合
            optionOneList.setLayoutManager(new LinearLayoutManager(this));
            optionOneList.setAdapter(optionOneAdapter);

        }


        LogUtils.logError("option2==>"+funcItem.getBiaoTiItem2());

        // A null or empty second group hides its list and creates no listeners.
        if (funcItem.getBiaoTiItem2() == null || funcItem.getBiaoTiItem2().isEmpty()) {
            UtilsKt.gone(optionTwoList);

        } else {//第二部分参数初始化

            optionItems.addAll(funcItem.getBiaoTiItem2());

            // This local list shadows the optionTwoList field, so the RecyclerView is reached
            // through this below.
            ArrayList<Pair<AiWriteFuncBean.BiaoTiItemBean, SelectOptionAdapter.onItemSelectListener>> optionTwoList = new ArrayList<>();
            // Second-group indices continue after the first group. Example: 3 items in group one
            // and 2 in group two make optionItems size 5, so this loop runs i = 3 and 4 and those
            // choices land under keys 3 and 4.
            int start = funcItem.getBiaoTiItem() == null || funcItem.getBiaoTiItem().isEmpty() ? 0 : funcItem.getBiaoTiItem().size();
            LogUtils.logError(" options.size()==>"+optionItems.size());
            for (int i = start; i < optionItems.size(); i++) {
                LogUtils.logError("i==>"+i);
                selectListeners.add(i, new OptionTwoListener(this, i));
                optionTwoList.add(new Pair<>(optionItems.get(i),
                        (SelectOptionAdapter.onItemSelectListener) selectListeners.get(i)));
                LogUtils.logError("optionTwo==>"+optionItems.get(i));
            }
            optionTwoAdapter = new SelectOptionAdapter(optionTwoList);
            this.optionTwoList.setLayoutManager(new LinearLayoutManager(this));
            this.optionTwoList.setAdapter(optionTwoAdapter);

        }

        // 初始化事件监听
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        voiceInput.setOnAudioStatusUpdateListener(new AudioStatusListener(this));
        // Click listeners share one class and are told apart by the indices 2 to 6.
        voiceInput.setOnClickListener(new PublicWriteClickListener(this,2));
        pictureInputView.setOnClickListener(new PublicWriteClickListener(this,3));
        exampleText.setOnClickListener(new PublicWriteClickListener(this,4));
        clearButton.setOnClickListener(new PublicWriteClickListener(this,5));
        submitButton.setOnClickListener(new PublicWriteClickListener(this,6));

        LogUtils.logError("Type6item==>"+funcItem);
    }




}
