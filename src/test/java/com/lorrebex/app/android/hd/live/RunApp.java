package com.lorrebex.app.android.hd.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorrebex.app.android.hd.live.activity.loading.LoadingActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric from its launcher, with the stand-in server on this machine:
 * `mvn -q test -Dtest=RunApp [-Dscreen=guide|login|main|class|shop]`. It prints the view tree of the screen it
 * reaches and writes target/screenshots/&lt;screen&gt;.png. "login" is a second start (the first stored
 * the user row); "main" logs in there with the seed account (13800000000 / 123456); "class" then
 * enters today's lesson from the upcoming list (the live class, in the stand-in class rooms); "shop"
 * opens the course shop tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class RunApp {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "guide");
        StubServer server = AppHarness.server();
        System.out.println("=== stand-in server at " + server.baseUrl());
        Activity activity;
        if (screen.equals("main") || screen.equals("class") || screen.equals("shop")) {
            activity = AppHarness.loginFromStart("13800000000", "123456");
            if (screen.equals("shop")) { // the course shop tab, with the server's packages for the stored grade
                Activity main = activity;
                main.findViewById(R.id.rl_course_mall).performClick();
                AppHarness.waitFor("the packages", () -> main.findViewById(R.id.rv_item_course_mall) != null);
            }
            if (screen.equals("class")) {
                Activity main = activity;
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
                AppHarness.waitFor("the enter button", () -> main.findViewById(R.id.rrl_enter_room_userinfo_activity) != null);
                main.findViewById(R.id.rrl_enter_room_userinfo_activity).performClick();
                Activity room = activity = AppHarness.follow(main);
                AppHarness.waitFor("the room joined", () -> room.findViewById(R.id.channel_tv) != null
                        && ((android.widget.TextView) room.findViewById(R.id.channel_tv)).getText().length() > 0);
            }
        } else {
            Api.setToken("");
            activity = AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
            if (screen.equals("login")) {
                activity = AppHarness.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName());
        System.out.println(AppHarness.dump(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + screen + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getPath());
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }
}
