/*
 * Drives the settings dialog of the logged-in main screen and the app's version check through
 * AppHarness, and checks each action both on screen and in the server state or local stores it
 * changes. Each test logs in from the app's start, which also asks the server for the current
 * version, so a newer version on the server makes the update dialog appear at once. The server
 * state is shared by every test, so tests that change it (the offered version, the push flag, the
 * feedback list) put it back in a finally block. Dialogs are looked up by fragment tag after a
 * short pass of the main looper.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.sql.TestResult;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.stub.server.State;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings dialog from the main screen, and the app update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SettingsJobsTest {
    /**
     * The seed account's login; every test here logs in with it and the same password, so its
     * server-side fields are what the tests restore.
     */
    private static final String PHONE = "13800000000";
    /**
     * Set by openSettings or by the test itself before dialog() is used, since dialog() reads this
     * activity's fragment manager.
     */
    private MainActivity main;

    @Before
    public void forgetToken() {
        Api.setToken(""); // static: it outlives the Application between tests
    }

    @After
    public void closeScreens() {
        // Runs after failed tests too, so activities one test opened do not stay alive into the
        // next.
        AppHarness.closeScreens();
    }

    /**
     * One server for the whole run, from AppHarness, so any change made here persists into later
     * tests unless it is undone.
     */
    private static State state() {
        return AppHarness.server().state();
    }

    private static void idle() {
        // Moves the main looper's clock on by 100 ms and runs what became due, which commits
        // pending fragment transactions such as a dialog's show or dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles first so a tap's dialog is committed before the lookup; returns null when no fragment
     * has the tag, without checking that its dialog is still showing.
     */
    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Logs in from the app's start, taps the settings gear and returns the settings dialog's view. */
    private View openSettings() {
        main = (MainActivity) AppHarness.loginFromStart(PHONE, "123456");
        main.findViewById(R.id.prl_mine_setting).performClick();
        // Throws a NullPointerException here if the gear tap opened no dialog with this tag.
        return dialog("SettingDialog").getView();
    }

    /** Taps a row of the settings dialog and returns the view of the dialog it opens. */
    private View openFrom(View settings, int row, String tag) {
        settings.findViewById(row).performClick();
        DialogFragment opened = dialog(tag);
        assertTrue(tag + " shown", opened.getDialog().isShowing());
        return opened.getView();
    }

    private static String rightText(View row) {
        return ((TextView) row.findViewById(R.id.tv_right_text)).getText().toString();
    }

    @Test
    public void logoutClearsUserAndNextStartGoesToLogin() {
        View settings = openSettings();
        // The server offers the version the app already reports, so the check after login must not
        // open the dialog.
        assertNull("no update dialog when the server has this version", dialog("UpdateDialog"));
        settings.findViewById(R.id.rlv_dialog_logout).performClick();

        // The shadow records started activities; this pops the latest one, which the logout tap
        // started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        UserInfo user = new Select().from(UserInfo.class).querySingle();
        // Logout blanks the token in both stores: the stored user row and the shared preferences,
        // and StartRouteTest.launch shows the next start then routes to login.
        assertTrue(user.token == null || user.token.isEmpty());
        assertEquals("", SPUtils.getString(SpKeyConstants.getTokenSpKey(), null));
        assertEquals(LoginActivity.class.getName(), StartRouteTest.launch().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDownloads() throws Exception {
        // Announces a newer version with the flag 0, the optional kind, and the given release
        // notes.
        state().setAppUpdate("1.1.0", 0, "新增课件加速");
        try {
            main = (MainActivity) AppHarness.loginFromStart(PHONE, "123456");
            DialogFragment update = dialog("UpdateDialog");
            View view = update.getView();
            assertEquals("1.1.0", ((TextView) view.findViewById(R.id.tv_version)).getText().toString());
            assertEquals("新增课件加速", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
            assertTrue("optional update can be put off", update.isCancelable());

            TextView button = view.findViewById(R.id.bt_download);
            List<String> shown = new ArrayList<>();
            // Records every text the download button takes, so the progress percentages can still
            // be checked after the download has finished.
            button.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                public void onTextChanged(CharSequence s, int a, int b, int c) { shown.add(s.toString()); }
                public void afterTextChanged(Editable s) { }
            });
            Application app = RuntimeEnvironment.getApplication();
            // The APK is written to external storage, so the storage permission is granted before
            // the tap.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            button.performClick();
            AppHarness.waitFor("the download", () -> "下载完成".contentEquals(button.getText()));

            // At least one progress text of the form digits plus percent sign must have been shown
            // on the button.
            assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("已下载\\d+%")));
            File apk = new File(Environment.getExternalStorageDirectory(), "version_1.1.0_lorrebex.apk");
            // The saved file must match byte for byte what the server serves for the APK download.
            assertArrayEquals(state().files.get("download/app.apk"), Files.readAllBytes(apk.toPath()));
            // After the download the app starts an install intent typed as an Android package
            // archive.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());

            view.findViewById(R.id.tv_later).performClick();
            assertNull("later closes an optional update", dialog("UpdateDialog"));
        } finally {
            // Puts the server back on 1.0.6, the version the about dialog reports, so later logins
            // see no update.
            state().setAppUpdate("1.0.6", 0, "");
        }
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        // The flag 1 makes the update forced.
        state().setAppUpdate("1.0.7", 1, "");
        try {
            main = (MainActivity) AppHarness.loginFromStart(PHONE, "123456");
            DialogFragment update = dialog("UpdateDialog");
            assertFalse(update.isCancelable());
            // Both the later and the close buttons are tapped; the dialog must stay showing and a
            // toast asks the user to upgrade.
            update.getView().findViewById(R.id.tv_later).performClick();
            update.getView().findViewById(R.id.iv_close).performClick();
            assertTrue(dialog("UpdateDialog").getDialog().isShowing());
            assertEquals("为了获得更好的体验，请升级版本", ShadowToast.getTextOfLatestToast());
        } finally {
            state().setAppUpdate("1.0.6", 0, "");
        }
    }

    @Test
    public void versionComparisonIsNumericByPart() {
        main = (MainActivity) AppHarness.loginFromStart(PHONE, "123456");
        String[][] cases = {{"1.0.5", "no"}, {"1.0.6", "no"}, {"0.9.9", "no"}, {"1.0.10", "yes"},
                {"1.0.6.1", "yes"}, {"2.0", "yes"}};
        for (String[] c : cases) {
            // Calls the check directly with a bean built by Gson from JSON holding only the
            // verson_name field.
            main.compareVersion(c[0], new Gson().fromJson("{\"verson_name\":\"" + c[0] + "\"}", UpdateBean.class));
            DialogFragment update = dialog("UpdateDialog");
            assertEquals(c[0], c[1].equals("yes"), update != null);
            if (update != null) {
                // Dismissed and idled so the next case does not find this case's dialog.
                update.dismiss();
                idle();
            }
        }
    }

    @Test
    public void audioTestStoresResultShownInSettings() {
        View settings = openSettings();
        View audio = openFrom(settings, R.id.voice_test, "AudioTestDialog");
        // The microphone is granted before the mic tap starts the countdown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.findViewById(R.id.btn_mic).performClick();
        assertTrue(((TextView) audio.findViewById(R.id.tv_click_to_speak)).getText().toString().startsWith("倒计时"));
        // The answer buttons only become visible once the echo test has run out.
        AppHarness.waitFor("the end of the echo test", () -> audio.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);

        audio.findViewById(R.id.tv_can_hear).performClick();
        assertEquals("语音测试正常", ((TextView) audio.findViewById(R.id.tv_status)).getText().toString());
        // The result is stored in the TestResult row and the settings row shows it without
        // reopening settings.
        assertEquals("测试成功", new Select().from(TestResult.class).querySingle().audioResult);
        assertEquals("测试成功", rightText(settings.findViewById(R.id.voice_test)));
        audio.findViewById(R.id.fragment_back_top_bar).performClick();
        assertNull(dialog("AudioTestDialog"));
    }

    @Test
    public void netTestStoresQualityShownInSettings() {
        View settings = openSettings();
        View net = openFrom(settings, R.id.net_test, "NetTestDialog");
        net.findViewById(R.id.btn_start_test).performClick();
        // The finish button becoming visible marks the end of the network test.
        AppHarness.waitFor("the net test result", () -> net.findViewById(R.id.tv_finish_test).getVisibility() == View.VISIBLE);

        assertEquals("当前网络质量：良好", ((TextView) net.findViewById(R.id.tv_testing)).getText().toString());
        assertEquals("良好", new Select().from(TestResult.class).querySingle().netResult);
        assertEquals("良好", rightText(settings.findViewById(R.id.net_test)));
        net.findViewById(R.id.tv_finish_test).performClick();
        assertNull(dialog("NetTestDialog"));
    }

    @Test
    public void pushToggleTellsServer() {
        View settings = openSettings();
        CompoundButton push = settings.findViewById(R.id.push_state);
        // The switch starts on because the seed account's push_state is 1 on the server.
        assertTrue(push.isChecked());
        try {
            push.performClick();
            AppHarness.waitFor("the push answer", () -> "推送已关闭".equals(ShadowToast.getTextOfLatestToast()));
            // Switching off reaches the server (push_state 0) and the local PUSH_STATE preference.
            assertEquals(0, state().account(PHONE).push_state);
            assertFalse(SPUtils.getBoolean("PUSH_STATE", true));
        } finally {
            state().account(PHONE).push_state = 1;
        }
    }

    @Test
    public void courseProxyToggleIsKeptForTheUser() {
        View settings = openSettings();
        // The switch starts off; its value is stored in preferences under a key built from the
        // user's token.
        CompoundButton proxy = settings.findViewById(R.id.iv_arrow_course_proxy);
        assertFalse(proxy.isChecked());
        proxy.performClick();
        String token = new Select().from(UserInfo.class).querySingle().token;
        assertTrue(SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(token), false));

        // Cancel closes settings; reopening it must read the stored value back into the switch.
        settings.findViewById(R.id.rtv_dialog_cancle).performClick();
        idle();
        main.findViewById(R.id.prl_mine_setting).performClick();
        assertTrue(((CompoundButton) dialog("SettingDialog").getView().findViewById(R.id.iv_arrow_course_proxy)).isChecked());
    }

    @Test
    public void clearCacheEmptiesTheCacheSizeShown() throws Exception {
        // A 3 MiB file in the app's cache directory makes the shown cache size come out in
        // megabytes.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        View settings = openSettings();
        View clear = settings.findViewById(R.id.clear_caches);
        assertTrue(rightText(clear), rightText(clear).endsWith("MB"));
        clear.performClick();
        assertEquals("清楚缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the row shows the empty size as 0K.
        assertEquals("0K", rightText(clear));
    }

    @Test
    public void aboutUsShowsVersionAndDialsThePhone() {
        View about = openFrom(openSettings(), R.id.about_us, "AboutUsDialog");
        assertEquals("版本 1.0.6", ((TextView) about.findViewById(R.id.tv_version_about)).getText().toString());
        about.findViewById(R.id.rl_phone_about).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone row starts a dial intent with the number from the app's string resource.
        assertEquals("tel:" + main.getString(R.string.company_phone_number), dial.getDataString());
    }

    @Test
    public void feedbackNeedsContentAndReachesServer() {
        View feedback = openFrom(openSettings(), R.id.feed_back, "FeedBackDialog");
        // The count before submitting is the index the new feedback entry will take on the server.
        int before = state().feedback.size();
        feedback.findViewById(R.id.feed_back_commit).performClick();
        // Submitting with nothing typed only shows a toast and sends nothing.
        assertEquals("请描述需要反馈的问题或建议", ShadowToast.getTextOfLatestToast());

        // The complaint category is the one stored as state "2" below.
        feedback.findViewById(R.id.feed_complaint).performClick();
        ((TextView) feedback.findViewById(R.id.feed_back_title)).setText("上课卡顿");
        ((TextView) feedback.findViewById(R.id.feed_back_content)).setText("昨晚的课声音断断续续");
        // The counter shows the characters left: the content has 10 characters, so 200 minus 10
        // gives 190.
        assertEquals("190", ((TextView) feedback.findViewById(R.id.feed_back_content_num)).getText().toString());
        feedback.findViewById(R.id.feed_back_commit).performClick();
        // The dialog closes once the server has answered the submission.
        AppHarness.waitFor("the feedback answer", () -> dialog("FeedBackDialog") == null);
        try {
            assertEquals("您的意见我们收到了，感谢您的反馈。", ShadowToast.getTextOfLatestToast());
            State.Feedback stored = state().feedback.get(before);
            assertEquals("2", stored.state);
            assertEquals("上课卡顿", stored.title);
            assertEquals("昨晚的课声音断断续续", stored.content);
        } finally {
            // Removes every entry added from index before onward, under the state's lock, so later
            // tests see the original feedback list.
            synchronized (state()) {
                while (state().feedback.size() > before) state().feedback.remove(before);
            }
        }
    }
}
