/*
 * Drives the logged-in main screen under Robolectric on a 1024x768 landscape tablet and checks
 * four things against the data held by the server from AppHarness: the upcoming-lessons page, the
 * finished-lessons list with its detail panel, the teacher's evaluation dialogs and the student's
 * own rating. Every test logs in through login(). login() records the main screen so
 * closeMainScreens can take it down afterwards, and freshProcess clears process-wide statics
 * beforehand. Checks poll with AppHarness.waitFor until a view shows the awaited text, because
 * lists and dialogs fill only after server replies. The rating test changes lesson F2001 on the
 * server and resets it in a finally block.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.hd.activity.offical.OfficalLessonCommentDialog;
import com.lorrebex.app.android.hd.live.activity.whiteboard.WhiteBoardActivity;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.fragment.coursemall.CourseMallFragment;
import com.lorrebex.app.android.hd.live.fragment.finishcourse.FinishCourseFragment;
import com.lorrebex.app.android.hd.live.fragment.waitcourse.WaitCourseFragment;
import com.lorrebex.app.android.hd.live.widget.NewCommentDialog;
import com.lorrebex.app.android.hd.live.widget.XLHRatingBar;
import com.lorrebex.app.android.hd.live.widget.dialog.MineCommentDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.NewTrialTeacherCommentDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.TeacherCommentDialog;
import com.lorrebex.stub.server.State;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Upcoming classes, finished classes, course detail, the teacher's evaluation and rating a lesson,
 * from the real login on the seed account against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class CourseJobsTest {

    /**
     * Holds every main screen opened through login() in the current test, in opening order. JUnit
     * makes a new instance per test method, so no screen carries over from one test to the next.
     */
    private final List<Activity> mains = new ArrayList<>();

    /**
     * Each test starts as a new process would: without the process-wide EventBus subscribers and
     * single-instance pages that main screens of earlier tests (of any class) may have left.
     */
    @Before
    public void freshProcess() throws Exception {
        // EventBus.getDefault() builds a new bus when its static defaultInstance is null, so
        // nulling it drops every subscriber registered earlier. A missing field throws here and
        // fails setup.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Both page classes keep a static field named "fragment". Clearing it means the next main
        // screen gets new page objects instead of ones bound to a screen that an earlier test
        // destroyed.
        for (Class<?> page : new Class<?>[]{FinishCourseFragment.class, CourseMallFragment.class}) {
            Field instance = page.getDeclaredField("fragment");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void closeMainScreens() {
        // Runs pause, stop and destroy in that order on each recorded screen, so each screen's
        // exit work finishes before the next test starts.
        Instrumentation in = InstrumentationRegistry.getInstrumentation(); // as when the app closes them
        for (Activity a : mains) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
            in.callActivityOnDestroy(a);
        }
    }

    private Activity login(String phone) {
        // newAccountWithoutLessons copies the seed account's password, so the same "123456" serves
        // every account these tests log in with.
        Activity main = AppHarness.loginFromStart(phone, "123456");
        mains.add(main);
        return main;
    }

    // ---------------------------------------------------------------- upcoming classes

    @Test
    public void upcomingClassesShowTodaysLessonThatEntersTheClassAsStudentOrParent() throws Exception {
        Activity main = login("13800000000");
        RecyclerView list = main.findViewById(R.id.rv_wait_course);
        // Rows are read by position below, so at least three must be laid out first; child 0 is
        // the topmost bound row.
        AppHarness.waitFor("the upcoming lessons", () -> list.getChildCount() >= 3);

        // Row 0 is today's lesson, the only one with visible enter buttons; row 1, a day later,
        // shows the time gap instead.
        View today = list.getChildAt(0);
        assertEquals("函数与导数（一）", text(today, R.id.tv_title_info_layout));
        assertEquals("今天", text(today, R.id.tv_date));
        assertEquals(View.VISIBLE, today.findViewById(R.id.rl_show_enter_room_btn).getVisibility());
        View tomorrow = list.getChildAt(1);
        assertEquals(View.GONE, tomorrow.findViewById(R.id.rl_show_enter_room_btn).getVisibility());
        assertEquals("距离上课：1天", text(tomorrow, R.id.rtv_show_time_gap));
        // 数学, 英语, 物理: each subject its own icon; the 小班课 badge readable
        java.util.Set<Integer> icons = new java.util.HashSet<>();
        // getCreatedFromResId gives the resource each row's icon came from. Three distinct ids,
        // none of them the default icon, mean that each subject got its own icon.
        for (int i = 0; i < 3; i++) {
            icons.add(shadowOf(((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.iv_course_img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, icons.size());
        assertFalse(icons.contains(R.mipmap.default_icon_lesson));
        assertReadable(list.getChildAt(2).findViewById(R.id.rtv_course_category));

        // Both buttons must hand the whiteboard the same CourseInfo, token L1001. Only the
        // IS_PARENT flag differs between the student and parent taps.
        Bundle student = enter(main, today.findViewById(R.id.rrl_enter_room_userinfo_activity));
        assertEquals("L1001", ((CourseInfo) student.getParcelable("LESSON_DETAIL")).getLesson_token());
        assertFalse(student.getBoolean("IS_PARENT"));

        Thread.sleep(1100); // the enter buttons ignore a second tap within a second
        Bundle parent = enter(main, today.findViewById(R.id.tv_parent_enter_room_userinfo_activity));
        assertEquals("L1001", ((CourseInfo) parent.getParcelable("LESSON_DETAIL")).getLesson_token());
        assertTrue(parent.getBoolean("IS_PARENT"));
    }

    /** A lesson badge's text on its fill: a contrast ratio of at least 4.5 (WCAG AA for normal text). */
    private static void assertReadable(View badge) {
        // getCurrent() picks the drawable for the badge's present state when the background is a
        // state list. The cast requires a GradientDrawable, whose default colour is taken as the
        // fill.
        int fill = ((android.graphics.drawable.GradientDrawable) badge.getBackground().getCurrent()).getColor().getDefaultColor();
        double a = luminance(((TextView) badge).getCurrentTextColor()), b = luminance(fill);
        // The lighter luminance goes on top, so the ratio is never below 1. For white text (1.0)
        // on a fill of 0.1 the ratio is 1.05 / 0.15 = 7.0, which passes.
        double ratio = (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
        assertTrue(((TextView) badge).getText() + " contrast " + ratio, ratio >= 4.5);
    }

    /**
     * Computes the relative luminance, from 0 to 1, of an ARGB int, ignoring alpha: each channel
     * is scaled, linearised and weighted. Opaque white gives 0.2126 + 0.7152 + 0.0722 = 1.0, and
     * black gives 0.
     */
    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // The shift steps through 16, 8 and 0 as i goes 0, 1 and 2, which picks red, green and
            // blue to match the weights. A value at or below 0.03928 takes the linear branch.
            double c = ((color >> (16 - 8 * i)) & 0xFF) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** Taps an enter button, allows the permissions asked for, returns the whiteboard's "BUNDLE". */
    private static Bundle enter(Activity main, View button) {
        button.performClick();
        ShadowActivity shadow = shadowOf(main);
        // The click must have requested permissions through the activity. The test answers by
        // calling onRequestPermissionsResult itself with the request's own code and names.
        ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
        assertNotNull(ask);
        int[] granted = new int[ask.requestedPermissions.length]; // PERMISSION_GRANTED == 0
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        // A one-element array lets the lambda keep the intent it polled. Each
        // getNextStartedActivity call removes that intent from the queue, so polling moves past
        // intents without a component.
        Intent[] next = new Intent[1];
        AppHarness.waitFor("the whiteboard", () -> (next[0] = shadow.getNextStartedActivity()) != null
                && next[0].getComponent() != null); // the system's permission screen comes first
        assertEquals(WhiteBoardActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getBundleExtra("BUNDLE");
    }

    @Test
    public void aPullToRefreshThatFailsEndsItsSpinner() {
        Activity main = login("13800000000");
        // The rows must be loaded before the refresh is tried, so the spinner check starts from a
        // settled list.
        AppHarness.waitFor("the upcoming lessons", () -> ((RecyclerView) main.findViewById(R.id.rv_wait_course)).getChildCount() >= 3);
        AppHarness.failedRefreshEndsItsSpinner(upcomingPage(main).findViewById(R.id.srl));
    }

    @Test
    public void emptyUpcomingListOffersTrialBookingToAUserWhoMayAudition() {
        // An empty account that may audition gets the booking view, whose phone text must match
        // the app's company_phone_number string.
        View page = upcomingPage(login(newAccountWithoutLessons(true)));
        AppHarness.waitFor("the trial booking view", () -> isShown(page, R.id.tv_phone_number));
        assertEquals(page.getContext().getString(R.string.company_phone_number), text(page, R.id.tv_phone_number));
    }

    @Test
    public void emptyUpcomingListIsJustEmptyForOtherUsers() {
        // Without audition rights, the same empty list shows only the tip, with the phone view
        // absent or hidden.
        View page = upcomingPage(login(newAccountWithoutLessons(false)));
        AppHarness.waitFor("the empty view", () -> isShown(page, R.id.tv_empty_tip));
        assertEquals("暂时没有待上课程", text(page, R.id.tv_empty_tip));
        assertFalse(isShown(page, R.id.tv_phone_number));
    }

    private static View upcomingPage(Activity main) {
        // Returns the root view of the first WaitCourseFragment held by the main screen's support
        // fragment manager, and fails the test if none is attached.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WaitCourseFragment) return f.getView();
        }
        throw new AssertionError("no upcoming-classes page");
    }

    private static boolean isShown(View root, int id) {
        // Gives false for a missing id rather than a null pointer. isShown also needs every
        // ancestor to be visible.
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    private static String newAccountWithoutLessons(boolean canAudition) {
        State st = AppHarness.server().state();
        // Locking the State makes the count, the new id and the insertion one step, so two calls
        // cannot produce the same id.
        synchronized (st) {
            State.Account seed = st.account("13800000000");
            State.Account a = new State.Account();
            // The id and the name both derive from the account count. With three accounts, the id
            // is 603 and the phone is "13900000603"; the padding keeps eleven digits only while
            // the count stays below 100.
            a.id = 600 + st.accounts.size();
            a.user_name = a.connect_phone = "139000006" + String.format("%02d", st.accounts.size());
            a.password = seed.password;
            a.nick = "新同学";
            a.grade = 12;
            a.can_audition = canAudition;
            st.accounts.add(a);
            return a.user_name;
        }
    }

    // ---------------------------------------------------------------- finished classes and detail

    @Test
    public void finishedClassesListTheLessonsAndOpenATappedOnesDetailBeside() {
        Activity main = login("13800000000");
        // Switches to the finished tab and waits for four rows, which are then read by position.
        RecyclerView list = finishedList(main);
        assertEquals("三角函数综合", text(list.getChildAt(0), R.id.tv_course_name));
        assertEquals("未评价", text(list.getChildAt(0), R.id.tv_course_status));
        assertEquals("已评价", text(list.getChildAt(1), R.id.tv_course_status));
        assertEquals("试听课", text(list.getChildAt(2), R.id.rtv_course_category));
        assertReadable(list.getChildAt(2).findViewById(R.id.rtv_course_category));
        // in landscape the first lesson opens beside the list by itself
        AppHarness.waitFor("the first lesson's detail", () -> "三角函数综合".equals(detailText(main, R.id.tv_course_name)));
        assertEquals("立即评价", detailText(main, R.id.rlv_assess_ic_mine));

        // Waits for the panel to show this title, so it does not read the first lesson that opened
        // by itself.
        View detail = openDetail(main, 1, "完形填空技巧");
        assertEquals("辅导老师: 陈老师", text(detail, R.id.tv_teacher_name));
        assertEquals("上下文线索", text(detail, R.id.tv_course_content));
        assertEquals("我的评价", text(detail, R.id.rlv_assess_ic_mine));
    }

    // ---------------------------------------------------------------- the teacher's evaluation

    @Test
    public void teachersEvaluationOpensTheDialogTheLessonsFieldsChoose() {
        Activity main = login("13800000000");
        finishedList(main);

        // teacherCommentVersion 1: the official read-only form, which loads the comment itself
        openDetail(main, 0, "三角函数综合").findViewById(R.id.rrl_assess_ic_teacher).performClick();
        // Each dialog is found by the tag it was shown with; this dialog and the star dialog use
        // their simple class names.
        View official = dialogView(main, "OfficalLessonCommentDialog", OfficalLessonCommentDialog.class);
        // This form loads the comment after it opens, so the first field is polled until the text
        // arrives.
        AppHarness.waitFor("the official comment", () -> "本节课掌握了三角恒等变换的常用方法。".equals(text(official, R.id.et_1)));
        assertEquals("下节课讲解解三角形", text(official, R.id.et_3));
        assertEquals(5, ((XLHRatingBar) official.findViewById(R.id.xrb_1)).getCountSelected());
        assertEquals("超赞", text(official, R.id.tv1_degree));
        assertEquals(View.GONE, official.findViewById(R.id.rlv_submit).getVisibility());
        close(main, "OfficalLessonCommentDialog");

        // teacherCommentVersion 0: the star dialog
        openDetail(main, 1, "完形填空技巧").findViewById(R.id.rrl_assess_ic_teacher).performClick();
        View stars = dialogView(main, "TeacherCommentDialog", TeacherCommentDialog.class);
        assertEquals("很棒!", text(stars, R.id.comment1_tv_teachercomment_activity));
        assertEquals("一般哦!", text(stars, R.id.comment2_tv_teachercomment_activity));
        assertEquals("词汇量不足。", text(stars, R.id.detail2_tv_comment_teacher_activity));
        close(main, "TeacherCommentDialog");

        // auditionVersion "1": the trial feedback form
        openDetail(main, 2, "物理试听课").findViewById(R.id.rrl_assess_ic_teacher).performClick();
        // The trial form's tag is its fully qualified class name, unlike the two dialogs above.
        View trial = dialogView(main, NewTrialTeacherCommentDialog.class.getName(), NewTrialTeacherCommentDialog.class);
        assertEquals("李小明  高三  物理", text(trial, R.id.name));
        assertEquals("刘老师", text(trial, R.id.teacher));
        assertEquals("第二阶段：运动学", text(trial, R.id.et_stage_two));
    }

    // ---------------------------------------------------------------- rating a lesson

    @Test
    public void ratingALessonSavesItShowsItAsRatedAndReadsItBack() {
        // The server's lesson object is captured first. Checks then read its fields directly, and
        // the finally block can reset it even when an assertion fails.
        State.Lesson lesson = AppHarness.server().state().lesson("F2001");
        try {
            Activity main = login("13800000000");
            RecyclerView list = finishedList(main);
            View detail = openDetail(main, 0, "三角函数综合");
            detail.findViewById(R.id.rrl_assess_ic_mine).performClick(); // "立即评价"
            View form = dialogView(main, "NewCommentDialog", NewCommentDialog.class);
            View submit = form.findViewById(R.id.rlv_sumbit);
            // Submit starts disabled and must turn on only after all four bars and the text are
            // set below.
            assertFalse(submit.isEnabled());

            // star taps child count - 1 of the bar, so 4 taps the fourth star.
            star(form, R.id.xrb_1, 4);
            star(form, R.id.xrb_2, 5);
            star(form, R.id.xrb_3, 4);
            RecyclerView labels = form.findViewById(R.id.rv_label); // shown once content and language are rated
            AppHarness.waitFor("the tags for 4 stars", () -> labels.getChildCount() > 0);
            // The first offered tag is remembered so it can be compared with the tag the server
            // stored.
            String tag = text(labels.getChildAt(0), R.id.tv);
            labels.getChildAt(0).performClick();
            star(form, R.id.xrb_4, 5);
            ((EditText) form.findViewById(R.id.et_1)).setText("讲得很清楚");
            assertTrue(submit.isEnabled());
            assertEquals("提交评价", ((TextView) submit).getText().toString());
            submit.performClick();

            // The server changes the lesson on its own thread. Waiting for status 3 together with
            // the success toast avoids reading the comment before it is written.
            AppHarness.waitFor("the saved rating", () -> lesson.lesson_status == 3 && "评价成功".equals(ShadowToast.getTextOfLatestToast()));
            // The stored comment is a JSON element tree, read with getAsInt and getAsString; it
            // must be version 2 and hold the tapped tag.
            assertEquals(2, lesson.comment_version);
            assertEquals(4, lesson.student_comment.get("overviewScore").getAsInt());
            assertEquals(tag, lesson.student_comment.get("tag").getAsString());
            AppHarness.waitFor("the detail reloaded", () -> "我的评价".equals(detailText(main, R.id.rlv_assess_ic_mine)));

            main.findViewById(R.id.rl_course_mall).performClick(); // away and back: the list reloads
            main.findViewById(R.id.rl_finish_course).performClick();
            // The list reference from before survives the tab switch, and row 0 is polled until it
            // is rebound as rated.
            AppHarness.waitFor("the lesson shown as rated", () -> "已评价".equals(text(list.getChildAt(0), R.id.tv_course_status)));

            openDetail(main, 0, "三角函数综合").findViewById(R.id.rrl_assess_ic_mine).performClick(); // "我的评价"
            View mine = dialogView(main, "NewCommentDialog", NewCommentDialog.class);
            // The read-back dialog fills after its own load, so the first bar is polled until it
            // shows 4 stars.
            AppHarness.waitFor("my rating", () -> ((XLHRatingBar) mine.findViewById(R.id.xrb_1)).getCountSelected() == 4);
            assertEquals("讲得很清楚", text(mine, R.id.et_1));
            assertEquals(5, ((XLHRatingBar) mine.findViewById(R.id.xrb_4)).getCountSelected());
            assertFalse(mine.findViewById(R.id.ll).isShown());
        } finally {
            // Restores status 2 and clears the comment and its time under the State lock, so later
            // tests find F2001 unrated.
            synchronized (AppHarness.server().state()) {
                lesson.lesson_status = 2;
                lesson.student_comment = null;
                lesson.comment_at = null;
            }
        }
    }

    @Test
    public void olderRatingsOpenTheFirstRatingDialogAndStatusFourOnlyShowsTheTip() {
        Activity main = login("13800000000");
        finishedList(main);

        // Row 1 holds a version-1 rating, which opens MineCommentDialog instead of
        // NewCommentDialog.
        openDetail(main, 1, "完形填空技巧").findViewById(R.id.rrl_assess_ic_mine).performClick(); // comment_version 1
        View mine = dialogView(main, "MineCommentDialog", MineCommentDialog.class);
        AppHarness.waitFor("my first-version rating", () -> "老师讲得很清楚".equals(text(mine, R.id.tv_content_student_comment)));
        assertEquals(5, ((XLHRatingBar) mine.findViewById(R.id.ratingbar1_studentcomment_activity)).getCountSelected());
        assertEquals(4, ((XLHRatingBar) mine.findViewById(R.id.ratingbar2_studentcomment_activity)).getCountSelected());
        assertEquals("班主任服务满意度", text(mine, R.id.tv_star_ratingbar_student_comment));
        assertEquals("感谢你的评价，继续加油！", text(mine, R.id.tv_result_student_comment));
        close(main, "MineCommentDialog");

        // Row 3 has status 4. The rating tap only shows the tip toast, and no dialog is added
        // under the NewCommentDialog tag.
        openDetail(main, 3, "数列求和").findViewById(R.id.rrl_assess_ic_mine).performClick(); // lesson_status 4
        AppHarness.waitFor("the class tip", () -> "本节课为调课补课，无需评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("NewCommentDialog"));
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView finishedList(Activity main) {
        // Four rows are awaited because the tests open rows 0 to 3.
        main.findViewById(R.id.rl_finish_course).performClick();
        RecyclerView list = main.findViewById(R.id.rv_finish_course);
        AppHarness.waitFor("the finished lessons", () -> list.getChildCount() >= 4);
        return list;
    }

    /** Taps the finished lesson at the row and returns the side panel once it shows that lesson. */
    private static View openDetail(Activity main, int row, String title) {
        ((RecyclerView) main.findViewById(R.id.rv_finish_course)).getChildAt(row).performClick();
        // Also waits for a non-empty label on the rating button, which is set only once the lesson
        // has loaded. fl_container is the panel beside the list.
        AppHarness.waitFor("the detail of " + title, () -> title.equals(detailText(main, R.id.tv_course_name))
                && ((TextView) main.findViewById(R.id.fl_container).findViewById(R.id.rlv_assess_ic_mine)).getText().length() > 0);
        return main.findViewById(R.id.fl_container);
    }

    private static String detailText(Activity main, int id) {
        return text(main.findViewById(R.id.fl_container), id);
    }

    private static View dialogView(Activity main, String tag, Class<? extends DialogFragment> type) {
        // A one-element array lets the polling lambda keep the dialog it found. The wait needs
        // both the fragment and its created view before the type is checked.
        DialogFragment[] dialog = new DialogFragment[1];
        AppHarness.waitFor(tag, () -> (dialog[0] = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && dialog[0].getView() != null);
        assertTrue(type.isInstance(dialog[0]));
        return dialog[0].getView();
    }

    private static void close(Activity main, String tag) {
        // Taps the dialog's cancel view, then waits until the tag is gone. It throws if the dialog
        // or the cancel view is absent.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.rtv_dialog_cancle).performClick();
        AppHarness.waitFor("closing " + tag, () -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /**
     * Each star must be a direct child of the bar, in order from the first.
     */
    private static void star(View form, int bar, int count) {
        ((ViewGroup) form.findViewById(bar)).getChildAt(count - 1).performClick();
    }

    private static String text(View root, int id) {
        // A null root, a missing view or a non-text view gives null instead of throwing, so
        // polling lambdas that call "x".equals(text(...)) keep waiting.
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
