/*
 * Covers the image tools reached from the material tab: the tab's six cards, text to image, image
 * to image with an upload, the refusal of oversized pictures, and saving a result into Pictures.
 * Each test gets a fresh stub server, a logged-in user, granted storage and the test's own media
 * table from MaterialKit. Screens are opened, tapped and followed to the activities they start,
 * and the requests the stub server recorded are then checked field by field. Where the server
 * returns an image, its PNG header is read to check the size that was asked for.
 */
package com.telrira.aiwirte.material;

import static com.telrira.aiwirte.material.MaterialKit.BASE;
import static com.telrira.aiwirte.material.MaterialKit.addMedia;
import static com.telrira.aiwirte.material.MaterialKit.get;
import static com.telrira.aiwirte.material.MaterialKit.open;
import static com.telrira.aiwirte.material.MaterialKit.pickFirst;
import static com.telrira.aiwirte.material.MaterialKit.started;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.material.MaterialFrag;
import com.telrira.aiwirte.ui.material.act.ImageResultActivity;
import com.telrira.aiwirte.ui.material.act.MyGridView;
import com.telrira.aiwirte.ui.material.act.Pic2PicActivity;
import com.telrira.aiwirte.ui.material.act.Txt2PicActivity;
import com.telrira.aiwirte.ui.user.act.VipPayAct;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The tab's cards, text to image, image to image and the result screen. */
@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {
    /**
     * Fresh for each test, so recorded requests and failure settings belong to the current test
     * only.
     */
    private StubServer server;
    /**
     * The logged-in user whose token every request should carry.
     */
    private StubServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = MaterialKit.start(server);
    }

    @After
    public void tearDown() {
        // The switch is a static flag, so it is cleared so that a value set during one test does
        // not leak into the next.
        MyApp.switchOn = false;
    }

    /**
     * Reads the current text of a TextView on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** {width, height} of the PNG behind a URL. */
    private static int[] pngSize(String url) throws Exception {
        // A PNG file starts with an 8-byte signature, then the IHDR chunk's 4-byte length and
        // 4-byte type, so its big-endian width sits at byte 16 and its height at byte 20, which is
        // ByteBuffer's default byte order.
        ByteBuffer png = ByteBuffer.wrap(get(url));
        return new int[]{png.getInt(16), png.getInt(20)};
    }

    /**
     * The fragment is hosted in a plain FragmentActivity so its card list can be checked apart
     * from the main screen.
     */
    @Test
    public void eachCardOfTheTabOpensItsTool() {
        FragmentActivity host = open(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MaterialFrag()).commitNow();
        RecyclerView cards = host.findViewById(R.id.rv_source);
        // Class names and titles are listed in card order; card i must show titles[i] and start
        // tools[i].
        String[] tools = {"Txt2PicActivity", "Pic2PicActivity", "VideoParseActivity", "MD5Activity",
                "UrlParseTexActivity", "XinLingJiTangActivity"};
        String[] titles = {"AI文生图", "AI图生图", "视频提取", "视频MD5修改", "文案提取", "文案素材"};
        for (int i = 0; i < tools.length; i++) {
            View card = MaterialKit.row(cards, i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            Intent next = started(host, card);
            // Only the end of the class name is compared, so the check holds for any package
            // prefix ending in .act.
            assertTrue(next.getComponent().getClassName().endsWith(".act." + tools[i]));
        }
    }

    @Test
    public void textToImageSendsPromptStylesAndSizeThenShowsTheResult() throws Exception {
        Txt2PicActivity screen = open(Txt2PicActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("一只橘猫在草地上");
        // The counter shows the prompt's length over the limit of 200: the prompt above has 8
        // characters, giving 8/200.
        assertEquals("8/200", text(screen, R.id.tv_counts));
        MyGridView styles = screen.findViewById(R.id.single_choice_view_style);
        // Position 5 is tapped twice, which deselects it again, so only the styles at positions 3
        // and 1 reach the request body below.
        styles.performItemClick(null, 3, 3);
        styles.performItemClick(null, 1, 1);
        styles.performItemClick(null, 5, 5);
        styles.performItemClick(null, 5, 5);
        ((MyGridView) screen.findViewById(R.id.single_choice_view_size)).performItemClick(null, 4, 4);

        // Tapping make sends the request and, once it succeeds, starts the result screen;
        // started() waits for that.
        Intent result = started(screen, screen.findViewById(R.id.btn_make));

        StubServer.Received sent = server.lastRequest("/aiwrite/tencentAiTextToImage");
        assertEquals(user.token, sent.header("Authorization"));
        JSONObject body = new JSONObject(sent.body);
        assertEquals("一只橘猫在草地上", body.getString("text"));
        // The two selected styles arrive as a JSON array of two strings.
        assertEquals("[\"101\",\"118\"]", body.getJSONArray("imageStyle").toString());
        // Size position 4 is sent as 720:1280, and the image the server returns is checked below
        // to be 720 by 1280 pixels.
        assertEquals("720:1280", body.getString("imageResultConfig"));
        assertEquals(ImageResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("AI文生图", result.getStringExtra("textTitle"));
        assertArrayEquals(new int[]{720, 1280}, pngSize(result.getStringExtra("imageUrl")));
    }

    @Test
    public void usedUpFreeImagesOfferTheVipPage() throws Exception {
        // These five calls are made straight to the server with the user's token, so they count
        // against that user before the screen is opened.
        for (int i = 0; i < 5; i++) {
            com.telrira.aiwirte.utils.network.LhttpUtil.newPostJsonCall(BASE + "/aiwrite/tencentAiTextToImage",
                    user.token, new JSONObject().put("text", "练习" + i)).execute().close();
        }
        Txt2PicActivity screen = open(Txt2PicActivity.class);
        // With the free uses gone, the button shows the VIP dialog instead of starting a result
        // screen.
        screen.findViewById(R.id.btn_make).performClick();

        assertEquals("免费次数已用完，开通会员解锁全部功能", MaterialKit.dialogText());
        // Confirming the dialog starts the VIP payment screen.
        MaterialKit.confirm();
        assertEquals(VipPayAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageToImageUploadsThePickedImageThenShowsTheResult() throws Exception {
        // The photo's bytes are a real PNG fetched from the stub server, so whatever loads or
        // uploads it gets valid image data.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), get(BASE + "/file/avatar/photo.png"));
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, 0, 2);
        Pic2PicActivity screen = open(Pic2PicActivity.class);
        // Without a picked image, make only shows a toast; resetting first makes sure the toast
        // checked is this one.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_make).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_selectImg).performClick();
        // The picker was started for a result; pickFirst opens it, taps its first row and hands
        // the answer back to this screen.
        Activity picker = pickFirst(screen, 0);
        assertEquals("选择图片", text(picker, R.id.tv_base_title));
        // A picked image swaps the select area for the preview.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_selectedImg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_selectImg).getVisibility());
        ((EditText) screen.findViewById(R.id.et_content)).setText("换成油画风");
        ((MyGridView) screen.findViewById(R.id.single_choice_view_style)).performItemClick(null, 2, 2);
        ((MyGridView) screen.findViewById(R.id.single_choice_view_size)).performItemClick(null, 1, 1);
        ((SeekBar) screen.findViewById(R.id.seek_tusentu)).setProgress(40);
        // The slider value is shown as a percentage, and 40 becomes a strength of 0.4 in the
        // request below.
        assertEquals("40%", text(screen, R.id.tv_tusentu));

        Intent result = started(screen, screen.findViewById(R.id.btn_make));

        // The picked file is uploaded first as a multipart part that keeps its file name.
        assertTrue(server.lastRequest("/file/uploadFile").body.contains("filename=\"photo.png\""));
        JSONObject body = new JSONObject(server.lastRequest("/aiwrite/tencentAiImageToImage").body);
        // The generation request points at the uploaded copy, and fetching that URL gives back the
        // photo's exact bytes.
        assertTrue(body.getString("inputUrl").startsWith(BASE + "/file/upload/"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(body.getString("inputUrl")));
        assertEquals("0.4", body.getString("strength"));
        assertEquals("[\"201\"]", body.getJSONArray("imageStyle").toString());
        assertEquals("换成油画风", body.getString("text"));
        assertEquals("AI图生图", result.getStringExtra("textTitle"));
        // Size position 1 gives an image 768 by 1024 pixels in this case.
        assertArrayEquals(new int[]{768, 1024}, pngSize(result.getStringExtra("imageUrl")));
    }

    @Test
    public void anImageOver5MbIsRefusedAndNotUploaded() throws Exception {
        File huge = new File(RuntimeEnvironment.getApplication().getCacheDir(), "huge.jpg");
        try (RandomAccessFile f = new RandomAccessFile(huge, "rw")) {
            // A 6 MiB file, 6,291,456 bytes, is over the 5 MiB limit of 5,242,880 bytes.
            f.setLength(6L * 1024 * 1024);
        }
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, huge, 0, 1);
        Pic2PicActivity screen = open(Pic2PicActivity.class);
        // This time the picker is opened from the text link rather than the select area.
        screen.findViewById(R.id.tv_selectImg).performClick();
        ShadowToast.reset();
        pickFirst(screen, 0);
        // The oversized file is refused with a toast, and the preview stays hidden.
        assertEquals("图片大小超过5MB", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_selectedImg).getVisibility());

        File over = new File(RuntimeEnvironment.getApplication().getCacheDir(), "over.jpg");
        try (RandomAccessFile f = new RandomAccessFile(over, "rw")) {
            // 5 MiB plus 512 KiB is 5,767,168 bytes, still refused, so the limit is not just a
            // whole-megabyte cut.
            f.setLength(5L * 1024 * 1024 + 512 * 1024);
        }
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, over, 0, 2);
        screen.findViewById(R.id.tv_selectImg).performClick();
        ShadowToast.reset();
        pickFirst(screen, 0);
        assertEquals("图片大小超过5MB", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_selectedImg).getVisibility());

        ((EditText) screen.findViewById(R.id.et_content)).setText("换成油画风");
        // With no accepted image, make shows the same toast as having picked nothing.
        screen.findViewById(R.id.btn_make).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // A fixed 300 ms pause gives any background upload time to happen, so the empty request
        // log is meaningful.
        TestSupport.waitFor(() -> false, 300);
        assertNull(server.lastRequest("/file/uploadFile"));
    }

    @Test
    public void resultScreenShowsTheImageAndSavesItIntoPictures() throws Exception {
        String url = BASE + "/file/icon/sunset.png";
        // The result screen is opened directly with the two extras the tools pass to it.
        ImageResultActivity screen = open(Robolectric.buildActivity(ImageResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageResultActivity.class)
                        .putExtra("textTitle", "AI文生图").putExtra("imageUrl", url)));
        assertEquals("AI文生图", text(screen, R.id.tv_title));
        // The image loads in the background, so the view's drawable is polled until it appears.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_result)).getDrawable() != null);

        ShadowToast.reset();
        screen.findViewById(R.id.button_save_phone).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        // A saved copy goes into a folder named after the package under the public Pictures
        // directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                screen.getPackageName()).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(get(url), Files.readAllBytes(saved[0].toPath()));
        // After saving, a media-scanner broadcast names the saved file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());

        // A 500 from the image's host makes the save fail with the network toast, and the folder
        // still holds only the first copy.
        server.setFail(StubServer.Fail.STATUS_500, "/file/icon");
        ShadowToast.reset();
        screen.findViewById(R.id.button_save_phone).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(1, saved[0].getParentFile().listFiles().length);

        // A file where the folder should be: the copy cannot be written.
        server.setFail(StubServer.Fail.NONE, null);
        File folder = saved[0].getParentFile();
        // The saved copy and its folder are deleted and a plain file takes the folder's name, so a
        // new copy cannot be written there.
        assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        screen.findViewById(R.id.button_save_phone).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed write gives the same network toast as a failed download, and the progress
        // dialog is closed in both cases.
        assertEquals(screen.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
    }
}
