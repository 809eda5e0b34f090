/*
 * Runs the start-up path end to end on Robolectric with native graphics: the splash's background
 * work, the first-use guide, MainActivity's tabs, and the home page filled from the stub server.
 * Each test grants all four permissions, so the splash never stops to ask, and sets a fixed
 * stub.location value. The first test also checks that the first run releases the bundled question
 * bank and marks first use as done. nextScreen is package-visible, so SplashTest waits on the
 * splash the same way.
 */
package com.talvovan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.talvovan.AppTestBase;
import com.talvovan.util.SharedUtils;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start as a user sees it: LoadingActivity → WelcomeActivity on first use → MainActivity with its
 * four tabs; a later start goes straight to MainActivity. Writes the home screen it reaches to
 * target/screens/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    /**
     * A fixed location in the comma-separated form the stub.location property takes.
     * BookingJobsTest sets another value of the same form.
     */
    static final String LOCATION = "30.6420,104.0430,510107,成都市";

    @Before
    public void setUp() {
        System.setProperty("stub.location", LOCATION);
        // Granting every permission up front lets LoadingActivity go on without the request and
        // settings dialogs that SplashTest covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Cleared after each test so the property does not reach tests that run later in the same
        // JVM.
        System.clearProperty("stub.location");
    }

    /** Waits for the splash's background thread to start the next screen. */
    static Intent nextScreen(Activity splash) {
        // A one-element array lets the lambda keep the intent it pulled. getNextStartedActivity
        // removes the intent, so a second call would return null. The 20 s limit covers the
        // splash's background work.
        Intent[] next = new Intent[1];
        assertTrue("the splash went nowhere", idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000));
        return next[0];
    }

    @Test
    public void firstUseShowsTheGuideThenMainWhoseFourTabsSwitch() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent welcomeIntent = nextScreen(loading);
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        // The splash is expected to finish itself shortly after starting the guide, so this waits
        // for that separately.
        assertTrue(idleUntil(loading::isFinishing, 2000));
        // the first run has released the bundled question bank
        assertEquals(1, SharedUtils.getDefault().getInt("PRACTICE_DEFAULT_VERSION", -1));
        // These counts come from the bank the first run released, so they hold only after the
        // splash has done that work. The two first arguments select two different sets, 25 and 20
        // questions.
        assertEquals(25, new PracticeService().getDownSize(1, -1, -1, "0", "0"));
        assertEquals(20, new PracticeService().getDownSize(4, -1, -1, "0", "0"));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        // The start button marks first use as done in SharedUtils before starting MainActivity.
        // That stored false is why a later start skips the guide.
        welcome.findViewById(R.id.mWelcomeStartButton).performClick();
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertFalse(SharedUtils.getDefault().getBoolean(LoadingActivity.KEY_FIRST_USE, true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.buttom_nav);
        assertEquals(4, tabs.getChildCount());
        // Each page constant is also its tab's index in the RadioGroup, so getChildAt(page)
        // presses that page's tab. After each click, 300 ms of posted work runs. Then the selected
        // page must match and exactly one fragment in main_content must be visible, so pages
        // already added are hidden rather than stacked.
        for (int page : new int[]{MainActivity.PAGE_PROGRESS, MainActivity.PAGE_MIN, MainActivity.PAGE_RESERVATION, MainActivity.PAGE_MAIN}) {
            tabs.getChildAt(page).performClick();
            idleUntil(() -> false, 300);
            assertEquals(page, main.getSelectCursor());
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_content && f.isVisible()) {
                    shown++;
                }
            }
            assertEquals("one tab page shows", 1, shown);
        }

        // the home page with its server data, drawn for a person to look at
        LinearLayout sites = (LinearLayout) main.findViewById(R.id.mSiteListView);
        // Both lists are plain LinearLayouts, filled with one child per site or coach that the
        // server returns.
        LinearLayout coaches = (LinearLayout) main.findViewById(R.id.mListView);
        // Waits until the server's two sites and two coaches are inflated, then lets another
        // second of posted work run before drawing.
        assertTrue(idleUntil(() -> sites.getChildCount() == 2 && coaches.getChildCount() == 2, 20000));
        idleUntil(() -> false, 1000);
        View decor = main.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480×854, so the PNG has the same size
        // every run. NATIVE graphics mode makes draw render real pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 854);
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the image lands in a target folder
        // beside where the tests run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aLaterStartGoesStraightToMain() {
        // Storing false under KEY_FIRST_USE is what the guide's start button does. The splash then
        // starts MainActivity instead of WelcomeActivity.
        SharedUtils.getDefault().putBoolean(LoadingActivity.KEY_FIRST_USE, false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(loading).getComponent().getClassName());
    }
}
