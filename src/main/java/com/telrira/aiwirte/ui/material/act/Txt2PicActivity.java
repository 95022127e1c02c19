/*
 * Collects a text prompt, a set of art styles and one output size, then sends a text-to-image
 * request and opens the resulting image. onCreate builds the style and size grids; each click on
 * them updates styleIds or size. The make button checks for stored login values and a network
 * connection, shows loadingDialog and calls requestData(REQUEST_TEXT_TO_IMAGE). obtainData builds
 * the POST call for that id from inputText, styleIds and size. onResult and onError handle the
 * reply and always dismiss the dialog. inputText is only set by the make button, so obtainData
 * depends on that click happening first.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.material.adapter.MyGridViewAdapter;
import com.telrira.aiwirte.ui.material.adapter.MyGridViewMultiSelectedAdapter;
import com.telrira.aiwirte.ui.material.entity.StyleEntity;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.StringUtils;
import unnamed.Txt2PicRunnable;

public class Txt2PicActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    //网络请求唯一标识
    private static final int REQUEST_TEXT_TO_IMAGE = 20485;
    public static final int defaultValue = 0;

    public TextView titleView;
    public ImageView leftImage ;
    public LinearLayout backLayout ;
    public EditText contentEdit; //内容区域
    public TextView countView;
    /**
     * Set on each make click to the trimmed input, or "" when that is empty, and read by
     * obtainData when the request body is built.
     */
    public String inputText;//文字


    public MyGridView styleGridView ;
    public MyGridViewMultiSelectedAdapter styleAdapter;
    /**
     * Rebuilt from scratch on every style click, in grid order rather than click order. For
     * example, ticking 油画 and then 水墨画 gives ["101","118"].
     */
    public final ArrayList<String> styleIds = new ArrayList<String>();

    /**
     * styleNames and styleCodes are parallel arrays: name i is sent as code i. Both hold 24
     * entries. The loop below sizes itself from styleNames, so styleCodes must be at least as long
     * and kept in the same order.
     */
    public final String[] styleNames = { "不限风格", "水墨画", "概念艺术", "油画", "水彩画", "像素画", "厚涂风格", "插图", "剪纸风格", "印象派",
            "2.5D", "古典肖像", "黑白素描", "赛博朋克", "科幻风格", "暗黑风格", "3D", "蒸汽波", "日系动漫", "怪兽风格", "唯美古风", "复古动漫","专业写实","通用写实"};
    public final String[] styleCodes = { "000", "101", "102", "118",  "104", "105", "106",  "107",
            "108", "119", "110", "111",  "112",  "113",  "114", "115", "116",
            "117", "201",  "202", "203", "204", "301",  "401" };
    /**
     * Holds the checked state of each style. The adapter's list is refilled from this list after
     * each toggle, so the two share the same entity objects.
     */
    public final ArrayList<StyleEntity> styleEntityList = new ArrayList<StyleEntity>();





    public MyGridViewAdapter sizeAdapter;

    public MyGridView sizeGridView ;
    /**
     * Stays "" until a size cell is clicked. The value is placed as-is into imageResultConfig, so
     * a request made without choosing a size sends an empty string.
     */
    public String size = "";
    public final String[] sizeNames = { "768:768",  "768:1024", "1024:768", "1024:1024", "720:1280", "1280:720",
            "768:1280", "1280:768", "1080:1920", "1920:1080" };
    /**
     * Indexed by the clicked position of the grid built from sizeNames, so both arrays must keep
     * the same length and order.
     */
    public final String[] sizeValues = { "768:768",  "768:1024", "1024:768", "1024:1024", "720:1280", "1280:720",
            "768:1280", "1280:768", "1080:1920", "1920:1080" };
    public Button makeButton ;



    /**
     * Read again in onResume, so returning from the login screen updates the check in onClick.
     * obtainData reads "tokenid" from preferences itself rather than using this field.
     */
    public String tokenId;
    public String userPhone;

    //加载对话框
    public ShowDialog loadingDialog;


    @Override
    public final void onResult(int requestCode, Object resultObj) {
        // The dialog is dismissed before anything else, including when resultObj is null or
        // parsing fails, so it never stays on screen after a reply.
        if(null!=loadingDialog){
            loadingDialog.dismiss();
        }
        if(resultObj!=null){
            switch (requestCode){
                case REQUEST_TEXT_TO_IMAGE:
                    try {
                        String result = (String) resultObj;
                        JSONObject jsonObj = new JSONObject(result);
                        // getInt and getString throw if "code" or "message" is missing. Such a
                        // reply, even one with code 200, is dropped silently by the outer catch.
                        int code = jsonObj.getInt("code");
                        String msg = jsonObj.getString("message");
                        if(code==200){
                            String strData=jsonObj.getString("data");
                            try {
                                // "data" is read as a string and parsed again. A failure here is
                                // caught separately, so no image screen opens and no message is
                                // shown.
                                JSONObject jsonObjImg = new JSONObject(strData);
                                resultImageUrl = jsonObjImg.getString("ResultImage");

                                //跳转图片详情
                                Intent intent = new Intent();
                                intent.putExtra("textTitle",titleView.getText().toString());
                                intent.putExtra("imageUrl", resultImageUrl);
                                intent.setClass(this, ImageResultActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else if(code==356||code==359||code==358){
                            // For codes 356, 358 and 359, the server's message is shown in a
                            // dialog whose button is the recharge_vip string, with
                            // Txt2PicRunnable(this,0) as its action.
                            UtilsKt.showTipDialog(this, this.getString(R.string.dialog_tips),msg,
                                    this.getString(R.string.recharge_vip), new Txt2PicRunnable(this,0));
                        }else{
                            Toast.makeText(this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

    }

    @Override
    public final void onError(int requestCode) {
        // Only the loading dialog is closed here; the user sees no error message.
        if(null!=loadingDialog){
            loadingDialog.dismiss();
        }

    }

    @Override
    public final Object obtainData(int actionId) {
        // Only REQUEST_TEXT_TO_IMAGE builds a call; any other id returns null.
        switch (actionId) {
            case REQUEST_TEXT_TO_IMAGE:
                SPUtils.getInstance();
                String strTokenId = SPUtils.preferences.getString("tokenid", "");
                //风格编号拼成JSON数组内容
                StringBuffer styleBuffer = new StringBuffer();
                // Each code is quoted and followed by a comma, and the last comma is cut off. For
                // example, ["101","104"] gives "101","104" inside the array brackets, while an
                // empty selection gives an empty array.
                for (String styleId : styleIds) {
                    styleBuffer.append("\"" + styleId + "\",");
                }
                String styles = styleBuffer.toString();
                if (styles.length() > 0) {
                    styles = styles.substring(0, styles.length() - 1);
                }
                // The text value goes through JSONObject.quote, so quotes or line breaks typed by
                // the user are escaped. size is inserted without escaping, since it comes only
                // from sizeValues or "".
                String params = StringUtils.appendTwo(new StringBuilder("{  \"imageLogoAdd\": \"1\",  \"imageResultConfig\": \"").append(size)
                        .append("\",\n  \"imageRspImgType\": \"url\",\n  \"imageStyle\": [\n").append(styles)
                        .append("  ],\n  \"text\": "), JSONObject.quote(inputText), "\n}");
                JSONObject paramsObj = new JSONObject();
                try {
                    // If the assembled string does not parse, the error is printed and the empty
                    // JSONObject created above is posted instead.
                    paramsObj = new JSONObject(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/tencentAiTextToImage", strTokenId, paramsObj);

        }
        return null;
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_txt2pic);

        MyApp.activityManager.addActivity(this);

        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        SPUtils.getString("vipState");

        titleView = (TextView) this.findViewById(R.id.tv_base_title);
        leftImage = (ImageView) this.findViewById(R.id.iv_left);
        backLayout = (LinearLayout) this.findViewById(R.id.ll_back);

        leftImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        contentEdit = (EditText)this.findViewById(R.id.et_content);
        TextView clearView = (TextView) this.findViewById(R.id.tv_clear);
        clearView.setOnClickListener(this);

        countView = (TextView)this.findViewById(R.id.tv_counts);
        styleGridView = (MyGridView)this.findViewById(R.id.single_choice_view_style);
        sizeGridView = (MyGridView)this.findViewById(R.id.single_choice_view_size);
        makeButton = (Button)this.findViewById(R.id.btn_make);


        //style
        styleEntityList.clear();
        // Every entity starts unchecked, so styleIds begins empty.
        for (int i = 0; i < styleNames.length; i++) {
            StyleEntity entity = new StyleEntity();
            entity.isCheck = false;
            entity.strCode = styleCodes[i];
            entity.strName = styleNames[i];
            styleEntityList.add(entity);
        }
        styleAdapter = new MyGridViewMultiSelectedAdapter(this);
        styleGridView.setAdapter(styleAdapter);
        styleAdapter.entities.clear();
        styleAdapter.entities.addAll(styleEntityList);
        styleAdapter.notifyDataSetChanged();
        styleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the same cell again flips its state back, which makes the grid
                // multi-select.
                if (styleEntityList.get(position).isCheck == true) {
                    styleEntityList.get(position).isCheck = false;
                } else {
                    styleEntityList.get(position).isCheck = true;
                }
                styleAdapter.entities.clear();
                styleAdapter.entities.addAll(styleEntityList);
                styleAdapter.notifyDataSetChanged();

                styleIds.clear();
                for (StyleEntity entity : styleEntityList) {
                    if (entity.isCheck) {
                        styleIds.add(entity.strCode);
                    }
                }

            }
        });


        //size
        sizeAdapter = new MyGridViewAdapter(this);
        sizeAdapter.names = sizeNames;
        // Starts at -1, which matches no grid position.
        sizeAdapter.selectedIndex = -1;
        sizeGridView.setAdapter(sizeAdapter);
        sizeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Single-select: the new position replaces the old one, and size is taken from
                // sizeValues at the same index.
                sizeAdapter.selectedIndex = position;
                sizeAdapter.notifyDataSetChanged();
                size = sizeValues[position];
            }
        });
        makeButton.setOnClickListener(this);

        contentEdit.setFilters(new InputFilter[]{
                new XmlCharFilter(20)
        });


        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmpContent = s.toString();

                // The counter is updated before truncation, so it can briefly show a value over
                // 200. For example, pasting to 205 characters shows "205/200" and a toast, then
                // setText cuts the text to 200. That change fires this watcher again with length
                // 200, which refreshes the counter and stops, since 200 is not over the limit. The
                // cursor is then placed at the end.
                countView.setText(tmpContent.length()+"/200");
                //只允许200个字符的输入
                if (tmpContent.length() > 200) {
                    Toast.makeText(Txt2PicActivity.this, "您输入的字数超过最大支持，已为您截取", Toast.LENGTH_SHORT).show();
                    contentEdit.setText(tmpContent.substring(0, 200));
                    Selection.setSelection(contentEdit.getText(), 200);
                }
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();

        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        SPUtils.getString("vipState");
    }

    public String resultImageUrl;
    @Override
    public void onClick(View v) {
        // Only the four views registered in onCreate reach this method; any other id throws
        // IllegalStateException.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_clear:
                // Confirming runs Txt2PicRunnable(this,1).
                UtilsKt.showTipDialog(this, this.getString(R.string.dialog_tips),"确定要清除文字吗？",
                        this.getString(R.string.dialog_tips_ok), new Txt2PicRunnable(this,1));
                break;
            case R.id.btn_make:

                //参数校验  判空
                inputText = StringUtils.getTrimmedText(contentEdit);
                if(TextUtils.isEmpty(inputText)){
                    inputText = "";
                }

                // These fields are the values refreshed in onCreate and onResume, not read fresh
                // at click time.
                if ((!TextUtils.isEmpty(tokenId))&&(!TextUtils.isEmpty(userPhone))) {

                    //接口请求
                    if(NetworkUtils.isConnected()){

                        //加载对话框
                        loadingDialog = new ShowDialog(this);
                        loadingDialog.setMessage(getResources().getString(R.string.text_load));
                        loadingDialog.show();

                        //接口请求
                        this.requestData(REQUEST_TEXT_TO_IMAGE);


                    }else{
                        UtilsKt.showToast(R.string.network_is_not_available);
                    }
                } else {
                    Intent intent = new Intent(this, LoginMainAct.class);
                    startActivity(intent);
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }
}
