/*
 * Tests the whiteboard classroom under Robolectric with native graphics, so canvases render real
 * pixels that drawn() can count. enter() logs in once per test, taps an enter button and builds
 * WhiteBoardActivity from the intent the main screen started. The controller is kept in opened so
 * tests and close() can drive the classroom's lifecycle. Teacher joins the same room as a second
 * socket.io client, sends events with the teacher's identity and records the events it is asked
 * to. Assertions read that record, the server room's history and channel, and the classroom's
 * views; newProcess resets the EventBus default instance and the server's rooms before each test.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.activity.whiteboard.WhiteBoardActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.MyFresco;
import com.lorrebex.stub.server.StubServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live class: entered from the upcoming list after a real login, run against the
 * stand-in class-room server, with a second socket.io client in the room as the teacher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class LiveClassJobsTest {
    /**
     * Token of today's lesson for the seed account. The classroom and Teacher both use it as the
     * room name, and every server room lookup here goes through it.
     */
    private static final String LESSON = "L1001";
    /**
     * Pen style sent with the teacher's strokes; drawn() looks for its colour, #F26355, on the
     * teacher's canvas.
     */
    private static final String TEACHER_PEN = "{\"tool\":\"pencil\",\"width\":6,\"color\":\"#F26355\"}";

    private final StubServer server = AppHarness.server();
    /**
     * Controller of the classroom that is open now. Some tests destroy it themselves before
     * reopening, and close() destroys it only if it is still alive.
     */
    private ActivityController<WhiteBoardActivity> opened;
    private Teacher teacher;

    /** The teacher's side of the room: a second socket.io client that keeps what it is sent. */
    final class Teacher {
        final Socket socket;
        /**
         * socket.io calls back on its own thread while the test thread iterates. A copy-on-write
         * list gives each iteration a stable snapshot.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        /**
         * Records only the named events, each as the event name, a space and its first argument.
         * The connect listener joins the room on every connection, and the constructor returns
         * only once the server reports the teacher's name in the room.
         */
        Teacher(String... events) throws Exception {
            IO.Options o = new IO.Options();
            // forceNew gives this client its own connection instead of one shared with other
            // sockets to the same URL.
            o.forceNew = true;
            socket = IO.socket(server.socketUrl(), o);
            for (String e : events) socket.on(e, args -> got.add(e + " " + args[0]));
            socket.on(Socket.EVENT_CONNECT, args -> emit("join.room", "{}"));
            socket.connect();
            AppHarness.waitFor("the teacher in the room", () -> server.rooms().room(LESSON).teacherName().equals("王老师"));
        }

        /**
         * Adds the room target and the teacher's type, name and id 11 to the given JSON before
         * sending. A malformed string fails the test with an AssertionError.
         */
        void emit(String event, String json) {
            try {
                JSONObject o = new JSONObject(json);
                o.put("target", new JSONObject().put("room", LESSON)).put("userType", "teacher").put("userName", "王老师").put("userId", 11);
                socket.emit(event, o);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** A red stroke across the middle of the canvas, in the room's canvas units (1600x900). */
        void stroke() {
            // Sends one mousedown at (300, 450), ten moves from x 400 to 1300 in steps of 100, and
            // a mouseup at 1300: a horizontal line at mid height of the 900-unit canvas.
            emit("mousedown.canvas", "{\"slideUID\":\"s1\",\"pageUID\":\"p1\",\"x\":300,\"y\":450,\"style\":" + TEACHER_PEN + "}");
            for (int x = 400; x <= 1300; x += 100) emit("mousemove.draw", "{\"slideUID\":\"s1\",\"pageUID\":\"p1\",\"x\":" + x + ",\"y\":450}");
            emit("mouseup.canvas", "{\"slideUID\":\"s1\",\"pageUID\":\"p1\",\"x\":1300,\"y\":450}");
        }

        boolean got(String prefix) {
            // A prefix match lets a check fix the event name and the start of its JSON while
            // ignoring the rest.
            for (String s : got) if (s.startsWith(prefix)) return true;
            return false;
        }

        void leave() {
            socket.close();
            // Waits until the server clears the room's teacher name, so the next step sees the
            // teacher gone.
            AppHarness.waitFor("the teacher gone", () -> server.rooms().room(LESSON).teacherName().isEmpty());
        }
    }

    @Before
    public void newProcess() throws Exception {
        // the event bus lives as long as the process; a test is a new one
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        // The server is shared across tests, so rooms are reset and the histories counted here
        // start from this test's own events.
        server.rooms().reset();
    }

    @After
    public void close() {
        // Closes the teacher's socket, then destroys the classroom unless the test has already
        // done so.
        if (teacher != null) teacher.socket.close();
        if (opened != null && !opened.get().isDestroyed()) opened.pause().stop().destroy();
    }

    /**
     * Main screen of this test. It is kept so that a second enter() in the same test, as in j12,
     * reuses it instead of logging in again.
     */
    private Activity main;

    /** Logs in from the start (once a test) and enters today's lesson from the upcoming list, as the student or the parent. */
    private WhiteBoardActivity enter(boolean parent) {
        if (main == null) main = AppHarness.loginFromStart("13800000000", "123456");
        // The permissions are granted on the application before the tap, so the test never answers
        // a permission request here.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        int button = parent ? R.id.tv_parent_enter_room_userinfo_activity : R.id.rrl_enter_room_userinfo_activity;
        AppHarness.waitFor("the enter button", () -> main.findViewById(button) != null && main.findViewById(button).isShown());
        main.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        // Robolectric records started activities instead of launching them, so the classroom is
        // built from the first intent the main screen started.
        AppHarness.waitFor("the classroom", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WhiteBoardActivity.class.getName(), next[0].getComponent().getClassName());
        opened = Robolectric.buildActivity(WhiteBoardActivity.class, next[0]).setup();
        WhiteBoardActivity wb = opened.get();
        // The room's canvas is 1600x900 units. At 1024 px wide on this mdpi screen the scale is
        // 0.64, so the canvas is 900 × 0.64 = 576 px high once it is laid out.
        AppHarness.waitFor("the room's pages", () -> wb.findViewById(R.id.drawcanvas_student).getHeight() == 576);
        return wb;
    }

    private static String text(Activity a, int id) {
        // Casts without a check, so the screen must hold a TextView with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the canvas shows a stroke (some 50 pixels) near the colour. */
    private static boolean drawn(Activity a, int canvasId, int color) {
        // Renders the view into an ARGB_8888 bitmap and counts pixels with alpha above 200 whose
        // red, green and blue each lie within 29 of the target. Fifty or more such pixels count as
        // a stroke, so a few stray pixels do not.
        View canvas = a.findViewById(canvasId);
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int near = 0;
        for (int p : pixels) {
            if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) < 30
                    && Math.abs(Color.green(p) - Color.green(color)) < 30 && Math.abs(Color.blue(p) - Color.blue(color)) < 30) {
                near++;
            }
        }
        return near >= 50;
    }

    /** The blank page file that a smaller canvas of an earlier class left on the device. */
    static void blankPageSavedByAnEarlierCanvas() throws java.io.IOException {
        // Writes a 200x100 ARGB_4444 PNG under a fixed name in external storage, smaller than the
        // 1024x576 canvas of the classroom entered afterwards.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "lorrebex_bitmap.png"))) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_4444).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger stroke on the student's canvas from (x0, y) to (x1, y), in view pixels, a touch event each 10 ms. */
    private static void draw(Activity a, float x0, float x1, float y) throws InterruptedException {
        // Touch times follow the real clock: down at t, five moves 10 ms apart, up at t + 60. From
        // 100 to 600 the moves land at x 200, 300, 400, 500 and 600, with y fixed.
        View canvas = a.findViewById(R.id.drawcanvas_student);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(10);
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        Thread.sleep(10);
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Lets the screen's animations (300 ms each) and posted work run. */
    private static void idle(long ms) {
        // The condition turns true only at the wall-clock end, so the whole time is spent inside
        // AppHarness.waitFor rather than a bare sleep.
        long end = System.currentTimeMillis() + ms;
        AppHarness.waitFor("idle", () -> System.currentTimeMillis() >= end);
    }

    /** Clicks a view and lets its animation finish. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 400 ms covers one 300 ms animation with margin.
        idle(400);
    }

    private static void views(View v, int id, List<View> out) {
        // Collects every view with the id, v included, by depth-first descent, because an id such
        // as colorview3 appears once on each colour-bar page.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The texts of the chat list's lines, "name：message". */
    private static String chat(Activity a) {
        // Reads only the list's current children, one line per row. The sender name on the
        // student's own lines is 我.
        ViewGroup list = a.findViewById(R.id.showmsg_ry_whiteboard_activity);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append('：')
                    .append(((TextView) row.findViewById(R.id.tv_content)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void j10EnterAsStudent() throws Exception {
        // the teacher drew before the student came, then left for a while
        teacher = new Teacher();
        teacher.stroke();
        // The server keeps the teacher's stroke as one history entry, and the student must later
        // see it drawn.
        AppHarness.waitFor("the stroke kept", () -> server.rooms().room(LESSON).history("teacher").size() == 1);
        teacher.leave();

        WhiteBoardActivity wb = enter(false);
        View state = wb.findViewById(R.id.whiteboard_stateview);
        // The absence text and the teacher-absent view must show together, and the line label must
        // already name line two.
        AppHarness.waitFor("voice ready, teacher not in", () -> text(wb, R.id.textview_error).equals("老师还未进入教室")
                && wb.findViewById(R.id.rela_teachernotinroom).isShown());
        assertEquals("已切换到线路二", text(wb, R.id.channel_tv));
        // The kept stroke is replayed onto the teacher's canvas even though the teacher left
        // before the student came.
        AppHarness.waitFor("the history drawn", () -> drawn(wb, R.id.drawcanvas_teacher, Color.parseColor("#F26355")));
        MyFresco background = wb.findViewById(R.id.sdv_whiteboard_activity);
        AppHarness.waitFor("the courseware picture", () -> background.getHierarchy().hasImage());

        teacher = new Teacher();
        // The teacher's return hides the state overlay. The timer reads zero until class.start
        // arrives, then reads 00:59:5x.
        AppHarness.waitFor("the overlay gone", () -> state.getVisibility() == View.GONE);
        assertEquals("00:00:00", text(wb, R.id.time_tv));
        teacher.emit("class.start", "{}");
        AppHarness.waitFor("the class time running", () -> text(wb, R.id.time_tv).startsWith("00:59:5"));
    }

    @Test
    public void j13DrawWithEveryToolAndSeeTheTeachersStrokes() throws Exception {
        // The smaller blank page is written before entering, so the classroom opens with that file
        // already on the device.
        blankPageSavedByAnEarlierCanvas();
        WhiteBoardActivity wb = enter(false);
        teacher = new Teacher("mousedown.canvas", "mouseup.canvas", "undo.canvas", "redo.canvas", "clean.canvas");
        // a colour from the second page of the colour bar, then a pencil stroke
        List<View> swatches = new java.util.ArrayList<>();
        // swatches is rebuilt on each poll until both pages' colorview3 exist; the second page's
        // swatch is then taken.
        AppHarness.waitFor("the colours", () -> {
            swatches.clear();
            views(wb.findViewById(R.id.bigColorBar), R.id.colorview3, swatches);
            return swatches.size() == 2;
        });
        swatches.get(1).performClick();
        draw(wb, 100, 600, 300);
        AppHarness.waitFor("the stroke at the teacher's", () -> teacher.got("mouseup.canvas"));
        // The screen point (100, 300) divided by 0.64 is (156.25, 468.75), which is sent as x 156
        // and y 469, with pencil width 3 and colour rgb(26,128,255).
        assertTrue(teacher.got("mousedown.canvas {\"target\":{\"room\":\"L1001\"},\"userType\":\"student\",\"slideUID\":\"s1\",\"pageUID\":\"p1\""));
        assertTrue(teacher.got.toString(), teacher.got.get(0).contains("\"x\":156,\"y\":469") && teacher.got.get(0).contains("\"tool\":\"pencil\",\"width\":3,\"color\":\"rgb(26,128,255)\""));
        assertTrue(drawn(wb, R.id.drawcanvas_student, Color.rgb(26, 128, 255)));

        // marker, eraser, rectangle (the shape button takes the last shape), circle from the shape bar
        int[][] tools = {{R.id.img_markpen}, {R.id.img_erazer}, {R.id.img_shape}, {R.id.img_shape, R.id.img_circle}};
        for (int[] clicks : tools) {
            for (int id : clicks) click(wb, id);
            draw(wb, 100, 400, 200);
        }
        AppHarness.waitFor("five strokes kept", () -> server.rooms().room(LESSON).history("student").size() == 5);
        String kept = server.rooms().room(LESSON).history("student").toString();
        for (String tool : new String[]{"pencil", "markpen", "eraser", "rectangle", "circle"}) {
            assertTrue(kept, kept.contains("\"tool\":\"" + tool + "\""));
        }

        // undo, redo, and clearing (the eraser tapped again, then confirmed)
        click(wb, R.id.img_undo);
        click(wb, R.id.img_redo);
        click(wb, R.id.img_erazer);
        // A second tap on the already selected eraser asks to clear the canvas, and the positive
        // button confirms it.
        click(wb, R.id.img_erazer);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("undo, redo and clear at the teacher's", () -> teacher.got("undo.canvas") && teacher.got("redo.canvas") && teacher.got("clean.canvas"));
        AppHarness.waitFor("the student's canvas cleared", () -> !drawn(wb, R.id.drawcanvas_student, Color.rgb(26, 128, 255)));
        // Entries 0 to 4 are the five strokes, 5 is the undo and 6 the redo, so the clear lands at
        // index 7.
        assertTrue(server.rooms().room(LESSON).history("student").get(7).contains("clean.canvas"));

        // the teacher's stroke comes to the teacher's canvas
        teacher.stroke();
        AppHarness.waitFor("the teacher's stroke", () -> drawn(wb, R.id.drawcanvas_teacher, Color.parseColor("#F26355")));
    }

    @Test
    public void j15ChatBothWays() throws Exception {
        WhiteBoardActivity wb = enter(false);
        teacher = new Teacher("chat");
        click(wb, R.id.img_msg);
        assertTrue(wb.findViewById(R.id.layout_msg).isShown());
        ((TextView) wb.findViewById(R.id.editmsg_et_whiteboard_activity)).setText("老师好");
        click(wb, R.id.sendmsg_tv_whiteboard_activity);
        AppHarness.waitFor("the line at the teacher's", () -> teacher.got("chat"));
        // The teacher's copy of the student's line carries the student type and the login name,
        // with no room target.
        assertEquals("chat {\"userType\":\"student\",\"userName\":\"李小明\",\"msg\":\"老师好\"}", teacher.got.get(0));
        teacher.emit("chat", "{\"msg\":\"同学好，我们开始上课\"}");
        AppHarness.waitFor("both lines in the list", () -> chat(wb).equals("我：老师好\n王老师：同学好，我们开始上课\n"));
        // The edit field must be empty after sending.
        assertEquals("", text(wb, R.id.editmsg_et_whiteboard_activity));
    }

    @Test
    public void j17LeaveTheClass() throws Exception {
        WhiteBoardActivity wb = enter(false);
        teacher = new Teacher("update.roles");
        click(wb, R.id.exit_iv_whiteboard_activity);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确定退出教室吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancelling closes the dialog and keeps the classroom open.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(ask.isShowing());
        assertFalse(wb.isFinishing());
        // The back key reopens the same exit dialog, so the key and the exit button lead to one
        // confirmation.
        wb.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(ask.isShowing());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(wb.isFinishing());
        // After destroy, the room's last roles update must list only the teacher, with id "11".
        opened.pause().stop().destroy();
        AppHarness.waitFor("the student out of the room", () -> teacher.got.get(teacher.got.size() - 1).equals("update.roles {\"teacher\":[\"11\",\"王老师\"]}"));
        // Leaving starts no other screen.
        assertEquals(null, shadowOf(wb).getNextStartedActivity());
    }

    @Test
    public void j11ParentObservesOnly() throws Exception {
        teacher = new Teacher("join.room", "mousedown.canvas");
        WhiteBoardActivity wb = enter(true);
        // The parent joins as an auditor under the student's name.
        AppHarness.waitFor("the parent in the room", () -> teacher.got("join.room {\"userType\":\"auditor\",\"userName\":\"李小明\"}"));
        AppHarness.waitFor("voice ready", () -> text(wb, R.id.channel_tv).equals("已切换到线路二"));
        // None of these controls may show for a parent, and the first-use guide is never added.
        for (int id : new int[]{R.id.toolbar, R.id.img_mic, R.id.img_msg, R.id.img_video, R.id.img_fit_srceen, R.id.layout_msg, R.id.fr_live_local}) {
            assertFalse(wb.getResources().getResourceEntryName(id), wb.findViewById(id).isShown());
        }
        assertEquals(null, wb.findViewById(R.id.guideview_whiteboard_activity));
        // A parent's finger stroke sends no mousedown and leaves no black on the student canvas,
        // while the teacher's strokes still draw.
        draw(wb, 100, 600, 300);
        idle(500);
        assertFalse(teacher.got("mousedown.canvas"));
        assertFalse(drawn(wb, R.id.drawcanvas_student, Color.BLACK));
        teacher.stroke();
        AppHarness.waitFor("the teacher's stroke", () -> drawn(wb, R.id.drawcanvas_teacher, Color.parseColor("#F26355")));
    }

    /** Whether the image view shows that drawable resource. */
    private static boolean shows(Activity a, int id, int drawable) {
        // Compares the resource the image's drawable was created from with the expected one.
        return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void j12MicToggleAndVoiceLineSwitch() throws Exception {
        WhiteBoardActivity wb = enter(false);
        teacher = new Teacher();
        // Line two is the starting voice line, and each mic tap flips the drawable between the
        // enable and disable selectors.
        AppHarness.waitFor("voice on line two (agora)", () -> text(wb, R.id.channel_tv).equals("已切换到线路二"));
        assertTrue(shows(wb, R.id.img_mic, R.drawable.selector_mic_enable));
        click(wb, R.id.img_mic);
        AppHarness.waitFor("the mic off", () -> shows(wb, R.id.img_mic, R.drawable.selector_mic_disable));
        click(wb, R.id.img_mic);
        AppHarness.waitFor("the mic on", () -> shows(wb, R.id.img_mic, R.drawable.selector_mic_enable));

        // The teacher's change.voice.channel moves the classroom to line one, swaps the video
        // views and sets the server room's channel.
        teacher.emit("change.voice.channel", "{\"channel\":\"qcloud\"}");
        AppHarness.waitFor("voice on line one (qcloud)", () -> text(wb, R.id.channel_tv).equals("已切换到线路一"));
        assertTrue(wb.findViewById(R.id.sfl_video).isShown());
        assertFalse(wb.findViewById(R.id.fr_live_romote).isShown());
        assertEquals("qcloud", server.rooms().room(LESSON).channel());
        click(wb, R.id.img_mic);
        AppHarness.waitFor("the mic off on line one", () -> shows(wb, R.id.img_mic, R.drawable.selector_mic_disable));

        // the parent enters after the student on this tablet: the parent's own Tencent id and signature
        opened.pause().stop().destroy();
        // This reuses the main screen, and the parent's own id must be parent_1.
        WhiteBoardActivity parent = enter(true);
        AppHarness.waitFor("the parent on line one", () -> text(parent, R.id.channel_tv).equals("已切换到线路一"));
        assertEquals("parent_1", com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.bean.MySelfInfo.getInstance().getId());
    }

    @Test
    public void j14VideoSwitches() throws Exception {
        WhiteBoardActivity wb = enter(false);
        AppHarness.waitFor("the videos of line two", () -> wb.findViewById(R.id.fr_live_romote).isShown() && wb.findViewById(R.id.fr_live_local).isShown());
        click(wb, R.id.img_video);
        // The video button opens a popup whose content holds three toggles: all videos, own camera
        // and remote video.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.CompoundButton all = pop.findViewById(R.id.view_manager), camera = pop.findViewById(R.id.camera_manager),
                remote = pop.findViewById(R.id.remote_manager);
        // Turning all off unchecks the other two and hides both frames. A camera tap while all is
        // off leaves the camera unchecked.
        all.performClick();
        assertFalse(camera.isChecked() || remote.isChecked());
        assertFalse(wb.findViewById(R.id.fr_live_romote).isShown() || wb.findViewById(R.id.fr_live_local).isShown());
        assertTrue(shows(wb, R.id.img_video, R.drawable.selector_video_disenable));
        camera.performClick();
        assertFalse(camera.isChecked());
        all.performClick();
        assertTrue(camera.isChecked() && remote.isChecked());
        assertTrue(wb.findViewById(R.id.fr_live_romote).isShown() && wb.findViewById(R.id.fr_live_local).isShown());
        assertFalse(wb.findViewById(R.id.default_local_view).isShown());
        // With videos on, turning one source off shows that source's default view in its place.
        camera.performClick();
        assertTrue(wb.findViewById(R.id.default_local_view).isShown());
        remote.performClick();
        assertTrue(wb.findViewById(R.id.default_remote_view).isShown());
    }

    @Test
    public void j16FitToScreenAndBack() throws Exception {
        WhiteBoardActivity wb = enter(false);
        View toolbar = wb.findViewById(R.id.toolbar), zoomout = wb.findViewById(R.id.img_zoomout), back = wb.findViewById(R.id.exit_iv_whiteboard_activity);
        // Before fitting, the toolbar sits in place and the zoom-out button is shifted down from
        // its place.
        assertEquals(0, toolbar.getTranslationY(), 0);
        assertTrue(zoomout.getTranslationY() > 0);
        click(wb, R.id.img_fit_srceen);
        idle(400);
        // Fitting moves the toolbar and the message button down by the toolbar's height, within 1
        // px.
        assertEquals(toolbar.getHeight(), toolbar.getTranslationY(), 1);
        assertEquals(wb.findViewById(R.id.img_msg).getTranslationY(), toolbar.getTranslationY(), 1);
        int[] top = {R.id.exit_iv_whiteboard_activity, R.id.time_tv, R.id.channel_tv};
        for (int id : top) { // back button, timer and line label all off screen
            int[] at = new int[2];
            wb.findViewById(id).getLocationInWindow(at);
            // A view counts as off screen when its right edge, in window coordinates, is at or
            // left of 0.
            assertTrue(wb.getResources().getResourceEntryName(id), at[0] + wb.findViewById(id).getWidth() <= 0);
        }
        assertEquals(0, zoomout.getTranslationY(), 1);
        // Zooming out restores the toolbar and the top views and shifts zoom-out down again.
        click(wb, R.id.img_zoomout);
        idle(400);
        assertEquals(0, toolbar.getTranslationY(), 1);
        for (int id : top) assertEquals(0, wb.findViewById(id).getTranslationX(), 1);
        assertTrue(zoomout.getTranslationY() > 0);
    }

    @Test
    public void j18FirstUseGuide() throws Exception {
        WhiteBoardActivity wb = enter(false);
        // Each next tap moves the guide to its following step. The third step shows the know
        // button instead of next.
        AppHarness.waitFor("the guide", () -> wb.findViewById(R.id.guideview_whiteboard_activity) != null);
        View guide = wb.findViewById(R.id.guideview_whiteboard_activity);
        assertTrue(wb.findViewById(R.id.eraser_img_guideview).isShown());
        click(wb, R.id.next_img_guideview);
        assertTrue(wb.findViewById(R.id.tool_img_guideview).isShown() && wb.findViewById(R.id.new_img_guideview).isShown());
        assertFalse(wb.findViewById(R.id.eraser_img_guideview).isShown());
        click(wb, R.id.next_img_guideview);
        assertTrue(wb.findViewById(R.id.zoom_img_guideview).isShown() && wb.findViewById(R.id.know_img_guideview).isShown());
        assertFalse(wb.findViewById(R.id.next_img_guideview).isShown());
        click(wb, R.id.know_img_guideview);
        assertEquals(View.GONE, guide.getVisibility());
        // The flag is read with a default of true, so false proves that dismissing the guide
        // stored it.
        assertFalse(com.lorrebex.app.android.hd.live.utils.SPUtils.getBoolean("GUIDE_209", true));
    }

    /** The teacher leaving is told; the teacher stopping the class closes the classroom. */
    @Test
    public void teacherLeavesAndStopsTheClass() throws Exception {
        teacher = new Teacher();
        WhiteBoardActivity wb = enter(false);
        AppHarness.waitFor("the overlay gone", () -> wb.findViewById(R.id.whiteboard_stateview).getVisibility() == View.GONE);
        // The teacher leaving after the overlay cleared shows a toast with the teacher's name and
        // the default remote view.
        teacher.leave();
        AppHarness.waitFor("the teacher gone", () -> "王老师离开了教室".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(wb.findViewById(R.id.default_remote_view).isShown());
        teacher = new Teacher();
        // Starting and then stopping the class finishes the classroom, with the class-over toast.
        teacher.emit("class.start", "{}");
        teacher.emit("class.stop", "{}");
        AppHarness.waitFor("the classroom closed", wb::isFinishing);
        assertEquals("本次课程已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // entering the stopped class again closes it, with no voice and no screen report
        opened.pause().stop().destroy();
        // The upload count and the log are captured before reopening, so the later checks cover
        // only the second visit.
        int uploads = server.state().uploads.size();
        org.robolectric.shadows.ShadowLog.clear();
        // Reopening with the same intent must finish the classroom by itself.
        opened = Robolectric.buildActivity(WhiteBoardActivity.class, wb.getIntent()).setup();
        WhiteBoardActivity again = opened.get();
        AppHarness.waitFor("the stopped class closed", again::isFinishing);
        // Waiting 1.5 s gives delayed work time to run, so a late success toast or voice line
        // would show up in the checks.
        idle(1500);
        List<String> toasts = new java.util.ArrayList<>(); // the classroom logs each toast it shows (one Toast, text replaced)
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("fudaojun")) toasts.add(l.msg);
        assertTrue(toasts.contains("本次课程已结束"));
        assertFalse(toasts.contains("进入教室成功"));
        // An empty line label means no voice line was set up on the second visit.
        assertEquals("", text(again, R.id.channel_tv));
        assertEquals(uploads, server.state().uploads.size());
    }
}
