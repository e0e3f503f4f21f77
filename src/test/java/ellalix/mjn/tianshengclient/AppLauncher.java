/*
 * Walks the app's first-run path and saves a picture of each screen: the splash screen, the guide
 * pager on its first and last page, then every home tab in turn. Each screen is built from the
 * intent the previous one started, so the steps must run in this order. The guide needs the
 * splash's intent, and home needs the one the guide's open button fired. snap idles the main
 * looper before drawing, so pending layout and posted work appear in the picture.
 */
package ellalix.mjn.tianshengclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app under Robolectric from its launcher, SplashActivity,
 * and for each screen reached prints its name and writes a PNG of its window under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("shop server stand-in on port " + TestServer.start());
        // The place is fixed before the splash starts, so every later screen sees it.
        TestServer.locate(120.1610, 30.2710, "杭州市", "湖滨路", "10号");
        snap(Robolectric.buildActivity(SplashActivity.class).setup().get(), "SplashActivity");
        Intent guide = TestServer.awaitStarted();
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        snap(guideActivity, "GuideActivity");
        ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.vp_guide);
        // Jumps to the last page (count − 1) with no animation; with three pages that is index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        snap(guideActivity, "GuideActivity-last");
        // Only a page whose open button is visible gets clicked, so the click comes from whichever
        // page shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View open = pager.getChildAt(i).findViewById(R.id.iv_open);
            if (open.getVisibility() == View.VISIBLE) {
                open.performClick();
            }
        }
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RadioGroup tabs = (RadioGroup) homeActivity.findViewById(R.id.rg_home_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.check(tabs.getChildAt(i).getId());
            TestServer.idleUntil(() -> true);
            // The sleep gives work running off the main thread real time to finish before the tab
            // is drawn.
            Thread.sleep(1000);
            snap(homeActivity, "HomeActivity-tab" + i);
        }
    }

    static void snap(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be set up;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
