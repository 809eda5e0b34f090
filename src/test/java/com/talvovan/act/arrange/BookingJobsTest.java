/*
 * Walks the booking screens against the stub server. Each test logs in its own mobile, so one
 * test's bookings and orders do not collide with another's on the shared server. Screens are
 * reached as a user reaches them: a click starts an activity, follow waits for that intent and
 * builds the next screen, and idleUntil lets the server's replies land. Private state the screens
 * keep, such as fragment lists, fetched rows and badge counts, is read by reflection through
 * field. The server's own records are read through server.user and its shared appointments
 * function. Some set-ups call ApiManager with the same requests the screens send, to create an
 * order or a free booking before the screen part begins.
 */
package com.talvovan.act.arrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.act.mine.ComplainActivity_;
import com.talvovan.act.mine.SettingActivity_;
import com.talvovan.act.mine.TrainingDetailActivity_;
import com.talvovan.dialog.OevaluateDailog;
import com.talvovan.act.mine.WaitPayDetailActivity_;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.data.req.AppointmentRequest;
import com.talvovan.http.data.req.WaitingPayOrderRequest;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.DriverCalendarRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.fragment.ArrayedFragment;
import com.talvovan.http.data.req.OrderDetailRequest;
import com.talvovan.act.fragment.MainReservationFragment;
import com.talvovan.http.data.res.MyOrderResponse;
import com.talvovan.act.wallet.PayWalletActivity_;
import com.talvovan.turnright.R;
import com.talvovan.view.CheckGroupItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import server.User;

/**
 * The booking jobs against the stub server: a coach's slots, confirm, pay, the result and the reservations tab,
 * the appointment detail and the coach page.
 */
public class BookingJobsTest extends AppTestBase {

    /** Opens MainActivity at that page. */
    private static ActivityController<MainActivity> main(int page) {
        // The "object" extra names the page MainActivity opens on. The controller is returned, not
        // just the activity, so a test can later deliver a new intent to the same running
        // MainActivity.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("object", page)).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> appointments(User u) {
        // The server keeps its appointment lookup as a Function in its shared map. The cast
        // matches what it stores, and each call returns that user's appointments at the time of
        // the call.
        return ((Function<User, List<Map<String, Object>>>) server.shared.get("appointments")).apply(u);
    }

    /** Opens the coach's slots of that day (1 tomorrow) and checks the first bookable one. */
    private static ArrayedFragment checkFirstSlot(ArrangeYardActivity yard, int day) throws Exception {
        // Waits for the day strip to show before choosing a day.
        assertTrue(idleUntil(() -> yard.findViewById(R.id.mHorizontalScrollView).getVisibility() == View.VISIBLE, 5000));
        ViewGroup days = yard.findViewById(R.id.mRadioGroup);
        days.getChildAt(day).performClick();
        // The wait needs both a page at that index and data in it. Another 100 ms then lets the
        // rows be inflated before they are read.
        List<ArrayedFragment> pages = field(yard, "mFragmentList");
        assertTrue(idleUntil(() -> pages.size() > day && !pages.get(day).isDataEmpty(), 5000));
        idleUntil(() -> false, 100);
        ViewGroup rows = pages.get(day).getView().findViewById(R.id.mRoot);
        // The first row's second child holds that row's slot items. Its first CheckGroupItem must
        // be enabled, which means bookable, before the click checks it.
        CheckGroupItem slot = (CheckGroupItem) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertTrue(slot.isEnabled());
        slot.performClick();
        return pages.get(day);
    }

    /** Presses the button of that label on the latest dialog. */
    private static void press(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Tries the dialog's cancel, centre and enter buttons in that order and clicks the first
        // visible one whose text matches. An id the dialog lacks gives null and is skipped. If no
        // button matches, the test fails.
        for (int id : new int[]{R.id.mCancleButton, R.id.mCenterButton, R.id.mEnterButton}) {
            Button b = d.findViewById(id);
            if (b != null && b.getVisibility() == View.VISIBLE && label.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The id of the first slot (in time order) of coach's subject in days, through the app's request. */
    private static long firstSlot(long coach, int subject, int days) throws Exception {
        // Builds the same DriverCalendarRequest as the slot screen, for the date that many days
        // after today in ISO form (2 gives the day after tomorrow). It takes the first slot of the
        // first group of the first result.
        DriverCalendarRequest req = new DriverCalendarRequest();
        req.driverId = coach;
        req.scheduleTypeCode = subject;
        req.date = LocalDate.now().plusDays(days).toString();
        return ApiManager.getDefault().userGetDriverCalendar(req).data.get(0).dm.get(0).scheduleVOList.get(0).scheduleId;
    }

    /** Books coach 102's free slot in days as AppointmentActivity does and opens it from the Reservations tab. */
    private static TrainingDetailActivity_ freeLessonFromReservations(String mobile, int days) throws Exception {
        String sign = login(mobile);
        AppointmentFreeRequest free = new AppointmentFreeRequest();
        free.sign = sign;
        // scheduleIds takes the ids as an array inside a string, here a single slot: [id].
        free.scheduleIds = "[" + firstSlot(102, 1, days) + "]";
        assertTrue(ApiManager.getDefault().userAppointmentFree(free));
        // Opening MainActivity on the reservations page makes the static mMainMineFragment refer
        // to this activity's reservation page, which is read next.
        MainActivity main = main(MainActivity.PAGE_RESERVATION).get();
        MainReservationFragment tab = MainReservationFragment.mMainMineFragment;
        List<MyOrderResponse> rows = field(tab, "mListOrder");
        assertTrue(idleUntil(() -> rows.size() == 1, 5000));
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.mListView)).getRefreshableView();
        // The adapter position equal to the header count is the first order row. Building that row
        // and clicking it runs the row's own click handler, which starts the detail screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        TrainingDetailActivity_ detail = follow(main, TrainingDetailActivity_.class);
        // The detail's state line must read 未开始 once it has loaded the free booking.
        assertTrue(idleUntil(() -> "未开始".equals(text(detail, R.id.mAppoStateValue)), 5000));
        return detail;
    }

    @Test
    public void homeCoachToSlotsConfirmWalletPayResultAndReservations() throws Exception {
        // Logs in first so the server has the user. Then it puts 500 in that user's wallet and
        // sets the payment password directly in the server's data, for the wallet step.
        login("13400000001");
        User u = server.user(13400000001L);
        u.data.put("walletMoney", 500.0);
        u.data.put("payPwd", "123456");
        System.setProperty("stub.location", "30.63,104.03,510107,成都市");
        ActivityController<MainActivity> mainCtl = main(MainActivity.PAGE_MAIN);
        MainActivity main = mainCtl.get();
        ViewGroup coaches = main.findViewById(R.id.mListView);
        assertTrue(idleUntil(() -> coaches.getChildCount() > 0, 5000));
        coaches.getChildAt(0).performClick();

        // Clicking the first home coach starts ArrangeYardActivity, whose title names subject
        // three for this coach.
        ArrangeYardActivity yard = follow(main, ArrangeYardActivity.class);
        assertEquals("预约科目三", text(yard, R.id.mTitleView));
        checkFirstSlot(yard, 1);
        // One checked slot gives one hour. The price text is kept to compare with the later
        // screens, which show it with two decimals, for example 80 as 80.00.
        assertEquals("1", text(yard, R.id.mPlayHoursView));
        String price = text(yard, R.id.mPlayCastView);
        yard.findViewById(R.id.mPayEnterButton).performClick();

        AppointmentActivity_ confirm = follow(yard, AppointmentActivity_.class);
        assertTrue(idleUntil(() -> text(confirm, R.id.mPlayCastView).equals(price + ".00"), 5000));
        assertEquals("科目三", text(confirm, R.id.mItemSubjectValue));
        confirm.findViewById(R.id.mPayEnterButton).performClick();

        PayWayActivity_ pay = follow(confirm, PayWayActivity_.class);
        assertTrue(idleUntil(() -> text(pay, R.id.mTotalView).equals(price + ".00"), 5000));
        ((ViewGroup) pay.findViewById(R.id.mPaywayGroup)).getChildAt(2).performClick();
        // The third pay-way child (index 2) is chosen before paying, and the pay button then
        // starts the wallet password screen.
        pay.findViewById(R.id.mPayButton).performClick();
        PayWalletActivity_ wallet = follow(pay, PayWalletActivity_.class);
        ((EditText) ((ViewGroup) wallet.findViewById(R.id.mPayPwdEdit)).getChildAt(0)).setText("123456");

        // Typing the password into the wallet's first EditText pays. The result screen is started
        // from the pay screen, not from the wallet, so follow watches pay.
        AppointmentOkActivity_ ok = follow(pay, AppointmentOkActivity_.class);
        assertEquals("支付成功", text(ok, R.id.mStateView));
        // The server took exactly the shown price from the 500 given above, and it now holds one
        // appointment for the user.
        assertEquals(500.0 - Double.parseDouble(price), (Double) u.data.get("walletMoney"), 0.001);
        assertEquals(1, appointments(u).size());

        ok.findViewById(R.id.mBackMainButton).performClick();
        // Back to main starts MainActivity with to_page 1. Delivering that intent through
        // newIntent reaches the same running main, as its singleTask launch would.
        Intent toList = shadowOf(ok).getNextStartedActivity();
        assertEquals(1, toList.getIntExtra("to_page", -1));
        mainCtl.newIntent(toList);
        idleUntil(() -> false, 100);
        // The MainReservationFragment that is not hidden is the page newIntent switched to. Its
        // order list must refresh to the one new booking, still 未开始.
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainReservationFragment && !f.isHidden())
                tab = f;
        List<MyOrderResponse> rows = field(tab, "mListOrder");
        assertTrue(idleUntil(() -> rows.size() == 1, 5000));
        assertEquals("未开始", rows.get(0).userStatusName);
    }

    @Test
    public void reservationToDetailStartStopRateComplainAndCoachPageTags() throws Exception {
        // A free lesson in subject two with coach 102, two days ahead, opened from the
        // reservations tab.
        TrainingDetailActivity_ detail = freeLessonFromReservations("13400000002", 2);
        assertEquals("科目二", text(detail, R.id.mSubjectNameValue));
        // Start (the path without scanning) and stop each ask for confirmation. The state moves
        // from 未开始 to 进行中 to 待评价 as the server answers.
        detail.findViewById(R.id.mNotScanView).performClick();
        press("确定");
        assertTrue(idleUntil(() -> "进行中".equals(text(detail, R.id.mAppoStateValue)), 5000));
        detail.findViewById(R.id.mStopView).performClick();
        press("确定");
        assertTrue(idleUntil(() -> "待评价".equals(text(detail, R.id.mAppoStateValue)), 5000));

        // the rating dialog opens by itself: five stars, all four tags, a comment
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OevaluateDailog
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.mGradeTag1Layout)).getChildAt(0).getVisibility() == View.VISIBLE, 5000));
        // The rating dialog opens by itself. It is used only once its second tag row has a visible
        // tag, so the tags the server sent are in place before any click.
        Dialog rate = ShadowDialog.getLatestDialog();
        // Every visible tag in both rows is clicked; hidden children are left alone.
        for (int row : new int[]{R.id.mGradeTag0Layout, R.id.mGradeTag1Layout}) {
            ViewGroup tags = rate.findViewById(row);
            for (int i = 0; i < tags.getChildCount(); i++)
                if (tags.getChildAt(i).getVisibility() == View.VISIBLE)
                    tags.getChildAt(i).performClick();
        }
        ((EditText) rate.findViewById(R.id.mOtherEdit)).setText("很耐心");
        // Submitting moves the lesson to 已完成. The detail then shows the fourth tag, the first
        // child of its second row, as visible and checked.
        rate.findViewById(R.id.mAssessButton).performClick();
        assertTrue(idleUntil(() -> "已完成".equals(text(detail, R.id.mAppoStateValue)), 5000));
        CheckBox fourthTag = (CheckBox) ((ViewGroup) detail.findViewById(R.id.mGradeTag1Layout)).getChildAt(0);
        assertTrue(idleUntil(() -> fourthTag.getVisibility() == View.VISIBLE && fourthTag.isChecked(), 5000));

        detail.findViewById(R.id.mTitleRightButton).performClick();
        // The complain button in the detail's title opens the complaint screen. Submitting with no
        // reason chosen is refused with a toast. Once the four reasons load, marking the second
        // one as chosen lets the complaint go through.
        ComplainActivity_ complain = follow(detail, ComplainActivity_.class);
        complain.findViewById(R.id.mComplainButton).performClick();
        assertTrue(idleUntil(() -> "请选择投诉项".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ListView reasons = complain.findViewById(R.id.mListView);
        assertTrue(idleUntil(() -> reasons.getAdapter().getCount() == 4, 5000));
        reasons.setItemChecked(1, true);
        complain.findViewById(R.id.mComplainButton).performClick();
        assertTrue(idleUntil(() -> "投诉已提交".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // book again → the coach's page: the fourth tag is on the second row
        detail.findViewById(R.id.mAgainAppoImage).performClick();
        // Book again starts ArrangeYardActivity for the same coach, and the yard's coach item
        // opens the coach's page.
        ArrangeYardActivity yard = follow(detail, ArrangeYardActivity.class);
        assertTrue(idleUntil(() -> yard.findViewById(R.id.mHorizontalScrollView).getVisibility() == View.VISIBLE, 5000));
        yard.findViewById(R.id.mDriverItemView).performClick();
        DriverPageActivity_ coach = follow(yard, DriverPageActivity_.class);
        ListView comments = ((PullToRefreshListView) coach.findViewById(R.id.mListView)).getRefreshableView();
        // One comment row after the headers means this trainee's rating is the only one. The
        // second tag row's first tag shows its name with count 1, the first row's third tag shows,
        // and the score reads 5.0 after five stars.
        assertTrue(idleUntil(() -> comments.getAdapter().getCount() == comments.getHeaderViewsCount() + 1, 5000));
        ViewGroup second = comments.findViewById(R.id.mGradeTag1Layout);
        assertEquals("车况良好 1", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, second.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) comments.findViewById(R.id.mGradeTag0Layout)).getChildAt(2).getVisibility());
        assertEquals("5.0", ((TextView) comments.findViewById(R.id.mScoreTxt)).getText().toString());

        // the coach's comment list shows what the trainee wrote
        CommentActivity.startActivity(coach, field(yard, "mDriverId"));
        // CommentActivity is started with the coach id taken from the yard's mDriverId. Its first
        // row must show the text written in the rating dialog.
        CommentActivity_ all = follow(coach, CommentActivity_.class);
        ListView lines = ((PullToRefreshListView) all.findViewById(R.id.mListView)).getRefreshableView();
        assertTrue(idleUntil(() -> lines.getAdapter().getCount() == lines.getHeaderViewsCount() + 1, 5000));
        assertEquals("很耐心", text(lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines), R.id.mCommentItemContentView));
    }

    @Test
    public void freeSlotFromTheYardAndContinueReloadsTheSlots() throws Exception {
        login("13400000003");
        // A bare Activity acts as the caller, so the yard can be started directly with subject
        // two, coach 102 and the named site.
        Activity site = Robolectric.buildActivity(Activity.class).setup().get();
        ArrangeYardActivity.startActivity(site, SubjectStatus.TWO, 102, 2L, "青羊训练场", 0, 0, 0);
        ArrangeYardActivity yard = follow(site, ArrangeYardActivity.class);
        assertEquals("预约科目二", text(yard, R.id.mTitleView));
        // The first slot three days ahead costs 0.00 here, so confirming books it without a pay
        // step and goes straight to the result screen. That screen's button offers to continue
        // booking.
        ArrayedFragment page = checkFirstSlot(yard, 3);
        yard.findViewById(R.id.mPayEnterButton).performClick();
        AppointmentActivity_ confirm = follow(yard, AppointmentActivity_.class);
        assertTrue(idleUntil(() -> "0.00".equals(text(confirm, R.id.mPlayCastView)), 5000));
        confirm.findViewById(R.id.mPayEnterButton).performClick();
        AppointmentOkActivity_ ok = follow(confirm, AppointmentOkActivity_.class);
        assertEquals("继续预约", text(ok, R.id.mToButton));

        // Continue finishes the confirm screen and returns to the yard. The yard's day page
        // reloads, so the same slot now reads 约满 and is disabled.
        ok.findViewById(R.id.mToButton).performClick();
        assertTrue(confirm.isFinishing());
        ViewGroup slot = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.mRoot))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertTrue(idleUntil(() -> "约满".equals(((TextView) slot.getChildAt(2)).getText().toString()), 5000));
        assertFalse(slot.isEnabled());
    }

    @Test
    public void unpaidOrderFromTheWaitingTabAlipayLeavesItUnpaidThenCancelFreesTheSlot() throws Exception {
        String sign = login("13400000004");
        // Creates an unpaid order for coach 101's first slot tomorrow directly through the API,
        // keeping its id to compare later.
        long slot = firstSlot(101, 1, 1);
        AppointmentRequest order = new AppointmentRequest();
        order.sign = sign;
        order.strScheduleIds = "[" + slot + "]";
        long orderId = ApiManager.getDefault().userAppointment(order).orderId;

        MainActivity main = main(MainActivity.PAGE_RESERVATION).get();
        MainReservationFragment tab = MainReservationFragment.mMainMineFragment;
        // On the waiting tab the one unpaid order is listed, and the tab button's mTopNum badge
        // count becomes 1.
        main.findViewById(R.id.mWaitingRadioButton).performClick();
        List<WaitingPayOrderResponse> rows = field(tab, "mListWait");
        assertTrue(idleUntil(() -> rows.size() == 1, 5000));
        idleUntil(() -> false, 200);
        assertEquals(1, (int) field(main.findViewById(R.id.mWaitingRadioButton), "mTopNum"));
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.mListView)).getRefreshableView();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        WaitPayDetailActivity_ detail = follow(main, WaitPayDetailActivity_.class);
        // The order's total reads 80.00 on the detail screen and again on the pay screen.
        assertTrue(idleUntil(() -> "80.00".equals(text(detail, R.id.mOrderPayTotalValue)), 5000));

        detail.findViewById(R.id.mPayButton).performClick();
        PayWayActivity_ pay = follow(detail, PayWayActivity_.class);
        assertTrue(idleUntil(() -> "80.00".equals(text(pay, R.id.mTotalView)), 5000));
        ((ViewGroup) pay.findViewById(R.id.mPaywayGroup)).getChildAt(0).performClick();
        // With the first pay-way child chosen and no Alipay installed, the screen only shows a
        // toast and starts nothing. The server still lists the order as waiting for payment.
        pay.findViewById(R.id.mPayButton).performClick();
        assertTrue(idleUntil(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        WaitingPayOrderRequest unpaid = new WaitingPayOrderRequest();
        unpaid.sign = sign;
        assertEquals(orderId, ApiManager.getDefault().userGetWaitingPayOrder(unpaid).result.get(0).orderId);

        // Cancelling the order after confirmation frees the slot, so the calendar's current
        // booking count for that slot is back to 0.
        detail.findViewById(R.id.mCancleButton).performClick();
        press("确定");
        assertTrue(idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        DriverCalendarRequest req = new DriverCalendarRequest();
        req.driverId = 101L;
        req.scheduleTypeCode = 1;
        req.date = LocalDate.now().plusDays(1).toString();
        assertEquals(0, (int) ApiManager.getDefault().userGetDriverCalendar(req).data.get(0).dm.get(0).scheduleVOList.get(0).scheduleCurrentNum);
    }

    @Test
    public void rescheduleMovesTheLessonOnceOnly() throws Exception {
        TrainingDetailActivity_ detail = freeLessonFromReservations("13400000006", 4);
        // The appointment id is the order_id extra the reservations row put on the detail intent.
        // Passing it to the yard turns the yard's button into 改约.
        long appointment = detail.getIntent().getLongExtra("order_id", -1);
        // Round 0 moves the lesson to day 5 and round 1 tries day 6. The server accepts the first
        // move and refuses the second with 每个订单只允许改约一次, so the order detail below still shows day
        // 5.
        for (int round = 0; round < 2; round++) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ArrangeYardActivity.startActivity(caller, SubjectStatus.TWO, 102, 2L, "青羊训练场", appointment, 0, 0, 0, 0);
            ArrangeYardActivity yard = follow(caller, ArrangeYardActivity.class);
            assertEquals("改约", text(yard, R.id.mPayEnterButton));
            assertTrue(idleUntil(() -> yard.findViewById(R.id.mHorizontalScrollView).getVisibility() == View.VISIBLE, 5000));
            ((ViewGroup) yard.findViewById(R.id.mRadioGroup)).getChildAt(5 + round).performClick();
            List<ArrayedFragment> pages = field(yard, "mFragmentList");
            int d = 5 + round;
            assertTrue(idleUntil(() -> pages.size() > d && !pages.get(d).isDataEmpty(), 5000));
            idleUntil(() -> false, 100);
            ((ViewGroup) ((ViewGroup) ((ViewGroup) pages.get(d).getView().findViewById(R.id.mRoot)).getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
            yard.findViewById(R.id.mPayEnterButton).performClick();
            press("确定");
            String expected = round == 0 ? "已改约" : "每个订单只允许改约一次";
            assertTrue(idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        OrderDetailRequest req = new OrderDetailRequest();
        req.sign = server.user(13400000006L).sign;
        req.myAppointmentId = appointment;
        assertEquals(LocalDate.now().plusDays(5).toString(), ApiManager.getDefault().userGetOrderDetail(req).scheduleVO.strCalenderDate);
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAtConfirm() throws Exception {
        // One user books the first slot six days ahead with coach 101. A second user then opens
        // the confirm screen for the same slot. That screen warns on load that the slot at 08:00
        // is full, and confirm then starts nothing.
        String slot = "[" + firstSlot(101, 1, 6) + "]";
        AppointmentRequest order = new AppointmentRequest();
        order.sign = login("13400000007");
        order.strScheduleIds = slot;
        ApiManager.getDefault().userAppointment(order);
        login("13400000008");
        Activity yard = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentActivity.startActivity(yard, slot, SubjectStatus.TWO.getKey(), "武侯训练场", 0, 0, ArrangeYardActivity.ACTIVITY_REQUEST_APPO);
        AppointmentActivity_ confirm = follow(yard, AppointmentActivity_.class);
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("08:00 已约满"), 5000));
        confirm.findViewById(R.id.mPayEnterButton).performClick();
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void shareFromSettingsSaysWhenWeChatIsMissing() throws Exception {
        login("13400000009");
        // Share in settings opens SharedActivity. Tapping WeChat when it is not installed only
        // shows a toast.
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.mItemShareView).performClick();
        SharedActivity share = follow(settings, SharedActivity.class);
        share.findViewById(R.id.shared_weixin_img).performClick();
        assertTrue(idleUntil(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
