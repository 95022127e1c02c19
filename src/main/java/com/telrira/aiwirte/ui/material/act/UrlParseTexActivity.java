/*
 * Turns a video share link into text. A link comes from the input box, or the clipboard offers one
 * on resume, and extractUrl cuts it down to one URL kept in videoUrl. After login and quota
 * checks, startParse opens a blocking progress dialog and calls requestData with the submit code.
 * obtainData builds the request for each code, and onResult parses the string reply for the same
 * code. A reply marked as a big file stores taskId and schedules query requests after sleepTime,
 * repeating until text or a failure reason comes back; other replies show their text at once.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.aes.AES;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.NoOpRunnable;
import unnamed.UrlParseVipRunnable;
import unnamed.CustomDialogTask;

/**
 * One click listener serves every clickable view of the screen and branches on the view id in
 * onClick.
 */
public class UrlParseTexActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    // 网络请求常量
    private static final int REQUEST_CODE_GET_VIDEO_SHORT = 20497;
    /**
     * Each code is both the argument to requestData and the key by which obtainData picks the
     * request to build and onResult picks the parser to run, so the three places must use the same
     * values; any other code makes obtainData return null and is ignored by onResult.
     */
    private static final int REQUEST_CODE_VIDEO_QUERY_TASK = 20498;
    public static final int DEFAULT_INDEX = 0;

    // UI组件
    public LinearLayout backLayout;
    public EditText inputEdit;       // 输入链接的编辑框
    /**
     * Hidden by initView and made visible only once a reply has produced text or a failure reason.
     */
    public RelativeLayout videoLayout; // 作为结果显示容器
    public Button getButton;         // 获取按钮
    public Button cleanButton;       // 清除按钮
    /**
     * Hidden at start and hidden again on each successful submit reply.
     */
    public LinearLayout usedLayout;

    // 结果显示相关
    public TextView resultText;      // 显示解析结果的文本
    /**
     * Underlined in initView; a click opens the help page.
     */
    public TextView introLink;       // 帮助链接文本

    // 数据相关
    public String tokenId;
    /**
     * tokenId and userPhone are reloaded on each resume; if either is empty, a click on the get
     * button opens the login screen instead of parsing.
     */
    public String userPhone;
    /**
     * Replaced with a new dialog each time startParse lets a request go out; the reply paths that
     * end the job dismiss it.
     */
    public ShowDialog progressDialog; // 进度对话框
    /**
     * Set the first time a prompt is shown and never reset here, so the clipboard prompt appears
     * at most once per activity instance even though onResume runs repeatedly.
     */
    public boolean promptShown = false; // 标记是否已显示提示

    // 业务相关
    public String vipState;
    /**
     * Overwritten on each resume when the clipboard holds text, and again from the input box on
     * each get click; obtainData sends the current value as srcVideoUrl.
     */
    public String videoUrl = "";     // 存储提取的有效链接

    // 轮询相关
    public String taskId = "";       // 轮询任务的ID
    /**
     * Overwritten from the reported file size in onResult before the first query is scheduled, and
     * reused unchanged for every later query of the same task.
     */
    public int sleepTime = 10;       // 轮询延迟时间（毫秒）

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urlparse_gettext);
        MyApp.activityManager.addActivity(this);
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initView();
    }

    // 初始化视图组件
    private void initView() {
        // 初始化标题栏
        backLayout = findViewById(R.id.ll_back);
        TextView title = findViewById(R.id.tv_base_title);
        title.setText("链接转文字");
        ImageView mIvLeft = findViewById(R.id.iv_left);

        // Both the left icon and the whole back layout lead to finish in onClick.
        mIvLeft.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // 初始化输入区域组件
        inputEdit = findViewById(R.id.et_input);
        getButton = findViewById(R.id.btn_get);
        cleanButton = findViewById(R.id.iv_clean);

        getButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);

        // 初始化结果显示区域
        usedLayout = findViewById(R.id.iv_used);
        videoLayout = findViewById(R.id.rl_video);

        // Both areas stay hidden until a reply arrives.
        videoLayout.setVisibility(View.GONE); // 初始隐藏结果区域
        usedLayout.setVisibility(View.GONE);

        // 初始化结果文本显示
        resultText = findViewById(R.id.tv_txt);

        // 初始化复制按钮
        Button copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this);

        // 初始化帮助链接
        introLink = findViewById(R.id.tv_intro);
        // setFlags replaces the paint's whole flag set with the single underline flag rather than
        // adding to it.
        introLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        introLink.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        // Preferences are read again on every resume, so a login finished on another screen is
        // seen when the user comes back.
        super.onResume();
        // 获取用户相关数据
        SPUtils.getInstance();
        tokenId = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        SPUtils.getString("userCode");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        SPUtils.getString("userName");
        SPUtils.getInstance();
        SPUtils.getString("userUrl");
        SPUtils.getInstance();
        vipState = SPUtils.preferences.getString("vipState", "");
        SPUtils.getInstance();
        SPUtils.getString("vipTime");
        SPUtils.getInstance();
        SPUtils.getString("vipDay");
        SPUtils.getInstance();
        SPUtils.getString("gender");

        // 读取剪贴板数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String clipboardText = "";
                try {
                    // 获取剪贴板内容
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        // getText() returns null for a clip that holds no text; the exception that
                        // follows is caught below, clipboardText stays empty, and no prompt is
                        // shown.
                        clipboardText = clipData.getItemAt(0).getText().toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 处理剪贴板中的链接
                if (!TextUtils.isEmpty(clipboardText) && (clipboardText.startsWith("http://") || clipboardText.startsWith("https://"))) {
                    // videoUrl is set before the user has answered the prompt.
                    videoUrl = extractUrl(clipboardText);
                    // 显示提示对话框让用户确认是否使用剪贴板内容
                    if (!promptShown) {
                        promptShown = true;
                        // The runnable is given the raw clipboard text, not the extracted URL.
                        UtilsKt.showTipDialog(UrlParseTexActivity.this,
                                getString(R.string.dialog_tips),
                                "发现链接，是否粘贴并解析",
                                "立即解析",
                                new UiActionRunnable(
                                        3,
                                        UrlParseTexActivity.this,
                                        clipboardText));
                    }
                } else if (!TextUtils.isEmpty(clipboardText)) {
                    String extractedUrl = extractUrl(clipboardText);
                    videoUrl = extractedUrl;
                    // 显示提示对话框让用户确认是否使用剪贴板内容
                    if (!TextUtils.isEmpty(extractedUrl) && !promptShown) {
                        promptShown = true;
                        UtilsKt.showTipDialog(UrlParseTexActivity.this,
                                getString(R.string.dialog_tips),
                                "发现链接，是否粘贴并解析",
                                "立即解析",
                                new UiActionRunnable(
                                        3,
                                        UrlParseTexActivity.this,
                                        clipboardText));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view id; ids not listed below do nothing.
        int id = v.getId();
        if (id == R.id.iv_left || id == R.id.ll_back) {
            finish(); // 返回上一页面
        } else if (id == R.id.btn_get) {
            // 点击获取按钮时，提取输入框中的链接
            String inputText = inputEdit.getText().toString();
            // The input is extracted again on every click, which replaces any value taken from the
            // clipboard on resume.
            videoUrl = extractUrl(inputText);
            if (TextUtils.isEmpty(videoUrl)) {
                // 没有输入有效链接时显示提示
                String tips = getString(R.string.dialog_tips);
                // An empty result, from empty input or text without a link, shows a one-button
                // dialog through the main handler and stops before any login or network check.
                NoOpRunnable confirmAction = new NoOpRunnable(2);
                MyApp.mainHandler.post(new CustomDialogTask(this, tips,
                        "请您先输入视频分享链接", "确定", confirmAction, 2));
                return;
            }

            // 检查用户登录状态并执行解析
            if (MyApp.switchOn) {
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(this, LoginMainAct.class));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(this, LoginMainAct.class));
                    return;
                }
            }
            startParse();
        } else if (id == R.id.iv_clean) {
            // 清空输入框
            inputEdit.setText("");
        } else if (id == R.id.btn_copy) {
            // With switchOn set, only a vipState of exactly "1" after trimming may copy, and any
            // other value opens the VIP dialog; with switchOn unset, copying is always allowed.
            if (MyApp.switchOn) {
                if ("1".equals(vipState.trim())) {
                    // 获取结果显示文本框中的内容
                    String resultContent = resultText.getText().toString().trim();  // 获取文本并去除首尾空格

                    // 复制到系统剪贴板
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", resultContent);
                    clipboard.setPrimaryClip(clip);

                    // 复制成功提示
                    Toast.makeText(UrlParseTexActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                } else {
                    UtilsKt.showTipDialog(UrlParseTexActivity.this,
                            getString(R.string.dialog_tips),
                            "开通VIP会员，解锁功能",
                            "开通会员",
                            new UrlParseVipRunnable(this, 1));
                }
            } else {
                // 获取结果显示文本框中的内容
                String resultContent = resultText.getText().toString().trim();  // 获取文本并去除首尾空格

                // 复制到系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", resultContent);
                clipboard.setPrimaryClip(clip);

                // 复制成功提示
                Toast.makeText(UrlParseTexActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.tv_intro) {
            // 打开帮助页面
            WebProgressActivity.start(UrlParseTexActivity.this, "如何获取链接", MyApp.linkHelpUrl);
        }
    }

    @Override
    public final Object obtainData(int taskType) {
        Object dataResult = null;
        switch (taskType) {
            case REQUEST_CODE_GET_VIDEO_SHORT: {
                // 提交视频解析任务
                JSONObject params = new JSONObject();
                // User code and token are read fresh from preferences here rather than taken from
                // the fields loaded in onResume.
                SPUtils.getInstance();
                String userCode = SPUtils.preferences.getString("userCode", "");
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                try {
                    params.put("srcVideoUrl", videoUrl);
                    params.put("userid", userCode);
                    params.put("plat_no", MyApp.platNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 参数加密后放入 data 字段
                String encrypted = AES.encryptToBase64(params.toString(), MyApp.aesKey);
                JSONObject body = new JSONObject();
                try {
                    body.put("data", encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataResult = LhttpUtil.newPostJsonCall("https://api.example:8099/video/videoOnlineFlashRecognizerAsync", token, body);
                break;
            }
            case REQUEST_CODE_VIDEO_QUERY_TASK: {
                // 查询解析任务结果
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                JSONObject params = new JSONObject();
                try {
                    // Unlike the submit request, the query sends the stored taskId as "data"
                    // without encryption.
                    params.put("data", taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the query body at error level under the tag "xxx".
                Log.e("xxx", "videoOnlineFlashRecognizerAsyncQuery input:" + params);
                dataResult = LhttpUtil.newPostJsonCall("https://api.example:8099/video/videoOnlineFlashRecognizerAsyncQuery", token, params);
                break;
            }
            default:
                break;
        }
        return dataResult;
    }

    // 检查网络并开始解析流程
    public final void startParse() {
        // With no connection a toast is shown, and no dialog or request follows.
        if (!NetworkUtils.isConnected()) {
            UtilsKt.showToast(R.string.network_is_not_available);
            return;
        }

        // 检查vip状态和使用次数
        if (MyApp.switchOn) {
            SPUtils.getInstance();
            // The counter is incremented in onResult after each successful submit reply. For
            // example, a non-VIP user with a stored count of 2 may submit; after success it
            // becomes 3, and the next call shows the limit dialog.
            int count = SPUtils.preferences.getInt("videoWenAnExtraCount", 0);
            // Any vipState other than "1" after trimming, including an empty string, counts as
            // non-VIP.
            if (!"1".equals(vipState.trim())) {
                if (count < 3) { //普通人视频链接转文字功能免费使用3次
                    // The dialog cannot be cancelled by the back key or an outside touch, so only
                    // the reply and error handlers close it.
                    progressDialog = new ShowDialog(UrlParseTexActivity.this, "正在处理\n请耐心等待", 0);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    requestData(REQUEST_CODE_GET_VIDEO_SHORT);
                } else {
                    // 免费次数用完，提示开通会员
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UtilsKt.showTipDialog(UrlParseTexActivity.this,
                            getString(R.string.dialog_tips),
                            "免费次数已用完，开通会员解锁功能",
                            "开通会员",
                            new UrlParseVipRunnable(this, 2));
                    return;
                }
            } else {
                progressDialog = new ShowDialog(UrlParseTexActivity.this, "正在处理\n请耐心等待", 0);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
                requestData(REQUEST_CODE_GET_VIDEO_SHORT);
            }
        } else {
            progressDialog = new ShowDialog(UrlParseTexActivity.this, "正在处理\n请耐心等待", 0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog != null) {
                progressDialog.show();
            }
            requestData(REQUEST_CODE_GET_VIDEO_SHORT);

        }

    }

    /**
     * 从字符串中提取HTTP/HTTPS链接
     *
     * @param text 包含链接的字符串
     * @return 提取出的链接（无中文字符）
     */
    public static String extractUrl(String text) {
        // 定义匹配链接的正则表达式
        String regex = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:\\/~\\+#!\\$\\(\\)\\\\|]*[\\w\\-\\@?^=%&\\/~\\+#!\\$\\(\\)\\\\|])?";
        // The scheme may be http, ftp or https, and the host needs at least one dot. The last
        // character may not be a dot, comma or colon, so a link followed by sentence punctuation
        // loses that punctuation.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        String url = "";
        // Each match overwrites the previous one, so text holding two links yields the second;
        // with no match the method returns an empty string.
        while (matcher.find()) {
            url = matcher.group(0);
        }

        // 去除链接中可能包含的中文字符
        try {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(url);
            url = m.replaceAll("").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    // 处理网络请求结果
    @Override
    public final void onResult(int taskType, final Object dataResult) {
        // A null reply skips all handling, including dismissing progressDialog.
        if (dataResult != null) {
            switch (taskType) {
                case REQUEST_CODE_GET_VIDEO_SHORT: // 提交解析任务的结果处理
                    try {
                        // A reply that is not a String throws a ClassCastException, which the
                        // catch below handles by closing the dialog.
                        String retResult = (String) dataResult;
                        Log.e("xxx", "REQUEST_CODE_GET_VIDEO_SHORT.retResult===>" + retResult);
                        JSONObject jsonObject = new JSONObject(retResult);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            videoLayout.setVisibility(View.VISIBLE);
                            usedLayout.setVisibility(View.GONE);

                            // 更新免费使用次数
                            SPUtils.getInstance();
                            // The counter rises after every code-200 reply, VIP or not. The reset
                            // keeps it from growing without bound, and any value of 3 or more,
                            // including the reset value, still blocks non-VIP users.
                            int counts = SPUtils.preferences.getInt("videoWenAnExtraCount", 0) + 1;
                            // 计数达到100000时重置为100
                            if (counts == 100000) {
                                counts = 100;
                            }
                            SPUtils.getInstance();
                            // commit writes at once, so the next startParse reads the new count.
                            SPUtils.editor.putInt("videoWenAnExtraCount", counts).commit();

                            // 获取任务相关信息
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String wenanTaskId = dataObject.getString("wenanTaskId");
                            String wenanResultText = dataObject.getString("wenanResultText");
                            String isBigFile = dataObject.getString("isBigFile");
                            String fileSize = dataObject.getString("fileSize");
                            long size = 0;
                            if (!TextUtils.isEmpty(fileSize)) {
                                // A fileSize that is not a number throws NumberFormatException and
                                // ends handling through the catch.
                                size = Long.parseLong(fileSize);
                            } else {
                                size = Long.parseLong("0");
                            }

                            // 根据文件大小设置轮询延迟
                            if (size <= 1024 * 100) {
                                sleepTime = 5000;
                            } else if (size > 1024 * 100 && size <= 1024 * 200) {
                                sleepTime = 10000;
                            } else if (size > 1024 * 200 && size <= 1024 * 300) {
                                sleepTime = 25000;
                            } else if (size > 1024 * 300) {
                                sleepTime = 30000;
                            }
                            // 判断是否为大文件，需要轮询查询结果
                            if ("1".equals(isBigFile)) {
                                if (progressDialog != null) {
                                    progressDialog.setMessage("提取文案中..\n文件较大\n请耐心等待");
                                }
                                // obtainData reads this field when it builds the query request.
                                taskId = wenanTaskId;
                                // 延迟查询任务结果
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestData(REQUEST_CODE_VIDEO_QUERY_TASK);
                                    }
                                }, sleepTime);
                            } else {
                                // 直接显示结果
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                videoLayout.setVisibility(View.VISIBLE);
                                resultText.setText(wenanResultText);
                                // The movement method lets long text scroll inside the TextView.
                                resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
                            }
                        } else if (code == 356 || code == 359 || code == 358) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            String msg = jsonObject.getString("message");
                            UtilsKt.showTipDialog(UrlParseTexActivity.this,
                                    getString(R.string.dialog_tips),
                                    msg,
                                    getString(R.string.recharge_vip),
                                    new UrlParseVipRunnable(this, 0));
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            String msg = jsonObject.getString("message");
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_VIDEO_QUERY_TASK: // 查询任务结果的网络请求处理
                    try {
                        String retResult = (String) dataResult;
                        Log.e("xxx", "REQUEST_CODE_VIDEO_QUERY_TASK.retResult===>" + retResult);
                        JSONObject jsonObject = new JSONObject(retResult);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // The three keys must all be present; a missing one throws, the catch
                            // closes the dialog, and no further query is scheduled.
                            String resultContext = dataObject.getString("resultContext");
                            String resultStatus = dataObject.getString("resultStatus");
                            String failureReason = dataObject.getString("failureReason");
                            if ("1".equals(resultStatus)) { // 处理成功
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                videoLayout.setVisibility(View.VISIBLE);
                                resultText.setText(resultContext);
                                resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
                            } else {
                                // Both fields empty means the task is still running, so the same
                                // request is posted again after the same delay. Polling stops only
                                // on status "1", a non-empty text or reason, a non-200 code, an
                                // exception, or a null reply.
                                if (TextUtils.isEmpty(failureReason) && TextUtils.isEmpty(resultContext)) {
                                    // 继续轮询
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestData(REQUEST_CODE_VIDEO_QUERY_TASK);
                                        }
                                    }, sleepTime);
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // When both are present, resultContext is shown in place of
                                    // failureReason.
                                    if (!TextUtils.isEmpty(resultContext)) {
                                        videoLayout.setVisibility(View.VISIBLE);
                                        resultText.setText(resultContext);
                                        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
                                    } else {
                                        videoLayout.setVisibility(View.VISIBLE);
                                        resultText.setText(failureReason);
                                        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
                                    }
                                }
                            }
                        } else {
                            // A non-200 query reply ends the polling chain, because no new request
                            // is posted.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            String msg = jsonObject.getString("message");
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 网络请求错误处理
    @Override
    public final void onError(int taskType) {
        // Only the dialog is closed; no retry is made, so a failed query also ends the polling.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
