/*
 * Covers coupons and frequent coaches from the Mine tab, setting up server data either through the
 * app's screens or by calling ApiManager directly with the user's sign. row builds a single list
 * row from the adapter, so its text views can be read without any layout pass. The coupon tests
 * add codes, pull to list them and use pick mode, which hides code entry and returns the tapped
 * coupon in the result intent. The coach test books a free slot with coach 102 six days ahead,
 * then follows it to the Mine tab counts and the frequent coach list, whose row starts a new
 * booking.
 */
package com.talvovan.act.mine;

import static com.talvovan.act.mine.MineTabTest.loadedMineTab;
import static com.talvovan.act.mine.MineTabTest.next;
import static com.talvovan.act.mine.MineTabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.VoucherAddRequest;
import com.talvovan.http.data.req.DriverCalendarRequest;
import com.talvovan.http.data.res.CalendarItemResponse;
import com.talvovan.turnright.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Coupons added by code, and the frequent coaches that come from the user's appointments (both from the Mine tab).
 */
public class CouponCoachTest extends AppTestBase {

    /**
     * Position 0 of the list's adapter is taken by a header, so data row index is found at index +
     * 1, and index 0 is the first coupon or coach.
     */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + 1, null, list);
    }

    @Test
    public void aCouponIsAddedByItsCodeAndListedAfterAPull() throws Exception {
        login("13200000060");
        MainActivity main = loadedMineTab("13200000060");
        main.findViewById(R.id.mItemVoucherView).performClick();
        VoucherActivity_ coupons = next(main, VoucherActivity_.class);
        // Waiting for the empty-state view means the first load is done, so the add below starts
        // from no coupons.
        assertTrue(idleUntil(() -> coupons.findViewById(R.id.mVoucherNoView).getVisibility() == View.VISIBLE, 30000));

        coupons.findViewById(R.id.mAddVoucherButton).performClick();
        // An empty code gets its own prompt, and the unknown code NOPE gets the invalid message,
        // before a valid code is tried.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请输入优惠码"), 15000));
        type(coupons, R.id.mAddVoucherEdit, "NOPE");
        coupons.findViewById(R.id.mAddVoucherButton).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("优惠码无效"), 30000));
        type(coupons, R.id.mAddVoucherEdit, "YY20");
        coupons.findViewById(R.id.mAddVoucherButton).performClick();
        // Success shows mDialogToast and leaves the list alone, because the list only picks the
        // coupon up after the pull below.
        assertTrue(idleUntil(() -> coupons.mDialogToast != null && coupons.mDialogToast.isShowing(), 30000));

        PullToRefreshListView list = coupons.findViewById(R.id.mListView);
        list.pullFromStart();
        assertTrue(idleUntil(() -> coupons.mList.size() == 1, 30000));
        View row = row(list.getRefreshableView(), 0);
        assertEquals("预约练车立减", ((TextView) row.findViewById(R.id.mVoucherTitleView)).getText().toString());
        assertEquals("20", ((TextView) row.findViewById(R.id.mVoucherNumber)).getText().toString());
    }

    @Test
    public void pickModeListsOnlyThatTypeAndReturnsTheTappedCoupon() throws Exception {
        String sign = login("13200000080");
        // Two coupons of different kinds are added directly through the API, and pick mode for
        // APPO lists only one of them.
        for (String code : new String[]{"BM200", "YY20"}) {
            VoucherAddRequest add = new VoucherAddRequest();
            add.sign = sign;
            add.code = code;
            assertTrue(ApiManager.getDefault().voucherAdd(add));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VoucherActivity.startActivityResult(caller, 7, VoucherActivity.VoucherType.APPO);
        VoucherActivity_ pick = next(caller, VoucherActivity_.class);
        // In pick mode the row holding the code edit, its parent view, is GONE.
        assertEquals(View.GONE, ((View) pick.findViewById(R.id.mAddVoucherEdit).getParent()).getVisibility());
        assertTrue(idleUntil(() -> pick.mList.size() == 1, 30000));

        ListView list = ((PullToRefreshListView) pick.findViewById(R.id.mListView)).getRefreshableView();
        // Position 1 is the first data row after the header, matching row(list, 0).
        list.performItemClick(row(list, 0), 1, 1);
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("预约练车立减", picked.getStringExtra(VoucherActivity.VOUCHER_NAME_KEY));
        // The price comes back as a double extra and is compared with zero tolerance.
        assertEquals(20.0, picked.getDoubleExtra(VoucherActivity.VOUCHER_PRICE_KEY, 0), 0);
    }

    @Test
    public void aCoachOfAFreeLessonIsAFrequentCoachWhoseRowBooksAgain() throws Exception {
        String sign = login("13200000070");
        // Reads coach 102's calendar six days ahead for schedule type 1 and books a free slot from
        // it.
        DriverCalendarRequest day = new DriverCalendarRequest();
        day.driverId = 102L;
        day.scheduleTypeCode = 1;
        day.date = LocalDate.now().plusDays(6).toString();
        AppointmentFreeRequest free = new AppointmentFreeRequest();
        free.sign = sign;
        // The loop keeps the last slot priced 0 and sends its ids as a bracketed list: scheduleIds
        // as given when present, otherwise a scheduleId of 5 becomes "[5]". If no slot is free,
        // scheduleIds stays unset and the booking call below is the assertion that fails.
        for (CalendarItemResponse item : ApiManager.getDefault().userGetDriverCalendar(day).data)
            for (CalendarItemResponse.CalendarDetails part : item.dm)
                for (CalendarItemResponse.BaseScheduleVO slot : part.scheduleVOList)
                    if (slot.schedulePrice == 0)
                        free.scheduleIds = slot.scheduleIds != null ? slot.scheduleIds : "[" + slot.scheduleId + "]";
        assertTrue(ApiManager.getDefault().userAppointmentFree(free));

        MainActivity main = loadedMineTab("13200000070");
        // All three counts come from the one free booking made above: one lesson, one under
        // subject two and one frequent coach.
        assertTrue(idleUntil(() -> text(main, R.id.mTotalTimesView).equals("1"), 30000));
        assertEquals("1", text(main, R.id.mItemSubjectTwoValue));
        assertEquals("1", text(main, R.id.mItemOftenDriverValue));

        main.findViewById(R.id.mItemOftenDriverView).performClick();
        OftenDriverActivity_ coaches = next(main, OftenDriverActivity_.class);
        assertTrue(idleUntil(() -> coaches.mList.size() == 1, 30000));
        View row = row(((PullToRefreshListView) coaches.findViewById(R.id.mListView)).getRefreshableView(), 0);
        assertEquals("李秀英", ((TextView) row.findViewById(R.id.mOftenDriverNameView)).getText().toString());
        assertEquals("1次", ((TextView) row.findViewById(R.id.mOftenDriverSubjectTwoValue)).getText().toString());
        // Tapping the subject-two part of the row starts the booking screen with coach id 102 as
        // its extra.
        row.findViewById(R.id.mOftenDriverSubjectTwoView).performClick();
        Intent booking = shadowOf(coaches).getNextStartedActivity();
        assertEquals(ArrangeYardActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(102L, booking.getLongExtra(ArrangeYardActivity.INTENT_DRIVER_ID_KEY, 0));
    }
}
