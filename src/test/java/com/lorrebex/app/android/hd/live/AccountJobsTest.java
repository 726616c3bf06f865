/*
 * Robolectric tests driving the login, register and password-reset screens against the StubServer
 * from AppHarness, checking both the app's views and the server's records. Each test starts at
 * LoadingActivity with an empty API token; AppHarness.follow turns each intent the app starts into
 * a live activity, polling the main looper so screens advance only once background requests
 * answer. After each test the screens follow opened are closed.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.activity.loading.LoadingActivity;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.activity.register.RegisterActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.stub.server.State;
import com.lorrebex.stub.server.StubServer;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset a forgotten password; wrong password and a refused token. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class AccountJobsTest {
    /**
     * AppHarness keeps one server per sandbox, so accounts added or changed by one test remain in
     * its state during later tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        Api.setToken(""); // static: it outlives the Application between tests
    }

    @After
    public void closeScreens() {
        // Pauses, stops and destroys the screens follow opened, so their EventBus subscriptions
        // and pending answers cannot act during the next test.
        AppHarness.closeScreens();
    }

    /** A first start (stores the user row, opens the guide), then a second one that opens the login screen. */
    private static LoginActivity startAtLogin() {
        AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        // Only the screen started by the second run is returned; the cast throws
        // ClassCastException if that start leads anywhere but the login screen.
        return (LoginActivity) AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Passes as soon as the most recent toast has this text, even one shown before the call;
        // waitFor throws an AssertionError after 15 seconds.
        AppHarness.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String storedToken() {
        return SPUtils.getString(SpKeyConstants.getTokenSpKey(), "");
    }

    @Test
    public void logInStoresTheSessionAndRemembersThePassword() {
        LoginActivity login = startAtLogin();
        View button = login.findViewById(R.id.mybtn_login_login_activity);
        type(login, R.id.et_account_login_activity, "1380000000");
        type(login, R.id.et_pwd_login_activity, "123456");
        assertFalse(button.isEnabled()); // ten digits are not a phone number
        type(login, R.id.et_account_login_activity, "13800000000");
        type(login, R.id.et_pwd_login_activity, "123456");
        // Eleven digits and a six-character password enable the button; the check runs within
        // setText, as no looper step comes before the assertion.
        assertTrue(button.isEnabled());
        button.performClick();
        Activity main = AppHarness.follow(login);
        assertEquals(MainActivity.class, main.getClass());

        String token = storedToken();
        // The token saved in preferences, the database row and the server must agree: that token
        // maps on the server to this number's account.
        UserInfo user = new Select().from(UserInfo.class).querySingle();
        assertEquals(token, user.token);
        assertEquals("13800000000", user.account);
        assertEquals(server.state().account("13800000000"), server.state().accountByToken(token));

        // Log out as the settings do; the next start opens the login screen with both fields filled in.
        user.quit();
        SPUtils.setString(SpKeyConstants.getTokenSpKey(), "");
        Api.setToken("");
        // After the session values are cleared, one start reaches the login screen, whose
        // filled-in fields let the button pass its check without typing.
        Activity next = AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals("13800000000", text(next.getWindow().getDecorView(), R.id.et_account_login_activity));
        assertEquals("123456", text(next.getWindow().getDecorView(), R.id.et_pwd_login_activity));
        assertTrue(next.findViewById(R.id.mybtn_login_login_activity).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = startAtLogin();
        type(login, R.id.et_account_login_activity, "13800000000");
        type(login, R.id.et_pwd_login_activity, "999999");
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        waitForToast("密码错误");
        // The button is disabled while the request runs, so its re-enabling marks the end of the
        // request; only then do the no-new-screen and empty-token checks mean something.
        AppHarness.waitFor("the button back from loading", () -> login.findViewById(R.id.mybtn_login_login_activity).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", storedToken());
    }

    @Test
    public void registerWithSmsCodeLogsTheNewUserIn() {
        LoginActivity login = startAtLogin();
        login.findViewById(R.id.tv_sign_in_login_activity).performClick();
        RegisterActivity register = (RegisterActivity) AppHarness.follow(login);

        register.findViewById(R.id.tv_server_protocol).performClick();
        // Lets the fragment transaction commit, so the WebDialog fragment and its view exist when
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment web = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("WebDialog");
        assertEquals("示例网络服务协议", text(web.getView(), R.id.tv_title_layout_title));
        WebView page = web.getView().findViewById(R.id.wv);
        // startsWith, not equals, so the loaded address may carry a query after the page path.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://static.tutor-app.example/static/service/rule.html"));
        web.getView().findViewById(R.id.fragment_back_top_bar).performClick();

        String phone = "13900000031";
        type(register, R.id.et_name_reservation_activity, "小明");
        register.findViewById(R.id.rl_class_reservation_activity).performClick();
        View picker = popup();
        // A tap two rows below the centre line picks the third grade.
        View wheel = picker.findViewById(R.id.loopView1);
        // The wheel height is split into five rows: at 500px, rowHeight is 100 and the tap lands
        // at y = 250 + 200 = 450, the second row below the middle one.
        float rowHeight = wheel.getHeight() / 5f;
        tap(wheel, wheel.getHeight() / 2f + 2 * rowHeight);
        assertEquals("三年级", text(register.getWindow().getDecorView(), R.id.tv_class_reservation_activity));
        register.findViewById(R.id.rl_subject_reservation_activity).performClick();
        popup().findViewById(R.id.tv_sure).performClick();
        assertEquals("语文", text(register.getWindow().getDecorView(), R.id.tv_subject_reservation_activity));

        type(register, R.id.et_phone_reservation_activity, phone);
        register.findViewById(R.id.iv_get_code).performClick();
        // lastCode becomes non-null once the server has issued a code for this number with the
        // register purpose.
        AppHarness.waitFor("the SMS code", () -> server.lastCode(phone, "register") != null);
        // The get-code button then shows its once-a-second countdown text instead of its label.
        AppHarness.waitFor("the countdown", () -> text(register.getWindow().getDecorView(), R.id.iv_get_code).endsWith("s重新获取"));
        type(register, R.id.et_get_code_login_activity, server.lastCode(phone, "register"));
        type(register, R.id.et_pwd_login_activity, "abc123");
        assertTrue(register.findViewById(R.id.tv_login_register_activity).isEnabled());
        register.findViewById(R.id.tv_login_register_activity).performClick();

        assertEquals(MainActivity.class, AppHarness.follow(register).getClass());
        // The new server account holds the nickname, the picked grade as the number 3 and the
        // subject, and the token the app stored belongs to it.
        State.Account account = server.state().account(phone);
        assertNotNull(account);
        assertEquals(account, server.state().accountByToken(storedToken()));
        assertEquals("小明", account.nick);
        assertEquals(3, account.grade);
        assertEquals("语文", account.subject);
        assertEquals(phone, new Select().from(UserInfo.class).querySingle().account);
    }

    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart, centred horizontally in the view's own
        // coordinates; dispatching to the view itself skips the parents' hit testing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetForgottenPasswordBySms() {
        String phone = "13700000051";
        // Adds an account straight into the server's state, holding its lock, so this test starts
        // with an existing user without registering.
        synchronized (server.state()) {
            State.Account a = new State.Account();
            a.id = 5051;
            a.user_name = a.connect_phone = phone;
            a.password = "oldpwd1";
            a.nick = "小红";
            a.grade = 8;
            server.state().accounts.add(a);
        }
        LoginActivity login = startAtLogin();
        type(login, R.id.et_account_login_activity, phone);
        login.findViewById(R.id.tv_forgetpwd_login_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("GetCodeDialog");
        View form = dialog.getView();
        assertEquals(phone, text(form, R.id.et_phone_forget));

        form.findViewById(R.id.iv_get_code).performClick();
        // This toast comes after the server has answered, so lastCode for the forget purpose is
        // already set below.
        waitForToast("请注意查收短信");
        ((TextView) form.findViewById(R.id.et_get_code_forget)).setText(server.lastCode(phone, "forget"));
        ((TextView) form.findViewById(R.id.et_pwd_forget_dialog)).setText("newpwd1");
        assertTrue(form.findViewById(R.id.mybtn_forget_net).isEnabled());
        ((TextView) form.findViewById(R.id.et_pwd_forget_dialog)).setText("newpw "); // too short again: the space is dropped
        assertFalse(form.findViewById(R.id.mybtn_forget_net).isEnabled());
        ((TextView) form.findViewById(R.id.et_pwd_forget_dialog)).setText("newpwd1");
        // With API calls sent to a closed port, the reset fails with the network toast and the
        // dialog stays open for another try.
        AppHarness.withoutNetwork(() -> {
            form.findViewById(R.id.mybtn_forget_net).performClick();
            waitForToast("请检查网络");
        });
        assertTrue(dialog.isAdded());
        // After withoutNetwork restores the server address, the same click succeeds: the app asks
        // to log in again and removes the dialog.
        form.findViewById(R.id.mybtn_forget_net).performClick();
        waitForToast("请重新登录");
        assertNull(login.getSupportFragmentManager().findFragmentByTag("GetCodeDialog"));

        type(login, R.id.et_account_login_activity, phone);
        type(login, R.id.et_pwd_login_activity, "oldpwd1");
        // The old password is refused and the new one accepted, so the server changed it.
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        waitForToast("密码错误");
        AppHarness.waitFor("the button back from loading", () -> login.findViewById(R.id.mybtn_login_login_activity).isEnabled());
        type(login, R.id.et_pwd_login_activity, "newpwd1");
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        assertEquals(MainActivity.class, AppHarness.follow(login).getClass());
    }

    @Test
    public void tokenRefusedByTheServerGoesBackToLogin() {
        AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get()); // stores the user row
        // A token the server never issued: startup still opens MainActivity with it, and the
        // server's refusal of a request from that screen then starts LoginActivity and shows the
        // toast checked last.
        SPUtils.setString(SpKeyConstants.getTokenSpKey(), "a-token-the-server-never-made");
        Activity main = AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each getNextStartedActivity call takes the next queued intent, so starts of other
        // screens are passed over until the login one appears.
        AppHarness.waitFor("the login screen", () -> {
            android.content.Intent next = app.getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
