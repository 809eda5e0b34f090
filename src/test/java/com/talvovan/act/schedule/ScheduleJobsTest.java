/*
 * End-to-end tests of the Progress tab's stage flows, run against the in-process server reached
 * through `server`. Each test first builds server-side state with enrolled or login, either
 * through ApiManager calls or by writing into the server's user data. It then starts MainActivity
 * on the Progress tab with progressTab and follows screens through the shared helpers apply, pick
 * and follow. The @Before hook clears ScheduleFragment's static progress, because progressTab
 * waits for that value to become non-null and a value left by an earlier test would satisfy the
 * wait at once. The public static helpers enrolled and field are also used by other test classes.
 */
package com.talvovan.act.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.solbedor.c.act.trainee.ExamListAct_;
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.ArrangeChoiseActivity;
import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.act.arrange.fragment.ArrayedChoiseFragment;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.act.subject.SiteJobsTest;
import com.talvovan.act.mine.TrainingDetailActivity_;
import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.DoPayRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.req.PayIsSuccessRequest;
import com.talvovan.http.data.req.schedule.setProgressPost;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.RecordScoreReq;
import com.talvovan.act.theory.TheoryActivity;
import com.talvovan.turnright.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** The Progress tab's jobs against the stub server (test mobiles 136000000xx). */
public class ScheduleJobsTest extends AppTestBase {

    /** Logs in and enrols (paid at the school) with the K2 site, then sets the scores of subject one ("one", "95", …). */
    public static String enrolled(String mobile, long siteId, String... scores) throws Exception {
        // Signs in first, because every request below carries this sign.
        String sign = login(mobile);
        // Enrolment is three calls in order. The first creates the order, the second pays the
        // orderId it returns, and the third asks whether that order is paid.
        EnrollPaymentRequest pay = new EnrollPaymentRequest();
        pay.sign = sign;
        pay.packageId = 1L;
        pay.siteId = siteId;
        pay.username = "张三";
        pay.userIdentityNo = "510107199001011234";
        pay.payPlatId = 10;
        DoPayRequest dopay = new DoPayRequest();
        dopay.sign = sign;
        dopay.orderId = ApiManager.getDefault().userEnrollPayment(pay).orderId;
        dopay.payPlatId = 10;
        dopay.type = 2;
        ApiManager.getDefault().payDoPay(dopay);
        PayIsSuccessRequest paid = new PayIsSuccessRequest();
        paid.sign = sign;
        paid.orderId = dopay.orderId;
        ApiManager.getDefault().payIsSuccess(paid);
        // Scores come as name/value pairs. For example ("one", "95", "two", "90") makes two passes
        // of the loop.
        if (scores.length > 0) {
            setProgressPost post = new setProgressPost();
            post.sign = sign;
            for (int i = 0; i < scores.length; i += 2) {
                // The field name is built from the pair's name, so "one" sets oneScore and
                // onePassTime. An unknown name throws NoSuchFieldException, and an odd number of
                // arguments throws ArrayIndexOutOfBoundsException.
                setProgressPost.class.getField(scores[i] + "Score").set(post, scores[i + 1]);
                setProgressPost.class.getField(scores[i] + "PassTime").set(post, "2026-11-20");
            }
            // The progress is saved through the app's own HttpManager, and the call blocks until
            // it has finished.
            await(l -> HttpManager.instance().setProgress(post, l));
        }
        return sign;
    }

    /** Runs an app request and waits until it finished. */
    static void await(Consumer<OnHttpListener<Integer>> request) {
        // Only onHttpFinish sets the flag. Results and failures are ignored, so this waits for the
        // request to report its end, not for it to succeed.
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new OnHttpListener<Integer>() {
            public void onHttpStart(int k) {}
            public void onHttpFinish(int k) { done.set(true); }
            public void onHttpResult(Integer r, int k) {}
            public void onHttpFail(int c, String m, int k) {}
        });
        // If no finish arrives within five seconds, the assertion fails the test.
        assertTrue(idleUntil(done::get, 5000));
    }

    /** Taps the stage's apply button and follows to the rules page, which loads (the WebView draws nothing here). */
    static <T extends Activity> T apply(MainActivity main, Class<T> screen) {
        // The apply button appears only after the tab has loaded the progress, hence the wait
        // before clicking it.
        View tab = schedule(main).getView();
        assertTrue(idleUntil(() -> tab.findViewById(R.id.mPactClassBtn).getVisibility() == View.VISIBLE, 5000));
        tab.findViewById(R.id.mPactClassBtn).performClick();
        T apply = follow(main, screen);
        WebView rules = apply.findViewById(R.id.mWebView);
        // The test fires the WebView's callbacks itself: progress 100, then page-finished with the
        // last URL the screen asked to load.
        shadowOf(rules).getWebChromeClient().onProgressChanged(rules, 100);
        shadowOf(rules).getWebViewClient().onPageFinished(rules, shadowOf(rules).getLastLoadedUrl());
        // The screen's siteResponse field is read reflectively; once it is non-null, its site
        // request has returned and its next button can act.
        assertTrue(idleUntil(() -> field(apply, "siteResponse") != null, 5000));
        return apply;
    }

    /** Taps the popup's item (its buttons sit between divider lines). */
    static void pick(Activity a, int item) {
        // The list is taken from the most recent popup window of the whole application, not of the
        // given activity.
        ViewGroup items = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mWindowListView);
        // Items and dividers alternate, so item n is child 2n; pick(a, 1) clicks child 2.
        items.getChildAt(item * 2).performClick();
    }

    /** The last progress is kept in a static field that outlives each test's Application. */
    @Before
    public void forgetProgress() throws Exception {
        // The field is static, so null is passed as the target object, and it is set to null.
        java.lang.reflect.Field f = ScheduleFragment.class.getDeclaredField("mProgressResp");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the app's main screen on the Progress tab and waits for the progress. */
    static ActivityController<MainActivity> progressTab() {
        // setup() runs the activity through create, start and resume.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) ctl.get().findViewById(R.id.buttom_nav)).getChildAt(2).performClick();
        // The Progress tab is the third child (index 2) of the bottom navigation. Its load counts
        // as done once the static progress is set.
        assertTrue(idleUntil(() -> ScheduleFragment.getGetProgressResp() != null, 5000));
        // A condition that is never true turns idleUntil into a 200 ms idle that lets the tab draw
        // its stages; the result is ignored.
        idleUntil(() -> false, 200);
        return ctl;
    }

    /**
     * Scans the fragments attached to MainActivity and returns the first ScheduleFragment; if
     * there is none, the test fails with an AssertionError.
     */
    static ScheduleFragment schedule(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                return (ScheduleFragment) f;
        throw new AssertionError("no progress tab");
    }

    @Test
    public void progressTabJumpsToTheFurthestStageShowsTheCardsAndSharesAPassedSubject() throws Exception {
        // With subject one scored, the tab opens on the second stage.
        enrolled("13600000001", 2, "one", "95");
        MainActivity main = progressTab().get();
        View tab = schedule(main).getView();
        RadioGroup stages = tab.findViewById(R.id.mScheduleRadioGroup);
        assertEquals(R.id.mScheduleRadio_2, stages.getCheckedRadioButtonId());
        // The passed stage's label is drawn in 0xff59ccaf and the current stage's in 0xff999999.
        assertEquals(0xff59ccaf, ((TextView) stages.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xff999999, ((TextView) stages.getChildAt(2)).getCurrentTextColor());

        // Selecting the passed stage shows the share button in the title bar.
        stages.getChildAt(1).performClick();
        idleUntil(() -> false, 200);
        assertEquals(R.id.mScheduleRadio_1, stages.getCheckedRadioButtonId());
        View share = tab.findViewById(R.id.mTitleRightButton);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), shared.getComponent().getClassName());
        // The share link ends with the class-one page and the user's server id.
        assertTrue(shared.getStringExtra("shared_url").endsWith("/c/classone.html?id=" + server.user(13600000001L).id));
    }

    @Test
    public void k2ApplyAgreeSmartBookConfirmStartAndTheLessonsShowOnTheProgressTab() throws Exception {
        // Only subject one is passed, so the apply button leads into the K2 booking flow.
        enrolled("13600000002", 2, "one", "95");
        ActivityController<MainActivity> mainCtl = progressTab();
        MainActivity main = mainCtl.get();
        View tab = schedule(main).getView();
        Sub2ApplyActivity apply = apply(main, Sub2ApplyActivity.class);
        // The rules page loaded is the server's courseRules page.
        assertEquals(server.url() + "/c/home/courseRules.html", shadowOf((WebView) apply.findViewById(R.id.mWebView)).getLastLoadedUrl());
        apply.findViewById(R.id.mApplyNextBtn).performClick();

        Sub2PactActivity pact = follow(apply, Sub2PactActivity.class);
        assertEquals("青羊训练场", text(pact, R.id.mFieldTxt));
        pact.findViewById(R.id.mDayView).performClick();
        // Picks the second popup item; the day field then shows its text.
        pick(pact, 1);
        assertEquals("下午", text(pact, R.id.mDayTxt));
        pact.findViewById(R.id.mSubPactBtn).performClick();

        Sub2PactResultActivity result = follow(pact, Sub2PactResultActivity.class);
        assertEquals("李秀英", text(result, R.id.mDriverTxt));
        ViewGroup slots = result.findViewById(R.id.mListView);
        // The pact result lists seven slots.
        assertEquals(7, slots.getChildCount());
        // The comparison is between strings. "13:00" is greater than "12", and so is "12:30"
        // because it is longer with the same start, but "09:00" is smaller.
        assertTrue(text(slots.getChildAt(0), R.id.mTimesTxt).compareTo("12") > 0);
        result.findViewById(R.id.mStartClassBtn).performClick();

        Sub2StartClassActivity started = follow(result, Sub2StartClassActivity.class);
        assertEquals("青羊训练场", text(started, R.id.mAddressTxt));
        started.findViewById(R.id.mMyClassBtn).performClick();
        Intent back = shadowOf(started).getNextStartedActivity();
        // The "back to my classes" intent names page 2, the Progress tab's index.
        assertEquals(2, back.getIntExtra("to_page", -1));
        // The new intent is delivered, and the activity then runs stop and restart, so the tab
        // reloads the progress with the booked lessons.
        mainCtl.newIntent(back).pause().stop().restart().start().resume();
        ViewGroup lessons = tab.findViewById(R.id.mMyClassView).findViewById(R.id.mListView);
        // The seven booked lessons appear on the tab.
        assertTrue(idleUntil(() -> lessons.getChildCount() == 7, 5000));
        assertEquals(View.GONE, tab.findViewById(R.id.mPactClassBtn).getVisibility());
        // The server's progress now forbids a second K2 application and counts seven lessons,
        // matching the slot count.
        assertEquals(false, ScheduleFragment.getGetProgressResp().canApplyCourseTwo);
        assertEquals(7, ScheduleFragment.getGetProgressResp().twoSubjectTime);
        lessons.getChildAt(0).findViewById(R.id.mTime1Group).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The lesson detail opens with the positive order id of the booking.
        assertTrue(detail.getLongExtra("order_id", -1) > 0);
    }

    @Test
    public void licencePhotoFromTheAlbumIsUploadedOnceAndTheProgressTabShowsIt() throws Exception {
        // All four subjects are scored, so the tab opens on the last stage, index 5.
        enrolled("13600000003", 2, "one", "95", "two", "90", "three", "92", "four", "96");
        ActivityController<MainActivity> mainCtl = progressTab();
        View tab = schedule(mainCtl.get()).getView();
        RadioGroup stages = tab.findViewById(R.id.mScheduleRadioGroup);
        assertEquals(R.id.mScheduleRadio_5, stages.getCheckedRadioButtonId());
        // mFragments index 5 is the stage fragment that holds the licence upload button.
        View upload = ((Fragment[]) field(schedule(mainCtl.get()), "mFragments"))[5].getView().findViewById(R.id.mRegisterBtn);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();

        SetLicenceActivity licence = follow(mainCtl.get(), SetLicenceActivity.class);
        licence.findViewById(R.id.mSaveBtn).performClick();
        // Saving without a photo only shows a toast.
        assertEquals("请上传驾驶证", ShadowToast.getTextOfLatestToast());
        licence.findViewById(R.id.mMarkSubmitImg).performClick();
        pick(licence, 1);
        // The picker intent is kept so that its result can be delivered back to the licence
        // screen.
        Intent pick = shadowOf(licence).getNextStartedActivity();
        // A real 40×30 PNG is written to the cache directory, so the screen has a readable file to
        // decode and upload.
        File photo = new File(licence.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered with RESULT_OK and the file's URI as data, as an album pick
        // would return.
        shadowOf(licence).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        licence.findViewById(R.id.mSaveBtn).performClick();
        // Saving shows a confirm dialog; its centre button starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.mCenterButton).performClick();
        assertTrue(idleUntil(() -> shadowOf(licence).peekNextStartedActivity() != null, 5000));
        Intent back = shadowOf(licence).getNextStartedActivity();
        // The screen returns to the main activity with status 5.
        assertEquals(5, back.getIntExtra("to_status", -1));
        // The server stores the uploaded image under its /files/ path.
        assertTrue(((String) server.user(13600000003L).data.get("jszImg")).contains("/files/"));

        // The stop and restart make the tab fetch progress again, so the sixth stage label turns
        // to the passed colour and the upload button is hidden.
        mainCtl.newIntent(back).pause().stop().restart().start().resume();
        assertTrue(idleUntil(() -> ((TextView) stages.getChildAt(5)).getCurrentTextColor() == 0xff59ccaf, 5000));
        assertEquals(View.INVISIBLE, upload.getVisibility());
    }

    @Test
    public void subjectOneListsMyMockExamScoresAndPractiseOpensTheTheoryHome() throws Exception {
        // Enrolled with no scores, so the tab stays on stage one.
        String sign = enrolled("13600000004", 2);
        RecordScoreReq exam = new RecordScoreReq();
        exam.sign = sign;
        exam.subjectCode = 1;
        exam.examTypeCode = 5;
        // The practice result carries a score of 86, which the tab shows as "86分".
        exam.questionScore = "{\"score\":86,\"useTime\":1500,\"totalNum\":100,\"rightNum\":86,\"wrongNum\":14}";
        // The request is sent through the app's own HttpManager, the same client the screens use.
        await(l -> HttpManager.instance().getStopPractice(exam, l));

        MainActivity main = progressTab().get();
        View tab = schedule(main).getView();
        assertEquals(R.id.mScheduleRadio_1, ((RadioGroup) tab.findViewById(R.id.mScheduleRadioGroup)).getCheckedRadioButtonId());
        View scores = tab.findViewById(R.id.mMyClassView);
        assertTrue(idleUntil(() -> scores.getVisibility() == View.VISIBLE, 5000));
        assertEquals("86分", text(scores, R.id.mScoreTxt));
        tab.findViewById(R.id.mPracticeBtn).performClick();
        Intent practise = shadowOf(main).getNextStartedActivity();
        assertEquals(TheoryActivity.class.getName(), practise.getComponent().getClassName());
        // Practise opens the theory home for subject 1.
        assertEquals(1, practise.getIntExtra("subjectType", -1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void k3ApplyInTheChoiceModeOffersSmartBookingOrTheCoachesNearTheRoadSite() throws Exception {
        // Subjects one and two are scored, so the tab opens on stage three.
        enrolled("13600000005", 2, "one", "95", "two", "88");
        ((Map<String, Object>) server.user(13600000005L).data.get("progress")).put("driverModeK3", 3);
        MainActivity main = progressTab().get();
        View tab = schedule(main).getView();
        assertEquals(R.id.mScheduleRadio_3, ((RadioGroup) tab.findViewById(R.id.mScheduleRadioGroup)).getCheckedRadioButtonId());
        Sub3ApplyActivity apply = apply(main, Sub3ApplyActivity.class);
        apply.findViewById(R.id.mApplyNextBtn).performClick();

        ClassChoiseActivity choice = follow(apply, ClassChoiseActivity.class);
        assertEquals("科目三-练车课程", text(choice, R.id.mTitleView));
        choice.findViewById(R.id.intellRecoBtn).performClick();
        Sub3PactActivity pact = follow(choice, Sub3PactActivity.class);
        assertEquals("武侯训练场", text(pact, R.id.mFieldTxt));
        // The choice screen is still open after the first branch, so its second button can be
        // tapped in the same test.
        choice.findViewById(R.id.autoRecoBtn).performClick();
        Sub2FieldDetailsActivity coaches = follow(choice, Sub2FieldDetailsActivity.class);
        // SiteJobsTest.rows unwraps the pull-to-refresh list to its inner ListView.
        ListView list = SiteJobsTest.rows(coaches.findViewById(R.id.mSiteDetailsListView));
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        list.performItemClick(null, 1, 1);
        Intent arrange = shadowOf(coaches).getNextStartedActivity();
        assertEquals(ArrangeChoiseActivity.class.getName(), arrange.getComponent().getClassName());
    }

    @Test
    public void theCardsGateTheLaterStagesSetScoreGoesToTheExamRecordsAndApplyWantsThePass() throws Exception {
        // No scores are set, so the later stages must refuse until subject one has a score.
        String sign = enrolled("13600000006", 2);
        ActivityController<MainActivity> ctl = progressTab();
        MainActivity main = ctl.get();
        // mPageList holds one card fragment per stage, in stage order.
        List<Fragment> cards = field(schedule(main), "mPageList");
        View tab = schedule(main).getView();
        ((RadioGroup) tab.findViewById(R.id.mScheduleRadioGroup)).getChildAt(0).performClick();
        // Idles 100 ms so the first card can draw its class and name.
        idleUntil(() -> false, 100);
        assertEquals("C1普通班", text(cards.get(0).getView(), R.id.mClassTxt));
        assertEquals("张三", text(cards.get(0).getView(), R.id.mNameTxt));
        // Card 3's set-score action needs subject one's score: it only toasts and starts nothing.
        cards.get(3).getView().findViewById(R.id.mSetMarkTxt).performClick();
        assertEquals("请先设置科目一成绩！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Card 1's set-score opens the exam record list for subject 1.
        cards.get(1).getView().findViewById(R.id.mSetMarkTxt).performClick();
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamListAct_.class.getName(), records.getComponent().getClassName());
        assertEquals(1, records.getIntExtra("subject_type", -1));

        ((RadioGroup) tab.findViewById(R.id.mScheduleRadioGroup)).getChildAt(2).performClick();
        assertTrue(idleUntil(() -> tab.findViewById(R.id.mPactClassBtn).getVisibility() == View.VISIBLE, 5000));
        tab.findViewById(R.id.mPactClassBtn).performClick();
        // Applying on stage three is refused for the same reason and starts no screen.
        assertEquals("请先设置科目一成绩", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // An exam record with score 94 for subject one is added on the server.
        AddExamRecordReq exam = new AddExamRecordReq();
        exam.sign = sign;
        exam.subjectCode = "1";
        exam.siteId = 5L;
        exam.examDate = "2026-12-01";
        exam.simulatedFlag = 2;
        exam.examScore = 94;
        await(l -> HttpManager.instance().addExamRecord(exam, l));
        ((RadioGroup) tab.findViewById(R.id.mScheduleRadioGroup)).getChildAt(1).performClick();
        // Cycling the activity's lifecycle makes the tab refetch progress, and card 1 then shows
        // the new score.
        ctl.pause().stop().restart().start().resume();
        assertTrue(idleUntil(() -> "94分".equals(text(cards.get(1).getView(), R.id.mExamResultTxt)), 5000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSeededTraineesK2ContractHoursKeepTheDailyLimitAndConfirmTheCourseList() throws Exception {
        // The seeded trainee already has a K2 limit of one slot a day and two in total.
        login(TRAINEE);
        Sub2ApplyActivity apply = apply(progressTab().get(), Sub2ApplyActivity.class);
        apply.findViewById(R.id.mApplyNextBtn).performClick();
        Sub2FieldDetailsActivity coaches = follow(apply, Sub2FieldDetailsActivity.class);
        ListView list = SiteJobsTest.rows(coaches.findViewById(R.id.mSiteDetailsListView));
        // More than one row means the coaches have loaded; row 1 is then clicked.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 1, 5000));
        list.performItemClick(null, 1, 1);

        // the hours come from the seeded K2 limit (1 a day) and total (2)
        ArrangeChoiseActivity choise = follow(coaches, ArrangeChoiseActivity.class);
        // The hours dialog appears once the day strip is visible; it is dismissed before slots are
        // picked.
        assertTrue(idleUntil(() -> choise.findViewById(R.id.mHorizontalScrollView).getVisibility() == View.VISIBLE, 5000));
        assertEquals("亲，您有15分钟的选择时间，每天可预约1课时段，需要预约2天，共2个时段的学时，快去选吧！",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mMessageView));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("2", text(choise, R.id.mPlayHoursView));
        List<ArrayedChoiseFragment> pages = field(choise, "mFragmentList");
        ViewGroup days = choise.findViewById(R.id.mRadioGroup);
        // Days 3 and 4 are picked; pages are added as days are opened, so each wait needs size > d
        // and loaded data.
        for (int day = 3; day <= 4; day++) {
            days.getChildAt(day).performClick();
            int d = day;
            assertTrue(idleUntil(() -> pages.size() > d && !pages.get(d).isDataEmpty(), 5000));
            idleUntil(() -> false, 100);
            // Reaches day d's morning row: mRoot's first child, then that child's second child.
            ViewGroup morning = (ViewGroup) ((ViewGroup) ((ViewGroup) pages.get(d).getView().findViewById(R.id.mRoot)).getChildAt(0)).getChildAt(1);
            morning.getChildAt(0).performClick();
            // On day 3 a second morning slot breaks the one-a-day limit. This raises the limit
            // toast and keeps the pay button disabled.
            if (day == 3) {
                morning.getChildAt(1).performClick();
                assertEquals("每天可预约1课时,共2个时段", ShadowToast.getTextOfLatestToast());
                assertFalse(choise.findViewById(R.id.mPayEnterButton).isEnabled());
            }
        }
        // One slot on each of the two days meets the total, so the pay button becomes enabled.
        assertTrue(choise.findViewById(R.id.mPayEnterButton).isEnabled());
        choise.findViewById(R.id.mPayEnterButton).performClick();
        assertTrue(idleUntil(() -> shadowOf(choise).peekNextStartedActivity() != null, 5000));
        assertEquals(Sub2PactResultActivity.class.getName(), shadowOf(choise).getNextStartedActivity().getComponent().getClassName());
        Map<String, List<?>> course = (Map<String, List<?>>) server.user(Long.parseLong(TRAINEE)).data.get("courseListK2");
        // The server's K2 course list for the trainee now holds the two booked slots.
        assertEquals(2, course.get("baseScheduleVOList").size());
    }

    @Test
    public void applyWantsTheAgreementAndAWeekendAfternoonPactProposesOnlyWeekendAfternoons() throws Exception {
        enrolled("13600000007", 2, "one", "95");
        Sub2ApplyActivity apply = apply(progressTab().get(), Sub2ApplyActivity.class);
        ((CheckBox) apply.findViewById(R.id.mApplyBox)).setChecked(false);
        apply.findViewById(R.id.mApplyNextBtn).performClick();
        assertEquals("请同意以上协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) apply.findViewById(R.id.mApplyBox)).setChecked(true);
        apply.findViewById(R.id.mApplyNextBtn).performClick();

        Sub2PactActivity pact = follow(apply, Sub2PactActivity.class);
        pact.findViewById(R.id.mWeekView).performClick();
        // Popup item 2 is child 4 of the list; the week field then shows the weekend text.
        pick(pact, 2);
        assertEquals("周末", text(pact, R.id.mWeekTxt));
        pact.findViewById(R.id.mDayView).performClick();
        pick(pact, 1);
        pact.findViewById(R.id.mSubPactBtn).performClick();
        Sub2PactResultActivity result = follow(pact, Sub2PactResultActivity.class);
        ViewGroup slots = result.findViewById(R.id.mListView);
        // The weekend-afternoon pact yields two slots.
        assertEquals(2, slots.getChildCount());
        for (int i = 0; i < 2; i++) {
            String day = text(slots.getChildAt(i), R.id.mDateWeekTxt);
            // The date must parse as an ISO date; getDayOfWeek values 6 and 7 are Saturday and
            // Sunday.
            assertTrue(day, LocalDate.parse(day).getDayOfWeek().getValue() >= 6);
            assertTrue(text(slots.getChildAt(i), R.id.mTimesTxt).compareTo("12") > 0);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // Climbs from the object's class through its superclasses, so a field declared in a parent
        // class is still found. The first class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (ReflectiveOperationException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }
}
