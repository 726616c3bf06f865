package com.lorrebex.app.android.hd.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.stub.server.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helpers: the stand-in server on a free loopback port, and waiting for the app's screens. */
public final class AppHarness {
    private static StubServer server;

    private AppHarness() {
    }

    /** Starts the stand-in server once per JVM and points the app's settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("lorrebex.api.url", server.baseUrl());
            System.setProperty("lorrebex.wb.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, letting background (network) threads work. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, then creates and shows that one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher as a returning user and logs in through the login screen;
     * returns the main screen it opens.
     */
    public static Activity loginFromStart(String phone, String password) {
        server();
        com.lorrebex.app.android.hd.live.api.Api.setToken("");
        follow(Robolectric.buildActivity(com.lorrebex.app.android.hd.live.activity.loading.LoadingActivity.class).setup().get());
        Activity login = follow(Robolectric.buildActivity(com.lorrebex.app.android.hd.live.activity.loading.LoadingActivity.class).setup().get());
        ((TextView) login.findViewById(R.id.et_account_login_activity)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd_login_activity)).setText(password);
        login.findViewById(R.id.mybtn_login_login_activity).performClick();
        return follow(login);
    }

    /** The view tree, one view a line: class, id, bounds, text. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() == View.GONE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
