/*
 * Lets the signed-in user change avatar, nickname and gender, filling the form from stored
 * preferences and saving it through two network calls. Each call starts with requestData and a
 * numeric code. The same code picks the request built in obtainData and the branch taken in
 * onResult, and both onResult and onError close the loading dialog. Picking an image stores its
 * path in localImagePath and starts an upload whose reply sets avatarUrl. Save then sends
 * userName, gender and avatarUrl together, so the avatar sent is whatever URL the last finished
 * upload stored, or an empty string if none has.
 */
package com.telrira.aiwirte.ui.user.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.CircleImageView;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.io.File;

import org.json.JSONObject;

import unnamed.XmlCharFilter;

/*
 * 功能：修改我的信息
 * */
public class ReviseInfoAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_CODE = 0;
    public CircleImageView headerPreview;
    public TextView genderText;
    public EditText nicknameEdit;
    /**
     * userName holds the nickname sent on save; avatarUrl stays empty until an upload reply
     * supplies a URL; localImagePath holds the picked file that the upload request reads.
     */
    public String userName, avatarUrl = "", localImagePath = "";
    public String gender = "0";// 0-未知 1-男 2-女

    public ShowDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_revise_info);

        MyApp.activityManager.addActivity(this);

        initTitleBar("修改信息", null);
        loadingDialog = new ShowDialog(this);

        headerPreview = findViewById(R.id.header_preview);
        genderText = findViewById(R.id.tv_edit_gender);
        nicknameEdit = findViewById(R.id.nickname);
        // The filters run in order: XmlCharFilter with 22 first, then the platform LengthFilter
        // caps the nickname at 20 characters.
        nicknameEdit.setFilters(new InputFilter[]{new XmlCharFilter(22), new InputFilter.LengthFilter(20)});

        // Every profile value comes from the shared preferences, and each one defaults to an empty
        // string when its key is absent.
        String userCode = SPUtils.getInstance().preferences.getString("userCode", ""); // ID
        String userUrl = SPUtils.getInstance().preferences.getString("userUrl", "");// 头像
        userName = SPUtils.getInstance().preferences.getString("userName", "");// 昵称
        String userGender = SPUtils.getInstance().preferences.getString("gender", "");// 性别
        // gender keeps its "0" default when nothing is stored, so save always sends either the
        // stored code or "0".
        if (!TextUtils.isEmpty(userGender)) gender = userGender;

        // The try/catch stops an exception thrown by the load call from aborting onCreate; the
        // error image covers a load that fails later.
        try {
            Picasso.get()
                    .load(userUrl)
                    .placeholder(R.mipmap.icon_default_avatar)// 设置占位符的图片
                    .error(R.mipmap.icon_default_avatar)// 设置加载失败时显示的图片
                    .into(headerPreview); // 将加载到的图片设置到目标视图上
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing nickname, or the literal text "null", becomes the app name followed by "100"
        // and the user code; for example, code "25" gives the app name followed by "10025".
        if (TextUtils.isEmpty(userName) || "null".equals(userName)) {
            userName = getString(R.string.app_name) + "100" + userCode;
        }
        if (!TextUtils.isEmpty(userName)) {
            nicknameEdit.setText(userName);
        }
        // Only the codes "0", "1" and "2" change the label; any other stored value leaves the
        // layout's own text in place.
        if ("0".equals(userGender)) {
            genderText.setText("未知");
        } else if ("1".equals(userGender)) {
            genderText.setText(getResources().getString(R.string.sex_man));
        } else if ("2".equals(userGender)) {
            genderText.setText(getResources().getString(R.string.sex_women));
        }

        findViewById(R.id.headerLayout).setOnClickListener(v -> {
            if (loadingDialog != null) {
                EasyPermissionManager.requestPermissions(ReviseInfoAct.this, new ReviseInfoPermissionResult(ReviseInfoAct.this), SystemEnum.getImageStoragePermissions());
            }
        });
        findViewById(R.id.nicknameLayout).setOnClickListener(v -> {

        });
        // The dialog gets a single group with two options, man and woman, so "unknown" cannot be
        // picked here; ReviseInfoGenderListener handles the choice.
        findViewById(R.id.genderlayout).setOnClickListener(v -> {
            String[][] items = new String[1][1];
            items[0] = new String[]{
                    getString(R.string.sex_man),
                    getString(R.string.sex_women)
            };
            IosSingleChoiceSelectDialog selectDialog = new IosSingleChoiceSelectDialog(this, items, new ReviseInfoGenderListener(this));
            selectDialog.showDialog();
        });
        findViewById(R.id.btn_edit_save).setOnClickListener(v -> {
            // An empty nickname only shows the hint toast, and no request is sent.
            if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                UtilsKt.showToast(getString(R.string.hint_nick_name), false);
            } else {
                String nickname = nicknameEdit.getText().toString();
                userName = nickname;
                // Counts CJK characters as the total length minus the length left after deleting
                // them; above 7, the name is cut to its first 7 characters of any kind. For
                // example, "ab张三李四王五赵六钱" has 12 characters, 10 of them CJK, so it is sent as
                // "ab张三李四王".
                if (nickname.length() - nickname.replaceAll("[\\u4e00-\\u9fa5]", "").length() > 7) {
                    userName = nickname.substring(0, 7);
                }
                // The dialog shows before the request starts and is closed again in onResult or
                // onError.
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.show();
                requestData(16390);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled picker that returns no data, is ignored.
        if (data == null) return;

        if (
                requestCode == 12289
                        &&
                        resultCode == Activity.RESULT_OK
        ) {
            // The assignment inside the constructor stores the returned path in localImagePath,
            // which obtainData(20487) reads, so it has to happen before the requestData call
            // below.
            File imageFile = new File(
                    localImagePath = data.getStringExtra("result_data")
            );

            if (imageFile.exists()) {
                // A new dialog replaces the one made in onCreate for the duration of the upload.
                loadingDialog = new ShowDialog(this);
                loadingDialog.show();
                // The upload runs while Glide shows the local file straight away, centre-cropped,
                // so the preview does not wait for the server.
                requestData(20487);
                try {
                    // 设置Glide加载参数
                    RequestOptions requestOptions = new RequestOptions()
                            // 缩放类型
                            .transform(new CenterCrop())
                            // 缓存策略
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // 使用Glide加载所选的本地图片
                    Glide.with(ReviseInfoAct.this)
                            .load(localImagePath)
                            .apply(requestOptions)
                            .centerCrop()
                            .dontAnimate()
                            .into(headerPreview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The path is cleared so that no missing file is kept as the current pick.
                localImagePath = "";
                UtilsKt.showToast("图片获取失败，请重试", false);
            }
        }
    }

    @Override
    public final Object obtainData(int code) {
        switch (code) {
            case 16390: {
                // The stored tokenid goes with the JSON body; birthDay is always sent empty, and
                // userUrl is empty unless an upload has answered.
                String token = SPUtils.getInstance().preferences.getString("tokenid", "");
                JSONObject params = new JSONObject();
                try {
                    params.put("userName", userName);
                    params.put("gender", gender);
                    params.put("birthDay", "");
                    params.put("userUrl", avatarUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xxx", "updateUserData input:" + params);
                return LhttpUtil.newPostJsonCall("https://api.example:8099/user/updateUserData", token, params);
            }
            case 20487:
                // Uploads the file most recently picked in onActivityResult.
                return httpAction.uploadFile(new File(localImagePath));
            // Any other code gives no request.
            default:
                return null;
        }
    }

    @Override
    public final void onResult(int code, Object data) {
        // The dialog is dismissed first, so it closes for every reply, including null data and
        // unknown codes.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != data) {
            String jsonStr = (String) data;
            switch (code) {
                case 16390:
                    try {
                        JSONObject jsonData = new JSONObject(jsonStr);
                        // optString returns "" when "code" is missing, so such a reply shows its
                        // message toast instead of throwing.
                        if (jsonData.optString("code").equals("200")) {
                            finish();
                        } else {
                            Toast.makeText(ReviseInfoAct.this, jsonData.optString("message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20487:
                    try {
                        // optJSONArray returns null when "data" is missing; the resulting
                        // NullPointerException, like a JSON error or an empty array, falls into
                        // the catch and shows the upload failure toast.
                        avatarUrl = new JSONObject(jsonStr)
                                .optJSONArray("data")
                                .getJSONObject(0)
                                .getString("fileUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ReviseInfoAct.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onError(int code) {
        // A failed call only closes the dialog: no message appears, and avatarUrl and the form
        // stay as they were.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
