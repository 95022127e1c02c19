/*
 * Drives the video-parsing, link-to-text and copywriting-library screens against a fresh
 * StubServer per test, checking both the UI and the requests the server recorded. Each test opens
 * an activity through MaterialKit, types or pastes a link, then uses waitFor until the
 * asynchronous result shows up in tabs, lists or dialogs. Requests to the parse and text endpoints
 * carry an AES-encrypted data field, which decrypt turns back into JSON so the sent URL and user
 * id can be checked. MyApp.switchOn is a static flag that several tests turn on to reach the VIP
 * prompts, and tearDown turns it off again. Saved downloads are checked by reading MediaStore rows
 * through MaterialKit.saved.
 */
package com.telrira.aiwirte.material;

import static com.telrira.aiwirte.material.MaterialKit.BASE;
import static com.telrira.aiwirte.material.MaterialKit.confirm;
import static com.telrira.aiwirte.material.MaterialKit.dialogText;
import static com.telrira.aiwirte.material.MaterialKit.get;
import static com.telrira.aiwirte.material.MaterialKit.open;
import static com.telrira.aiwirte.material.MaterialKit.row;
import static com.telrira.aiwirte.material.MaterialKit.saved;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.material.act.ImagesResultFragment;
import com.telrira.aiwirte.ui.material.act.LoadingBean;
import com.telrira.aiwirte.ui.material.act.LoadingEndBean;
import com.telrira.aiwirte.ui.material.act.TextResultFragment;
import com.telrira.aiwirte.ui.material.act.UrlParseTexActivity;
import com.telrira.aiwirte.ui.material.act.VideoParseActivity;
import com.telrira.aiwirte.ui.material.act.VideoResultFragment;
import com.telrira.aiwirte.ui.material.act.WenAnListFragment;
import com.telrira.aiwirte.ui.material.act.XinLingJiTangActivity;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.SPUtils;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Video link parsing, video link to text and the copywriting library. */
@RunWith(StubRunner.class)
public class VideoToolsTest {
    /**
     * Replaced in setUp before each test by TestSupport.freshServer(), so recorded requests and
     * failure settings from one test are not seen by the next.
     */
    private StubServer server;
    /**
     * The user MaterialKit.start set up on that server; its userCode is what the app must send as
     * userid in parse requests.
     */
    private StubServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = MaterialKit.start(server);
    }

    /**
     * MyApp.switchOn is static, so a test that turns it on would otherwise leave it on for the
     * next test in the same JVM.
     */
    @After
    public void tearDown() {
        MyApp.switchOn = false;
    }

    /**
     * The same system clipboard the app reads links from and copies results to, so tests can both
     * seed it and check it.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Reads a TextView's text by id inside any root view, used here on recycler rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The JSON the app encrypted into "data". */
    private static JSONObject decrypt(String body) throws Exception {
        // ECB mode with PKCS5 padding, keyed with the UTF-8 bytes of MyApp.aesKey, matching how
        // the app encrypts request bodies.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MyApp.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        // The MIME decoder accepts line breaks inside the Base64 text, which the basic decoder
        // would reject.
        String data = new JSONObject(body).getString("data");
        return new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
    }

    /** How many rows the app has saved to a MediaStore table so far. */
    private static int savedCount(android.net.Uri table) {
        // Any exception from reading the table is rethrown as an unchecked AssertionError, so the
        // waitFor conditions that call this need no throws clause.
        try {
            return saved(table).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void assertOpened(android.app.Activity screen, Class<?> next) {
        // The next screen may be started asynchronously after the dialog is confirmed, so this
        // waits first; peek leaves the intent queued, and the following get takes it to compare
        // its class name.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoLinkFromTheClipboardIsParsedPlayedAndSavedForVipOnly() throws Exception {
        // Turned on so saving the video asks for VIP while vipState is not "1".
        MyApp.switchOn = true;
        // The link sits inside extra text; after confirming the paste prompt only the URL itself
        // must end up in the input field.
        clipboard().setPrimaryClip(ClipData.newPlainText("l", "看看这个 https://v.example.com/share/3 复制打开"));
        VideoParseActivity screen = open(VideoParseActivity.class);
        assertEquals("发现链接，是否粘贴并解析", dialogText());
        confirm();
        // The loading dialog text is read right after confirm, before the result arrives.
        assertEquals("视频提取中...", ((TextView) screen.loadingDialog.findViewById(R.id.tv_loading)).getText().toString());
        SlidingTabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Three tabs mark a video result, with "视频" first and "文案" last; a picture note gives two.
        waitFor(() -> tabs.getTabCount() == 3);

        assertEquals("https://v.example.com/share/3", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
        // The body is encrypted, so it is decrypted to check the extracted URL and that userid
        // equals the logged-in user's userCode.
        JSONObject sent = decrypt(server.lastRequest("/qushuiyin/videoQuShuiYinNew2").body);
        assertEquals("https://v.example.com/share/3", sent.getString("srcVideoUrl"));
        assertEquals(user.userCode, sent.getString("userid"));
        // One successful parse raises the stored free-use counter from 0 to 1.
        assertEquals(1, SPUtils.preferences.getInt("videoExtraCount", 0));
        assertEquals("视频", tabs.getTitleView(0).getText().toString());
        assertEquals("文案", tabs.getTitleView(2).getText().toString());
        VideoResultFragment video = (VideoResultFragment) screen.resultFragments.get(0);
        // The video URL lies under the server's /media/ path, so get() can fetch the same bytes
        // later for comparison.
        assertTrue(video.videoUrl.startsWith(BASE + "/media/"));
        assertEquals(View.VISIBLE, video.videoPlayer.loadingProgressBar.getVisibility());

        // Without vipState set, save shows the membership dialog, and confirming it starts
        // VipPayAct.
        video.saveButton.performClick();
        assertEquals("开通会员解锁功能", dialogText());
        confirm();
        assertOpened(screen, VipPayAct.class);

        // Setting vipState to "1" in preferences is enough for the next click to download instead
        // of prompting.
        SPUtils.putString("vipState", "1");
        video.saveButton.performClick();
        waitFor(() -> "视频下载完成，已保存到手机相册".equals(dialogText()));
        assertEquals(100, video.progressDialog.getProgress());
        assertFalse(video.progressDialog.isShowing());
        // Exactly one video row is written, and column 1 of that row holds bytes identical to
        // those served at videoUrl.
        assertEquals(1, saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
        assertArrayEquals(get(video.videoUrl), (byte[]) saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).get(0)[1]);
    }

    @Test
    public void pictureLinkSavesEachSelectedPictureOnceAndCopiesTheCaption() throws Exception {
        VideoParseActivity screen = open(VideoParseActivity.class);
        ((EditText) screen.findViewById(R.id.et_input)).setText("笔记 https://v.example.com/note/3 来看");
        screen.findViewById(R.id.btn_get).performClick();
        SlidingTabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("图集", tabs.getTitleView(0).getText().toString());

        ImagesResultFragment images = (ImagesResultFragment) screen.resultFragments.get(0);
        RecyclerView grid = images.recyclerView;
        // The grid shows three pictures; rows 0 and 2 are tapped, each tap adding one entry to
        // selectedImages.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        row(grid, 0).performClick();
        waitFor(() -> images.selectedImages.size() == 1);
        row(grid, 2).performClick();
        waitFor(() -> images.selectedImages.size() == 2);
        // Rebinding every row must keep the two selections as they are; waitFor with a condition
        // that never holds is used here as a fixed pause before saving.
        grid.getAdapter().notifyDataSetChanged();
        waitFor(() -> false, 200);
        images.findView(R.id.btn_save).performClick();
        waitFor(() -> "图片下载完成，已保存到手机相册".equals(dialogText()));
        // Two selected pictures give exactly two image rows, not one per grid item.
        assertEquals(2, saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        confirm();
        // A second save with every /media/ download answering status 500: the progress dialog must
        // close, no later dialog may replace it, and the image count must stay at 2.
        server.setFail(StubServer.Fail.STATUS_500, "/media/");
        images.findView(R.id.btn_save).performClick();
        waitFor(() -> !images.progressDialog.isShowing());
        waitFor(() -> false, 300);
        // assertSame shows that no completion dialog was shown after the failed downloads.
        assertSame(images.progressDialog, ShadowDialog.getLatestDialog());
        assertEquals(2, saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        server.setFail(StubServer.Fail.NONE, null);

        // The caption fragment is checked after switching the pager to its page.
        screen.viewPager.setCurrentItem(1);
        TextResultFragment caption = (TextResultFragment) screen.resultFragments.get(1);
        waitFor(() -> caption.resultView.getText().length() > 0);
        // The caption comes from the server's data for note 3 and is copied verbatim.
        assertEquals("来自v.example.com的图集 3", caption.resultView.getText().toString());
        // Reset so the latest toast is the one from this copy.
        ShadowToast.reset();
        caption.findView(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("来自v.example.com的图集 3", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // With the flag on and vipState never set in this test, the same copy button asks for VIP
        // instead.
        MyApp.switchOn = true;
        caption.findView(R.id.btn_copy).performClick();
        assertEquals("开通会员解锁功能", dialogText());
    }

    @Test
    public void aSecondLinkShowsItsResultAndSavesFinishAfterLeaving() throws Exception {
        ActivityController<VideoParseActivity> controller = Robolectric.buildActivity(VideoParseActivity.class);
        VideoParseActivity screen = open(controller);
        SlidingTabLayout tabs = screen.findViewById(R.id.tabLayout);
        EditText input = screen.findViewById(R.id.et_input);
        // A note link is parsed first, so the video link that follows must replace its two tabs
        // with three.
        input.setText("https://v.example.com/note/3");
        screen.findViewById(R.id.btn_get).performClick();
        waitFor(() -> tabs.getTabCount() == 2);
        input.setText("https://v.example.com/share/5");
        screen.findViewById(R.id.btn_get).performClick();
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("视频", tabs.getTitleView(0).getText().toString());

        VideoResultFragment video = (VideoResultFragment) screen.resultFragments.get(0);
        screen.viewPager.setCurrentItem(1);
        // Page 1 of a video result holds its cover as a one-picture grid.
        ImagesResultFragment cover = (ImagesResultFragment) screen.resultFragments.get(1);
        waitFor(() -> cover.recyclerView.getAdapter() != null && cover.recyclerView.getAdapter().getItemCount() == 1);
        row(cover.recyclerView, 0).performClick();
        waitFor(() -> cover.selectedImages.size() == 1);
        // The stand-in answers no request while its lock is held, so both downloads end after the
        // user has left the screen.
        synchronized (server) {
            video.saveButton.performClick();
            cover.findView(R.id.btn_save).performClick();
            // The controller runs pause, stop and destroy in lifecycle order while both requests
            // are still held.
            controller.pause().stop().destroy();
        }
        // One video row with the downloaded bytes and one image row show that both saves completed
        // after the activity was destroyed.
        waitFor(() -> savedCount(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) == 1);
        assertArrayEquals(get(video.videoUrl), (byte[]) saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).get(0)[1]);
        waitFor(() -> savedCount(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == 1);
    }

    @Test
    public void usedUpFreeParsesAskForVipWithoutARequest() {
        MyApp.switchOn = true;
        // Three stored uses leave no free parses, so tapping parse shows the VIP dialog and
        // nothing is sent to the parse endpoint.
        SPUtils.editor.putInt("videoExtraCount", 3).commit();
        VideoParseActivity screen = open(VideoParseActivity.class);
        ((EditText) screen.findViewById(R.id.et_input)).setText("https://v.example.com/share/3");
        screen.findViewById(R.id.btn_get).performClick();

        assertEquals("免费次数已用完，开通会员解锁功能", dialogText());
        confirm();
        assertOpened(screen, VipPayAct.class);
        assertNull(server.lastRequest("/qushuiyin/videoQuShuiYinNew2"));
    }

    private UrlParseTexActivity startBigTextTask(ActivityController<UrlParseTexActivity> controller) {
        // Link share/20 gets a task id back from the async submit, and the wait dialog shows the
        // large-file message while the result is polled.
        UrlParseTexActivity screen = open(controller);
        ((EditText) screen.findViewById(R.id.et_input)).setText("https://v.example.com/share/20");
        screen.findViewById(R.id.btn_get).performClick();
        // taskId becomes non-empty once the submit returns; the later query requests must carry
        // this same id.
        waitFor(() -> screen.taskId.length() > 0);
        assertEquals("提取文案中..\n文件较大\n请耐心等待", ((TextView) screen.progressDialog.findViewById(R.id.tv_loading)).getText().toString());
        return screen;
    }

    @Test
    public void videoLinkToTextPollsABigFileUntilItsTextIsReadyAndCopiesForVip() throws Exception {
        MyApp.switchOn = true;
        ActivityController<UrlParseTexActivity> controller = Robolectric.buildActivity(UrlParseTexActivity.class);
        UrlParseTexActivity screen = startBigTextTask(controller);
        JSONObject sent = decrypt(server.lastRequest("/video/videoOnlineFlashRecognizerAsync").body);
        assertEquals("https://v.example.com/share/20", sent.getString("srcVideoUrl"));
        // The text submit counts against its own counter, videoWenAnExtraCount, going from 0 to 1.
        assertEquals(1, SPUtils.preferences.getInt("videoWenAnExtraCount", 0));

        // Each round advances the main looper by 10 seconds of fake time to fire the next
        // scheduled poll, then waits until a query request has been recorded; two rounds are run
        // before the text is expected.
        for (int query = 1; query <= 2; query++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitFor(() -> server.lastRequest("/video/videoOnlineFlashRecognizerAsyncQuery") != null);
        }
        waitFor(() -> screen.resultText.getText().length() > 0);
        assertTrue(screen.resultText.getText().toString().startsWith("来自v.example.com的视频 20，文件"));
        // Query bodies are plain JSON whose data field is the task id from the submit.
        assertEquals(screen.taskId, new JSONObject(server.lastRequest("/video/videoOnlineFlashRecognizerAsyncQuery").body).getString("data"));
        assertFalse(screen.progressDialog.isShowing());

        // Copy is gated here too, with different dialog wording from the video screen.
        screen.findViewById(R.id.btn_copy).performClick();
        assertEquals("开通VIP会员，解锁功能", dialogText());
        SPUtils.putString("vipState", "1");
        // The activity is paused and resumed after vipState changes, before copying again.
        controller.pause().resume();
        ShadowToast.reset();
        screen.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.resultText.getText().toString(), clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aMalformedOrRefusedTextQueryClosesTheWaitDialog() {
        UrlParseTexActivity garbled = startBigTextTask(Robolectric.buildActivity(UrlParseTexActivity.class));
        // First case: the query endpoint answers with a body that is not JSON, and the wait dialog
        // must still close.
        server.setFail(StubServer.Fail.NOT_JSON, "/video/videoOnlineFlashRecognizerAsyncQuery");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> !garbled.progressDialog.isShowing());
        server.setFail(StubServer.Fail.NONE, null);

        UrlParseTexActivity screen = startBigTextTask(Robolectric.buildActivity(UrlParseTexActivity.class));
        // Second case: after reset the server no longer knows the task, so the next poll gets the
        // refusal text "任务不存在" as a toast and the dialog closes.
        server.reset();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void copywritingLibraryPagesThroughATypeRefreshesAndCopies() throws Exception {
        XinLingJiTangActivity screen = open(XinLingJiTangActivity.class);
        SlidingTabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("早安", tabs.getTitleView(1).getText().toString());
        // The first fragment in the manager is the first tab's list; its first page holds 10
        // items.
        WenAnListFragment list = (WenAnListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list.items.size() == 10);
        // Row 0's displayed text and row 1's copied text are compared with fixed server data.
        assertEquals("每一次坚持都在悄悄改变未来。 #励志", text(row(list.recyclerView, 0), R.id.tv_wenancontent));
        ShadowToast.reset();
        row(list.recyclerView, 1).findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("微小的进步都在悄悄改变未来。", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // A failed page is asked again on the next scroll, with its loading row gone meanwhile.
        server.setFail(StubServer.Fail.STATUS_500, "/video/getWenanListByType");
        list.recyclerView.scrollBy(0, 100000);
        waitFor(() -> !(list.items.get(list.items.size() - 1) instanceof LoadingBean));
        // The failed request was for page 2, and the list stays at the 10 items it already had.
        assertEquals("2", new JSONObject(server.lastRequest("/video/getWenanListByType").body).getString("pageNum"));
        assertEquals(10, list.items.size());
        server.setFail(StubServer.Fail.NONE, null);
        // A short scroll up first, so that the next scroll to the end is a fresh movement.
        list.recyclerView.scrollBy(0, -300);

        // Pages 2 and 3 bring 10 and then 5 items (20, 25); one more request for page 4 then ends
        // the list with a LoadingEndBean row, giving 26 entries.
        for (int size : new int[]{20, 25}) {
            list.recyclerView.scrollBy(0, 100000);
            waitFor(() -> list.items.size() == size);
        }
        list.recyclerView.scrollBy(0, 100000);
        waitFor(() -> list.items.get(list.items.size() - 1) instanceof LoadingEndBean);
        assertEquals(26, list.items.size());
        JSONObject last = new JSONObject(server.lastRequest("/video/getWenanListByType").body);
        assertEquals("4", last.getString("pageNum"));
        // wenanTypeId "1" belongs to the first tab's type, and every page request for this list
        // carries it.
        assertEquals("1", last.getString("wenanTypeId"));

        // onRefresh starts again from page 1 and replaces the list with that page's 10 items.
        list.onRefresh();
        waitFor(() -> list.items.size() == 10);
        assertEquals("1", new JSONObject(server.lastRequest("/video/getWenanListByType").body).getString("pageNum"));
    }
}
