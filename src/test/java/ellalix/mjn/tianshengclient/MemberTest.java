/*
 * Drives the member flows (password login, SMS-code registration, password recovery and logout)
 * through real screens against TestServer, then checks what SPUtil holds afterwards. Every screen
 * is opened through open(), which records its controller in screens so pauseScreens can pause it
 * after each test. The form helpers type into EditTexts and click buttons, and can wait for a new
 * toast and compare its text; smsCode reads the code back from the shadow SmsManager's last sent
 * message. Each test starts TestServer, or logs in through it, before opening any screen, and
 * next() checks which screen the last action started.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.MD5Utils;
import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Controllers of the screens opened by open(), in opening order. Tests use index 0 for the
     * first screen, and remove entries they have already torn down so that pauseScreens does not
     * pause them again.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Pauses every screen opened, so its SMSSDK handler unregisters. */
    @After
    public void pauseScreens() {
        for (ActivityController<?> c : screens) c.pause();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Page i of LoginActivity: 0 登录, 1 手机快速注册. */
    private View loginPage(int i) {
        // A fresh LoginActivity is opened on each call, so a second call adds a second entry to
        // screens.
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", so the page is found without going through the adapter.
        return login.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_login + ":" + i).getView();
    }

    /**
     * Takes the intent that TestServer.started() reports and fails unless it targets the expected
     * screen. The intent is returned so the caller can check its extras or open that screen.
     */
    private static Intent next(Class<?> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static void click(View v, int id, String toast) {
        // Toasts are counted before the click, so waiting for a higher count detects the toast
        // this click raised even when its text matches an earlier one.
        int shown = ShadowToast.shownToastCount();
        v.findViewById(id).performClick();
        // A null toast means the caller checks the outcome itself, so nothing is awaited here.
        if (toast == null) return;
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, TestServer.lastToast());
    }

    /** Asks for an SMS code on a code form and types the code that was texted. */
    private static String smsCode(View form, String phone) {
        type(form, R.id.et_phone, phone);
        click(form, R.id.btn_get_vevification, null);
        // The code request is asynchronous. Once it has gone out, the button stops being clickable
        // and its label ends in "s".
        TestServer.idleUntil(() -> !form.findViewById(R.id.btn_get_vevification).isClickable());
        assertTrue(((TextView) form.findViewById(R.id.btn_get_vevification)).getText().toString().endsWith("s"));
        // The app is expected to send the code as an SMS through SmsManager, and the shadow
        // records the last text sent.
        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The code is taken as the last four characters of that text; for example, a message
        // ending in 4821 yields "4821".
        String code = text.substring(text.length() - 4);
        type(form, R.id.et_verification, code);
        return code;
    }

    /** Sets the password on PasswordSetActivity; returns the screen. */
    private PasswordSetActivity setPassword(Intent intent, String password, String toast) {
        PasswordSetActivity set = open(PasswordSetActivity.class, intent);
        View v = set.getWindow().getDecorView();
        // Both password fields get the same value, so the form's match check passes. toast is
        // passed on to click so that a refusal can be asserted.
        type(v, R.id.et_password, password);
        type(v, R.id.et_rpassword, password);
        click(v, R.id.btn_done, toast);
        return set;
    }

    private static void assertLoggedIn(String phone, String password, String memberId) {
        // A login leaves three values in shared preferences: the phone, the MD5 of the plain
        // password under user_key, and the member id.
        assertEquals(phone, SPUtil.getSharedStringData("phone"));
        assertEquals(MD5Utils.md5(password), SPUtil.getSharedStringData("user_key"));
        assertEquals(memberId, SPUtil.getSharedStringData("member_id"));
    }

    @Test
    public void loginStoresTheMemberAndTheMeTabShowsThePhone() {
        TestServer.start();
        // Member 13800000001 with password 123456 is expected to exist on the server as member 1.
        View page = loginPage(0);
        type(page, R.id.et_phone, "13800000001");
        type(page, R.id.et_password, "123456");
        click(page, R.id.btn_login, null);
        // A successful login finishes LoginActivity. screens.get(0) is that screen because
        // loginPage opened it first.
        TestServer.idleUntil(() -> screens.get(0).get().isFinishing());
        assertLoggedIn("13800000001", "123456", "1");

        // Extra tag 3 opens HomeActivity on its "me" tab, which reads the stored phone.
        Activity home = open(HomeActivity.class, new Intent().putExtra("tag", 3));
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_exit).getVisibility());
    }

    @Test
    public void loginAnsweredAfterLeavingTheScreenStillStoresTheMember() {
        TestServer.start();
        View page = loginPage(0);
        type(page, R.id.et_phone, "13800000001");
        type(page, R.id.et_password, "123456");
        click(page, R.id.btn_login, null);
        // The login screen is torn down before the response arrives and is removed from screens,
        // so pauseScreens does not pause a destroyed activity. The stored login must still appear.
        screens.remove(0).pause().stop().destroy();
        TestServer.idleUntil(LoginUtils::isLogin);
        assertLoggedIn("13800000001", "123456", "1");
    }

    @Test
    public void loginChecksTheFormAndRefusesAWrongPassword() {
        TestServer.start();
        View page = loginPage(0);
        // Each click fixes one more field, so the toasts follow the order of the form's checks: an
        // empty phone, a bad format (leading 2), an empty password, a 5-character password below
        // 6-20, and then a well-formed wrong password that only the server refuses.
        click(page, R.id.btn_login, "手机号不能为空");
        type(page, R.id.et_phone, "23800000001");
        click(page, R.id.btn_login, "手机号格式不正确");
        type(page, R.id.et_phone, "13800000001");
        click(page, R.id.btn_login, "密码不能为空");
        type(page, R.id.et_password, "12345");
        click(page, R.id.btn_login, "密码的长度应在6-20位之间");
        type(page, R.id.et_password, "1234567");
        click(page, R.id.btn_login, "用户名或密码错误");
        // A refused login keeps the screen open and stores nothing.
        assertFalse(screens.get(0).get().isFinishing());
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void registerWithSmsCodeThenSetPasswordLogsIn() {
        TestServer.start();
        // Page 1 is the quick-register form.
        View page = loginPage(1);
        String code = smsCode(page, "13900000002");
        ((CheckBox) page.findViewById(R.id.cb_protocol)).setChecked(true);
        // Next verifies the code and hands off to PasswordSetActivity instead of logging in.
        click(page, R.id.btn_next, null);
        TestServer.idleUntil(() -> screens.get(0).get().isFinishing());
        Intent set = next(PasswordSetActivity.class);
        assertEquals("13900000002", set.getStringExtra("phone"));
        assertEquals(code, set.getStringExtra("code"));
        // Tag 0 marks a registration hand-off; the recovery flow below passes 1.
        assertEquals(0, set.getIntExtra("tag", -1));

        PasswordSetActivity screen = setPassword(set, "abc123", null);
        TestServer.idleUntil(screen::isFinishing);
        // The new member 13900000002 is stored with id 2 once the password is set.
        assertLoggedIn("13900000002", "abc123", "2");
    }

    @Test
    public void registerRefusesWrongCodeUntickedProtocolAndKnownPhone() {
        TestServer.start();
        View page = loginPage(1);
        String code = smsCode(page, "13900000002");
        // The code is right but the protocol box is still unticked, so this refusal comes first.
        click(page, R.id.btn_next, "请同意天胜用户注册协议");
        ((CheckBox) page.findViewById(R.id.cb_protocol)).setChecked(true);
        // Types any code except the one sent: 0001 if the sent code happens to be 0000, otherwise
        // 0000.
        type(page, R.id.et_verification, code.equals("0000") ? "0001" : "0000");
        click(page, R.id.btn_next, "验证码不正确");

        // A registration hand-off for a phone that already has an account, built directly instead
        // of going through the SMS step.
        Intent known = new Intent().putExtra("phone", "13800000001").putExtra("code", "1234").putExtra("tag", 0);
        View set = open(PasswordSetActivity.class, known).getWindow().getDecorView();
        // With a 5-character password, the length refusal is shown before any mismatch check.
        type(set, R.id.et_password, "abc12");
        click(set, R.id.btn_done, "密码应在6-20位之间");
        type(set, R.id.et_password, "abc123");
        type(set, R.id.et_rpassword, "abc124");
        click(set, R.id.btn_done, "两次密码不一致");
        // A fresh screen with valid, matching passwords reaches the server, which refuses the
        // known phone and leaves the screen open.
        assertFalse(setPassword(known, "abc123", "手机号已经存在").isFinishing());
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void findPasswordResetsItAndLogsInWithTheNewOne() {
        TestServer.start();
        // Tapping find-password finishes LoginActivity at once and starts PasswordFindActivity.
        click(loginPage(0), R.id.tv_find_password, null);
        assertTrue(screens.get(0).get().isFinishing());
        // The screen is removed after pausing, so the @After loop does not pause it a second time.
        screens.remove(0).pause();
        PasswordFindActivity find = open(PasswordFindActivity.class, next(PasswordFindActivity.class));
        View form = find.getWindow().getDecorView();
        String code = smsCode(form, "13800000001");
        click(form, R.id.btn_next, null);
        TestServer.idleUntil(find::isFinishing);
        Intent set = next(PasswordSetActivity.class);
        assertEquals(code, set.getStringExtra("code"));
        // Tag 1 marks a password reset.
        assertEquals(1, set.getIntExtra("tag", -1));

        PasswordSetActivity screen = setPassword(set, "654321", null);
        TestServer.idleUntil(screen::isFinishing);
        // Member 1 keeps its id; only the stored password hash changes.
        assertLoggedIn("13800000001", "654321", "1");
    }

    @Test
    public void findPasswordRefusesUnknownPhoneAndCodesNotIssued() {
        TestServer.start();
        PasswordFindActivity find = open(PasswordFindActivity.class, new Intent());
        View form = find.getWindow().getDecorView();
        // 13900000009 has no account, but a code is still texted to it.
        String code = smsCode(form, "13900000009");
        type(form, R.id.et_verification, code.equals("0000") ? "0001" : "0000");
        click(form, R.id.btn_next, "验证码不正确");
        type(form, R.id.et_verification, code);
        // The correct code for an unknown phone leads to the network toast, and the screen stays
        // open.
        click(form, R.id.btn_next, "请检查您的网络");
        assertFalse(find.isFinishing());

        // A reset hand-off carrying a code that no recovery request issued.
        Intent notIssued = new Intent().putExtra("phone", "13800000001").putExtra("code", "1234").putExtra("tag", 1);
        PasswordSetActivity set = setPassword(notIssued, "654321", "非法操作");
        assertFalse(set.isFinishing());
        assertFalse(LoginUtils.isLogin());
        // Back from the refused reset starts PasswordFindActivity again and finishes this screen.
        click(set.getWindow().getDecorView(), R.id.iv_back, null);
        next(PasswordFindActivity.class);
        assertTrue(set.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndTheMeTabAsksForLoginAgain() {
        // The test begins with a member already logged in through TestServer.login().
        TestServer.login();
        Activity home = open(HomeActivity.class, new Intent().putExtra("tag", 3));
        // Logout takes effect at once; the following checks run right after the click without
        // waiting.
        home.findViewById(R.id.tv_exit).performClick();
        assertFalse(LoginUtils.isLogin());
        assertEquals("登录", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_exit).getVisibility());
        // While logged out, tapping the receive-address entry must start LoginActivity.
        home.findViewById(R.id.ll_receive_addr).performClick();
        next(LoginActivity.class);
    }
}
