/*
 * Walks the account flows through their real screens against the BlePayServer held by
 * TestBlePayApplication: password and SMS-code login, registration, forgotten and changed
 * password, and logout. The helpers type into views, click and idle the main looper. next takes
 * the next started intent, checks its target class and builds that activity from it, so each step
 * follows the navigation the app itself started. SMS codes are read back from the server by mobile
 * and code type, which these tests use as 0 for register, 1 for forget, 2 for modify and 3 for
 * login. Before each test no user is logged in and the last mobile preference is empty.
 */
package cn.lansavio.bledevicepay.ui.activity;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 8: log in (password, SMS code), register, forget and modify password, log out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set from TestBlePayApplication before each test; the tests read SMS codes from it instead of
     * from a phone.
     */
    private BlePayServer server;

    /**
     * Resets the two pieces of login state the tests assert on, so mUser and the last mobile
     * reflect only the current test.
     */
    @Before
    public void loggedOut() {
        server = TestBlePayApplication.server;
        BlePayApplication.mUser = null;
        BlePayApplication.mBlePayPreferences.setLastLoginMobile("");
    }

    @Test
    public void passwordLoginSavesUserSendsLoginAndReturnsToMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_id_login);
        LoginActivity login = next(LoginActivity.class);

        // Under 6 characters: refused on the screen, nothing sent
        type(login, R.id.login_id_common_mobile, "13800000001");
        // A five-character password must be refused on the screen; the short sleep and idle give
        // any request that might have been sent time to land, so the null user shows none was.
        type(login, R.id.login_id_common_psw, "12345");
        click(login, R.id.login_id_common_login);
        assertEquals("6-20位字母、数字和符号", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BlePayApplication.mUser);
        assertFalse(login.isFinishing());

        // CLEAR_TOP on the returned intent brings back the existing main screen instead of
        // stacking a new one.
        Intent back = logIn(login, "13800000001", "123456");
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Login type 0 is the password login; the SMS-code login below gives 1.
        assertEquals("0", BlePayApplication.mUser.getLoginType());
        assertNotNull(BlePayApplication.mDaoFactory.getUserDao().getUser("13800000001").getToken());
        assertEquals("13800000001", BlePayApplication.mBlePayPreferences.getLastLoginMobile());
        // LOGIN reached Main's drawer
        assertEquals("13800000001", text(main, R.id.main_setting_id_login_phone));
        // The login entry hides once the drawer holds the user.
        assertEquals(View.GONE, main.findViewById(R.id.main_id_login).getVisibility());
    }

    @Test
    public void smsLoginCountsDown120SecondsAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_id_title_dynamic);
        type(login, R.id.login_id_dynamic_mobile, "13800000011");
        final TextView getCode = login.findViewById(R.id.login_id_dynamic_get_code);
        click(login, R.id.login_id_dynamic_get_code);
        // The button disables once the code request has started the countdown, which is what this
        // wait detects.
        await(() -> !getCode.isEnabled());
        assertNotNull(server.smsCode("13800000011", "3"));
        // The countdown runs 120 seconds and has already ticked once at 119s; idling 118 more
        // seconds reaches 1s with the button still disabled, and the last second restores the
        // label and re-enables it.
        assertEquals("119s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertEquals("1s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The type 3 code the server issued is typed in, and a successful login finishes the
        // screen and records login type 1.
        type(login, R.id.login_id_dynamic_code, server.smsCode("13800000011", "3"));
        click(login, R.id.login_id_dynamic_login);
        await(login::isFinishing);
        assertEquals("13800000011", BlePayApplication.mUser.getMobile());
        assertEquals("1", BlePayApplication.mUser.getLoginType());
        assertEquals("13800000011", BlePayApplication.mBlePayPreferences.getLastLoginMobile());
    }

    @Test
    public void registerClosesBothScreensAndTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title bar's right text opens registration.
        click(login, R.id.common_top_id_right_txt);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.register_id_dynamic_mobile, "13800000012");
        click(register, R.id.register_id_dynamic_get_code);
        // The test waits on the server holding a type 0 code, since the screen gives no signal it
        // can poll here.
        await(() -> server.smsCode("13800000012", "0") != null);
        type(register, R.id.register_id_dynamic_code, server.smsCode("13800000012", "0"));
        click(register, R.id.register_id_next);
        RegisterFinishActivity finish = next(RegisterFinishActivity.class);

        type(finish, R.id.register_finish_id_password, "abc123");
        // Mismatched passwords are caught on the screen before any request is sent.
        type(finish, R.id.register_finish_id_password_again, "abc124");
        click(finish, R.id.register_finish_id_submit);
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());

        type(finish, R.id.register_finish_id_password_again, "abc123");
        click(finish, R.id.register_finish_id_submit);
        // On success the finish screen and the register screen both close and no user is logged
        // in, so the new password is tried on the original login screen.
        await(() -> finish.isFinishing() && register.isFinishing());
        assertNull(BlePayApplication.mUser);
        logIn(login, "13800000012", "abc123");
    }

    @Test
    public void forgetPasswordSetsANewPassword() throws Exception {
        registered("13800000013", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_id_common_forget_psw);
        ForgetPswActivity forget = next(ForgetPswActivity.class);
        type(forget, R.id.forget_psw_id_mobile, "13800000013");
        click(forget, R.id.forget_psw_id_next);
        // Next without a code is refused with a toast, and a null next intent shows that no screen
        // was opened.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(forget, R.id.forget_psw_id_get_code);
        await(() -> server.smsCode("13800000013", "1") != null);
        type(forget, R.id.forget_psw_id_code, server.smsCode("13800000013", "1"));
        click(forget, R.id.forget_psw_id_next);
        ForgetPswFinishActivity finish = next(ForgetPswFinishActivity.class);
        type(finish, R.id.forget_psw_finish_id_password, "xyz789");
        type(finish, R.id.forget_psw_finish_id_password_again, "xyz789");
        click(finish, R.id.forget_psw_finish_id_submit);
        // A successful reset closes both the finish and the forget screens, back to the login
        // screen used afterwards.
        await(() -> finish.isFinishing() && forget.isFinishing());
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000013", "xyz789");
    }

    @Test
    public void modifyPasswordWhileLoggedIn() throws Exception {
        registered("13800000014", "abc123");
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000014", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_setting_id_modify_psw);
        ModifyPswActivity modify = next(ModifyPswActivity.class);
        assertEquals("13800000014", text(modify, R.id.modify_psw_id_mobile));

        click(modify, R.id.modify_psw_id_get_code);
        // The get-code button disabling marks the code request as sent.
        await(() -> !modify.findViewById(R.id.modify_psw_id_get_code).isEnabled());
        type(modify, R.id.modify_psw_id_code, server.smsCode("13800000014", "2"));
        // A five-character new password is rejected with the same length toast as on the login
        // screen.
        type(modify, R.id.modify_psw_id_password, "new12");
        type(modify, R.id.modify_psw_id_password_again, "new12");
        click(modify, R.id.modify_psw_id_submit);
        assertEquals("6-20位字母、数字和符号", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.modify_psw_id_password, "new123");
        type(modify, R.id.modify_psw_id_password_again, "new123");
        click(modify, R.id.modify_psw_id_submit);
        await(modify::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // mUser is cleared by hand so the next login starts logged out; only the new password is
        // then tried.
        BlePayApplication.mUser = null;
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000014", "new123");
    }

    @Test
    public void logoutFromTheDrawerClearsUserAndPreference() throws Exception {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_setting_id_exit).getVisibility());
        click(main, R.id.main_setting_id_exit);
        // Logout finishes asynchronously, so the wait ends once the user is cleared.
        await(() -> BlePayApplication.mUser == null);
        assertEquals("", BlePayApplication.mBlePayPreferences.getLastLoginMobile());
        // LOGIN_OUT reached the drawer
        assertEquals(View.GONE, main.findViewById(R.id.main_setting_id_exit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_id_login).getVisibility());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutWithAStaleSessionStillLogsOut() throws Exception {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the token changed, the logout request no longer matches the saved session, yet the
        // user, preference and drawer must still be cleared and LoginActivity started.
        BlePayApplication.mUser.setToken("stale");
        click(main, R.id.main_setting_id_exit);
        await(() -> BlePayApplication.mUser == null);
        assertEquals("", BlePayApplication.mBlePayPreferences.getLastLoginMobile());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_id_login).getVisibility());
        next(LoginActivity.class);
    }

    /** An account made through the app's own unsigned calls (code type 0, then userRegister). */
    private void registered(String mobile, String password) throws Exception {
        // A type 0 code is requested and then used to register; the second wait ends once the
        // server no longer holds that code, taken here as the sign that registration used it.
        BlePayApplication.mBlePayFuture.getSmsCode(mobile, "0", new BlePayFutureListener(RuntimeEnvironment.getApplication()));
        await(() -> server.smsCode(mobile, "0") != null);
        BlePayApplication.mBlePayFuture.register(mobile, password, server.smsCode(mobile, "0"),
                new BlePayFutureListener(RuntimeEnvironment.getApplication()));
        await(() -> server.smsCode(mobile, "0") == null);
    }

    /** Password login on the screen; returns the intent back to Main. */
    private Intent logIn(LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.login_id_common_mobile, mobile);
        type(login, R.id.login_id_common_psw, password);
        click(login, R.id.login_id_common_login);
        // The screen finishing is the signal of a successful login; the checks after it read the
        // state the login left.
        await(login::isFinishing);
        assertEquals(mobile, BlePayApplication.mUser.getMobile());
        // The intent taken here must be the return to MainActivity, so callers must not leave
        // other started intents pending.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        return back;
    }

    /**
     * The test fails if the next started intent targets another class; with no intent at all it
     * fails on a NullPointerException instead.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The text is set directly on the view, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each click idles the main looper so posted handlers, toasts and started intents are in place
     * before the next assertion; work on other threads still needs await.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
