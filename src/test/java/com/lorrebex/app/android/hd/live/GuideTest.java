/*
 * Builds the guide screen twice under Robolectric and checks both routes to login: the button on
 * the last of three pages, and the skip view.
 */
package com.lorrebex.app.android.hd.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lorrebex.app.android.hd.live.activity.guide.GuideActivity;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three guide pages swipe; "skip" and the last page's button open the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void pagesSwipeAndLeadToLogin() {
        // setup() takes the activity through create, start and resume, so the pager and its pages
        // are live.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_activity);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager attach the third page's fragment before get(2)
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        guide.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.tv_start_now_guide_fragment).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second instance tests skip, because the first one is already finishing.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        again.findViewById(R.id.tv_skip_guide_activity).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
