/*
 * Walks the app from its launcher entry to the main screen the way a user would, and saves a
 * picture of each screen. It resolves the single launcher activity from the manifest, then builds
 * each started activity with Robolectric in turn, reading the next one from the application's list
 * of started intents. The guide is handled only if the splash led there; either way the loop ends
 * on MainActivity, where it waits for the server's tabs and taps every bottom tab, first clearing
 * any guide overlay. settle(), open() and shoot() are used together each time a screen changes, so
 * every picture shows the screen after its replies have arrived.
 */
package cn.weltetix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start (README command 2, run as `mvn -B test -Dtest=Start`): Robolectric is the host. Fires the
 * manifest's launcher intent, lets each screen lead on as it does (the splash's countdown, the guide's pages),
 * prints each started activity, waits on MainActivity for the home tabs from the stand-in server at
 * vplayer.server (started in-process when none answers there), taps the three bottom tabs, and writes a PNG of
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity may answer the launcher intent; otherwise the start screen would be
        // ambiguous.
        assertEquals(1, found.size());
        // Setting the class name gives the intent a component, which open() needs in order to
        // print it and load the class.
        launcher.setClassName(app, found.get(0).activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity splash = open(launcher, "1-splash");
        // Three seconds of looper time is enough for the splash's countdown to fire and finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        Activity screen = open(next(), "2-guide");
        // If the splash went straight to MainActivity, the screen taken as "2-guide" is already
        // the main screen and the guide steps are skipped.
        if (!(screen instanceof MainActivity)) {
            ViewPager pages = screen.findViewById(R.id.vp_guide);
            // Pages are counted from 1 because the pager opens on page 0; after each swipe the
            // current item must equal the loop index.
            for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                swipeLeft(pages);
                assertEquals(page, pages.getCurrentItem());
                shoot(screen, "2-guide-" + (page + 1));
            }
            View on = screen.findViewById(R.id.btn_guide_start);
            assertEquals(View.VISIBLE, on.getVisibility());
            on.performClick();
            screen = open(next(), "3-main");
        }

        RecyclerView tabs = screen.findViewById(R.id.rv_tabs_up);
        // More than one tab means the server's tab list has been applied.
        TestServer.await(() -> tabs.getAdapter().getItemCount() > 1);
        settle();
        StringBuilder titles = new StringBuilder("Home tabs from the server:");
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            titles.append(' ').append(((TextView) tabs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tex_tabs_up)).getText());
        }
        System.out.println(titles);
        TabLayout bottom = screen.findViewById(R.id.tl_tabs_down);
        String[] names = {"home", "forum", "mine"};
        // A 0 marks a tab with no guide overlay; it becomes null below, so nothing is tapped for
        // the mine tab.
        int[] guides = {R.id.rl_main_guide, R.id.rl_topic_guide, 0};
        for (int i = 0; i < names.length; i++) {
            ((View) bottom.getTabAt(i).getCustomView().getParent()).performClick();
            settle();
            View guide = guides[i] == 0 ? null : screen.findViewById(guides[i]);
            if (guide != null && guide.getVisibility() == View.VISIBLE) {
                shoot(screen, "3-main-" + names[i] + "-guide");
                guide.performClick();
                settle();
            }
            shoot(screen, "3-main-" + names[i]);
        }
    }

    /** Lets the replies and images that are on their way arrive (they come on the main looper). */
    private static void settle() throws InterruptedException {
        // Each pass runs 10 ms of looper time and then sleeps 20 ms of real time, so about 1 s of
        // looper time and 2 s of wall time pass, giving other threads time to deliver.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    private Intent next() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", started);
        return started;
    }

    private Activity open(Intent intent, String name) throws Exception {
        System.out.println("Started " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        shoot(activity, name);
        return activity;
    }

    /** A finger drags the pager from its right edge to its left edge. */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The drag starts at 90% of the width and moves a twelfth of that start per step; on a
        // 720-pixel-wide pager that is from 648 in steps of 54, reaching 108 after ten moves and
        // lifting at 54.
        float from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, from - step * from / 12, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, from / 12, y, 0));
        // One second of looper time lets the pager's settle animation finish before the current
        // item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size, so the picture covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screen " + out);
    }
}
