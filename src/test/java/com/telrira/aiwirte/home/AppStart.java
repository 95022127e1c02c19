/*
 * Drives the app from its launcher entry to the main screen and saves a picture of each of the
 * four tabs. A user is seeded on the stub server and logged in, then the launcher activity is
 * built from the manifest's launch intent. Tapping agree on its consent dialog makes it start the
 * next activity, which is built from that intent in turn. Each radio button in the main screen's
 * tab group is then clicked in order, the screen is left to settle, and its window is drawn into a
 * PNG under target/.
 */
package com.telrira.aiwirte.home;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.squareup.picasso.PicassoProvider;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.create.CreateFrag;
import com.telrira.aiwirte.ui.home.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the backend stand-in, launches the
 * manifest's launcher activity, agrees to the consent dialog, reaches the main screen and writes a
 * PNG of each of its four tabs to target/.
 */
@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The main screen needs a logged-in user with a matching account on the stub server, so
        // both exist before anything is launched.
        TestSupport.logIn(TestSupport.freshServer().addUser("13800138000", "pass1234"));
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts no content providers: start the one the manifest declares for Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The class is looked up from the package's launch intent rather than named directly, so
        // the test follows whatever activity the manifest marks as launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        // The consent dialog is the latest one shown; tapping its yes button is what makes the
        // launcher start the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The next screen is started after a background step, so the test polls until an intent
        // has been recorded.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        // This pops the recorded intent, and the activity it names is built with that same intent
        // so it sees the same extras.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_id);
        // Names are in the same order as the radio buttons, and both the index and the name go
        // into each file name.
        String[] names = {"create", "aide", "material", "mine"};
        for (int i = 0; i < names.length; i++) {
            // Clicking a tab's radio button switches the visible page before it is drawn.
            tabs.getChildAt(i).performClick();
            // Only the first tab gets this extra step; the other three are drawn as the click
            // leaves them.
            if (i == 0) {
                // the first writing type is the (empty) recent-use list: show the next one
                ((CreateFrag) ((MainAct) main).fragments.get(0)).tabLayout.setCurrentTab(1);
            }
            // A fixed wall-clock wait of 3 seconds gives background loads time to finish before
            // the picture is taken.
            long settle = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > settle);
            // Idling the main looper for 2 seconds runs posted and delayed tasks, so results of
            // those loads reach the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // With i = 0 this gives target/tab-1-create.png, up to tab-4-mine.png for the last
            // tab.
            File png = new File("target", "tab-" + (i + 1) + "-" + names[i] + ".png");
            View decor = main.getWindow().getDecorView();
            // The bitmap matches the decor view's size; with the qualifiers above, 400dp at
            // xhdpi's factor of two gives 800 pixels of width.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png.getAbsolutePath());
            // A non-empty file is the only check; the picture's content is not compared.
            assertTrue(png.length() > 0);
        }
    }
}
