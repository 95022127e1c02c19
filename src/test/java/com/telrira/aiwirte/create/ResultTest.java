/*
 * Exercises the writing result screen, the write-history list and a single history record against
 * a freshly started StubServer. Each test signs a user in through CreateKit.start, builds
 * activities with Robolectric, waits for background work with waitFor, and checks the screen, the
 * clipboard, text-to-speech, started intents and rows of the ai_write_local table through count.
 * result() posts a real writing request with the user's token and hands the returned data string
 * to CreateResAct. save() writes history rows straight into the database, so the history tests
 * don't depend on generation. tearDown resets the static MyApp.switchOn, which the VIP test turns
 * on.
 */
package com.telrira.aiwirte.create;

import static com.telrira.aiwirte.create.CreateKit.confirm;
import static com.telrira.aiwirte.TestSupport.count;
import static com.telrira.aiwirte.create.CreateKit.dialogWith;
import static com.telrira.aiwirte.create.CreateKit.row;
import static com.telrira.aiwirte.create.CreateKit.started;
import static com.telrira.aiwirte.create.CreateKit.toastOf;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.act.CreateHistoryAct;
import com.telrira.aiwirte.ui.create.act.CreateResAct;
import com.telrira.aiwirte.ui.create.act.HistoryDetailAct;
import com.telrira.aiwirte.ui.create.act.ReportAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.StubServer;

/** The generation result (job 10), the write history (job 11) and a history record (job 12). */
@RunWith(StubRunner.class)
public class ResultTest {
    /**
     * The Robolectric application context, used for string resources, intents and the external
     * cache directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() {
        // Each test gets its own server. The user returned by CreateKit.start supplies the token
        // and userCode that the requests and SQL checks use.
        server = TestSupport.freshServer();
        user = CreateKit.start(server);
    }

    @After
    public void tearDown() {
        // switchOn is static, so the true value set in the VIP test would otherwise carry into
        // later tests run in the same process.
        MyApp.switchOn = false;
    }

    /** Asks the stand-in for a writing task as the tools do and opens the result screen with it. */
    private CreateResAct result(String text) throws Exception {
        // The call runs synchronously on the test thread. The JSON answer's data field is passed
        // on unchanged as the "data" extra.
        String answer = LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/write/101", user.token,
                new JSONObject().put("text", text)).execute().body().string();
        Intent intent = new Intent(app, CreateResAct.class).putExtra("data", new JSONObject(answer).getString("data"));
        // setup() takes the activity through create, start and resume, so the screen begins its
        // work with the extra already present.
        return Robolectric.buildActivity(CreateResAct.class, intent).setup().get();
    }

    private static String clipboard(Context context) {
        // If nothing has been copied, getPrimaryClip returns null and this line throws, which
        // fails the test.
        return context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void resultStreamsIsSavedCopiedReadAndRegenerated() throws Exception {
        CreateResAct res = result("春天的公园");
        // The test treats the copy button becoming visible as the sign that the result is
        // complete.
        waitFor(() -> res.copyButton.getVisibility() == View.VISIBLE);
        String text = res.resultText.getText().toString();
        assertTrue(text, text.startsWith("【万能写作】\n主题：春天的公园"));
        assertTrue(text.endsWith("收束全文。"));
        // Matching both usercode and the exact text shows the finished result was stored once, for
        // this user.
        assertEquals(1, count("select * from ai_write_local where usercode = ? and resultcontent = ?", user.userCode, text));

        assertEquals(app.getString(R.string.copy_success), toastOf(res.copyButton));
        assertEquals(text, clipboard(res));

        res.readLayout.performClick();
        // A condition that never holds turns this into a plain bounded wait, which gives the read
        // action time to create its TextToSpeech.
        waitFor(() -> false, 200);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // If nothing has been spoken yet, the engine's init callback is fired by hand so the
        // activity's listener can speak. If speech already happened, it is not fired a second
        // time.
        if (shadowOf(tts).getLastSpokenText() == null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        assertEquals(text, shadowOf(tts).getLastSpokenText());

        // Regenerating replaces the shown text. The second version is recognised by its 第2版
        // prefix, and the wait lasts until the closing sentence arrives.
        res.regenerateLayout.performClick();
        waitFor(() -> res.resultText.getText().toString().endsWith("收束全文。"));
        assertEquals(View.VISIBLE, res.resultText.getVisibility());
        String second = res.resultText.getText().toString();
        assertTrue(second.startsWith("【万能写作】第2版"));
        waitFor(() -> count("select * from ai_write_local where resultcontent = ?", second) == 1);
        // The user still has exactly one row, so the regenerated text takes the place of the first
        // one instead of adding another.
        assertEquals(1, count("select * from ai_write_local where usercode = ?", user.userCode));

        // The tv_end view opens the report screen.
        assertEquals(ReportAct.class.getName(), started(res, res.findViewById(R.id.tv_end)).getComponent().getClassName());
    }

    @Test
    public void tencentFramesAreReadAndTheCommandIsSentOncePerRun() throws Exception {
        // Setting switchRemark to this value makes requestData carry the same prefix, as the
        // substring on the next lines relies on.
        SPUtils.putString("switchRemark", "INeedTecentAiCmd");
        CreateResAct res = result("秋天");
        String task = res.requestData.substring("INeedTecentAiCmd".length());
        waitFor(() -> res.copyButton.getVisibility() == View.VISIBLE);
        assertTrue(res.resultText.getText().toString().startsWith("【万能写作】\n主题：秋天"));
        res.regenerateLayout.performClick();
        waitFor(() -> res.resultText.getText().toString().startsWith("【万能写作】第2版"));
        // After the first run and a regeneration, the last socket message is the prefix plus the
        // original task, so regeneration resends the same command.
        assertEquals("INeedTecentAiCmd" + task, server.lastSocketMessage());
    }

    @Test
    public void textInTheEndFrameIsShownAndSaved() throws Exception {
        // The server puts text into its end frame, and the assertions show that this text still
        // reaches the screen and the saved row.
        server.setEndWithText(true);
        CreateResAct res = result("夏天的海边");
        waitFor(() -> res.copyButton.getVisibility() == View.VISIBLE);
        String text = res.resultText.getText().toString();
        assertTrue(text, text.endsWith("收束全文。"));
        assertEquals(1, count("select * from ai_write_local where resultcontent = ?", text));

        // Repeats the end-frame check on the prefixed socket path.
        SPUtils.putString("switchRemark", "INeedTecentAiCmd");
        CreateResAct tencent = result("冬天");
        waitFor(() -> tencent.copyButton.getVisibility() == View.VISIBLE);
        assertTrue(tencent.resultText.getText().toString().endsWith("收束全文。"));
    }

    /**
     * Inserts a history row directly and returns its row id, which SQLiteDatabase.insert sets to
     * -1 on failure. The helper is closed in finally, even if the insert throws.
     */
    private static long save(String content, String time, String userCode) {
        ContentValues values = new ContentValues();
        values.put("usercode", userCode);
        values.put("resultcontent", content);
        values.put("intime", time);
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        try {
            return helper.openHelper.getWritableDatabase().insert("ai_write_local", null, values);
        } finally {
            helper.openHelper.close();
        }
    }

    @Test
    public void historyListsDeletesAndClears() {
        // The intime values rise from the first to the third row. The row with usercode "other"
        // must neither be listed nor removed by clearing.
        save("第一篇", "2024-05-01 10:00:00", user.userCode);
        save("第二篇", "2024-05-02 10:00:00", user.userCode);
        save("第三篇", "2024-05-03 10:00:00", user.userCode);
        save("别人的", "2024-05-04 10:00:00", "other");
        CreateHistoryAct history = Robolectric.buildActivity(CreateHistoryAct.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The newest intime comes first, so row 0 is 第三篇.
        assertEquals("第三篇", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());

        // Deleting takes effect only after the dialog is confirmed. The adapter then shrinks to 2
        // and 第二篇 moves to the top.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(0, count("select * from ai_write_local where resultcontent = '第三篇'"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第二篇", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());

        // Clearing removes only this user's rows. The other user's single row is left, and the
        // empty view replaces the list while tv_end is hidden.
        history.findViewById(R.id.tv_end).performClick();
        confirm();
        assertEquals(0, count("select * from ai_write_local where usercode = ?", user.userCode));
        assertEquals(1, count("select * from ai_write_local"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.tv_end).getVisibility());
    }

    @Test
    public void historyRecordOpensCopiesExportsForVipAndDeletes() throws Exception {
        long id = save("一篇写好的文章", "2024-05-01 10:00:00", user.userCode);
        CreateHistoryAct history = Robolectric.buildActivity(CreateHistoryAct.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping a row starts HistoryDetailAct with the bean under "item". Its id equals the one
        // that save returned.
        row(list, 0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals(id, ((AiWriteHistoryBean) open.getSerializableExtra("item")).getId());
        HistoryDetailAct detail = Robolectric.buildActivity(HistoryDetailAct.class, open).setup().get();
        assertEquals("一篇写好的文章", ((TextView) detail.findViewById(R.id.text_result)).getText().toString());

        // With switchOn true and no vipState set, copying shows the membership dialog instead of
        // copying.
        MyApp.switchOn = true;
        detail.findViewById(R.id.btn_copy).performClick();
        assertEquals("开通会员解锁功能", ((TextView) dialogWith(R.id.tv_content).findViewById(R.id.tv_content)).getText().toString());

        // vipState "1" unlocks copying and exporting.
        SPUtils.putString("vipState", "1");
        detail.findViewById(R.id.btn_copy).performClick();
        assertEquals("一篇写好的文章", clipboard(detail));
        // Exporting goes through a chooser around ACTION_SEND, whose stream URI uses the app's
        // file provider.
        detail.findViewById(R.id.btn_export).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telrira.aiwirte.fileProvider", uri.getAuthority());
        // The shared file is found under externalCacheDir/shares by the URI's last segment, and it
        // holds the text as UTF-8.
        File shared = new File(new File(app.getExternalCacheDir(), "shares"), uri.getLastPathSegment());
        assertEquals("一篇写好的文章", new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));

        // After confirmation the record is deleted and the detail screen finishes. No rows remain,
        // since only this one was saved.
        detail.findViewById(R.id.tv_end).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals(0, count("select * from ai_write_local"));
    }
}
