/*
 * Covers the video MD5 tool and the local image, video and audio pickers, all reading the media
 * rows the test itself registers through MaterialKit. Files are written to the cache with seeded
 * random bytes and then listed as media rows, so each picker shows only what the test put there.
 * Expected MD5 values are computed here from the same bytes and compared with what the screens
 * show, and copies the app saves are read back from the media table.
 */
package com.telrira.aiwirte.material;

import static com.telrira.aiwirte.material.MaterialKit.addMedia;
import static com.telrira.aiwirte.material.MaterialKit.dialogText;
import static com.telrira.aiwirte.material.MaterialKit.open;
import static com.telrira.aiwirte.material.MaterialKit.pickFirst;
import static com.telrira.aiwirte.material.MaterialKit.row;
import static com.telrira.aiwirte.material.MaterialKit.saved;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.material.act.MD5Activity;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.telrira.aiwirte.ui.material.act.SelectMusicActivity;
import com.telrira.aiwirte.ui.material.act.SelectVideoActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Changing a video's MD5 and the local pickers (MediaStore rows registered by the test). */
@RunWith(StubRunner.class)
public class LocalMediaTest {

    /**
     * Only the logged-in user, granted permissions and media table matter here; the returned user
     * is not needed.
     */
    @Before
    public void setUp() {
        MaterialKit.start(TestSupport.freshServer());
    }

    /**
     * The random generator is seeded with the size, so a given size always gives the same bytes.
     */
    private static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String md5(byte[] bytes) throws Exception {
        // Padding to 32 hex digits keeps leading zeros that BigInteger would drop, matching a
        // normal MD5 hex string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void md5OfAPickedVideoIsChangedAndTheCopySavedToTheAlbum() throws Exception {
        File clip = file("clip.mp4", 40000);
        // Only clip.mp4 is listed by the picker below: the .mov file and the one-second short.mp4
        // are both left out.
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, 15000, 1);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("movie.mov", 100), 15000, 2);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("short.mp4", 200), 1000, 3);
        MD5Activity screen = open(MD5Activity.class);

        screen.findViewById(R.id.selectVideo).performClick();
        Activity picker = pickFirst(screen, 0);
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // A duration of 15000 ms is shown as 00:15.
        assertEquals("00:15", text(picker, R.id.tv_duration));
        byte[] before = Files.readAllBytes(clip.toPath());
        // The old MD5 is computed in the background, so the test waits for the text before
        // comparing it.
        waitFor(() -> text(screen, R.id.tv_old_md5).length() > 0);
        assertEquals("修改之前的MD5值:\n" + md5(before), text(screen, R.id.tv_old_md5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playerstandard).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_tip_select_video).getVisibility());

        // Changing the MD5 saves a copy to the album and shows a confirm dialog with the success
        // text.
        screen.findViewById(R.id.bt_md5).performClick();
        assertEquals("已修改成功,修改后的视频文件已保存至相册", dialogText());
        // The expected copy is the original bytes with the two characters '0' and '1' appended, so
        // 40000 bytes become 40002.
        byte[] after = Arrays.copyOf(before, before.length + 2);
        after[before.length] = '0';
        after[before.length + 1] = '1';
        assertEquals("修改之后的MD5值:\n" + md5(after), text(screen, R.id.tv_new_md5));
        // The saved copy is the first row the app wrote to the video table, and its bytes equal
        // the expected copy.
        Object[] album = saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).get(0);
        assertArrayEquals(after, (byte[]) album[1]);
        assertFalse(screen.mLoadding.isShowing());

        // The picked video is gone before the next change: nothing is saved and no success shown.
        assertTrue(clip.delete());
        ShadowToast.reset();
        screen.findViewById(R.id.bt_md5).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.mLoadding.isShowing());
        // Still one saved row, so the failed attempt wrote nothing to the album.
        assertEquals(1, saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
    }

    /** Coming back to a picker scans again; the grid keeps its rows until the new ones are in. */
    @Test
    public void imageAndVideoPickersKeepTheirGridWhileScanningAgain() throws Exception {
        File photo = file("photo.png", 500);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, 0, 1);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("clip.mp4", 800), 15000, 1);
        // The same checks run for the image picker and then the video picker, each listing one
        // file.
        for (Class<? extends Activity> picker : Arrays.asList(SelectImageActivity.class, SelectVideoActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(picker);
            RecyclerView list = open(controller).findViewById(R.id.recycler_view);
            assertEquals(1, list.getAdapter().getItemCount());

            // Pausing and resuming makes the picker scan again; during the 500 ms sleep the list
            // still has its one row.
            controller.pause().resume();
            Thread.sleep(500);
            assertEquals(1, list.getAdapter().getItemCount());
            // Laying out row 0 and pausing again shows the rescan leaves a single row rather than
            // a doubled list.
            row(list, 0);
            waitFor(() -> false, 300);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void musicPickerListsPlayableMp3FilesAndReturnsTheChosenPath() throws Exception {
        File song = file("song.mp3", 3000);
        // 185000 ms is 3 minutes 5 seconds, shown as 03:05.
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 185000, 4);
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("memo.wav", 300), 5000, 3);
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("silence.mp3", 300), 0, 2);
        // This row points at a path that does not exist.
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File("/nowhere/gone.mp3"), 9000, 1);
        SelectMusicActivity screen = open(SelectMusicActivity.class);
        assertEquals("选择音频", text(screen, R.id.tv_base_title));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only song.mp3 is listed: the .wav file, the zero-length silence.mp3 and the missing
        // gone.mp3 are all left out.
        assertEquals(1, list.getAdapter().getItemCount());
        View song0 = row(list, 0);
        assertEquals("song.mp3", ((TextView) song0.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("03:05", ((TextView) song0.findViewById(R.id.tv_size)).getText().toString());

        // Using a song finishes the picker with RESULT_OK and the song's absolute path under
        // result_data.
        song0.findViewById(R.id.btn_right_now_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(song.getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("result_data"));
    }
}
