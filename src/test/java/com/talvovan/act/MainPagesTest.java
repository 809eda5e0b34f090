package com.talvovan.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.AppTestBase;
import com.talvovan.act.fragment.MainReservationFragment;
import com.talvovan.turnright.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** A running MainActivity reaches the page and status that a later start of it names (push tap, booking screens). */
public class MainPagesTest extends AppTestBase {

    private ActivityController<MainActivity> mMain;

    @Before
    public void startMain() {
        // a reservation page of an earlier test's MainActivity is not this one's
        MainReservationFragment.mMainMineFragment = null;
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** What MainActivity's singleTask launch does with a new start while it runs. */
    private void deliver(Intent start) {
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        mMain.newIntent(start);
        idleUntil(() -> false, 200);
    }

    private boolean statusChecked(int status) {
        RadioGroup statuses = (RadioGroup) mMain.get().findViewById(R.id.mRadioOrderGroup);
        return ((RadioButton) statuses.getChildAt(status)).isChecked();
    }

    @Test
    public void anOpenedNotificationBringsMainToAllReservations() {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        idleUntil(() -> false, 100);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
        deliver(start);
        assertEquals(MainActivity.PAGE_RESERVATION, mMain.get().getSelectCursor());
        assertTrue(statusChecked(MainActivity.RESERVATION_ALL));
        // with Main not running, the start opens it on that page
        assertEquals(MainActivity.PAGE_RESERVATION, Robolectric.buildActivity(MainActivity.class, start).setup().get().getSelectCursor());
    }

    @Test
    public void toPageAndToStatusReachTheirTabAndStatus() {
        MainActivity main = mMain.get();
        MainActivity.startActivity(main, MainActivity.PAGE_RESERVATION, MainActivity.RESERVATION_UNENTER);
        deliver(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.PAGE_RESERVATION, main.getSelectCursor());
        assertTrue(statusChecked(MainActivity.RESERVATION_UNENTER));

        MainActivity.startActivity(main, MainActivity.PAGE_PROGRESS, 2);
        deliver(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.PAGE_PROGRESS, main.getSelectCursor());

        // the reservation page exists now: the status still changes
        MainActivity.startActivity(main, MainActivity.PAGE_RESERVATION, MainActivity.RESERVATION_WAIT_PAY);
        deliver(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.PAGE_RESERVATION, main.getSelectCursor());
        assertTrue(statusChecked(MainActivity.RESERVATION_WAIT_PAY));

        // a plain start leaves the page as it is
        MainActivity.startActivity(main);
        deliver(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.PAGE_RESERVATION, main.getSelectCursor());
    }
}
