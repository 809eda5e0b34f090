/*
 * Under Robolectric, inflates each of the app's own layouts in an activity themed with AppTheme.
 * The calendar test binds both calendar cells to a sample day. A test fails only if a step throws.
 */
package com.talvovan.turnright;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.view.CalendarItemView_;
import com.talvovan.view.CalendarItem_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** Every layout of the app inflates, custom views included, in an activity with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the theme before the inflater is taken from the activity, so theme attributes used
        // in the layouts resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Field f : R.layout.class.getFields()) {
            // The path is relative to the working directory. Layout IDs with no XML file under the
            // app's resources are skipped.
            if (!new File("src/main/res/layout", f.getName() + ".xml").exists()) {
                continue; // the support libraries' own layouts
            }
            try {
                // Inflating into a parent with attach set to true makes each root's layout
                // parameters be resolved too.
                assertNotNull(inflater.inflate(f.getInt(null), new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                // Wraps the failure with the layout's name, since the ID alone would not say which
                // file broke.
                throw new AssertionError("layout " + f.getName(), e);
            }
        }
    }

    /** The two calendar cells share one layout, and each binds it. */
    @Test
    public void bothCalendarCellsBindTheirSharedLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarResponse day = new CalendarResponse();
        day.dayOfMonth = 18;
        day.havePublish = true;
        // Day 18 with havePublish set. Each bindData must run without throwing.
        CalendarItem_.build(activity).bindData(0, day);
        CalendarItemView_.build(activity).bindData(0, day);
    }
}
