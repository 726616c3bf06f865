/*
 * Drives the app under Robolectric through three jobs: downloading a finished lesson's audio and
 * zipped stroke stream (including a pause and a resume), replaying that lesson in ReviewActivity
 * with the canvases kept in step with the audio, and listing, opening and deleting the offline
 * copies. Before each test, newProcess clears the download-manager and event-bus static instances,
 * and every replay opened through open() is recorded so closeReplays can tear it down afterwards.
 * Time moves through run, which sleeps in real time and advances the main looper by the same
 * amount, so the download threads and the looper-driven media shadow progress together. Results
 * are checked against the cached database row, byte comparisons with what the harness server
 * serves, and pixels sampled from the drawing canvases.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.fragment.review.ReviewActivity;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.app.android.hd.live.utils.download.DownloadController;
import com.lorrebex.app.android.hd.live.utils.download.HttpDownManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Download a finished lesson, replay it with its drawing history, manage the offline caches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ReplayJobsTest {
    /**
     * Used as the login name for every login and DownloadController here; a download stores it in
     * the row's mUserPhone.
     */
    private static final String PHONE = "13800000000";
    /**
     * Selectors for drawn(): RED picks the reddish-pixel test, and any other value picks the
     * bluish one.
     */
    private static final int RED = 0, BLUE = 1; // the teacher's and the student's pens in the recorded stream

    /**
     * Every replay opened by open(), so each one is ended even if a test fails midway; a test that
     * closes a replay itself removes it from this list first.
     */
    private final List<ActivityController<ReviewActivity>> replays = new ArrayList<>();

    /**
     * Also called partway through a test to imitate a restart; the database rows and the files on
     * disk are left in place.
     */
    @Before
    public void newProcess() throws Exception {
        // the download manager and the event bus live as long as the process; a test is a new one
        for (Field f : new Field[]{HttpDownManager.class.getDeclaredField("sInstance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            // Passing null as the receiver in set() addresses the static field; setAccessible lets
            // reflection write it whatever its access modifier.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void closeReplays() {
        // pause, stop, destroy is the lifecycle order Robolectric expects when winding back an
        // activity that setup() resumed.
        for (ActivityController<ReviewActivity> replay : replays) replay.pause().stop().destroy(); // stops their timers
    }

    @Test
    public void j23_downloadsAFinishedLessonFromItsDetailThenOpensTheReplay() throws Exception {
        Activity main = AppHarness.loginFromStart(PHONE, "123456");
        main.findViewById(R.id.rl_finish_course).performClick();
        // The list fills asynchronously after the finished-lessons tab opens, so the test polls
        // until at least one row is attached.
        AppHarness.waitFor("the finished lessons", () -> main.findViewById(R.id.rv_finish_course) != null
                && ((RecyclerView) main.findViewById(R.id.rv_finish_course)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rv_finish_course)).getChildAt(0).performClick(); // the latest: F2001
        AppHarness.waitFor("the download row", () -> main.findViewById(R.id.tv_video_review_progress) != null
                && "开始下载".equals(text(main, R.id.tv_video_review_progress)));

        View download = main.findViewById(R.id.rl_course_video_review);
        download.performClick();
        // The latest dialog is kept so the resume below can confirm through the same button.
        AlertDialog mobileData = (AlertDialog) ShadowDialog.getLatestDialog(); // the device is on mobile data
        mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pattern accepts only 1% to 99%, so the pause lands after some bytes have arrived and
        // before the download completes.
        AppHarness.waitFor("some progress", () -> text(main, R.id.tv_video_review_progress).matches("[1-9]\\d?%"));
        download.performClick(); // pause
        assertEquals("继续下载", text(main, R.id.tv_video_review_progress));
        download.performClick(); // and resume
        mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] replay = new Intent[1];
        // A one-element array lets the lambda keep the intent; getNextStartedActivity removes the
        // intent it returns, so it must be captured when it first appears.
        AppHarness.waitFor("the replay", () -> (replay[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ReviewActivity.class.getName(), replay[0].getComponent().getClassName());
        assertEquals("F2001", replay[0].getStringExtra(SpKeyConstant.getLessonToken()));
        assertEquals("100%", text(main, R.id.tv_video_review_progress));

        CourseCacheInfo row = DBUtils.getCourseCacheInfo("F2001");
        assertEquals(PHONE, row.mUserPhone);
        assertEquals("三角函数综合", row.title);
        assertArrayEquals(served("F2001.zip"), Files.readAllBytes(new File(row.mDataFilePath).toPath()));
        assertArrayEquals(served("F2001.mp3"), Files.readAllBytes(new File(row.mMediaFilePath).toPath()));
        // The read length must equal the served file's size in bytes, not just the count length
        // that the row also stores.
        assertEquals(served("F2001.mp3").length, row.mMediaFileReadLength);
        assertEquals(row.mMediaFileCountLength, row.mMediaFileReadLength);
        assertEquals(row.mDataFileCountLength, row.mDataFileReadLength);
        byte[] stream = unzip(served("F2001.zip"));
        // The zip is unpacked after the download itself ends, so the test waits until the unpacked
        // file reaches the length of the archive's first entry.
        AppHarness.waitFor("the unpacked stream", () -> new File(row.mRealDataFilePath).length() == stream.length);
        String first = new String(Files.readAllBytes(new File(row.mRealDataFilePath).toPath()), "UTF-8").split("\n")[0];
        // The first line must be digits, a colon, then a JSON array that opens with "roominfo" and
        // an object.
        assertTrue(first, first.matches("\\d+:\\[\"roominfo\",\\{.*\\}\\]")); // the line shape ReviewModel reads
    }

    @Test
    public void aPausedDownloadResumesFromTheLengthItSaved() throws Exception {
        // Built directly, without the detail screen, so the pause and the restart can be timed
        // from the test.
        DownloadController first = new DownloadController(courseInfo("F2002", null), PHONE);
        first.download();
        File audio = new File(DBUtils.getCourseCacheInfo("F2002").mMediaFilePath);
        // Waits until more than 20000 bytes are on disk, so the saved length is well above zero
        // when the pause comes.
        AppHarness.waitFor("part of the audio", () -> audio.length() > 20000);
        first.pause();
        long kept = DBUtils.getCourseCacheInfo("F2002").mMediaFileReadLength;
        byte[] mp3 = served("F2002.mp3");
        // The kept length must lie strictly between 0 and the full size, or the resume would prove
        // nothing.
        assertTrue(kept > 0 && kept < mp3.length);
        // After 300 ms of looper and real time, the file must still be short and the controller
        // idle.
        run(300);
        assertTrue("paused: no more audio arrives", audio.length() < mp3.length);
        assertFalse(first.isDownloading());

        newProcess(); // the app starts again: the controller is rebuilt from the saved row
        DownloadController again = new DownloadController(courseInfo("F2002", null), PHONE);
        // A non-empty progress string from the rebuilt controller shows that it read the partial
        // row back.
        assertFalse(again.getNowProgressInFirst().isEmpty()); // the detail then offers "继续下载"
        again.download();
        AppHarness.waitFor("the rest of the audio", () -> DBUtils.getCourseCacheInfo("F2002").mMediaFileReadLength == mp3.length);
        assertArrayEquals(mp3, Files.readAllBytes(audio.toPath())); // a full body written at the kept length would not match
    }

    @Test
    public void j24_replayPlaysDrawsPausesSeeksAndOffersTheLastPosition() throws Exception {
        downloaded("F2003");
        // Sets up state through LiveClassJobsTest's helper before the replay opens.
        LiveClassJobsTest.blankPageSavedByAnEarlierCanvas();
        ActivityController<ReviewActivity> opened = open("F2003");
        ReviewActivity review = opened.get();
        MediaPlayer player = player(review);
        runUntil("the loading box to close", () -> review.findViewById(R.id.tv_loading_review_activity).getVisibility() == View.GONE);
        assertTrue("plays on open", player.isPlaying());
        // The end label and the saved mDuration of 12000 differ from the 13000 ms the media shadow
        // reports in open(), so the replay's length does not come from the audio file.
        assertEquals("00:12", text(review, R.id.tv_end_time));
        runUntil(player, 3500);
        assertTrue(drawn(review, R.id.drawcanvas_teacher_review_activity, RED));

        review.findViewById(R.id.rl_play_review_activity).performClick();
        assertFalse(player.isPlaying());
        // Seeks while paused: the stroke recorded at 6.0–6.2 s must now be drawn, the earlier red
        // one kept, and playback must stay stopped at exactly 7000.
        drag(review, 7000);
        AppHarness.waitFor("the student's stroke after the seek", () -> drawn(review, R.id.drawcanvas_student_review_activity, BLUE));
        assertTrue(drawn(review, R.id.drawcanvas_teacher_review_activity, RED));
        assertEquals(7000, player.getCurrentPosition());
        assertFalse(player.isPlaying());
        run(1200);
        // Closed by hand, so the position saved on close can be read from the row before the
        // replay is reopened.
        replays.remove(opened);
        opened.pause().stop().destroy();
        assertEquals(7000, DBUtils.getCourseCacheInfo("F2003").mCurrentProgress);
        assertEquals(12000, DBUtils.getCourseCacheInfo("F2003").mDuration);

        ReviewActivity again = open("F2003").get();
        runUntil("the resume prompt", () -> again.findViewById(R.id.tv_last_play_review_activity).getVisibility() == View.VISIBLE);
        // The saved 7000 ms is shown as minutes and seconds, 00:07.
        assertEquals("上次播放到00:07", text(again, R.id.tv_last_play_state_review_activity));
        again.findViewById(R.id.tv_last_play_state_review_activity).performClick();
        runUntil("the seek to the last position", () -> drawn(again, R.id.drawcanvas_student_review_activity, BLUE));
        // Checked as at least 7000, because playback may carry on once the seek completes.
        assertTrue(player(again).getCurrentPosition() >= 7000);
    }

    @Test
    public void replayDrawsEachRecordedEventWhenTheAudioReachesIt() throws Exception {
        downloaded("F2004");
        ReviewActivity review = open("F2004").get();
        MediaPlayer player = player(review);
        View loading = review.findViewById(R.id.tv_loading_review_activity);
        runUntil("the loading box to close", () -> loading.getVisibility() == View.GONE);
        review.findViewById(R.id.rl_play_review_activity).performClick(); // pause, back to the start, play:
        drag(review, 0);                                                   // the audio and the drawing start together
        // The seek shows the loading box again, so the test waits for it to close before checking
        // the position.
        runUntil("the seek to the start", () -> loading.getVisibility() == View.GONE);
        assertEquals(0, player.getCurrentPosition());
        review.findViewById(R.id.rl_play_review_activity).performClick();

        runUntil(player, 1500); // the teacher's stroke is recorded at 2.0–2.3 s, the pointer at 4 s
        assertFalse(drawn(review, R.id.drawcanvas_teacher_review_activity, RED));
        runUntil(player, 3500); // the replay's own timer may lag the audio a little on a busy machine
        assertTrue(drawn(review, R.id.drawcanvas_teacher_review_activity, RED));
        // iv_circle is the pointer; it must stay hidden before its 4 s event and show by 5.2 s.
        assertEquals(View.GONE, review.findViewById(R.id.iv_circle).getVisibility());
        runUntil(player, 5200);
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_circle).getVisibility());
        assertFalse(drawn(review, R.id.drawcanvas_student_review_activity, BLUE)); // the student's: 6.0–6.2 s
        runUntil(player, 7500);
        assertTrue(drawn(review, R.id.drawcanvas_student_review_activity, BLUE));
        runUntil(player, 10500); // the student's undo at 9 s
        assertFalse(drawn(review, R.id.drawcanvas_student_review_activity, BLUE));
        assertTrue(drawn(review, R.id.drawcanvas_teacher_review_activity, RED));
        run(3000); // the last event at 12 s ends the replay
        assertFalse(player.isPlaying());
        // The bar ends at the last event's 12000, not at the audio's 13000.
        assertEquals(12000, ((SeekBar) review.findViewById(R.id.seekBar_review)).getProgress());
    }

    @Test
    public void j25_offlineLessonsAreListedOpenedAndDeletedOneByOneAndInABatch() throws Exception {
        Activity main = AppHarness.loginFromStart(PHONE, "123456");
        // Rows and files are made through the controller before the offline list opens, so the
        // list finds both.
        CourseCacheInfo one = downloaded("F2001");
        CourseCacheInfo two = downloaded("F2004");
        main.findViewById(R.id.rl_mine_center).performClick();
        // Lets the fragment transaction from the tab click run before the download entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fmtv_mine_download).performClick();
        AppHarness.waitFor("the offline lessons", () -> main.findViewById(R.id.ry_course_caches) != null
                && ((RecyclerView) main.findViewById(R.id.ry_course_caches)).getChildCount() == 2);
        RecyclerView list = main.findViewById(R.id.ry_course_caches);
        // The rows are expected in this order: F2001's title first, then F2004's.
        assertEquals("三角函数综合", text(list.getChildAt(0), R.id.tv_title_cache_item));
        assertEquals("数列求和", text(list.getChildAt(1), R.id.tv_title_cache_item));
        list.getChildAt(1).findViewById(R.id.ll_content_course_cache_item).performClick();
        Intent replay = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("F2004", replay.getStringExtra(SpKeyConstant.getLessonToken()));

        list.getChildAt(0).findViewById(R.id.tv_delete_feature_item).performClick(); // the swipe menu's delete
        AppHarness.waitFor("one row left", () -> list.getChildCount() == 1);
        assertEquals("数列求和", text(list.getChildAt(0), R.id.tv_title_cache_item));
        // The captured row keeps the file paths, so their removal can be checked after the row is
        // zeroed.
        assertGone(one, "F2001");

        // The cache list's own view is reached through the fragment tagged MAIN_STACK, where the
        // manage button, the select-all box and the delete button live.
        View caches = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MAIN_STACK").getView();
        caches.findViewById(R.id.fragment_text_right_top_bar).performClick(); // manage
        caches.findViewById(R.id.cb_course_cache).performClick(); // select all
        // After select-all, the delete button shows the count of selected rows, here the one left.
        assertEquals("删除 (1)", text(caches, R.id.btn_delete_course));
        caches.findViewById(R.id.btn_delete_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertGone(two, "F2004");
        assertEquals("暂无缓存课程", text(caches, R.id.tv_empty_tip));
    }

    // ---- helpers ----

    private static void assertGone(CourseCacheInfo files, String lesson) {
        assertFalse(new File(files.mDataFilePath).exists() || new File(files.mRealDataFilePath).exists()
                || new File(files.mMediaFilePath).exists());
        CourseCacheInfo row = DBUtils.getCourseCacheInfo(lesson);
        assertEquals(0, row.mDataFileReadLength + row.mMediaFileReadLength + row.mCurrentProgress);
    }

    /** The lesson's detail as the app gets it (A2), with a fresh login unless a token is given. */
    private static CourseInfo courseInfo(String lesson, String token) {
        if (token == null) {
            token = AppHarness.call(null, "lorrebex/app/login/", "user_name", PHONE, "password", "123456")
                    .getAsJsonObject("data").get("user_token").getAsString();
        }
        return new Gson().fromJson(AppHarness.call(token, "lorrebex/app/lesson_detail/?lesson_category=1&lesson_token=" + lesson)
                .get("data"), CourseInfo.class);
    }

    /** Downloads a lesson with the app's DownloadController, as the course detail does, and waits for its files. */
    private static CourseCacheInfo downloaded(String lesson) throws Exception {
        DownloadController controller = new DownloadController(courseInfo(lesson, null), PHONE);
        // The controller is registered in the manager's map under the lesson's key before it
        // starts.
        HttpDownManager.getInstance().addControllerToMap(lesson, controller);
        controller.download();
        int stream = unzip(served(lesson + ".zip")).length;
        AppHarness.waitFor("the files of " + lesson, () -> {
            CourseCacheInfo row = DBUtils.getCourseCacheInfo(lesson);
            return row.mMediaFileReadLength > 0 && row.mMediaFileReadLength == row.mMediaFileCountLength
                    && row.mDataFileReadLength == row.mDataFileCountLength && new File(row.mRealDataFilePath).length() == stream;
        });
        return DBUtils.getCourseCacheInfo(lesson);
    }

    /** Opens the replay as the course detail and the offline list do; the audio file is known to the media shadow. */
    private ActivityController<ReviewActivity> open(String lesson) {
        String audio = DBUtils.getCourseCacheInfo(lesson).mMediaFilePath;
        // MediaInfo gives the shadow a 13000 ms duration and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(13000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra(SpKeyConstant.getLessonToken(), lesson);
        // setup() takes the activity through create, start and resume before the test touches it.
        ActivityController<ReviewActivity> replay = Robolectric.buildActivity(ReviewActivity.class, intent).setup();
        replays.add(replay);
        return replay;
    }

    /** A drag of the seek bar's thumb to the position, as the bar reports it. */
    private static void drag(ReviewActivity review, int to) {
        SeekBar bar = review.findViewById(R.id.seekBar_review);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // An overshoot of 200 ms is reported first, so the final progress the listener sees is the
        // target itself.
        listener.onProgressChanged(bar, to + 200, true);
        listener.onProgressChanged(bar, to, true);
        listener.onStopTrackingTouch(bar);
    }

    private static MediaPlayer player(ReviewActivity review) throws Exception {
        // Follows mPresenter, then mModel, then mMediaPlayer by reflection.
        return (MediaPlayer) field(field(field(review, "mPresenter"), "mModel"), "mMediaPlayer");
    }

    /**
     * Returns the first field with that name found from the object's class upward through its
     * superclasses, and throws NoSuchFieldException only when none declares it.
     */
    private static Object field(Object from, String name) throws Exception {
        for (Class<?> c = from.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(from);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Lets real time pass and moves the main looper's clock (which the audio plays on) along with it. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    private static void runUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s of wall time, checking the condition between 20 ms steps.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            run(20);
        }
    }

    /**
     * Has no time limit; it fails at once if the audio stops before reaching the position.
     */
    private static void runUntil(MediaPlayer player, int position) throws InterruptedException {
        while (player.getCurrentPosition() < position) {
            assertTrue("the audio stopped at " + player.getCurrentPosition(), player.isPlaying());
            run(20);
        }
    }

    /** Whether the canvas shows a stroke of the teacher's red or the student's blue pen. */
    private static boolean drawn(Activity activity, int canvasId, int pen) {
        View canvas = activity.findViewById(canvasId);
        // Renders the view at its current size into an ARGB bitmap, so the canvas must already be
        // laid out with a nonzero size.
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        for (int p : pixels) {
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            // Only pixels with alpha above 200 count; red needs r > 200 with g and b below 140,
            // blue needs b > 200 with r below 100, and the first match ends the scan.
            if (Color.alpha(p) > 200 && (pen == RED ? r > 200 && g < 140 && b < 140 : b > 200 && r < 100)) return true;
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static byte[] served(String name) {
        // Reads the bytes the harness server keeps under the files/ prefix for this name.
        return AppHarness.server().state().files.get("files/" + name);
    }

    private static byte[] unzip(byte[] zip) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            // Only the archive's first entry is read; the loop ends when read returns 0 or -1.
            in.getNextEntry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
