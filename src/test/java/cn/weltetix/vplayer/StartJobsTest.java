/*
 * Walks the app's launch flow in Robolectric: a splash screen that hands off after a delay, a
 * first-launch flag stored through SPUtils, a paging guide whose start button appears only on its
 * last page, and the main screen. The delayed handoff is observed by advancing the paused main
 * looper by set amounts. Each step reads the intent the previous screen started, through next, and
 * builds the following activity from it, so the screens are chained in the order the app shows
 * them. setUp starts TestServer before each test.
 */
package cn.weltetix.vplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weltetix.vplayer.activity.GuideActivity;
import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.SplashActivity;
import cn.weltetix.vplayer.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start, from the splash through the guide to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The splash shows for two seconds, then a first launch goes through the guide to the main screen. */
    @Test
    public void firstLaunchLeadsThroughTheGuideToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms and then 100 more bracket the two-second delay: nothing may start just before
        // it, and the handoff must have happened once it has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent toGuide = next(GuideActivity.class);
        assertTrue(splash.isFinishing());
        // On a first launch the splash writes "false" under "isFirst". A later launch reads that
        // value and skips the guide.
        assertEquals("false", SPUtils.get(app, "isFirst", "true"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        View on = guide.findViewById(R.id.btn_guide_start);
        pages.setCurrentItem(1);
        // Index 1 is the second page. The start button stays GONE until index 2, the third page.
        assertEquals(View.GONE, on.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, on.getVisibility());
        on.performClick();
        Intent toMain = next(MainActivity.class);
        assertTrue(guide.isFinishing());

        Robolectric.buildActivity(MainActivity.class, toMain).setup();
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Presetting the flag to "false" makes this run a later launch, so the splash must start
        // MainActivity directly.
        SPUtils.put(app, "isFirst", "false");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
        assertTrue(splash.isFinishing());
    }

    /**
     * Pops the next started intent from the application shadow and asserts which class it targets.
     * If nothing was started, the dereference below throws rather than failing the assertion.
     */
    private Intent next(Class<?> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
