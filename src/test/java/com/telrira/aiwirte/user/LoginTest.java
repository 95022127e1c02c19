/*
 * Robolectric tests of the sign-in screens, each run against a StubServer from
 * TestSupport.freshServer. Tests drive activities through UserKit's open, type and click helpers,
 * which idle the main looper after each click. They then check toasts, started activities, the
 * requests the server recorded and the values stored through SPUtils. getCode is shared by the
 * get-code flows: it decrypts the data parameter of the last sendSms request so a test can check
 * the phone and msgNo the app sent. Assertions of an empty tokenid assume no login was stored
 * before the test.
 */
package com.telrira.aiwirte.user;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static com.telrira.aiwirte.user.UserKit.click;
import static com.telrira.aiwirte.user.UserKit.open;
import static com.telrira.aiwirte.user.UserKit.smsPayload;
import static com.telrira.aiwirte.user.UserKit.started;
import static com.telrira.aiwirte.user.UserKit.toast;
import static com.telrira.aiwirte.user.UserKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.user.act.ForgotPwdAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.MsgLoginAct;
import com.telrira.aiwirte.ui.user.act.PwdLoginAct;
import com.telrira.aiwirte.ui.user.act.RegisterAct;
import com.telrira.aiwirte.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signing in and the account forms: login chooser, SMS and password login, registration, passwords. */
@RunWith(StubRunner.class)
public class LoginTest {
    /**
     * Eleven digits; the SMS test first types a ten-digit prefix of it to trigger the phone-length
     * toast.
     */
    private static final String PHONE = "13912345678";
    private StubServer server;

    @Before
    public void setUp() {
        // Replaced before every test, so lastRequest and smsCode read the server this test set up.
        server = TestSupport.freshServer();
    }

    /**
     * Checks the keys a successful login writes against the server's user record; vipState is
     * expected as "0" for the users these tests add.
     */
    private void assertLoggedIn(StubServer.User user) {
        assertEquals(user.token, SPUtils.getString("tokenid"));
        assertEquals(user.userCode, SPUtils.getString("userCode"));
        assertEquals(user.phone, SPUtils.getString("userPhone"));
        assertEquals(user.avatarUrl, SPUtils.getString("userUrl"));
        assertEquals("0", SPUtils.getString("vipState"));
    }

    /** Taps the get-code button and waits for the code; returns what the app encrypted into the request. */
    private JSONObject getCode(android.app.Activity activity) throws Exception {
        Button button = activity.findViewById(R.id.btn_getsms);
        click(activity, R.id.btn_getsms);
        // The disabled button is the sign that the send finished; reading the toast or the
        // recorded request before that could find nothing yet.
        waitFor(() -> !button.isEnabled());
        assertEquals(activity.getString(R.string.sms_ok), toast());
        // The encrypted JSON travels in the data query parameter of the request path, not in the
        // body.
        return smsPayload(server.lastRequest("/user/sendSms").path);
    }

    /**
     * Walks the chooser's buttons in turn. Password login keeps the chooser open. One-key login
     * falls back to SMS login after UMVerifyHelper.getLoginToken answers through onTokenFailed.
     * SMS login finishes the chooser.
     */
    @Test
    public void oneKeyLoginIsUnavailableSoTheChooserFallsBackToSmsLogin() {
        LoginMainAct chooser = open(LoginMainAct.class);
        click(chooser, R.id.btn_phone_login);
        started(chooser, PwdLoginAct.class);
        assertFalse(chooser.isFinishing());

        click(chooser, R.id.btn_quickly_login);
        // The loading dialog shown while the one-key token is requested; its label is checked
        // before the failure hides it.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("正在唤起授权页", ((TextView) waiting.findViewById(R.id.tv_loading)).getText().toString());
        // The failure callback is posted to the main looper, so the dialog stays up until waitFor
        // lets that post run.
        waitFor(() -> !waiting.isShowing());
        assertEquals("一键登录失败切换到其他登录方式", toast());
        started(chooser, MsgLoginAct.class);
        // No token was obtained, so nothing is sent to quickLogin.
        assertNull(server.lastRequest("/user/quickLogin"));

        click(chooser, R.id.btn_msg_login);
        started(chooser, MsgLoginAct.class);
        // Unlike the password button above, the SMS button closes the chooser.
        assertTrue(chooser.isFinishing());
    }

    /**
     * Checks come in order: phone length, then the agreement dialog before any code is sent, then
     * a wrong code, then the right code, which stores the login.
     */
    @Test
    public void smsLoginAsksForTheAgreementSendsTheCodeAndStoresTheUser() throws Exception {
        MsgLoginAct act = open(MsgLoginAct.class);
        // Ten digits, one short of PHONE, so the length check rejects it.
        type(act, R.id.et_phone, "1391234567");
        click(act, R.id.btn_getsms);
        assertEquals(act.getString(R.string.please_input_phone_limit_pwd), toast());

        type(act, R.id.et_phone, PHONE);
        click(act, R.id.btn_getsms);
        // With the agreement box unticked, get-code opens this dialog under the tag
        // BaseCenterDialog instead of sending.
        DialogFragment agreement = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("BaseCenterDialog");
        assertNull("nothing is sent before the agreement", server.lastRequest("/user/sendSms"));
        Button button = act.findViewById(R.id.btn_getsms);
        // Agreeing both ticks the checkbox and sends the code, as the next assertions show.
        agreement.getDialog().findViewById(R.id.btn_agree).performClick();
        waitFor(() -> !button.isEnabled());
        assertTrue(((CheckBox) act.findViewById(R.id.check_agreement)).isChecked());
        assertEquals(PHONE, smsPayload(server.lastRequest("/user/sendSms").path).getString("userPhone"));

        type(act, R.id.et_sms, "12345");
        click(act, R.id.btn_login);
        // 12345 is not the server's code for PHONE, so login is refused with sms_error.
        assertEquals(act.getString(R.string.sms_error), toast());
        type(act, R.id.et_sms, server.smsCode(PHONE));
        click(act, R.id.btn_login);
        waitFor(() -> act.isFinishing());
        assertEquals("登录成功", toast());
        JSONObject sent = new JSONObject(server.lastRequest("/user/msgLogin").body);
        assertEquals(server.smsCode(PHONE), sent.getString("smsCode"));
        // smsLsh must echo the value the activity holds in its smsToken field.
        assertEquals(act.smsToken, sent.getString("smsLsh"));
        assertEquals("13912345678", SPUtils.getString("userPhone"));
        assertTrue(SPUtils.getString("tokenid").length() > 0);
        // The login request carries no Authorization header, since no token exists yet.
        assertNull(server.lastRequest("/user/msgLogin").header("Authorization"));
    }

    /**
     * The agreement toast comes first, even with a valid phone and password. A blank password is
     * caught next. A wrong password gets the server's error and leaves tokenid empty, and only the
     * right one stores the user.
     */
    @Test
    public void passwordLoginChecksTheFormAndStoresTheUser() {
        StubServer.User user = server.addUser(PHONE, "secret1");
        PwdLoginAct act = open(PwdLoginAct.class);
        assertEquals("用户登录", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        type(act, R.id.et_phone, PHONE);
        type(act, R.id.et_pwd, "secret1");
        click(act, R.id.btn_login);
        assertEquals(act.getString(R.string.agreement_limit), toast());

        click(act, R.id.check_agreement);
        // A lone space is rejected as no password.
        type(act, R.id.et_pwd, " ");
        click(act, R.id.btn_login);
        assertEquals(act.getString(R.string.please_input_pwd), toast());
        type(act, R.id.et_pwd, "secret2");
        click(act, R.id.btn_login);
        // The wrong-password message arrives after the server answers, so the toast is polled
        // rather than read once.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertEquals("", SPUtils.getString("tokenid"));

        type(act, R.id.et_pwd, "secret1");
        click(act, R.id.btn_login);
        waitFor(() -> act.isFinishing());
        assertEquals("登录成功", toast());
        assertLoggedIn(user);

        // Each started call takes the next queued intent, so these three links are checked in the
        // order they were tapped.
        click(act, R.id.tv_register);
        started(act, RegisterAct.class);
        click(act, R.id.tv_forgot_password);
        // ForgotPwdAct serves two flows chosen by the motive extra: forgetPwd here, setNewPwd
        // below.
        assertEquals("forgetPwd", started(act, ForgotPwdAct.class).getStringExtra("motive"));
        click(act, R.id.ll_set_password);
        assertEquals("setNewPwd", started(act, ForgotPwdAct.class).getStringExtra("motive"));
    }

    /**
     * Registration runs without a token: the code request carries msgNo 2, mismatched passwords
     * are refused with a toast, and the new account must then work with password login.
     */
    @Test
    public void registrationSendsAnEncryptedCodeRequestAndCreatesTheAccount() throws Exception {
        RegisterAct act = open(RegisterAct.class);
        click(act, R.id.check_agreement);
        type(act, R.id.et_phone, PHONE);
        // The agreement box was ticked first, so get-code sends at once, without the dialog seen
        // in the SMS test.
        JSONObject sms = getCode(act);
        // msgNo differs by flow: registration sends 2, while the forgot and new-password flows in
        // the last test send 4 and 3.
        assertEquals("2", sms.getString("msgNo"));
        assertEquals(PHONE, sms.getString("userPhone"));
        assertNull(server.lastRequest("/user/sendSms").header("Authorization"));

        type(act, R.id.et_password, "newpass1");
        type(act, R.id.et_password_confirm, "newpass2");
        type(act, R.id.et_sms, server.smsCode(PHONE));
        click(act, R.id.btn_register);
        assertEquals(act.getString(R.string.double_password_limit), toast());

        type(act, R.id.et_password_confirm, "newpass1");
        click(act, R.id.btn_register);
        waitFor(() -> act.isFinishing());
        assertEquals(act.getString(R.string.register_ok), toast());
        JSONObject sent = new JSONObject(server.lastRequest("/user/register").body);
        assertEquals("newpass1", sent.getString("userPassword"));
        // Here smsLsh comes from RegisterAct's smsSerial field, not from a field named smsToken as
        // in MsgLoginAct.
        assertEquals(act.smsSerial, sent.getString("smsLsh"));
        // Registering does not log the user in; tokenid stays empty until the password login
        // below.
        assertEquals("", SPUtils.getString("tokenid"));

        // Logging in with the new password shows the server stored the account.
        PwdLoginAct login = open(PwdLoginAct.class);
        click(login, R.id.check_agreement);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, "newpass1");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        assertEquals(PHONE, SPUtils.getString("userPhone"));
    }

    @Test
    public void forgotAndNewPasswordResetThroughAnSmsCode() throws Exception {
        StubServer.User user = server.addUser(PHONE, "old1234");
        // Each row holds the motive extra, the expected title, the expected msgNo and the new
        // password.
        String[][] motives = {{"forgetPwd", "忘记密码", "4", "first1"}, {"setNewPwd", "设置新密码", "3", "second2"}};
        for (String[] motive : motives) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPwdAct.class).putExtra("motive", motive[0]);
            ForgotPwdAct act = open(intent);
            assertEquals(motive[1], ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
            type(act, R.id.et_phone, PHONE);
            assertEquals(motive[2], getCode(act).getString("msgNo"));
            type(act, R.id.et_sms, server.smsCode(PHONE));
            type(act, R.id.et_password, motive[3]);
            type(act, R.id.et_password_confirm, motive[3]);
            click(act, R.id.btn_reset);
            waitFor(() -> act.isFinishing());
            // user.password is read straight from the server's record, so the reset is checked
            // without another login.
            assertEquals(motive[3], user.password);
        }
        // Only the latest toast is checked, after both rounds.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_pwd_success), toast());
    }
}
