/*
 * Covers the account screens reached while logged in: settings links, password change, account
 * removal, profile editing, feedback and the algorithm filing page. setUp registers a user on a
 * fresh StubServer and logs in as that user, so tests can check both the requests the server
 * recorded (body fields and the Authorization token) and the user record it changed. Screens are
 * driven through UserKit helpers, and each follow-up screen is taken from the intent the current
 * activity started.
 */
package com.telrira.aiwirte.user;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static com.telrira.aiwirte.user.UserKit.click;
import static com.telrira.aiwirte.user.UserKit.open;
import static com.telrira.aiwirte.user.UserKit.started;
import static com.telrira.aiwirte.user.UserKit.toast;
import static com.telrira.aiwirte.user.UserKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.material.act.SelectImageActivity;
import com.telrira.aiwirte.ui.user.act.AlgorithmAct;
import com.telrira.aiwirte.ui.user.act.FeedBackAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.PwdChangeAct;
import com.telrira.aiwirte.ui.user.act.ReviseInfoAct;
import com.telrira.aiwirte.ui.user.act.SettingAct;
import com.telrira.aiwirte.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The logged-in account screens: settings, password change, removal, profile, feedback, filings. */
@RunWith(StubRunner.class)
public class AccountTest {
    /**
     * Used both to register the user and to check the phone number sent when the account is
     * removed.
     */
    private static final String PHONE = "13911112222";
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = server.addUser(PHONE, "pass1234");
        TestSupport.logIn(user);
    }

    @Test
    public void passwordChangeOpensFromSettingsAndChecksBothFields() {
        SettingAct settings = open(SettingAct.class);
        click(settings, R.id.ll_updatePwd);
        PwdChangeAct act = open(started(settings, PwdChangeAct.class));
        // With only the new password filled, the first toast asks for it again; a mismatch then
        // gives the second message, and only matching values send the request and finish the
        // screen.
        type(act, R.id.et_password, "next123");
        click(act, R.id.btn_pwd_change);
        assertEquals(act.getString(R.string.password_again_limit), toast());
        type(act, R.id.et_password_new, "next124");
        click(act, R.id.btn_pwd_change);
        assertEquals(act.getString(R.string.double_password_limit), toast());

        type(act, R.id.et_password_new, "next123");
        click(act, R.id.btn_pwd_change);
        waitFor(() -> act.isFinishing());
        assertEquals(act.getString(R.string.change_password_ok), toast());
        assertEquals("next123", user.password);
        // The update request carries the logged-in user's token as Authorization.
        assertEquals(user.token, server.lastRequest("/user/updatePwd").header("Authorization"));
    }

    @Test
    public void accountRemovalAsksThenClearsTheUserAndOpensLogin() throws Exception {
        SettingAct act = open(SettingAct.class);
        click(act, R.id.ll_icp);
        // The ICP row opens the in-app web page on the filing site, and the algorithm row opens
        // AlgorithmAct.
        assertEquals("https://beian.miit.gov.cn", started(act, WebProgressActivity.class).getStringExtra("url"));
        click(act, R.id.ll_algorithm);
        started(act, AlgorithmAct.class);

        click(act, R.id.ll_delete_account);
        // Cancelling the confirm dialog closes it and leaves the stored token as it was.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        UserKit.findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(user.token, SPUtils.getString("tokenid"));

        click(act, R.id.ll_delete_account);
        dialog = ShadowDialog.getLatestDialog();
        // The second dialog shows the warning text before "注销" confirms removal.
        assertTrue(UserKit.findText(dialog.getWindow().getDecorView(), act.getString(R.string.delete_account_info3)).isShown());
        UserKit.findText(dialog.getWindow().getDecorView(), "注销").performClick();
        waitFor(() -> act.isFinishing());
        assertEquals("您的账号已注销成功", toast());
        assertEquals(PHONE, new JSONObject(server.lastRequest("/user/removeAccount").body).getString("userPhone"));
        // After removal each of these five stored keys reads as an empty string, and the login
        // screen is started.
        for (String key : new String[]{"tokenid", "userCode", "userPhone", "userName", "vipState"}) {
            assertEquals(key, "", SPUtils.getString(key));
        }
        started(act, LoginMainAct.class);
    }

    private File picture() throws Exception {
        // Writes a few bytes to a file in the app cache so the picker result has a real path for
        // the upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return file;
    }

    @Test
    public void profileEditUploadsTheAvatarAndSavesNameAndGender() throws Exception {
        // Stored gender "1" shows as the male label before any edit.
        SPUtils.putString("gender", "1");
        // Storage permissions are granted before the screen opens, so the avatar picking path runs
        // in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReviseInfoAct act = open(ReviseInfoAct.class);
        assertEquals(act.getString(R.string.sex_man), ((TextView) act.findViewById(R.id.tv_edit_gender)).getText().toString());

        click(act, R.id.headerLayout);
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker result returns the file path under result_data; the screen uploads it and
        // keeps the returned URL in avatarUrl.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_data", picture().getPath()));
        waitFor(() -> act.avatarUrl.length() > 0);
        assertTrue(server.lastRequest("/file/uploadFile").path.startsWith("/file/uploadFile?"));

        click(act, R.id.genderlayout);
        AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 in the gender list is the female label, which is saved as "2" (checked below).
        shadowOf(genders).clickOnItem(1);
        assertEquals(act.getString(R.string.sex_women), ((TextView) act.findViewById(R.id.tv_edit_gender)).getText().toString());

        // An empty nickname is refused with the hint toast before anything is saved.
        type(act, R.id.nickname, "");
        click(act, R.id.btn_edit_save);
        assertEquals(act.getString(R.string.hint_nick_name), toast());
        type(act, R.id.nickname, "写作达人");
        click(act, R.id.btn_edit_save);
        waitFor(() -> act.isFinishing());
        assertEquals("写作达人", user.name);
        assertEquals("2", user.gender);
        // The stored record holds the new name, gender "2" and the uploaded avatar URL.
        assertEquals(act.avatarUrl, user.avatarUrl);
    }

    @Test
    public void savingWithoutPickingAGenderKeepsTheStoredOne() throws Exception {
        SPUtils.putString("gender", "2");
        user.gender = "2";
        ReviseInfoAct act = open(ReviseInfoAct.class);
        // Saving with no gender picked and no nickname typed.
        click(act, R.id.btn_edit_save);
        waitFor(() -> act.isFinishing());
        JSONObject sent = new JSONObject(server.lastRequest("/user/updateUserData").body);
        assertEquals("2", sent.getString("gender"));
        // The user name sent is the app name, then "100", then the userCode.
        assertEquals(act.getString(R.string.app_name) + "100" + user.userCode, sent.getString("userName"));
        assertEquals("2", user.gender);
    }

    @Test
    public void feedbackSendsTheTypeAndText() throws Exception {
        FeedBackAct act = open(FeedBackAct.class);
        // Submitting with no text only shows a toast.
        click(act, R.id.btn_submit);
        assertEquals("请输入反馈内容", toast());

        ((RadioGroup) act.findViewById(R.id.rg_type)).check(R.id.rb3);
        type(act, R.id.et_content, "  保存后找不到文件  ");
        click(act, R.id.btn_submit);
        waitFor(() -> act.isFinishing());
        assertEquals("提交成功，感谢您的反馈", toast());
        assertEquals("使用异常保存后找不到文件",
                new JSONObject(server.lastRequest("/own/submitOpinionFeedback").body).getString("opinionContent"));
        assertEquals(user.token, server.lastRequest("/own/submitOpinionFeedback").header("Authorization"));
    }

    @Test
    public void algorithmFilingCopiesTheNumbersAndOpensTheQueryPage() {
        AlgorithmAct act = open(AlgorithmAct.class);
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its own filing number on the clipboard, replacing the previous
        // clip; the query button opens the filing query site.
        click(act, R.id.tv_copy1);
        assertEquals("网信算备440305295988701230071号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(act, R.id.tv_copy2);
        assertEquals("网信算备110108645502801230043号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(act.getString(R.string.copy_success), toast());
        click(act, R.id.btn_query);
        assertEquals("https://beian.cac.gov.cn/", started(act, WebProgressActivity.class).getStringExtra("url"));
    }
}
