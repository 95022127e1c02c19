/*
 * Shows the result of an AI writing request that a WebSocket delivers. onCreate reads the request
 * text from the intent and connectWebSocket sends it. ResultSocketListener hands each server
 * message to the UI thread through runOnUiThread. The page can regenerate by reconnecting, copy
 * the shown text, or read it aloud; onInit speaks whatever pendingText holds once an engine is
 * ready. saveResult inserts one database row on the first answer and later overwrites that same
 * row, tracked through recordId.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.aide.act.ChatWebSocketListener;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.utils.IntentUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.TimeUtils;
import com.telrira.aiwirte.utils.WebSocketManager;
import com.telrira.aiwirte.view.LoadingDotsView;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.Locale;

import okhttp3.Request;

public class CreateResAct extends BaseHttpFragmentActivity implements TextToSpeech.OnInitListener {

    public WebSocketManager webSocketManager;
    public TextView resultText;
    public Button copyButton;
    public LinearLayout readLayout;
    public LinearLayout regenerateLayout;
    /**
     * Comes from the intent's "data" extra. connectWebSocket may prefix it with the marker string
     * before sending it.
     */
    public String requestData = null;
    public String switchRemark;
    /**
     * Set when connectWebSocket finds no network. While it is true, onKeyDown skips the
     * double-press rule and back gets default handling.
     */
    public Boolean noNetwork = false;
    public TextToSpeech tts;
    /**
     * Starts empty, so the engine created in onCreate initializes without speaking. readText fills
     * it before building the engine that should speak.
     */
    public String pendingText = "";
    public LoadingDotsView loadingDots;
    public RelativeLayout resultLayout;
    public DBHelper dbHelper;
    /**
     * Below zero means no row exists yet. saveResult replaces it with the insert id so that later
     * answers update that row.
     */
    public long recordId = -1; // 当前记录ID
    public NestedScrollView scrollContent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_res);
        MyApp.activityManager.addActivity(this);
        try {
            requestData = getIntent().getStringExtra("data");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A missing or empty payload closes the page before any view, engine or socket is set up.
        if (TextUtils.isEmpty(requestData)) {
            finish();
            return;
        }
        initTitleBarWithEnd("AI创作结果", view -> finish(),getString(R.string.jubao), view -> {
            IntentUtils.startActivity(this, ReportAct.class);
        });
        scrollContent = findViewById(R.id.scroll_content);
        resultText = findViewById(R.id.tv_result);
        loadingDots = findViewById(R.id.loadingDotsView);
        readLayout = findViewById(R.id.ll_read);
        regenerateLayout = findViewById(R.id.ll_regenerate);
        resultLayout = findViewById(R.id.rl_res);
        copyButton = findViewById(R.id.btn_copy_res);
        SPUtils.getInstance();
        // Read once here. connectWebSocket compares it with the marker string on every connect,
        // including regenerates.
        switchRemark = SPUtils.preferences.getString("switchRemark", "");
        dbHelper = new DBHelper(this);
        tts = new TextToSpeech(this, this);
        connectWebSocket();
        readLayout.setOnClickListener(v -> {readText();});
        regenerateLayout.setOnClickListener(v -> {
            resultText.setVisibility(View.GONE);
            loadingDots.setVisibility(View.VISIBLE);
            connectWebSocket();
        });
        copyButton.setOnClickListener(view -> copyText(
                resultText.getText().toString(),
                CreateResAct.this));
    }

    public final void connectWebSocket() {
        // 初始化 WebSocket 连接
        // 注意：请将以下地址替换为你实际的 WebSocket 服务端地址
        SPUtils.getInstance();
        String userCode = SPUtils.preferences.getString("userCode", "");
        String webSocketUrl = "wss://chat.example:8099/websocket/" + userCode;
        if (TextUtils.isEmpty(switchRemark)){
            switchRemark="";
        }
        // The marker is prepended only when the stored switch equals it. The startsWith check
        // keeps a regenerate from adding it twice: "abc" becomes marker+"abc" on the first call
        // and stays unchanged on the next.
        if ("INeedTecentAiCmd".equals(switchRemark) && !requestData.startsWith("INeedTecentAiCmd")){
            requestData = "INeedTecentAiCmd"+requestData;
        }
        ChatWebSocketListener listener = new ChatWebSocketListener(requestData);
        webSocketManager = new WebSocketManager();
        noNetwork = false;
        // 接收服务端返回的消息
        listener.listener = new ResultSocketListener(this);
        // 检查网络可用性
        if (NetworkUtils.isConnected()) {
        Request request = new Request.Builder().url(webSocketUrl).build();
        webSocketManager.webSocket = webSocketManager.client.newWebSocket(request, listener);
        resultText.setText("");
        } else {
            this.noNetwork = true;
            UtilsKt.showToast(getString(R.string.network_is_not_available), false);
            if (loadingDots.getVisibility() == View.VISIBLE) {
                loadingDots.setVisibility(View.GONE);
                resultText.setVisibility(View.VISIBLE);
                resultText.setText(getString(R.string.network_is_not_available));
            }
        }

    }

    /**
     * Speaks by rebuilding the engine: the old one is stopped and shut down, and a new one is
     * created. The text goes into pendingText for onInit to speak with QUEUE_FLUSH. Empty text
     * returns early and leaves the current engine untouched.
     */
    private void readText() {
        String text = resultText.getText().toString();
        if (TextUtils.isEmpty(text)){
            return;
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tts = new TextToSpeech(CreateResAct.this, CreateResAct.this);
        pendingText = text;
    }


    @Override
    public final void onDestroy() {
        // 在 Activity 销毁时关闭 WebSocket 连接
        if (webSocketManager != null) {
            webSocketManager.closeConnection();
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final void onInit(int status) {
        // On failed initialization nothing is configured or spoken.
        if (status == TextToSpeech.SUCCESS) {
            // Only LANG_AVAILABLE and LANG_COUNTRY_AVAILABLE keep English. Any other result,
            // including a variant match, falls back to Chinese without checking that result.
            int result = tts.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                // 如果英语不支持或语言包未安装，可以尝试中文
                tts.setLanguage(Locale.CHINA);
            }
            tts.setSpeechRate(1.8f); // 设置语速（1.0 为正常速度）
            if (!TextUtils.isEmpty(pendingText)) {
                tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, "createRes");
            }

        }

        }

    /**
     * Milliseconds of the back press that last showed the toast. It starts at 0, so the first
     * press always shows it.
     */
    public long lastBackPressTime;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press at t=10000 shows the toast and stores 10000. A press at 11500 is 1500 ms
        // later and finishes the page; one at 13000 is 3000 ms later and shows the toast again.
        if (!noNetwork){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 判断两次按键间隔是否小于 2000 毫秒
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(CreateResAct.this, "再按一次退出创作", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // 在 2000 毫秒内第二次按下返回键，退出当前 Activity
                    finish();
                }
                return true; // 消费事件，不再交给系统处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a clipboard service it returns silently. Otherwise it stores the text as plain text
     * and toasts success.
     */
    public  void copyText(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        ClipData mClipData = ClipData.newPlainText("imgText", content);
        cm.setPrimaryClip(mClipData);
        UtilsKt.showToast(getString(R.string.copy_success), false);

    }

    /** 接收服务端返回的消息 */
    public static final class ResultSocketListener implements ChatWebSocketListener.ResListener {
        public final CreateResAct activity;

        public ResultSocketListener(CreateResAct activity) {
            this.activity = activity;
        }

        @Override
        public void onMessage(@NonNull String text) {
            // Every "data: " occurrence is removed, not only a leading one; for example, "data:
            // Hi" reaches the UI as "Hi".
            String content = text.replace("data: ","");
            activity.runOnUiThread(new CreateTaskRunnable(this, content, 1));
        }

        @Override
        public void onError(@NonNull String error) {
            // The error is only logged here. The UI step is left to the runnable posted with 0,
            // while messages use 1.
            Log.e("xxx","responseErr1==>"+error);
            activity.runOnUiThread(new CreateResTailRunnable(this, 0));
        }
    }

    /**
     * 保存结果到数据库
     */

    public static void saveResult(CreateResAct activity, String result) {
        // Uses recordId to choose the branch. Below zero, it inserts a row with the user code,
        // content and time, then stores the new id. Otherwise it overwrites content and time of
        // that row. The database is opened writable and closed on every call. If the insert
        // returns -1, recordId stays negative and the next call inserts again.
        long id = activity.recordId;
        if (id < 0) {
            // 第一次回答，插入新记录
            SPUtils.getInstance();
            String userCode = SPUtils.preferences.getString("userCode", "");
            DBHelper helper = activity.dbHelper;
            helper.db = helper.openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("usercode", userCode);
            values.put("resultcontent", result);
            values.put("intime", TimeUtils.getCurrentTime());
            values.put("remark1", "");
            values.put("remark2", "");
            values.put("remark3", "");
            long insertId = helper.db.insert("ai_write_local", null, values);
            helper.db.close();
            activity.recordId = insertId;
        } else {
            // 追问回答，更新记录
            DBHelper helper = activity.dbHelper;
            helper.db = helper.openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("resultcontent", result);
            values.put("intime", TimeUtils.getCurrentTime());
            helper.db.update("ai_write_local", values, "id = ?", new String[]{String.valueOf((int) id)});
            helper.db.close();
        }
    }
}
