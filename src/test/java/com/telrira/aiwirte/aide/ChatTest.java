/*
 * Exercises ChatActivity for the translator function, id 202, against StubServer. It covers the
 * example dialogue seeded on first open, sending a message whose reply streams back over a web
 * socket, error and free-limit replies, voice input from a fake microphone, per-message copy,
 * read, resend and delete, and the more menu. setUp makes a new server and a logged-in user.
 * tearDown clears the ShadowAudioRecord source so the tone from microphone() does not reach the
 * next test. Checks read the adapter's item count, row texts through AideKit.row, and rows counted
 * by stored().
 */
package com.telrira.aiwirte.aide;

import static com.telrira.aiwirte.aide.AideKit.confirm;
import static com.telrira.aiwirte.TestSupport.count;
import static com.telrira.aiwirte.aide.AideKit.openChat;
import static com.telrira.aiwirte.aide.AideKit.row;
import static com.telrira.aiwirte.aide.AideKit.send;
import static com.telrira.aiwirte.aide.AideKit.translator;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.aide.act.ChatActivity;
import com.telrira.aiwirte.ui.aide.act.ChatWebSocketListener;
import com.telrira.aiwirte.ui.create.act.ReportAct;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.FileUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.WebSocketManager;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The chat screen: example dialogue, streamed replies, voice input, message actions and the menu. */
@RunWith(StubRunner.class)
public class ChatTest {
    /**
     * Path of the chat request; lastRequest(CMD) returning null shows that no chat request was
     * sent.
     */
    private static final String CMD = "/aiwrite/openaiRequestAiChatCmd";
    private StubServer server;
    private StubServer.User user;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = AideKit.start(server);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int stored() {
        // Counts stored messages of function 202 for any user. It is 2 after the first open (the
        // example pair), and each answered send adds 2.
        return count("select * from ai_zhushou_chat where functionId=?", "202");
    }

    @Test
    public void opensWithTheExampleDialogueOnceAndLoadsItAgain() {
        ActivityController<ChatActivity> first = openChat(translator());
        ChatActivity chat = first.get();
        assertEquals("翻译助手", chat.titleView.getText().toString());
        // The example pair: the user's question at row 0, and the AI answer at row 1 with its copy
        // icon visible.
        assertEquals(2, chat.chatAdapter.getItemCount());
        assertEquals("把“今天天气很好”翻译成英文", text(row(chat.recyclerView, 0, R.id.tv_msg_content_mine)));
        assertEquals("The weather is lovely today.", text(row(chat.recyclerView, 1, R.id.tv_msg_content_ai)));
        assertEquals(View.VISIBLE, row(chat.recyclerView, 1, R.id.iv_ai_chat_copy).getVisibility());
        // The first activity is destroyed fully, so the second open starts over and must load the
        // stored pair rather than insert it again.
        first.pause().stop().destroy();

        ChatActivity again = openChat(translator()).get();
        assertEquals(2, again.chatAdapter.getItemCount());
        assertEquals("The weather is lovely today.", text(row(again.recyclerView, 1, R.id.tv_msg_content_ai)));
        // Still one ai_chat_init row and two messages, so the example is inserted only on the
        // first open of this function.
        assertEquals(1, count("select * from ai_chat_init where usercode=? and functionId=?", user.userCode, "202"));
        assertEquals(2, stored());
    }

    @Test
    public void sendStreamsTheReplyIntoTheListAndStoresIt() throws Exception {
        ChatActivity chat = openChat(translator()).get();
        chat.sendButton.performClick();
        // An empty send shows the toast and makes no chat request.
        assertEquals(chat.getString(R.string.message_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(CMD));

        send(chat, "早上好用英语怎么说");
        StubServer.Received request = server.lastRequest(CMD);
        // The Authorization header carries the bare user token, with no scheme prefix.
        assertEquals(user.token, request.header("Authorization"));
        JSONObject body = new JSONObject(request.body);
        assertEquals("你是一位专业的翻译", body.getString("role"));
        assertEquals("早上好用英语怎么说", body.getString("text"));
        // The reply is requested over the web socket with a message that starts with "task-".
        assertTrue(server.lastSocketMessage().startsWith("task-"));
        assertEquals("", chat.inputEditText.getText().toString());

        // Four rows: the 2 example messages plus this question and its reply. The reply starts
        // with the server's echo of the title, the role and the question.
        assertEquals(4, chat.chatAdapter.getItemCount());
        assertEquals("早上好用英语怎么说", text(row(chat.recyclerView, 2, R.id.tv_msg_content_mine)));
        String reply = text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai));
        assertTrue(reply, reply.startsWith("翻译助手（你是一位专业的翻译）回复：你问的是“早上好用英语怎么说”。"));
        assertEquals(1, count("select * from ai_zhushou_chat where role='ai' and toWho=? and sendMsgContent=?", user.userCode, reply));
        // Chatting with a function records it in ai_new_ai_chat under remark '202'; the
        // recent-chats list is built from this.
        assertEquals(1, count("select * from ai_new_ai_chat where usercode=? and remark='202'", user.userCode));

        // a reply whose last text comes in the end frame is shown and stored whole
        server.setEndWithText(true);
        // The server now puts the final piece of text in the end frame. Rows 4 and 5 are this
        // question and reply, and the reply must end with that last piece, so the end frame's text
        // has to be appended, not dropped.
        send(chat, "你好");
        String whole = text(row(chat.recyclerView, 5, R.id.tv_msg_content_ai));
        assertTrue(whole, whole.endsWith("再逐个解决。"));
        assertEquals(1, count("select * from ai_zhushou_chat where role='ai' and sendMsgContent=?", whole));
    }

    @Test
    public void choicesFramesAreReadWhenTheSwitchRemarkAsksForThem() {
        // With this switchRemark value, the socket task message carries the value as a prefix and
        // the reply arrives in choices frames. The echo counts the 2 characters of the question.
        SPUtils.putString("switchRemark", "INeedTecentAiCmd");
        ChatActivity chat = openChat(translator()).get();
        send(chat, "你好");
        assertTrue(server.lastSocketMessage().startsWith("INeedTecentAiCmdtask-"));
        assertEquals(4, chat.chatAdapter.getItemCount());
        assertTrue(text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai)).contains("你问的是“你好”。这句话有2个字"));
    }

    @Test
    public void usedUpFreeChatsShowTheMessageAndTheVipDialog() {
        ChatActivity chat = openChat(translator()).get();
        // Five answered sends give 2 + 5×2 = 12 rows. The sixth adds its question and a fixed
        // free-limit message, so there are 14 rows and the message is at index 13.
        for (int i = 1; i <= 5; i++) {
            send(chat, "第" + i + "个问题");
        }
        send(chat, "第6个问题");
        assertEquals(14, chat.chatAdapter.getItemCount());
        assertEquals("免费次数已用完，开通会员解锁全部功能", text(row(chat.recyclerView, 13, R.id.tv_msg_content_ai)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(chat.getString(R.string.recharge_vip), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)));
        // Confirming the recharge dialog starts VipPayAct.
        confirm();
        assertEquals(VipPayAct.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorAnswerIsShownAndItsMessagesCanBeDeleted() {
        // An expired token gets a login-required answer. It is stored like a reply, so stored() is
        // 4.
        SPUtils.putString("tokenid", "expired-token");
        ChatActivity chat = openChat(translator()).get();
        send(chat, "在吗");
        assertEquals(4, chat.chatAdapter.getItemCount());
        assertEquals("请先登录", text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai)));
        assertEquals(4, stored());

        // Deleting the user's message at row 2 removes only that row, from both the list and the
        // database; the answer to it stays, leaving 3.
        row(chat.recyclerView, 2, R.id.iv_mine_chat_delete).performClick();
        confirm();
        assertEquals(3, chat.chatAdapter.getItemCount());
        assertEquals(0, count("select * from ai_zhushou_chat where sendMsgContent=?", "在吗"));
        assertEquals(3, stored());
    }

    @Test
    public void anAnswerThatIsNoJsonEndsTheWritingAndTheNextSendIsAnswered() {
        // The server answers the chat request with a body that is not JSON. The reply row then
        // shows the generic error, and aiWriting must end so the next send is accepted.
        server.setFail(StubServer.Fail.NOT_JSON, CMD);
        ChatActivity chat = openChat(translator()).get();
        send(chat, "在吗");
        assertEquals(4, chat.chatAdapter.getItemCount());
        assertEquals(chat.getString(R.string.chucuole), text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai)));

        server.setFail(StubServer.Fail.NONE, null);
        send(chat, "你好");
        assertEquals(6, chat.chatAdapter.getItemCount());
        assertTrue(text(row(chat.recyclerView, 5, R.id.tv_msg_content_ai)).contains("你问的是“你好”"));
    }

    @Test
    public void aNetworkLostBeforeTheReplySocketOpensEndsTheWriting() {
        ChatActivity chat = openChat(translator()).get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // The text is sent without send() so that the network can be dropped while the reply is
        // still pending.
        chat.inputEditText.setText("在吗");
        chat.sendButton.performClick();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Waiting for aiWriting to turn false shows the writing state ends. Row 3 then shows the
        // network message.
        waitFor(() -> !chat.aiWriting);
        assertEquals(chat.getString(R.string.network_is_not_available), text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai)));

        // With the network back, the next send is answered normally: question and reply at rows 4
        // and 5.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        send(chat, "你好");
        assertEquals(6, chat.chatAdapter.getItemCount());
        assertTrue(text(row(chat.recyclerView, 5, R.id.tv_msg_content_ai)).contains("你问的是“你好”"));
    }

    @Test
    public void eachChatSocketSendsItsOwnTaskWhenAnotherListenerIsMadeBeforeItOpens() {
        // Only the first listener is connected. The second is created before the socket opens, and
        // the server must still receive "task-1", which the test checks to confirm the task
        // belongs to each listener.
        ChatWebSocketListener first = new ChatWebSocketListener("task-1");
        first.listener = new ChatWebSocketListener.ResListener() {
            @Override
            public void onMessage(String text) {
            }

            @Override
            public void onError(String error) {
            }
        };
        new ChatWebSocketListener("task-2");
        WebSocketManager manager = new WebSocketManager();
        // The manager's client and webSocket fields are used directly, with the socket URL built
        // from BASE, "/websocket/" and the userCode.
        manager.webSocket = manager.client.newWebSocket(
                new Request.Builder().url(StubServer.BASE + "/websocket/" + user.userCode).build(), first);
        waitFor(() -> server.lastSocketMessage() != null);
        // The connection is closed only after the server has seen a message, so the assertion
        // reads the message the listener sent.
        manager.closeConnection();
        assertEquals("task-1", server.lastSocketMessage());
    }

    private static void press(ChatActivity chat, int action) {
        // MotionEvent.obtain(downTime 0, eventTime 0, action, x 10, y 10, metaState 0) is
        // dispatched to voiceButton, and settle gives its handlers time to run.
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        AideKit.settle(5);
    }

    /** A microphone that hears a quiet tone, 1024 samples every 10 ms. */
    private static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (800 * Math.sin(i / 4.0));
                }
                return size;
            }
        });
    }

    private static void record(ChatActivity chat) {
        press(chat, MotionEvent.ACTION_DOWN);
        // The progress dialog shows as soon as the button is pressed. The wait makes sure some
        // audio reaches the file at FileUtils.recordPath before release.
        assertTrue(chat.audioProgressDialog.isShowing());
        waitFor(() -> FileUtils.recordPath != null && new File(FileUtils.recordPath).length() > 0);
        press(chat, MotionEvent.ACTION_UP);
    }

    @Test
    public void heldTalkButtonRecordsAndSendsTheRecognisedText() throws Exception {
        microphone();
        ChatActivity chat = openChat(translator()).get();
        // The voice icon swaps the text input for the hold-to-talk layout.
        chat.voiceIcon.performClick();
        assertEquals(View.VISIBLE, chat.voiceInputLayout.getVisibility());
        assertEquals(View.GONE, chat.textInputLayout.getVisibility());

        // Without the permission, pressing asks for RECORD_AUDIO and never creates the dialog: the
        // field stays null. The up event ends the gesture.
        press(chat, MotionEvent.ACTION_DOWN);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(chat.audioProgressDialog);
        press(chat, MotionEvent.ACTION_UP);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(chat);
        // stored() reaching 4 means the recognised question and its reply were both saved.
        waitFor(() -> !chat.aiWriting && stored() == 4);
        // The recording is uploaded as a multipart file whose filename begins with "recode". The
        // recognised text becomes both the user's message and the chat request's text.
        assertTrue(server.lastRequest("/video/flashRecognizer2").body.contains("filename=\"recode"));
        String said = text(row(chat.recyclerView, 2, R.id.tv_msg_content_mine));
        assertTrue(said, said.startsWith("这是一段约"));
        assertEquals(said, new JSONObject(server.lastRequest(CMD).body).getString("text"));
        assertTrue(text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai)).contains("你问的是“" + said + "”"));
        // After the reply, the dialog field is back to null and the button shows its resting
        // label.
        assertNull(chat.audioProgressDialog);
        assertEquals(chat.getString(R.string.press_say), chat.voiceButton.getText().toString());
    }

    @Test
    public void failedRecognitionClosesTheDialogAndKeepsTheChat() {
        microphone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Requests under /video/ fail with status 500, so recognition fails.
        server.setFail(StubServer.Fail.STATUS_500, "/video/");
        ChatActivity chat = openChat(translator()).get();
        chat.voiceIcon.performClick();
        record(chat);
        waitFor(() -> server.lastRequest("/video/flashRecognizer2") != null && chat.audioProgressDialog == null);
        // The failure shows the network toast and closes the dialog. The list and the database
        // keep only the example pair, and no chat request is made.
        assertEquals(chat.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(2, chat.chatAdapter.getItemCount());
        assertEquals("The weather is lovely today.", text(row(chat.recyclerView, 1, R.id.tv_msg_content_ai)));
        assertEquals(2, stored());
        assertNull(server.lastRequest(CMD));
    }

    @Test
    public void messageActionsCopyReadResendAndDelete() throws Exception {
        ChatActivity chat = openChat(translator()).get();
        send(chat, "谢谢");
        String reply = text(row(chat.recyclerView, 3, R.id.tv_msg_content_ai));

        row(chat.recyclerView, 3, R.id.iv_ai_chat_copy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copy icon puts the reply's full text on the clipboard.
        assertEquals(reply, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(chat.recyclerView, 3, R.id.iv_ai_chat_read).performClick();
        waitFor(() -> shadowOf(chat.textToSpeech).getLastSpokenText() != null);
        String spoken = shadowOf(chat.textToSpeech).getLastSpokenText();
        // The spoken text drops the brackets and quote marks of the shown reply.
        // "翻译助手（你是一位专业的翻译）回复：你问的是“谢谢”。" is read as "翻译助手你是一位专业的翻译回复：你问的是谢谢。".
        assertTrue(spoken, spoken.startsWith("翻译助手你是一位专业的翻译回复：你问的是谢谢。这句话有2个字，"));

        // Refresh on the user's row sends the same text again and appends a new question-and-reply
        // pair: 6 rows and 6 stored.
        row(chat.recyclerView, 2, R.id.iv_mine_chat_refresh).performClick();
        waitFor(() -> !chat.aiWriting && stored() == 6);
        assertEquals("谢谢", new JSONObject(server.lastRequest(CMD).body).getString("text"));
        assertEquals(6, chat.chatAdapter.getItemCount());

        // Both replies answer the same question and may have equal text. The count of 1 therefore
        // shows that only the tapped row's copy was removed.
        row(chat.recyclerView, 5, R.id.iv_ai_chat_delete).performClick();
        confirm();
        assertEquals(5, chat.chatAdapter.getItemCount());
        assertEquals(5, stored());
        assertEquals(1, count("select * from ai_zhushou_chat where role='ai' and sendMsgContent=?", reply));
    }

    @Test
    public void menuClearsThisChatAndOpensTheReport() {
        ChatActivity chat = openChat(translator()).get();
        send(chat, "清空前的消息");
        chat.moreIcon.performClick();
        // Clearing empties the list and the stored messages. The ai_chat_init row stays, so the
        // example is not inserted again.
        AideKit.sheetItem(chat.getString(R.string.delete_all_chat));
        confirm();
        assertEquals(0, chat.chatAdapter.getItemCount());
        assertEquals(0, stored());
        assertEquals(1, count("select * from ai_chat_init where functionId=?", "202"));

        chat.moreIcon.performClick();
        // The report item starts ReportAct, and the chat screen itself stays open.
        AideKit.sheetItem(chat.getString(R.string.jubao));
        assertEquals(ReportAct.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertFalse(chat.isFinishing());
    }
}
