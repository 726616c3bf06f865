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

    /**
     * Starts the stand-in server once per JVM (once per Robolectric sandbox: each has its own copy of this class)
     * and points the app's settings at it; again on every call, since the settings are JVM-wide and another
     * sandbox's server may have taken them over.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("lorrebex.api.url", server.baseUrl());
        System.setProperty("lorrebex.wb.url", server.baseUrl());
        System.setProperty("lorrebex.socket.url", server.socketUrl());
        System.setProperty("lorrebex.imgproxy.url", server.baseUrl());
        System.setProperty("lorrebex.oss.url", server.baseUrl());
        System.setProperty("lorrebex.coupon.url", server.baseUrl() + "app/coupon.html");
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

    /** The screens follow() opened, and the test (its Application) they belong to. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();
    private static Object openedIn;

    /**
     * Closes (pause, stop, destroy) the screens that an earlier test of this JVM opened, as the system would:
     * otherwise they stay subscribed to EventBus and keep the app's single-instance fragments, and answer the
     * events of the next test's screens.
     */
    private static void closeEarlierTests() {
        if (openedIn == org.robolectric.RuntimeEnvironment.getApplication()) return;
        closeScreens();
        openedIn = org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Closes the screens follow() opened; a test that leaves a main screen calls it at its end, so that no answer
     * of that screen's requests reaches the next test's start.
     */
    public static void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException e) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(c.get()); // at least stop its answers
            }
        }
        opened.clear();
    }

    /** Waits until the activity starts another one, then creates and shows that one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            closeEarlierTests();
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, next[0]).setup();
            opened.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps while the app's API calls go to a closed loopback port, as when the network is down. */
    public static void withoutNetwork(Runnable steps) {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("lorrebex.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        dropApiClient();
        try {
            steps.run();
        } finally {
            server();
            dropApiClient();
        }
    }

    /** Pulls the list to refresh, as a user does, while the network is down; fails unless its spinner then ends. */
    public static void failedRefreshEndsItsSpinner(android.support.v4.widget.SwipeRefreshLayout spinner) {
        withoutNetwork(() -> {
            spinner.setRefreshing(true); // the pull gesture's own step before it calls the page's listener
            try {
                java.lang.reflect.Field page = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                page.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) page.get(spinner)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            waitFor("the spinner to end", () -> !spinner.isRefreshing());
        });
    }

    /** The app builds its API client once, from the setting then current. */
    private static void dropApiClient() {
        try {
            java.lang.reflect.Field client = com.lorrebex.app.android.hd.live.api.Api.class.getDeclaredField("SERVICE");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a screen that follow() opened to the background and brings it back, as when a user checks another app. */
    public static void leaveAndReturn(Activity screen) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            if (c.get() == screen) c.pause().stop().restart().start().resume();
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

    /**
     * Calls the stand-in server as the app would (a GET, or a form POST when fields are given as
     * name, value pairs) with the given token, and returns the JSON envelope.
     */
    public static com.google.gson.JsonObject call(String token, String path, String... form) {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server().baseUrl() + path)
                .header("TOKEN", token == null ? "" : token);
        if (form.length > 0) {
            okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the stand-in server and returns its token. */
    public static String register(String phone, String password) {
        call(null, "lorrebex/app/verify_code/?user_name=" + phone + "&for_register=register");
        com.google.gson.JsonObject answer = call(null, "lorrebex/app/register/", "nickname", "新同学", "user_name", phone,
                "password", password, "verify_code", server().lastCode(phone, "register"), "grade", "12", "subject", "数学", "source", "test");
        return answer.getAsJsonObject("data").get("user_token").getAsString();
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
