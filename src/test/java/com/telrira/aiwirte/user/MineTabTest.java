/*
 * Robolectric tests of the Mine tab inside MainAct. They cover the header and rows for a
 * logged-out, logged-in and VIP user, a token the server rejects, logout with its confirm dialog
 * and EventBus notice, and the customer-service copy dialog. openTab builds MainAct, taps the but4
 * button and keeps the UserFrag's view in tab, which text and shown then read. Tests change the
 * server's user or the stored login, then call resume so the tab asks getUserData again. openTab
 * must run before any helper that reads tab or controller.
 */
package com.telrira.aiwirte.user;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static com.telrira.aiwirte.user.UserKit.started;
import static com.telrira.aiwirte.user.UserKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.home.MainAct;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.UserFrag;
import com.telrira.aiwirte.ui.user.act.FeedBackAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.ReviseInfoAct;
import com.telrira.aiwirte.ui.user.act.SettingAct;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** The Mine tab: header states, its rows, logout and the customer-service dialog. */
@RunWith(StubRunner.class)
public class MineTabTest {
    private StubServer server;
    private ActivityController<MainAct> controller;
    private MainAct main;
    private View tab;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        // A static flag, so it would stay set across tests in one process; every test here sets it
        // before building MainAct.
        MyApp.switchOn = true;
    }

    /**
     * tab stays null if no UserFrag is attached after the tap, and text or shown would then throw
     * NullPointerException.
     */
    private void openTab() {
        controller = Robolectric.buildActivity(MainAct.class).setup();
        main = controller.get();
        main.findViewById(R.id.but4).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFrag) tab = f.getView();
        }
        // Runs the posted work so the tab's first load lands before any assertion.
        UserKit.idle();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return tab.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Pausing and resuming the same MainAct makes the tab load again without rebuilding the
     * activity.
     */
    private void resume() {
        controller.pause().resume();
    }

    @Test
    public void headerFollowsTheAccountAndRowsOpenTheirPages() {
        openTab();
        assertEquals("点击登录", text(R.id.tv_user_name));
        assertFalse(shown(R.id.rl_logout));
        assertTrue(shown(R.id.tv_vip_open));
        tab.findViewById(R.id.ll_login).performClick();
        started(main, LoginMainAct.class);
        tab.findViewById(R.id.tv_vip_open).performClick();
        started(main, LoginMainAct.class);

        StubServer.User user = server.addUser("13911112222", "pass1234");
        // Logging in only writes the stored login; the header changes after resume triggers a new
        // load.
        TestSupport.logIn(user);
        resume();
        waitFor(() -> shown(R.id.rl_logout));
        // The stored token is sent as the Authorization header as it is, with no scheme prefix.
        assertEquals(user.token, server.lastRequest("/user/getUserData").header("Authorization"));
        // The name shown is the app name, then the digits 100, then the user code.
        assertEquals(main.getString(R.string.app_name) + "100" + user.userCode, text(R.id.tv_user_name));
        assertEquals("13911112222", text(R.id.tv_phone));
        assertEquals("开通会员解锁全部功能", text(R.id.tv_vip_tip));
        assertFalse(shown(R.id.ll_vip_status));
        assertEquals(user.avatarUrl, SPUtils.getString("userUrl"));

        // Changes the server's record directly; the next resume picks it up.
        user.vipState = "1";
        user.vipTime = "2030-05-06 07:08:09";
        resume();
        waitFor(() -> shown(R.id.tv_vip_renew));
        assertEquals("已解锁全部功能", text(R.id.tv_vip_tip));
        // Only the date part of vipTime is shown, followed by the expiry word.
        assertEquals("2030-05-06 过期", text(R.id.tv_vip_time));
        assertFalse(shown(R.id.tv_vip_open));
        assertEquals("1", SPUtils.getString("vipState"));

        // Once logged in, the header opens ReviseInfoAct instead of LoginMainAct.
        tab.findViewById(R.id.ll_login).performClick();
        started(main, ReviseInfoAct.class);
        tab.findViewById(R.id.tv_vip_renew).performClick();
        started(main, VipPayAct.class);
        tab.findViewById(R.id.tv_setting).performClick();
        started(main, SettingAct.class);
        tab.findViewById(R.id.tv_feedback).performClick();
        started(main, FeedBackAct.class);
        tab.findViewById(R.id.rl_yh).performClick();
        assertEquals(MyApp.userAgreementUrl, started(main, WebProgressActivity.class).getStringExtra("url"));
        tab.findViewById(R.id.rl_ys).performClick();
        assertEquals(MyApp.privacyPolicyUrl, started(main, WebProgressActivity.class).getStringExtra("url"));
        tab.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT, so the text is read
        // from the inner intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MyApp.shareContent, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * server.reset makes the server forget the token after logIn stored it. The resumed load is
     * then rejected, and the tab clears the login by itself.
     */
    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        openTab();
        StubServer.User user = server.addUser("13911112222", "pass1234");
        TestSupport.logIn(user);
        server.reset();
        resume();
        // Waits for any toast, then checks that it is the expired-login message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", SPUtils.getString("tokenid"));
        assertEquals("点击登录", text(R.id.tv_user_name));
        assertFalse(shown(R.id.rl_logout));
    }

    /**
     * Records every String posted on the bus while registered; the class and onEvent are public so
     * EventBus can find and call the method by its name.
     */
    public static class Events {
        public final List<String> received = new ArrayList<>();

        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void logoutAsksThenClearsTheUserAndTellsTheOtherTabs() {
        // Here the user logs in before openTab, so the first load already shows the logged-in
        // header.
        StubServer.User user = server.addUser("13911112222", "pass1234");
        TestSupport.logIn(user);
        openTab();
        waitFor(() -> shown(R.id.rl_logout));
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The finally unregisters the subscriber, since the default EventBus outlives this test.
        try {
            tab.findViewById(R.id.rl_logout).performClick();
            UserKit.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            // Closing the dialog must leave the stored login untouched.
            dialog.findViewById(R.id.tv_close).performClick();
            assertEquals(user.token, SPUtils.getString("tokenid"));

            tab.findViewById(R.id.rl_logout).performClick();
            UserKit.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            UserKit.idle();
            // All five keys are cleared to the empty string, userName included.
            for (String key : new String[]{"tokenid", "userCode", "userPhone", "userName", "vipState"}) {
                assertEquals(key, "", SPUtils.getString(key));
            }
            assertEquals("点击登录", text(R.id.tv_user_name));
            assertFalse(shown(R.id.rl_logout));
            // Logout posts the String event loadRecentlyUse on the default bus.
            assertTrue(events.received.contains("loadRecentlyUse"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void customerServiceDialogCopiesBothContacts() {
        openTab();
        tab.findViewById(R.id.tv_custom).performClick();
        UserKit.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        dialog.findViewById(R.id.tv_copy1).performClick();
        assertEquals(MyApp.copyTextPrimary, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copy_success), toast());
        assertFalse(dialog.isShowing());

        tab.findViewById(R.id.tv_custom).performClick();
        UserKit.idle();
        // Each open shows a new dialog, so it is looked up again.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_copy2).performClick();
        assertEquals(MyApp.copyTextSecondary, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tab.findViewById(R.id.tv_custom).performClick();
        UserKit.idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
