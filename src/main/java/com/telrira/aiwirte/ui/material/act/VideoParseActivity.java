/*
 * Screen where the user pastes a share link and gets back its video, images and caption as tabs. A
 * link comes either from the input box or from the clipboard check posted in onResume. startParse
 * checks login, network and, when MyApp.switchOn is set, the free-use count; it then stores the
 * link in the url field and fires request 20488. obtainData builds the encrypted body from that
 * field. onResult counts each success and hands the same JSON to showParseResult, which rebuilds
 * the ViewPager and tab bar from fresh fragments.
 */
package com.telrira.aiwirte.ui.material.act;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.material.adapter.ExtraVideoAdapter;
import com.telrira.aiwirte.ui.material.entity.ImageItem;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.aes.AES;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;

public class VideoParseActivity extends BaseHttpFragmentActivity implements View.OnClickListener {


    public ImageView leftIcon;
    public LinearLayout backLayout;

    public Button cleanButton;
    public Button getButton;
    public EditText inputEdit;
    public ShowDialog loadingDialog;
    /**
     * Session values copied from SPUtils in onCreate and again on every resume. An empty tokenId
     * or userPhone sends startParse to the login screen.
     */
    public String tokenId,userPhone,vipState,userCode;
    public TextView introView;

    public static String extractUrl(String copiedText) {
        // Requires an http, https or ftp scheme and a host with at least one dot. The optional
        // path must end on a character from the final class, so a trailing comma, period or colon
        // is left out of the link.
        String urlPattern = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:\\/~\\+#!\\$\\(\\)\\\\|]*[\\w\\-\\@?^=%&\\/~\\+#!\\$\\(\\)\\\\|])?";
        Pattern pattern = Pattern.compile(urlPattern);
        Matcher matcher = pattern.matcher(copiedText);

        String url = "";
        while (matcher.find()) {
            // 提取匹配到的链接
            url = matcher.group(0);
        }
        try {
            url = url.replaceAll("[\\u4e00-\\u9fa5]", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_parse);
        MyApp.activityManager.addActivity(this);

        // 读取用户信息
        SPUtils.getInstance();
        // These are the same four reads as in onResume; vipState defaults to "0" while the others
        // default to "".
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        vipState = SPUtils.preferences.getString("vipState", "0");
        SPUtils.getInstance();
        userCode = SPUtils.preferences.getString("userCode", "");

        ((TextView) findViewById(R.id.tv_base_title)).setText(
                getResources().getString(R.string.video_parse));

        leftIcon =
                (ImageView) findViewById(R.id.iv_left);
        backLayout =
                (LinearLayout) findViewById(R.id.ll_back);

        leftIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        introView =
                (TextView) findViewById(R.id.tv_intro);
        cleanButton =
                (Button) findViewById(R.id.iv_clean);
        getButton =
                (Button) findViewById(R.id.btn_get);
        inputEdit =
                (EditText) findViewById(R.id.et_input);

        loadingDialog = new ShowDialog(this, "视频提取中...", 0);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // ORs the underline flag into the existing paint flags, so the flags already set are kept.
        introView.setPaintFlags(introView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        introView.setOnClickListener(this);

        cleanButton.setOnClickListener(this);
        getButton.setOnClickListener(this);


        // tabLayout and viewPager are only bound here; showParseResult fills them later.
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View view) {
        // Each id is checked in its own if; the ids differ, so at most one branch runs per click.
        if (view.getId() == R.id.ll_back) {
            finish();
        }

        if (view.getId() == R.id.iv_left) {
            finish();
        }

        if (view.getId() == R.id.tv_intro) {
            WebProgressActivity.start(selfActivity, "使用教程", MyApp.tutorialUrl);
        }

        if (view.getId() == R.id.iv_clean) {
            inputEdit.setText("");
        }

        if (view.getId() == R.id.btn_get) {
            // 解析输入的链接
            String url = StringUtils.getTrimmedText(inputEdit);

            // Input that is empty after trimming stops here with a prompt, before any parsing.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(this, "请输入要提取的视频链接", Toast.LENGTH_SHORT).show();
                return;
            }

            String matchUrl = extractUrl(url);
            if (TextUtils.isEmpty(matchUrl) || !matchUrl.contains("http")) {
                Toast.makeText(this, "请输入正确的视频链接", Toast.LENGTH_SHORT).show();
                return;
            }


            startParse(matchUrl);
        }
    }

    /**
     * ClipboardCheckTask sets this to true the first time it finds a link; while it stays true,
     * later resumes show no clipboard dialog.
     */
    public boolean clipboardChecked = false;

    @Override
    public final void onResume() {
        super.onResume();
        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        vipState = SPUtils.preferences.getString("vipState", "0");
        SPUtils.getInstance();
        userCode = SPUtils.preferences.getString("userCode", "");

        View decorView = getWindow().getDecorView();
        // Posting to the decor view runs the clipboard read after the queued UI work, rather than
        // inside onResume itself.
        decorView.post(new ClipboardCheckTask(this));
    }

    /**
     * Link for the pending request. ClipboardCheckTask and startParse write it, and obtainData
     * reads it when request 20488 is built, so it must be set before requestData is called.
     */
    public String url = "";

    public final void startParse(String url) {

        SPUtils.getInstance();
        // Count of successful parses, raised in onResult. The free-use limit is checked against
        // this stored value.
        int extraCount = SPUtils.preferences.getInt("videoExtraCount", 0);

        if (TextUtils.isEmpty(vipState)) {
            vipState = "0";
        }

        // A user who is not logged in is sent to the login screen and no request is sent.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
            IntentUtils.startActivity(this, LoginMainAct.class);
            return;
        }

        if (!NetworkUtils.isConnected()) {
            UtilsKt.showToast(R.string.network_is_not_available);
            return;
        }

        // 开启会员限制时, 限制功能
        if (MyApp.switchOn) {
            //不是会员
            if (!"1".equals(vipState)) {
                // Free users get three parses. Counts 0, 1 and 2 pass; once onResult raises the
                // count to 3, the next call shows the upgrade dialog instead.
                if (extraCount < 3) {
                    // url is stored before requestData because obtainData reads the field, not
                    // this method's argument; the same order holds in the two branches below.
                    this.url = url;
                    requestData(20488);
                    loadingDialog.show();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    UtilsKt.showTipDialog(this, getString(R.string.dialog_tips),
                            "免费次数已用完，开通会员解锁功能", "开通会员",
                            new ResultActionTask(1, this));
                }
            } else {
                this.url = url;
                requestData(20488);
                loadingDialog.show();
            }
        } else {
            this.url = url;
            requestData(20488);
            loadingDialog.show();
        }
    }

    @Override
    public final void onResult(int requestType, Object response) {
        // The loading dialog is closed for every result, including null responses and other
        // request types, before anything else is checked.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (response == null || requestType != 20488) {
            return;
        }
        try {
            String result = (String) response;
            JSONObject object = new JSONObject(result);

            // getInt and getString throw if code or message is missing; the catch below then drops
            // the response without counting it.
            int code = object.getInt("code");
            String message = object.getString("message");
            if (code == 200) {
                // 提取次数加1
                SPUtils.getInstance();
                int extraCount = SPUtils.preferences.getInt("videoExtraCount", 0);
                // Example: a stored 99999 becomes 100000 and is reset to 100. Any value of 3 or
                // more still blocks free users in startParse.
                extraCount = extraCount + 1;
                if (extraCount == 100000) {
                    extraCount = 100;
                }
                SPUtils.getInstance();
                // commit() writes synchronously, so the new count is stored before the next read
                // in startParse.
                SPUtils.editor.putInt("videoExtraCount", extraCount).commit();

                // The whole response string is passed on; showParseResult parses it again and
                // checks for code 200 a second time.
                showParseResult(result);
            } else {
                UtilsKt.showToast(message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showParseResult(String responseStr) {
        Log.e("xxx", "str===>" + responseStr);
        String type = "";
        String url = "";
        String copyWrite = "";
        String cover = "";
        ArrayList<String> images = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(responseStr);
            int rootCode = rootObject.getInt("code");
            if (rootCode != 200) {
                return;
            }
            // data is read as a string and then parsed again as an object.
            String data = rootObject.getString("data");
            JSONObject object = new JSONObject(data);


            // 解析type
            try {
                if (object.has("type")) {
                    type = object.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析url
            try {
                if (object.has("url")) {
                    url = object.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析title
            try {
                if (object.has("title")) {
                    copyWrite = object.getString("title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析封面
            try {
                if (object.has("cover")) {
                    cover = object.getString("cover");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析图集
            try {
                if (object.has("images")) {
                    JSONArray jsonArray = object.getJSONArray("images");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images.add(jsonArray.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the response or its data cannot be parsed, the current tabs are left as they are.
            return;
        }
        try {
            // 视频fragment
            VideoResultFragment videoFragment = new VideoResultFragment();
            Bundle videoBundle = new Bundle();
            videoBundle.putString("videoUrl", url);
            videoFragment.setArguments(videoBundle);

            // 图集fragment
            ImagesResultFragment imagesFragment = new ImagesResultFragment();
            ArrayList<ImageItem> imageItems = new ArrayList<>();

            // With no image list, the cover alone fills the images tab. An absent cover gives a
            // single item holding an empty string.
            if (!images.isEmpty()) {
                for (String image : images) {
                    ImageItem imageItem = new ImageItem(image);
                    imageItems.add(imageItem);
                }
                imagesFragment.imageItems = imageItems;
            } else {
                // 添加封面
                ImageItem imageItem = new ImageItem(cover);
                imageItems.add(imageItem);
                imagesFragment.imageItems = imageItems;
            }


            // 文字fragment
            TextResultFragment textFragment = new TextResultFragment();
            Bundle copyWriteBundle = new Bundle();
            copyWriteBundle.putString("copyWrite", copyWrite);
            textFragment.setArguments(copyWriteBundle);


            // 添加Frament list
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            // 添加title
            ArrayList<String> titles = new ArrayList<>();

            // Titles and fragments are added in matching order, so title i labels fragment i. A
            // type other than "video" or "image" leaves both lists empty, and the pager then shows
            // no pages.
            if (type.equals("video")) {
                titles.addAll(Arrays.asList(TAB_TITLES));

                fragmentList.add(videoFragment);
                fragmentList.add(imagesFragment);
                fragmentList.add(textFragment);
            } else if (type.equals("image")) {
                titles.add(TAB_TITLES[1]); // 图集
                titles.add(TAB_TITLES[2]); // 文案

                fragmentList.add(imagesFragment);
                fragmentList.add(textFragment);
            }
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Every fragment the support FragmentManager holds is removed, not only the
                // previous result pages. commitNow applies the removal before the new adapter
                // attaches, so old pages are not restored into the new pager.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (!fragments.isEmpty()) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) != null) {
                            transaction.remove(fragments.get(i));
                        }
                    }
                }
                transaction.commitNow();
                try {
                    // resultFragments and extraTitles are final and are refilled in place; the new
                    // adapter receives these same list objects.
                    resultFragments.clear();
                    resultFragments.addAll(fragmentList);
                    extraTitles.clear();
                    extraTitles.addAll(titles);
                    ExtraVideoAdapter adapter = new ExtraVideoAdapter(getSupportFragmentManager());
                    adapter.fragments = resultFragments;
                    adapter.titles = extraTitles;
                    viewPager.setAdapter(adapter);
                    // 视图是否缓存
                    viewPager.setOffscreenPageLimit(resultFragments.size());
                    // The tab bar is bound after the adapter is set, because it reads its pages
                    // and titles from the pager.
                    tabLayout.setViewPager(viewPager);
                    tabLayout.setCurrentTab(0);
                    tabLayout.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int requestType) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final Object obtainData(int requestType) {
        // Only request 20488 has a body here; any other type returns null.
        if (requestType == 20488) {
            JSONObject object = new JSONObject();
            String data = "";
            try {
                // The payload holds the link from the url field, the user code, the platform
                // number and a fixed "0" flag. It is then encrypted with AES under MyApp.aesKey
                // and Base64 encoded.
                object.put("srcVideoUrl", url);
                object.put("userid", userCode);
                object.put("plat_no", MyApp.platNo);
                object.put("isWenAn", "0");

                // If building or encrypting throws, data stays empty and the request is still sent
                // with an empty data field.
                data = AES.encryptToBase64(object.toString(), MyApp.aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SPUtils.getInstance();
            // The token is read again from preferences rather than taken from tokenId, so it
            // reflects the latest stored login.
            String token = SPUtils.preferences.getString("tokenid", "");
            JSONObject params = new JSONObject();
            try {
                params.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return LhttpUtil.newPostJsonCall("https://api.example:8099/qushuiyin/videoQuShuiYinNew2", token, params);
        }
        return null;
    }


    /**
     * These are the lists handed to ExtraVideoAdapter; showParseResult clears and refills them.
     */
    public final ArrayList<String> extraTitles = new ArrayList<>();
    public final ArrayList<Fragment> resultFragments = new ArrayList<>();
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab labels in fixed order: video, images, text. The image-only case uses indices 1 and 2.
     */
    public static final String[] TAB_TITLES = {"视频", "图集", "文案"};

}
