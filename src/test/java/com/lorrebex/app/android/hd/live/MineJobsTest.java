/*
 * Drives the app's main screen and its Mine side pages under Robolectric against a local stub
 * server, acting like a user who logs in, taps rows, types into fields and answers dialogs, then
 * checks both the screens and the server's recorded state. Each test logs in through the harness,
 * which stores the opened MainActivity in main and in mains; the helpers side, page and open all
 * read main's fragment container, so login must run before them. Tests that change an account
 * first register a fresh number over HTTP with call. After each test every collected main screen
 * is paused, stopped and destroyed.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.fragment.coupon.CouponFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.allcourse.AllCourseFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.meteria.MaterialFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.modifyphone.ModifyPhoneFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.modifypwd.ModifyPwdFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.myteacher.MyTeacherFragment;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.dialog.MyTeacherDialog;
import com.lorrebex.stub.server.State;
import com.lorrebex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** The main shell and the Mine pages: logged in from the start, then tapped through as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class MineJobsTest {
    /**
     * Stub server from the harness, read by the helpers for its base URL, its sent codes and its
     * account state.
     */
    private StubServer server;
    private MainActivity main;
    /**
     * Every MainActivity a test reaches, including one opened by logging in again, so
     * closeMainScreens can take each through its end of life.
     */
    private final java.util.List<Activity> mains = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    /**
     * Runs after every test, failed ones included, so main screens from one test don't stay
     * registered when the next starts.
     */
    @After
    public void closeMainScreens() {
        // as when the app closes them: they leave EventBus and release the single-instance side pages
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, stop, destroy in the order the platform uses; an empty list, as when a test fails
        // before login, does nothing.
        for (Activity a : mains) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
            in.callActivityOnDestroy(a);
        }
    }

    // ---- helpers ----

    private void login(String phone, String pwd) {
        main = (MainActivity) AppHarness.loginFromStart(phone, pwd);
        mains.add(main);
    }

    /** Registers a new account through the server's API (for the jobs that change an account). */
    private String register(String pwd) throws Exception {
        // An 11-digit number starting with 1370: nanoTime in microseconds, kept to its last seven
        // digits and zero-padded. For example, 123456789 gives 3456789 and so 13703456789, and 42
        // gives 13700000042.
        String phone = "1370" + String.format("%07d", (System.nanoTime() / 1000) % 10000000);
        // Asks the stub to send a register code; the code is then read back with lastCode rather
        // than from any message.
        call("POST", "lorrebex/app/verify_code", "user_name=" + phone + "&for_register=register");
        call("POST", "lorrebex/app/register", "user_name=" + phone + "&nickname=" + URLEncoder.encode("新同学", "UTF-8")
                + "&grade=9&password=" + pwd + "&verify_code=" + server.lastCode(phone, "register"));
        return phone;
    }

    /**
     * Sends one HTTP request to a path under the stub's base URL, writing form as a UTF-8
     * urlencoded body when it is not null, and returns the checked response body as text.
     */
    private String call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so a failing request ends the test here with
        // an exception instead of a body.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the scanner return the whole stream as one token; an empty
            // response gives an empty string.
            String body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
            // A JSON reply must carry retcode 1, while any body not starting with { (such as HTML)
            // passes; the body is the failure message.
            assertTrue(body, body.contains("\"retcode\":1") || !body.startsWith("{"));
            return body;
        }
    }

    private State.Account account(String phone) {
        return server.state().account(phone);
    }

    /**
     * The fragment currently filling the side container, or null when no side page is shown.
     */
    private Fragment side() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private View page() {
        return side().getView();
    }

    private void openMine() {
        main.findViewById(R.id.rl_mine_center).performClick();
        // The balance row fills in only once the user center has loaded, so a non-empty right text
        // marks the tab as ready.
        AppHarness.waitFor("the user center", () -> rightText(R.id.fmtv_mine_balance).length() > 0);
    }

    /** Taps a row (of the Mine tab or of a side page) and waits for the side page it opens. */
    private View open(int rowId, Class<? extends Fragment> pageClass) {
        // A row inside the open side page is looked up there first, so profile rows reach the
        // profile's own views; otherwise the row comes from the Mine tab in the main layout.
        View row = side() != null && side().getView() != null && side().getView().findViewById(rowId) != null
                ? side().getView().findViewById(rowId) : main.findViewById(rowId);
        row.performClick();
        // Waits until the page is of the expected class, resumed, and its view is attached to a
        // parent, so callers can read its fields right away.
        AppHarness.waitFor(pageClass.getSimpleName(), () -> pageClass.isInstance(side()) && side().isResumed()
                && side().getView() != null && side().getView().getParent() != null);
        return page();
    }

    private String rightText(int rowId) {
        return text(main.findViewById(rowId), R.id.tv_right_text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Compares only the latest toast, so an older toast with the same text does not count once
        // a newer one has shown.
        AppHarness.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due by then, delayed ones
        // included; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drags the list up and stops before lifting. */
    private static void dragUp(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Five events are sent. They are a down at y 580, a move to 560 after 50 ms, a move to
        // -620 after 100 ms, a move holding -620 until 1000 ms, and the up, which reuses the last
        // entry. The 900 ms pause at one spot leaves no speed for a fling.
        float[][] moves = {{0, 580}, {50, 560}, {100, -620}, {1000, -620}}; // {ms, y}
        // The loop runs one step past the array; Math.min then repeats the last entry for the
        // final ACTION_UP.
        for (int i = 0; i <= moves.length; i++) {
            float[] m = moves[Math.min(i, moves.length - 1)];
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == moves.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (long) m[0], action, x, m[1], 0));
        }
    }

    // ---- the main shell and the Mine tabs ----

    @Test
    public void mainShellAndMineTabOpenEverySidePage() {
        login("13800000000", "123456");
        AppHarness.waitFor("the header name", () -> "李小明".equals(text(main.getWindow().getDecorView(), R.id.tv_user_name)));
        View container = main.findViewById(R.id.fl_container);
        assertEquals(View.GONE, container.getVisibility()); // tab 0 has no side page

        openMine();
        // Tapping the Mine tab moves the main pager to item 3.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.nsvp_viewpager_main)).getCurrentItem());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(String.format("%.2f", account("13800000000").balance_cents / 100.0), rightText(R.id.fmtv_mine_balance)); // 3000.00 as seeded

        // Each open waits for its page to be resumed before the next tap, so the six rows are
        // opened one after another.
        open(R.id.fmtv_mine_order, com.lorrebex.app.android.hd.live.fragment.mine.myorder.MyOrderFragment.class);
        open(R.id.fmtv_mine_record, AllCourseFragment.class);
        open(R.id.fmtv_mine_team, MyTeacherFragment.class);
        open(R.id.fmtv_mine_download, com.lorrebex.app.android.hd.live.fragment.mine.coursecaches.CourseCachesFragment.class);
        open(R.id.fmtv_mine_coupon, CouponFragment.class);
        open(R.id.fmtv_mine_profile, MaterialFragment.class);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount()); // each row replaces the last page

        main.findViewById(R.id.rl_course_mall).performClick(); // the shop tab has no side page
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // The first back press is consumed and only shows a hint toast; the second finishes the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---- the avatar ----

    private View popup() {
        // Runs pending main-loop tasks so a popup shown by the last click is in place before it is
        // fetched.
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private View openProfile() {
        openMine();
        View page = open(R.id.fmtv_mine_profile, MaterialFragment.class);
        // The profile rows fill in from the server after the page opens, so the account row's text
        // is awaited before use.
        AppHarness.waitFor("the profile", () -> text(page.findViewById(R.id.fmtv_mine_modify_user), R.id.tv_right_text).length() > 0);
        return page;
    }

    @Test
    public void changeAvatarWithTheCameraUploadsItAndTheHeaderShowsIt() throws Exception {
        login("13800000000", "123456");
        View page = openProfile();
        assertEquals("13800000000", text(page.findViewById(R.id.fmtv_mine_modify_user), R.id.tv_right_text));
        assertEquals("李小明", text(page.findViewById(R.id.fmtv_mine_modify_user_name), R.id.tv_right_text));
        assertEquals("高三", text(page.findViewById(R.id.fmtv_mine_modify_user_grade), R.id.tv_right_text));
        assertEquals(account("13800000000").connect_phone, text(page.findViewById(R.id.ftv_mine_modify_phone_number), R.id.tv_right_text));

        // With the camera permission granted up front, the click goes straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.fmtv_mine_modify_user_head).performClick();
        popup().findViewById(R.id.fmtv_mine_camera).performClick();
        // The capture is started for a result; its intent carries the output address the picture
        // must be written to.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Fetched before the result is delivered, since the uploaded bytes are later compared with
        // this file's length.
        File photo = Utils.getImagePicker().getTakeImageFile();
        // the camera app writes the picture to the content address it is handed
        try (OutputStream out = main.getContentResolver().openOutputStream(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());

        waitForToast("上传头像成功");
        String head = account("13800000000").headimg;
        assertTrue(head, head.startsWith(server.baseUrl() + "oss/headimage/"));
        // Stripping the base URL and oss/ gives the upload's key in the server state; its size
        // must match the captured file.
        assertEquals(photo.length(), server.state().uploads.get(head.substring((server.baseUrl() + "oss/").length())).bytes.length);
        View header = main.findViewById(R.id.sd_user_avatar);
        // The avatar's image address is read from its controller's string form.
        AppHarness.waitFor("the header avatar", () -> String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) header).getController()).contains(head));
    }

    @Test
    public void aRefusedUploadLeavesTheAvatarAsItWas() throws Exception {
        login("13800000000", "123456");
        View page = openProfile();
        String before = account("13800000000").headimg;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.fmtv_mine_modify_user_head).performClick();
        popup().findViewById(R.id.fmtv_mine_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A zero-length file, recreated on each run; createNewFile returns false, failing the
        // assert, if delete could not remove an older one.
        File empty = new File(main.getCacheDir(), "empty.jpg"); // the storage refuses an empty file
        empty.delete();
        assertTrue(empty.createNewFile());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));

        // The refusal shows only in the app's log under tag TAG, as a message starting with
        // FailedHTTP 400.
        AppHarness.waitFor("the refusal", () -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("FailedHTTP 400")));
        // Gives any work queued after the failure time to run before the account and toast are
        // checked.
        idle(500);
        assertEquals(before, account("13800000000").headimg);
        assertNotEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- password and contact phone (on new accounts: they change the account) ----

    @Test
    public void changePasswordWithAnSmsCode() throws Exception {
        // A newly registered account, so changing its password leaves the seeded accounts as the
        // other tests expect them.
        String phone = register("abc123");
        login(phone, "abc123");
        openProfile();
        View page = open(R.id.fmtv_mine_modify_pwd, ModifyPwdFragment.class);
        assertEquals(phone, text(page, R.id.fet_phone_number));
        AppHarness.leaveAndReturn(main); // the locked account still counts when the user comes back
        page.findViewById(R.id.mbtn_getcode).performClick();
        // The button is disabled while its countdown runs, which shows the code request went out.
        AppHarness.waitFor("the code's countdown", () -> !page.findViewById(R.id.mbtn_getcode).isEnabled());
        // The code is stored under the forget purpose, not register.
        String code = server.lastCode(phone, "forget");
        View confirm = page.findViewById(R.id.fragment_text_right_top_bar);

        // The wrong code always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(page, R.id.fet_sms_code, code.equals("000000") ? "111111" : "000000"); // a wrong code first
        type(page, R.id.fet_new_pwd, "new456");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitForToast("验证码错误");
        assertEquals("abc123", account(phone).password);

        type(page, R.id.fet_sms_code, code);
        confirm.performClick();
        // The new password reaches the server state asynchronously, so it is awaited rather than
        // read at once.
        AppHarness.waitFor("the new password", () -> "new456".equals(account(phone).password));
        Activity login = AppHarness.follow(main); // the login screen opens on top
        assertEquals(LoginActivity.class, login.getClass());
        while (shadowOf(main).getNextStartedActivity() != null) ; // (the old session's "log in again" also opened one)
        type(login.getWindow().getDecorView(), R.id.et_account_login_activity, phone);
        type(login.getWindow().getDecorView(), R.id.et_pwd_login_activity, "abc123");
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        waitForToast("密码错误");
        type(login.getWindow().getDecorView(), R.id.et_pwd_login_activity, "new456");
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        // Logging in again opens a second main screen; adding it to mains has it closed after the
        // test like the first.
        mains.add(AppHarness.follow(login));
        assertEquals(MainActivity.class, mains.get(1).getClass());
    }

    @Test
    public void changeContactPhone() throws Exception {
        String phone = register("abc123");
        login(phone, "abc123");
        openProfile();
        View page = open(R.id.ftv_mine_modify_phone_number, ModifyPhoneFragment.class);
        assertEquals(phone, text(page, R.id.fet_phone_number));
        View confirm = page.findViewById(R.id.fragment_text_right_top_bar);
        assertFalse(confirm.isEnabled()); // the same number can't be sent again
        // Swaps the leading 137 for 139, e.g. 13703456789 becomes 13903456789, so the new number
        // always differs from the old.
        String newPhone = "139" + phone.substring(3);
        type(page, R.id.fet_phone_number, newPhone);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        waitForToast("修改成功");
        // The account is still found under its login number; only the contact phone changes.
        assertEquals(newPhone, account(phone).connect_phone);
        // After success the app returns to the profile, which must show the new number once it has
        // reloaded.
        AppHarness.waitFor("the profile with the new phone", () -> side() instanceof MaterialFragment && page() != null
                && newPhone.equals(text(page().findViewById(R.id.ftv_mine_modify_phone_number), R.id.tv_right_text)));
    }

    // ---- class hours ----

    @Test
    public void classHourLedgerPagesAndBuyOpensTheShop() {
        java.util.List<State.Record> extra = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) { // older records, so the ledger takes two pages
            State.Record r = new State.Record();
            // Owner 1 ties the records to the seeded account, matching the owner filter used for
            // the expected ledger.
            r.owner = 1;
            r.category = 1;
            r.status = 3;
            r.time_length = 1;
            r.title = "旧课" + i;
            // Dates run from 2020-01-01 to 2020-01-10, in a form whose string order matches time
            // order.
            r.create_at = String.format("2020-01-%02d 10:00:00", i + 1);
            extra.add(r);
        }
        // Holds the state's monitor while changing the shared record list.
        synchronized (server.state()) {
            server.state().records.addAll(extra);
        }
        try {
            java.util.List<State.Record> mine = new java.util.ArrayList<>();
            for (State.Record r : server.state().records) if (r.owner == 1) mine.add(r);
            // Sorts the account's records newest first by comparing create_at strings, which works
            // because every date shares the yyyy-MM-dd HH:mm:ss form.
            mine.sort((x, y) -> y.create_at.compareTo(x.create_at));
            login("13800000000", "123456");
            openMine();
            View page = open(R.id.fmtv_mine_record, AllCourseFragment.class);
            State.Account me = account("13800000000"); // seeded with 20 left, 3 locked, 12 used
            // The summary shows hours through Utils.showDecimalValue, so the expected strings go
            // through the same call.
            AppHarness.waitFor("the summary", () -> Utils.showDecimalValue(me.hours_balance).equals(text(page, R.id.tv_remain_course_all_course_fragment)));
            assertEquals(Utils.showDecimalValue(me.hours_locked), text(page, R.id.tv_doing_course_all_course_fragment));
            assertEquals(Utils.showDecimalValue(me.hours_used), text(page, R.id.tv_done_course_all_course_fragment));

            RecyclerView list = page.findViewById(R.id.ry);
            com.lorrebex.app.android.hd.live.adapter.AllCourseAdapter rows = (com.lorrebex.app.android.hd.live.adapter.AllCourseAdapter) list.getAdapter();
            AppHarness.waitFor("the first page", () -> rows.getDataSize() == 10);
            idle(100);
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(mine.get(0).title, text(first, R.id.tv_content_all_courses_item));
            // Category 0 shows a plus, any other category a minus, followed by the hours and the
            // unit.
            assertEquals((mine.get(0).category == 0 ? "+" : "-") + Utils.showDecimalValue(mine.get(0).time_length) + "课时",
                    text(first, R.id.tv_class_hour_all_courses_item));
            // Up to five drags, stopping as soon as more than ten rows are loaded.
            for (int i = 0; i < 5 && rows.getDataSize() == 10; i++) { // swipe to the end of the list: the next page loads
                dragUp(list);
                idle(300);
            }
            // The second page adds up to ten rows, so the count reaches twenty or every record of
            // the account, whichever is smaller.
            AppHarness.waitFor("the second page", () -> rows.getDataSize() == Math.min(20, mine.size()));
            AppHarness.failedRefreshEndsItsSpinner(page.findViewById(R.id.srl));

            page.findViewById(R.id.fragment_text_right_top_bar).performClick(); // 购买课时
            idle(100);
            // The buy button switches the main pager to item 2, where the side container is
            // hidden.
            assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.nsvp_viewpager_main)).getCurrentItem());
            assertEquals(View.GONE, main.findViewById(R.id.fl_container).getVisibility());
        } finally {
            synchronized (server.state()) {
                server.state().records.removeAll(extra);
            }
        }
    }

    // ---- the service team ----

    private RecyclerView openTeam() {
        openMine();
        RecyclerView list = open(R.id.fmtv_mine_team, MyTeacherFragment.class).findViewById(R.id.ry_myteacher_activity);
        // The team list is ready once it holds five people; the short idle then lets the rows lay
        // out.
        AppHarness.waitFor("the service team", () -> ((com.lorrebex.app.android.hd.live.adapter.MyTeacherAdapter) list.getAdapter()).getDataSize() == 5);
        idle(100);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        // Throws if the row at position i has not been laid out.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void serviceTeamShowsTeacherDetailAndRatesTheHeadTeacher() {
        login("13800000000", "123456");
        RecyclerView list = openTeam();
        String[] names = {"赵老师", "张老师", "王老师", "陈老师", "刘老师"}; // consultant, head teacher, teachers
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(row(list, i), R.id.tv_teacher_name));
        assertEquals("我的课程顾问", text(row(list, 0), R.id.mHeadTeacherType));
        assertEquals("我的班主任", text(row(list, 1), R.id.mHeadTeacherType));
        // The head teacher's number is shown with its middle digits masked.
        assertEquals("联系电话: 010****0021", text(row(list, 1), R.id.mHeadTeacherPhone));
        row(list, 1).findViewById(R.id.mHeadTeacherPhone).performClick();
        // The class runs with tablet qualifiers, where tapping the number shows a toast instead of
        // dialing.
        assertEquals("当前平板不支持打电话功能", ShadowToast.getTextOfLatestToast());
        // "我的老师" heads the first teacher only, also when that row is bound again
        list.getAdapter().notifyItemChanged(2);
        idle(100);
        assertEquals("我的老师", text(row(list, 2), R.id.mHeadTeacherType));
        // Only the first teacher row shows this header view; the next teacher row hides it.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.outView).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.outView).getVisibility());

        row(list, 2).performClick(); // a teacher: the detail dialog
        // The detail is a dialog fragment found by its tag; its view exists only after its
        // transaction has run.
        AppHarness.waitFor("the teacher detail", () -> main.getSupportFragmentManager().findFragmentByTag("TeacherDetailDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("TeacherDetailDialog").getView() != null);
        View detail = main.getSupportFragmentManager().findFragmentByTag("TeacherDetailDialog").getView();
        assertEquals("王老师", text(detail, R.id.tv_teacher_name));
        assertEquals("从教八年，擅长高考数学提分。", text(detail, R.id.tv_introduction));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_types)).getAdapter().getItemCount());
        detail.findViewById(R.id.rtv_dialog_cancle).performClick();
        idle(100);

        row(list, 1).findViewById(R.id.tv_comment_my_teacher_item).performClick(); // rate the head teacher
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof MyTeacherDialog);
        ((ViewGroup) rate.findViewById(R.id.ratingbar_my_teacher_comment)).getChildAt(4).performClick();
        assertEquals("非常满意", text(rate.getWindow().getDecorView(), R.id.tv_star_state));
        String comment = "班主任老师非常负责，每次课后都会及时和家长沟通。";
        type(rate.getWindow().getDecorView(), R.id.et_content_comment, comment);
        rate.findViewById(R.id.commit_comment_server).performClick();
        AppHarness.waitFor("the thank-you panel", () -> rate.findViewById(R.id.rl_commit_suc).getVisibility() == View.VISIBLE);
        // The last comment recorded by the server is the one just sent.
        com.google.gson.JsonObject sent = server.state().serviceComments.get(server.state().serviceComments.size() - 1);
        // The sent body names role 21 with role type 1, level 5 for the five stars, and the typed
        // text.
        assertEquals(21, sent.get("roleId").getAsInt());
        assertEquals(1, sent.get("roleType").getAsInt());
        assertEquals(5, sent.get("level").getAsInt());
        assertEquals(comment, sent.get("content").getAsString());
    }

    /**
     * Phone qualifiers override the class's tablet config for this test only; here tapping a
     * number asks first.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void onAPhoneTheHeadTeacherIsCalledAfterAsking() {
        login("13800000000", "123456");
        RecyclerView list = openTeam();
        row(list, 1).findViewById(R.id.mHeadTeacherPhone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("是否拨打班主任电话？", text(ask.getWindow().getDecorView(), android.R.id.message));
        ((android.support.v7.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's follow-up so the dial intent is started before it is read.
        idle(0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the full number, unmasked.
        assertEquals("tel:01080000021", dial.getDataString());

        row(list, 0).findViewById(R.id.mHeadTeacherPhone).performClick(); // then the consultant: the same dialog asks again
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("tel:01080000031", shadowOf(main).getNextStartedActivity().getDataString());
    }

    // ---- coupons ----

    @Test
    public void couponPageComesFromTheServerAndItsBridgeWorks() throws Exception {
        login("13800000000", "123456");
        openMine();
        WebView web = open(R.id.fmtv_mine_coupon, CouponFragment.class).findViewById(R.id.wv);
        // The coupon page is loaded from the stub server.
        assertEquals(server.baseUrl() + "app/coupon.html", shadowOf(web).getLastLoadedUrl());

        // Reporting full progress sets off the app's handoff; the 1100 ms idle covers delayed work
        // before the JavaScript call is checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // loaded: the app hands the page its session
        idle(1100);
        // The session token is read from the app's local DBFlow table, the same value the page
        // must be handed.
        String token = new com.raizlabs.android.dbflow.sql.language.Select().from(com.lorrebex.app.android.hd.live.sql.UserInfo.class).querySingle().token;
        // The handoff is a javascript: URL calling sendCouponPars with the token and "1" as its
        // first arguments.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:sendCouponPars(\"" + token + "\", \"1\","));
        // Fetching the page with the same token shows the coupons the server serves for this
        // account.
        String html = call("GET", "app/coupon.html?token=" + token, null);
        assertTrue(html, html.contains("新人立减券") && html.contains("满5000减500"));

        Object bridge = shadowOf(web).getJavascriptInterface("jsCallNative"); // the page calls jsCallNative.showMsg(text)
        java.lang.reflect.Method showMsg = bridge.getClass().getMethod("showMsg", String.class);
        // The bridge's class may not be public, so reflection needs access turned on.
        showMsg.setAccessible(true);
        // A one-element array carries a failure out of the lambda, which cannot assign a local.
        Throwable[] failed = new Throwable[1];
        Thread bridgeThread = new Thread(() -> { // a WebView calls its bridge on a thread of its own
            try {
                showMsg.invoke(bridge, "优惠券已过期");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridgeThread.start();
        // Joining makes the thread's failure, if any, visible before it is checked.
        bridgeThread.join();
        assertNull(String.valueOf(failed[0]), failed[0]);
        // The dialog is checked only after the main looper runs what is pending.
        idle(0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("优惠券已过期", text(shown.getWindow().getDecorView(), android.R.id.message));
    }
}
