/*
 * Lets a signed-in user pick a local image, write a prompt, choose styles, an output size and a
 * strength, and then turns that input into a generated image through two chained requests.
 * Pressing make checks the image, the prompt, the stored login and the network, shows a loading
 * dialog and calls requestData(20487). obtainData then uploads the file, and onResult stores the
 * returned fileUrl in resultUrl and calls requestData(20486), whose body is built from
 * selectStyleList, sizeRatio, seekText and promptText. The second response either opens
 * ImageResultActivity with the output URL, offers a membership dialog, or shows the server
 * message. The listeners set up in onCreate keep those shared fields in step with the widgets.
 */
package com.telrira.aiwirte.ui.material.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.material.adapter.MyGridViewAdapter;
import com.telrira.aiwirte.ui.material.adapter.MyGridViewMultiSelectedAdapter;
import com.telrira.aiwirte.ui.material.entity.StyleEntity;
import com.telrira.aiwirte.ui.user.act.EasyPermissionManager;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.Pic2PicActRunnable;
import unnamed.StringUtils;

public class Pic2PicActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    public TextView titleView;
    public ImageView leftImage;
    public LinearLayout backLayout;
    public ImageView selectImage, selectedImage, unselectImage;
    public TextView selectText;
    public LinearLayout selectLayout;
    /**
     * Path of the picked local file, where an empty value makes the make button refuse. It is set
     * only in onActivityResult and cleared by the delete icon.
     */
    public String imagePath = "";
    public EditText contentEdit;
    public TextView countView, clearView;
    public Button makeButton;
    public SeekBar strengthSeekBar;
    public TextView strengthText;
    public String userPhone;
    public String tokenId;
    public MyGridView styleGrid;
    public MyGridViewMultiSelectedAdapter styleAdapter;
    /**
     * Holds one entry per style, built in onCreate. Each tap flips isCheck here, and the checked
     * entries are then copied into selectStyleList.
     */
    public final ArrayList<StyleEntity> styleEntities = new ArrayList<>();
    /**
     * Parallel to styleStrCodes, so label i here belongs to code i there. onCreate walks both
     * using this array's length, so the two arrays must stay the same length.
     */
    public final String[] styleStrings = new String[]{"\u6c34\u5f69\u753b", "2.5D", "\u65e5\u7cfb\u52a8\u6f2b", "\u7f8e\u7cfb\u52a8\u6f2b", "\u552f\u7f8e\u53e4\u98ce"};
    public final String[] styleStrCodes = new String[]{"106", "110", "201", "202", "203"};
    /**
     * Codes of the checked styles in grid order, not tap order. The list is rebuilt after every
     * tap and sent as the imageStyle array.
     */
    public final ArrayList<String> selectStyleList = new ArrayList<>();
    public MyGridView sizeGrid;
    public MyGridViewAdapter sizeAdapter;
    /**
     * Sent as imageResultConfig. It stays empty until a size cell is tapped, because onCreate
     * never assigns it.
     */
    public String sizeRatio = "";
    /**
     * Each label's position indexes sizeValues, so the two arrays must keep the same order and
     * length.
     */
    public final String[] sizeStrings = new String[]{"1:1\u65b9\u56fe", "3:4\u7ad6\u56fe", "4:3\u6a2a\u56fe"};
    public final String[] sizeValues = new String[]{"768:768", "768:1024", "1024:768"};
    public ShowDialog loadingDialog;
    /**
     * Holds the uploaded file's URL between the two requests. When the second request succeeds, it
     * is overwritten with the generated image's URL.
     */
    public String resultUrl = "";
    public String promptText = "";
    /**
     * Strength as a fraction string. The default 0.75 equals what onProgressChanged writes for
     * progress 75.
     */
    public String seekText = "0.75";


    /**
     * Re-reads the stored login each time the screen returns, so a user who signs in through
     * LoginMainAct can press make without the screen being recreated.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_pic2pic);

        MyApp.activityManager.addActivity(this);

        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");

        titleView = findViewById(R.id.tv_base_title);
        leftImage = findViewById(R.id.iv_left);
        backLayout = findViewById(R.id.ll_back);
        leftImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        //选择图片
        RelativeLayout selectPicLayout = findViewById(R.id.rl_select_image);
        selectLayout = findViewById(R.id.ll_selectImg);
        selectImage = findViewById(R.id.iv_selectImg);
        selectText = findViewById(R.id.tv_selectImg);
        selectedImage = findViewById(R.id.iv_selectedImg);
        unselectImage = findViewById(R.id.iv_unSelectImg);
        unselectImage.setOnClickListener(this); //图片删除
        selectText.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        //描述内容
        contentEdit = findViewById(R.id.et_content);
        clearView = findViewById(R.id.tv_clear);
        countView = findViewById(R.id.tv_counts);
        clearView.setOnClickListener(this);
        //图片风格样式
        styleGrid = findViewById(R.id.single_choice_view_style);

        sizeGrid = findViewById(R.id.single_choice_view_size);

        // tushentu
        strengthSeekBar = findViewById(R.id.seek_tusentu);
        strengthText = findViewById(R.id.tv_tusentu);

        //make button
        makeButton = findViewById(R.id.btn_make);

        //图片风格
        styleEntities.clear();
        // The loop bound comes from styleStrings and the same i indexes styleStrCodes, so every
        // entry starts unchecked with its matching code and name.
        for (int i = 0; i < styleStrings.length; i++) {
            StyleEntity styleEntity = new StyleEntity();
            styleEntity.isCheck = false;
            styleEntity.strCode = styleStrCodes[i];
            styleEntity.strName = styleStrings[i];
            styleEntities.add(styleEntity);
        }
        styleAdapter = new MyGridViewMultiSelectedAdapter(this);
        styleGrid.setAdapter(styleAdapter);
        styleAdapter.entities.clear();
        styleAdapter.entities.addAll(styleEntities);
        styleAdapter.notifyDataSetChanged();
        //默认不选中
        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped style with no limit on how many are checked. Unchecking all
                // of them leaves selectStyleList empty, which obtainData sends as an empty array.
                if (styleEntities.get(position).isCheck) {
                    styleEntities.get(position).isCheck = false;
                } else {
                    styleEntities.get(position).isCheck = true;
                }
                styleAdapter.notifyDataSetChanged();
                // The list is rebuilt from scratch, so its order follows styleEntities: checking
                // 202 and then 106 still yields 106, 202.
                selectStyleList.clear();
                for (StyleEntity entity : styleEntities) {
                    if (entity.isCheck) {
                        selectStyleList.add(entity.strCode);
                    }
                }

            }
        });
        // /图片风格

        //图片尺寸
        sizeAdapter = new MyGridViewAdapter(this);
        sizeAdapter.names = sizeStrings;
        // Index 3 is past the three cells at positions 0 to 2, so no position equals it at start.
        // The first tap sets both the highlight and sizeRatio.
        sizeAdapter.selectedIndex = 3;
        sizeGrid.setAdapter(sizeAdapter);
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sizeAdapter.selectedIndex = position;
                sizeAdapter.notifyDataSetChanged();
                // The same position indexes sizeValues; for example, tapping the third cell
                // (position 2) sets sizeRatio to 1024:768.
                sizeRatio = sizeValues[position];
            }
        });
        //图片尺寸
        //点击马上做事件
        makeButton.setOnClickListener(this);

        //限制输入字符
        contentEdit.setFilters(new InputFilter[]{new XmlCharFilter(19)});
        //输入字符个数监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textStr = s.toString();
                //每次文本改变就会执行更新字数的方法
                countView.setText(textStr.length() + "/200");
                // Text over 200 characters, whether typed or pasted, is cut to its first 200. The
                // setText call fires this watcher again with exactly 200 characters, which fails
                // the check, so there is no loop; the cursor is then put at the end.
                if (textStr.length() > 200) {
                    Toast.makeText(Pic2PicActivity.this, "\u60a8\u8f93\u5165\u7684\u5b57\u6570\u8d85\u8fc7\u6700\u5927\u652f\u6301\uff0c\u5df2\u4e3a\u60a8\u622a\u53d6", Toast.LENGTH_SHORT).show();
                    contentEdit.setText(textStr.substring(0, 200));
                    //改变编辑框光标位置到文本的末端
                    Selection.setSelection(contentEdit.getText(), 200);
                }
            }
        });
        //tushentu
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //当进度改变会回调的方法
                strengthText.setText(progress + "%");
                // Maps progress straight to a fraction: progress 40 gives "0.4" and progress 100
                // gives "1.0".
                seekText = String.valueOf(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //当开始滑动会回调的方法
                float progress = (float) seekBar.getProgress();
                float total = (float) seekBar.getMax();
                //通过进度和总进度计算出百分比
                int result = (int) (progress / total * 100);
                strengthText.setText(result + "%");
                seekText = String.valueOf(result / 100f);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当停止滑动会回调的方法
            }
        });

    }

    /**
     * Each view registered with this listener in onCreate has a case here. Any other id reaches
     * default and throws, so a new clickable view needs its own case.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_selectImg:
            case R.id.ll_selectImg:
            case R.id.iv_selectImg:
                //去选择图片
                String[] imagePermission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                EasyPermission permission = EasyPermission.a();
                permission.d(this);
                permission.f = imagePermission;
                //是否需要请求权限
                boolean needPermission = false;
                EasyPermissionHelper helper = EasyPermissionHelper.a();
                // The picker opens directly only when every permission in imagePermission is
                // already granted; a single missing one sends the flow to the request branch.
                for (String perm : imagePermission) {
                    if (ContextCompat.checkSelfPermission(helper.b(), perm) != PackageManager.PERMISSION_GRANTED) {
                        needPermission = true;
                        break;
                    }
                }
                if (!needPermission) {
                    // Request code 8193 is the one onActivityResult matches before it accepts the
                    // picked path.
                    startActivityForResult(new Intent(this, SelectImageActivity.class), 8193);
                } else {
                    //需要请求权限
                    EasyPermission requester = EasyPermission.a();
                    requester.d(this);
                    requester.a = EasyPermissionManager.REQUEST_CODE;
                    requester.f = imagePermission;
                    requester.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.permission_image));
                    EasyPermissionResult permissionResult = new EasyPermissionResult() {
                        @Override
                        public void c(int requestCode) {
                            super.c(requestCode);
                            // The granted callback opens the same picker with the same request
                            // code, so both branches end in onActivityResult case 8193.
                            startActivityForResult(new Intent(Pic2PicActivity.this, SelectImageActivity.class), 8193);
                        }

                        @Override
                        public void d(int requestCode, List permissions) {
                            super.d(requestCode, permissions);
                        }
                    };
                    requester.b = permissionResult;
                    permissionResult.a = requester;
                    requester.c();
                }
                break;
            case R.id.tv_clear:
                // Nothing is cleared here. What runs on confirm is the Pic2PicActRunnable given
                // argument 1.
                UtilsKt.showTipDialog(this,
                        getString(R.string.dialog_tips),
                        "\u786e\u5b9a\u8981\u6e05\u9664\u6587\u5b57\u5417\uff1f",
                        getString(R.string.dialog_tips_ok),
                        new Pic2PicActRunnable(this, 1));
                break;
            case R.id.iv_unSelectImg:
                // Restores the empty picker state and clears both imagePath and resultUrl, so make
                // refuses until a new image is chosen.
                selectedImage.setVisibility(View.GONE);
                unselectImage.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                resultUrl = "";
                imagePath = "";
                break;
            case R.id.btn_make:
                // The checks run in order: image, prompt, login, network. The first failure shows
                // a message and returns before any dialog or request starts.
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed prompt captured at press time is what obtainData sends; edits made
                // while the requests run are not picked up.
                promptText = StringUtils.getTrimmedText(contentEdit);
                if (TextUtils.isEmpty(promptText)) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u6587\u672c\u63cf\u8ff0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the stored token and the phone must be non-empty; otherwise the login
                // screen opens instead, and onResume re-reads both values on return.
                if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(userPhone)) {
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                        return;
                    }
                    //显示loading
                    loadingDialog = new ShowDialog(this);
                    loadingDialog.setMessage(getResources().getString(R.string.text_load));
                    loadingDialog.show();
                    //先上传图片 获取图片地址
                    requestData(20487);
                } else {
                    intent = new Intent(this, LoginMainAct.class);
                    startActivity(intent);
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored before the request code is looked at.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 8193:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("result_data");
                    // 5 * 1024 * 1024 = 5,242,880 bytes. A file of exactly that size is accepted;
                    // one byte more shows the size message and keeps the earlier selection.
                    if (path != null && new File(path).length() <= 5 * 1024 * 1024) {  //不能大于5M
                        imagePath = path;
                        selectLayout.setVisibility(View.GONE);
                        selectedImage.setVisibility(View.VISIBLE);
                        unselectImage.setVisibility(View.VISIBLE);
                        selectedImage.setImageURI(Uri.fromFile(new File(imagePath)));
                    } else {
                        Toast.makeText(this, "\u56fe\u7247\u5927\u5c0f\u8d85\u8fc75MB", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public final void onResult(int requestId, Object result) {
        if (result == null) {
            return;
        }
        switch (requestId) {
            case 20487: //上传图片
                try {
                    // Expects an object whose data array holds objects with fileUrl, and only the
                    // first element is used. A missing or empty array throws into the catch, which
                    // closes the dialog and ends the chain.
                    String imageUrlResult = (String) result;
                    JSONObject object = new JSONObject(imageUrlResult);
                    JSONArray dataArray = object.optJSONArray("data");
                    // 提取第一个元素的fileUrl
                    JSONObject firstItem = dataArray.getJSONObject(0);
                    String fileUrl = firstItem.getString("fileUrl");
                    resultUrl = fileUrl;
                    // The second request starts only after resultUrl holds the uploaded URL,
                    // because obtainData(20486) sends it as inputUrl.
                    requestData(20486);
                } catch (Exception e) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                break;
            case 20486: //马上做
                // The dialog is closed before parsing, so it closes whatever code or parse error
                // follows.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    String imageUrlResult = (String) result;
                    JSONObject object = new JSONObject(imageUrlResult);
                    // A response missing code or message throws here, and only the stack trace is
                    // printed.
                    int code = object.getInt("code");
                    String msg = object.getString("message");
                    switch (code) {
                        case 200: //成功状态
                            // getString returns a nested object as its JSON text, which is parsed
                            // again to reach ResultImage.
                            String data = object.getString("data");
                            try {
                                JSONObject dataObject = new JSONObject(data);
                                //返回的图片结果地址
                                resultUrl = dataObject.getString("ResultImage");
                                //跳转到生成页面
                                Intent intent = new Intent(this, ImageResultActivity.class);
                                intent.putExtra("textTitle", titleView.getText().toString());
                                intent.putExtra("imageUrl", resultUrl);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // These three codes show the server's message with a recharge button. What
                        // confirming does is left to the Pic2PicActRunnable given argument 0.
                        case 356:
                        case 359:
                        case 358:
                            //提示用户是否开通会员
                            UtilsKt.showTipDialog(this,
                                    getString(R.string.dialog_tips),
                                    msg,
                                    getString(R.string.recharge_vip),
                                    new Pic2PicActRunnable(this, 0));
                            break;
                        default:
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only closes the loading dialog, with no message shown for either request id.
     */
    @Override
    public final void onError(int requestId) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Receives the id given to requestData and returns the call for that step, or null for any
     * other id.
     */
    @Override
    public final Object obtainData(int requestId) {
        Object imageRequest = null;
        switch (requestId) {
            case 20487:
                // Reads imagePath at call time, so it uploads whatever was picked when make was
                // pressed.
                return httpAction.uploadFile(new File(imagePath));
            case 20486: {
                SPUtils.getInstance();
                // The token is read again from preferences instead of using the tokenId field.
                String token = SPUtils.preferences.getString("tokenid", "");
                //选中的风格编码拼成数组内容
                StringBuffer buffer = new StringBuffer();
                // Each code gets quotes and a trailing comma, and the last comma is then dropped:
                // 106 and 201 become "106","201" inside the brackets, and an empty list leaves the
                // brackets empty.
                for (String styleCode : selectStyleList) {
                    buffer.append("\"" + styleCode + "\",");
                }
                String styleCodes = buffer.toString();
                String styles = styleCodes.length() > 0 ? styleCodes.substring(0, styleCodes.length() - 1) : "";
                // Only promptText goes through JSONObject.quote, which escapes any quotes and line
                // breaks the user typed. sizeRatio, resultUrl and seekText are inserted as they
                // are, and an empty sizeRatio gives an empty string value.
                String body = new StringBuilder("{  \"imageLogoAdd\": \"1\",  \"imageResultConfig\": \"").append(sizeRatio)
                        .append("\",\n  \"imageRspImgType\": \"url\",\n  \"imageStyle\": [\n").append(styles)
                        .append("  ],\n  \"inputImage\": \"\",\n  \"inputUrl\": \"").append(resultUrl).append("\",\n  \"strength\": \"")
                        .append(seekText).append("\",\n  \"text\": ").append(JSONObject.quote(promptText)).append("\n}")
                        .toString();
                JSONObject object = new JSONObject();
                try {
                    // If the body fails to parse, the empty JSONObject created above is posted
                    // instead.
                    object = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return LhttpUtil.newPostJsonCall("https://app.example:8099/aiwrite/tencentAiImageToImage", token, object);
            }
        }
        return imageRequest;
    }

}
