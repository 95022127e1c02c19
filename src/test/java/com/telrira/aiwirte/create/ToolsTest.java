package com.telrira.aiwirte.create;

import static com.telrira.aiwirte.create.CreateKit.confirm;
import static com.telrira.aiwirte.TestSupport.count;
import static com.telrira.aiwirte.create.CreateKit.custom;
import static com.telrira.aiwirte.create.CreateKit.dialogWith;
import static com.telrira.aiwirte.create.CreateKit.open;
import static com.telrira.aiwirte.create.CreateKit.pick;
import static com.telrira.aiwirte.create.CreateKit.sent;
import static com.telrira.aiwirte.create.CreateKit.started;
import static com.telrira.aiwirte.create.CreateKit.toastOf;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.create.act.CommerceAct;
import com.telrira.aiwirte.ui.create.act.CompositionAct;
import com.telrira.aiwirte.ui.create.act.CreateResAct;
import com.telrira.aiwirte.ui.create.act.ElaborateOnAct;
import com.telrira.aiwirte.ui.create.act.LoseFatAct;
import com.telrira.aiwirte.ui.create.act.NewMediaAct;
import com.telrira.aiwirte.ui.create.act.OmnipotentAct;
import com.telrira.aiwirte.ui.create.act.PublicWriteAct;
import com.telrira.aiwirte.ui.create.act.ReportAct;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.StubServer;

/** The seven writing tools (jobs 3-9), with voice and picture input (job 15). */
@RunWith(StubRunner.class)
public class ToolsTest {
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = CreateKit.start(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The example fills the text; clear (confirmed) empties it and resets the counter. */
    private static void exampleAndClear(Activity tool, int edit, int clear, int counter, String example, String max) {
        tool.findViewById(R.id.tv_example).performClick();
        assertEquals(example, text(tool, edit));
        tool.findViewById(clear).performClick();
        confirm();
        assertEquals("", text(tool, edit));
        assertEquals("0/" + max, text(tool, counter));
    }

    /** Submits, expects the result screen with the task id, and returns what the stand-in got. */
    private JSONObject generate(Activity tool, int button, int id) throws Exception {
        Intent result = started(tool, tool.findViewById(button));
        assertEquals(CreateResAct.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("data").startsWith("task-"));
        assertEquals(user.token, server.lastRequest("/aiwrite/write/" + id).header("Authorization"));
        assertEquals(1, count("select * from ai_write_history where functionId = ? and userCode = ?",
                String.valueOf(id), user.userCode));
        return sent(server, "/aiwrite/write/" + id);
    }

    @Test
    public void omnipotentFillsClearsGeneratesAndAsksForVipWhenUsesRunOut() throws Exception {
        OmnipotentAct tool = open(OmnipotentAct.class, 101);
        assertEquals("万能写作", text(tool, R.id.tv_title));
        assertEquals("写作要求", text(tool, R.id.omnipotent_title));
        assertEquals("请输入您的写作要求", toastOf(tool.findViewById(R.id.btn_omnipotent)));

        exampleAndClear(tool, R.id.et_omnipotent, R.id.clear_omnipotent, R.id.text_omnipotent, "写一段介绍春天的短文", "500");

        type(tool, R.id.et_omnipotent, "写一首关于秋天的诗");
        JSONObject body = generate(tool, R.id.btn_omnipotent, 101);
        assertEquals("写一首关于秋天的诗", body.getString("text"));
        assertEquals(1, body.length());

        for (int i = 1; i < 5; i++) { // the stand-in grants five free uses
            started(tool, tool.findViewById(R.id.btn_omnipotent));
        }
        tool.findViewById(R.id.btn_omnipotent).performClick();
        assertEquals("免费次数已用完，开通会员解锁全部功能",
                ((TextView) dialogWith(R.id.tv_content).findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }

    @Test
    public void elaborateChecksItsOptionAndNumberAndSendsThem() throws Exception {
        ElaborateOnAct tool = open(ElaborateOnAct.class, 102);
        assertEquals("扩写字数", text(tool, R.id.subtitle_elaborate));
        exampleAndClear(tool, R.id.et_elaborate, R.id.clear_elaborate, R.id.text_elaborate, "周末和家人去公园散步", "1000");
        type(tool, R.id.et_elaborate, "周末去公园");
        assertEquals("请选择风格", toastOf(tool.findViewById(R.id.btn_elaborate)));
        pick(tool.findViewById(R.id.rv_option), 0, 3);
        assertEquals("请输入自定义风格", toastOf(tool.findViewById(R.id.btn_elaborate)));
        custom(tool.findViewById(R.id.rv_option), 0, "温柔");
        assertEquals("请输入扩写字数", toastOf(tool.findViewById(R.id.btn_elaborate)));
        type(tool, R.id.sub_et_elaborate, "3000");
        assertEquals("2000", text(tool, R.id.sub_et_elaborate));

        JSONObject body = generate(tool, R.id.btn_elaborate, 102);
        assertEquals("周末去公园", body.getString("text"));
        assertEquals("温柔", body.getString("style"));
        assertEquals("2000", body.getString("wordCount"));
    }

    @Test
    public void compositionNeedsBothOptionGroups() throws Exception {
        CompositionAct tool = open(CompositionAct.class, 103);
        exampleAndClear(tool, R.id.et_composition, R.id.clear_composition, R.id.text_composition, "我的妈妈", "200");
        type(tool, R.id.et_composition, "我的妈妈");
        pick(tool.findViewById(R.id.rv_option_one), 0, 1);
        assertEquals("请选择文体", toastOf(tool.findViewById(R.id.btn_composition)));
        pick(tool.findViewById(R.id.rv_option_two), 0, 0);
        assertEquals("请输入作文字数", toastOf(tool.findViewById(R.id.btn_composition)));
        type(tool, R.id.sub_et_composition, "1500");
        assertEquals("1000", text(tool, R.id.sub_et_composition));

        JSONObject body = generate(tool, R.id.btn_composition, 103);
        assertEquals("我的妈妈", body.getString("text"));
        assertEquals("初中", body.getString("grade"));
        assertEquals("记叙文", body.getString("genre"));
        assertEquals("1000", body.getString("wordCount"));
    }

    @Test
    public void newMediaChecksOptionsBeforeTheText() throws Exception {
        NewMediaAct tool = open(NewMediaAct.class, 104);
        assertEquals("请选择新媒体写作内容", toastOf(tool.findViewById(R.id.btn_newMedia)));
        pick(tool.findViewById(R.id.rv_option), 0, 0);
        assertEquals("请选择语气", toastOf(tool.findViewById(R.id.btn_newMedia)));
        pick(tool.findViewById(R.id.rv_option), 1, 2);
        assertEquals("请输入期望内容关键词", toastOf(tool.findViewById(R.id.btn_newMedia)));
        type(tool, R.id.et_newMedia, "保温杯");
        assertEquals("请输入文案字数", toastOf(tool.findViewById(R.id.btn_newMedia)));
        type(tool, R.id.sub_et_newMedia, "800");
        assertEquals("500", text(tool, R.id.sub_et_newMedia));

        JSONObject body = generate(tool, R.id.btn_newMedia, 104);
        assertEquals("保温杯", body.getString("text"));
        assertEquals("好物分享", body.getString("contentType"));
        assertEquals("俏皮", body.getString("tone"));
        assertEquals("500", body.getString("wordCount"));
    }

    @Test
    public void commerceNeedsItsSellingPointButNotTheOptionalAudience() throws Exception {
        CommerceAct tool = open(CommerceAct.class, 105);
        assertEquals("目标人群（非必填）", text(tool, R.id.subtitle2_commerce));
        assertNull(((TextView) tool.findViewById(R.id.subtitle2_commerce)).getCompoundDrawables()[2]);
        exampleAndClear(tool, R.id.et_commerce, R.id.clear_commerce, R.id.text_commerce, "无线蓝牙耳机", "200");
        type(tool, R.id.et_commerce, "无线蓝牙耳机");
        pick(tool.findViewById(R.id.rv_option), 0, 1);
        assertEquals("请输入商品卖点", toastOf(tool.findViewById(R.id.btn_commerce)));
        type(tool, R.id.sub_et_commerce, "降噪");

        JSONObject body = generate(tool, R.id.btn_commerce, 105);
        assertEquals("无线蓝牙耳机", body.getString("text"));
        assertEquals("京东", body.getString("platform"));
        assertEquals("降噪", body.getString("sellingPoint"));
        assertEquals("", body.getString("audience"));
    }

    @Test
    public void publicWriteNeedsAllThreeFields() throws Exception {
        PublicWriteAct tool = open(PublicWriteAct.class, 106);
        type(tool, R.id.et_publicWrite, "完成了新系统上线");
        pick(tool.findViewById(R.id.rv_option_one), 0, 1);
        pick(tool.findViewById(R.id.rv_option_two), 0, 1);
        type(tool, R.id.sub_et_publicWrite, "产品经理");
        assertEquals("请输入时间段", toastOf(tool.findViewById(R.id.btn_publicWrite)));
        type(tool, R.id.sub_et_publicWrite2, "第一季度");
        assertEquals("请输入字数", toastOf(tool.findViewById(R.id.btn_publicWrite)));
        type(tool, R.id.sub_et_publicWrite3, "800");

        JSONObject body = generate(tool, R.id.btn_publicWrite, 106);
        assertEquals("月报", body.getString("summaryType"));
        assertEquals("简洁", body.getString("tone"));
        assertEquals("产品经理", body.getString("position"));
        assertEquals("第一季度", body.getString("period"));
        assertEquals("800", body.getString("wordCount"));
    }

    @Test
    public void loseFatChecksGenderAndNumbers() throws Exception {
        LoseFatAct tool = open(LoseFatAct.class, 107);
        assertEquals("身高(cm)", text(tool, R.id.subtitle2_loseFat));
        type(tool, R.id.et_loseFat, "不吃辣");
        assertEquals("请选择性别", toastOf(tool.findViewById(R.id.btn_loseFat)));
        tool.findViewById(R.id.rb_women).performClick();
        assertEquals("请输入年龄", toastOf(tool.findViewById(R.id.btn_loseFat)));
        for (int field : new int[]{R.id.sub_et_loseFat, R.id.sub_et_loseFat2, R.id.sub_et_loseFat3, R.id.sub_et_loseFat4}) {
            type(tool, field, "1..2");
            assertEquals("", text(tool, field));
        }
        type(tool, R.id.sub_et_loseFat, "0.5");
        assertEquals("请输入正确的年龄", toastOf(tool.findViewById(R.id.btn_loseFat)));
        type(tool, R.id.sub_et_loseFat, "30岁");
        assertEquals("请输入正确的年龄", toastOf(tool.findViewById(R.id.btn_loseFat)));
        type(tool, R.id.sub_et_loseFat, "30");
        type(tool, R.id.sub_et_loseFat2, "165cm");
        assertEquals("请输入正确的身高", toastOf(tool.findViewById(R.id.btn_loseFat)));
        type(tool, R.id.sub_et_loseFat2, "165.5");
        ((TextView) tool.findViewById(R.id.sub_et_loseFat2)).append(".");
        assertEquals("165.5", text(tool, R.id.sub_et_loseFat2));
        type(tool, R.id.sub_et_loseFat3, "70kg");
        assertEquals("请输入正确的当前体重", toastOf(tool.findViewById(R.id.btn_loseFat)));
        type(tool, R.id.sub_et_loseFat3, "70");
        type(tool, R.id.sub_et_loseFat4, "60公斤");
        assertEquals("请输入正确的目标体重", toastOf(tool.findViewById(R.id.btn_loseFat)));
        type(tool, R.id.sub_et_loseFat4, "60");

        JSONObject body = generate(tool, R.id.btn_loseFat, 107);
        assertEquals("不吃辣", body.getString("text"));
        assertEquals("女", body.getString("sexName"));
        assertEquals("30", body.getString("age"));
        assertEquals("165.5", body.getString("height"));
        assertEquals("70", body.getString("weight"));
        assertEquals("60", body.getString("targetWeight"));
    }

    /** Grants microphone and storage, and gives a microphone that, like a device's, delivers 16 kHz samples (a tone) in real time. */
    private static void microphone() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) data[offset + i] = (short) (3000 * Math.sin(i / 6.0));
                return size;
            }
        });
    }

    @Test
    public void voiceAndPictureFillTheText() throws Exception {
        microphone();
        ElaborateOnAct tool = open(ElaborateOnAct.class, 102);

        tool.findViewById(R.id.voice_input).performClick();
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> text(tool, R.id.et_elaborate).startsWith("这是一段约"));
        assertEquals(user.token, server.lastRequest("/video/flashRecognizer2").header("Authorization"));
        ShadowAudioRecord.clearSource();

        tool.findViewById(R.id.picture_input).performClick();
        dialogWith(R.id.btn_hand).findViewById(R.id.btn_hand).performClick();
        waitFor(() -> shadowOf(tool).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(tool).getNextStartedActivityForResult().intent;
        assertEquals(SelectImageActivity.class.getName(), picker.getComponent().getClassName());
        File png = new File(tool.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(tool).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result_data", png.getPath()));
        waitFor(() -> text(tool, R.id.et_elaborate).startsWith("手写体识别"));
        assertEquals("2", sent(server, "/peiyin/aliOCR").getString("mode"));
        assertTrue(text(tool, R.id.et_elaborate).contains("宽40像素、高30像素"));
    }

    @Test
    public void failedVoiceRecognitionClosesTheDialog() throws Exception {
        microphone();
        server.setFail(StubServer.Fail.STATUS_500, "/video/");
        ElaborateOnAct tool = open(ElaborateOnAct.class, 102);

        tool.findViewById(R.id.voice_input).performClick();
        Dialog dialog = dialogWith(R.id.btn_ok);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.lastRequest("/video/flashRecognizer2") != null && !dialog.isShowing());
        ShadowAudioRecord.clearSource();
        assertEquals("", text(tool, R.id.et_elaborate));
    }

    @Test
    public void reportSendsTheTrimmedText() throws Exception {
        OmnipotentAct tool = open(OmnipotentAct.class, 101);
        Intent intent = started(tool, tool.findViewById(R.id.tv_end));
        ReportAct report = Robolectric.buildActivity(ReportAct.class, intent).setup().get();
        assertEquals("举报", text(report, R.id.tv_title));
        assertEquals("请输入举报内容", toastOf(report.findViewById(R.id.btn_submit)));
        type(report, R.id.et_content, "  内容不实  ");
        assertEquals("提交成功，感谢您的反馈", toastOf(report.findViewById(R.id.btn_submit)));
        assertTrue(report.isFinishing());
        assertEquals("内容不实", sent(server, "/own/submitOpinionFeedback").getString("opinionContent"));
        assertEquals(user.token, server.lastRequest("/own/submitOpinionFeedback").header("Authorization"));
    }

    @Test
    public void reportKeepsEmojiAndPastedStyledText() throws Exception {
        OmnipotentAct tool = open(OmnipotentAct.class, 101);
        ReportAct report = Robolectric.buildActivity(ReportAct.class, started(tool, tool.findViewById(R.id.tv_end))).setup().get();
        type(report, R.id.et_content, "答非所问😡");
        assertEquals("答非所问😡", text(report, R.id.et_content));
        // Bold text pasted from a document, with its manual line break (U+000B), which the field drops.
        SpannableString pasted = new SpannableString("第一段\u000B第二段");
        pasted.setSpan(new StyleSpan(Typeface.BOLD), 0, pasted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) report.findViewById(R.id.et_content)).append(pasted);
        assertEquals("答非所问😡第一段第二段", text(report, R.id.et_content));

        assertEquals("提交成功，感谢您的反馈", toastOf(report.findViewById(R.id.btn_submit)));
        assertEquals("答非所问😡第一段第二段", sent(server, "/own/submitOpinionFeedback").getString("opinionContent"));
    }
}
