/*
 * Checks the app's start sequence against the stub server: the consent dialog on first launch, the
 * remote app switch read on later launches, the no-network hint, the main screen's tab buttons and
 * pager staying in step, and the user refresh that runs when the main screen opens. Each test
 * begins with a fresh server; launches that pass consent are followed by polling until the welcome
 * screen records the activity it started.
 */
package com.telrira.aiwirte.home;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.home.MainAct;
import com.telrira.aiwirte.ui.home.WelcomeAct;
import com.telrira.aiwirte.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start: consent, the app switch, MainAct's tabs and its silent user refresh. */
@RunWith(StubRunner.class)
public class StartTest {
    /**
     * Replaced before each test, so users, switch values, failures and recorded requests never
     * carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /**
     * Runs the full create, start and resume cycle, so the consent dialog or the switch request
     * has already begun when this returns.
     */
    private WelcomeAct launch() {
        return Robolectric.buildActivity(WelcomeAct.class).setup().get();
    }

    /** Launches WelcomeAct (consent already given) and returns the activity it opened, or null. */
    private Intent launchToMain() {
        // Assumes consent was already stored; otherwise the dialog blocks and the wait never ends.
        WelcomeAct welcome = launch();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensMainWithTheSwitchOn() {
        WelcomeAct welcome = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Before agreement no switch request has reached the server; it is only sent after the
        // user agrees.
        assertNull(server.lastRequest("/task/appSwitch"));

        // Agreeing stores consent, fetches the switch and then opens the main screen, which is why
        // the test waits for the started activity.
        consent.findViewById(R.id.yes).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertEquals(MainAct.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApp.switchOn);
        // The stored flag is what lets later launches skip the dialog.
        assertTrue(SPUtils.preferences.getBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL", false));
        assertTrue(welcome.isFinishing());
    }

    /**
     * Declining closes the welcome screen without storing consent, so a second launch shows the
     * dialog again.
     */
    @Test
    public void declineFinishesAndTheDialogComesBackNextTime() {
        WelcomeAct welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(SPUtils.preferences.getBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL", false));

        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchSkipsTheDialogAndReadsTheSwitch() {
        // Storing the consent flag first makes each launch go straight to the switch request.
        SPUtils.preferences.edit().putBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL", true).commit();

        // A first value of "0" leaves the switch off, and no dialog is shown on this path.
        server.setAppSwitch("0", "999", "");
        assertNotNull(launchToMain());
        assertFalse(MyApp.switchOn);
        assertNull(ShadowDialog.getLatestDialog());

        // Here the second value equals the app's version code, which also turns the switch off.
        server.setAppSwitch("1", "1", "");
        launchToMain();
        assertFalse("a switchUrl equal to the version code turns it off", MyApp.switchOn);

        // Only this third combination turns the switch on, and the third value is kept under the
        // switchRemark key.
        server.setAppSwitch("1", "999", "INeedTecentAiCmd");
        launchToMain();
        assertTrue(MyApp.switchOn);
        assertEquals("INeedTecentAiCmd", SPUtils.getString("switchRemark"));
        // The request carries a single query parameter; everything after the question mark is
        // compared.
        assertEquals("switchKey=aiwirte_official", server.lastRequest("/task/appSwitch").path.split("\\?")[1]);
    }

    /**
     * Dropping every connection under the /task/ prefix makes the switch request fail; the hint
     * becomes visible and no next screen is started.
     */
    @Test
    public void networkFailureShowsTheHintAndStays() {
        SPUtils.preferences.edit().putBoolean("HAS_SHOW_USER_PRIVACY_PROTOCOL", true).commit();
        server.setFail(StubServer.Fail.DISCONNECT, "/task/");
        WelcomeAct welcome = launch();
        View hint = welcome.findViewById(R.id.text_network);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * Clicking the third button moves the pager to index 2, and moving the pager to index 1 checks
     * the second button, so the two stay in step either way.
     */
    @Test
    public void tabButtonsAndPagerMoveTogether() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.but3).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());

        main.viewPager.setCurrentItem(1);
        assertEquals(R.id.but2, ((RadioGroup) main.findViewById(R.id.rg_id)).getCheckedRadioButtonId());
    }

    /**
     * A valid token makes the refresh overwrite the stored name, code and VIP state with the
     * server's values; an expired token instead clears the stored phone and token.
     */
    @Test
    public void silentRefreshStoresTheUserOrClearsIt() {
        StubServer.User user = server.addUser("13912345678", "pass1234");
        TestSupport.logIn(user);
        // A stale name is stored first, so the wait below can only pass once the refresh has
        // replaced it.
        SPUtils.putString("userName", "old name");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        waitFor(() -> user.name.equals(SPUtils.getString("userName")));
        assertEquals(user.userCode, SPUtils.getString("userCode"));
        // A newly added user comes back with a VIP state of "0".
        assertEquals("0", SPUtils.getString("vipState"));
        // The first main screen is destroyed before the second launch with the bad token.
        main.destroy();

        SPUtils.putString("tokenid", "expired-token");
        Robolectric.buildActivity(MainAct.class).setup();
        // The stored phone is polled rather than the token, and then the token is checked too, so
        // both are cleared.
        waitFor(() -> SPUtils.getString("userPhone").isEmpty());
        assertEquals("", SPUtils.getString("tokenid"));
    }
}
