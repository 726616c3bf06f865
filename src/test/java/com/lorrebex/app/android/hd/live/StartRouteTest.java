/*
 * Checks, against one shared database and preference store, which screen the loading screen starts
 * next. The three launches in the test build on the state the earlier ones leave behind, so they
 * must run in this order. Each launch is a fresh activity, and the intent it started is read back.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorrebex.app.android.hd.live.activity.guide.GuideActivity;
import com.lorrebex.app.android.hd.live.activity.loading.LoadingActivity;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher routes to the guide, the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    @Before
    public void forgetToken() {
        Api.setToken(""); // static: it outlives the Application between tests
    }

    static Intent launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the simulated main-thread clock by one second so any delayed routing post runs.
        // If nothing was started by then, the next line returns null and the caller's
        // getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void routesByStoredUserAndToken() {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        assertNotNull(new Select().from(UserInfo.class).querySingle());

        // The first launch left a UserInfo row, so with the token still empty the route is now the
        // login screen.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        SPUtils.setString(SpKeyConstants.getTokenSpKey(), "token-1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
