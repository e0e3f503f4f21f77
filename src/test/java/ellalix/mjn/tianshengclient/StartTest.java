/*
 * Launches the splash screen under Robolectric and checks where it leads. On a first run it opens
 * the guide, where the open button visible after moving to page 3 starts the home screen. Once the
 * stored is_first flag is false, it goes straight home.
 */
package ellalix.mjn.tianshengclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the splash screen and returns the screen it leads to. */
    static Intent leaveSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return TestServer.awaitStarted();
    }

    @Test
    public void firstRunShowsGuideThenHome() throws Exception {
        Intent guide = leaveSplash();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
        // Jumping to page 3 without animation and then idling the main looper lets the pager
        // settle that page before the buttons are inspected.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View open = null;
        // The pager keeps several pages as children, so the loop picks the open button that is
        // visible; if none is visible, open stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_open);
            if (button.getVisibility() == View.VISIBLE) {
                open = button;
            }
        }
        open.performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        // Stored before the splash is built, because the test expects this flag to skip the guide.
        SPUtil.setSharedBooleanData("is_first", false);
        assertEquals(HomeActivity.class.getName(), leaveSplash().getComponent().getClassName());
    }
}
