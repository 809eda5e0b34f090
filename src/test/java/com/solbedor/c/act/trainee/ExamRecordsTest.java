/*
 * Robolectric tests that drive the trainee exam-record screens (MainActivity, ExamListAct_ and
 * AddExamAct_) against the stub server and check the toasts, the stored records and the reloaded
 * list. The helpers chain together. tab sets the stub.location property and opens a bottom-nav
 * tab. mineList opens the record list from the Mine tab. follow builds whichever activity was
 * started. rows and row read the list. pick taps an entry in the latest popup. add creates a
 * record through HttpManager the way the add screen does. records reads back what the server
 * stored for a sign.
 */
package com.solbedor.c.act.trainee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.schedule.ScheduleJobsTest;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.method.HttpManager;
import com.talvovan.turnright.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The trainee's exam records (com.solbedor.c) against the stub server (test mobiles 138000000xx). */
public class ExamRecordsTest extends AppTestBase {

    static final String CHENGDU = "30.6420,104.0430,510107,成都市";

    @After
    public void noLocation() {
        // Clears the location set by tab so it cannot carry into the next test.
        System.clearProperty("stub.location");
    }

    /** Waits for the activity that from starts and builds it, leaving its intent in the queue. */
    protected static <T extends Activity> T follow(Activity from, Class<T> next) {
        // The test fails unless some activity is started within the 5000 limit and it is the
        // expected class. peek leaves the intent queued, so a test can later take it with
        // getNextStartedActivity and hand it to receiveResult.
        assertTrue(idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(next, i).setup().get();
    }

    /** The app's main screen at the location, on tab (2 progress, 3 mine). */
    static MainActivity tab(String location, int tab) {
        System.setProperty("stub.location", location);
        // setup takes the activity through create, start and resume before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.buttom_nav)).getChildAt(tab).performClick();
        // A condition that never holds turns idleUntil into a fixed 300 pause for the tab to load.
        idleUntil(() -> false, 300);
        return main;
    }

    /** The Mine tab's exam record item opens the list; waits for its rows. */
    static ExamListAct_ mineList(String location, int rows) {
        MainActivity main = tab(location, 3);
        main.findViewById(R.id.mItemTextView).performClick();
        ExamListAct_ list = follow(main, ExamListAct_.class);
        // row reads record n from child n + 1, so a list with rows records has rows + 1 children.
        assertTrue(idleUntil(() -> rows(list).getChildCount() == rows + 1, 5000));
        return list;
    }

    static ListView rows(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    static String row(Activity list, int n, int id) {
        return ((TextView) rows(list).getChildAt(n + 1).findViewById(id)).getText().toString();
    }

    /** Taps the row of the open PopWindow that shows name. */
    static void pick(String name) {
        // Uses the most recently shown PopupWindow. Tapping the matching row must also dismiss it,
        // and an absent name fails the test.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = pop.getContentView().findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> items.getChildCount() > 0, 5000));
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item.findViewById(R.id.nameTxt)).getText().toString().equals(name)) {
                item.findViewById(R.id.itemView).performClick();
                assertFalse(pop.isShowing());
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Adds a record through the app's HTTP layer, as AddExamAct sends it. */
    static void add(String sign, String subject, int simulated, Integer score, String date) {
        AddExamRecordReq req = new AddExamRecordReq();
        req.sign = sign;
        req.subjectCode = subject;
        req.siteId = 5L;
        req.examDate = date;
        req.simulatedFlag = simulated;
        // The score may be null, which the second test uses for a record without a score.
        req.examScore = score;
        AtomicBoolean done = new AtomicBoolean();
        HttpManager.instance().addExamRecord(req, new OnHttpListener<Integer>() {
            public void onHttpStart(int k) {}
            public void onHttpFinish(int k) { done.set(true); }
            public void onHttpResult(Integer r, int k) {}
            public void onHttpFail(int c, String m, int k) { throw new AssertionError(m); }
        });
        // Completion is detected through onHttpFinish. A failure callback raises an AssertionError
        // carrying the server's message.
        assertTrue(idleUntil(done::get, 5000));
    }

    static List<Map<String, Object>> records(String sign) {
        return server.userBySign(sign).list("examRecords");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void setScoreOnTheProgressTabListsTheRecordsAndAddsOneForThatSubject() throws Exception {
        String sign = ScheduleJobsTest.enrolled("13800000001", 2);
        // Clearing the static mProgressResp (a static field, hence the null target) means the
        // non-null wait below passes only once a progress response has arrived during this test.
        java.lang.reflect.Field progress = ScheduleFragment.class.getDeclaredField("mProgressResp");
        progress.setAccessible(true);
        progress.set(null, null);
        MainActivity main = tab(CHENGDU, 2);
        assertTrue(idleUntil(() -> ScheduleFragment.getGetProgressResp() != null, 5000));
        ScheduleFragment schedule = null;
        // Finds the ScheduleFragment to reach its private page list, whose page 1 holds the
        // set-score entry.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment)
                schedule = (ScheduleFragment) f;
        java.lang.reflect.Field pages = ScheduleFragment.class.getDeclaredField("mPageList");
        pages.setAccessible(true);
        ((List<Fragment>) pages.get(schedule)).get(1).getView().findViewById(R.id.mSetMarkTxt).performClick();

        ExamListAct_ list = follow(main, ExamListAct_.class);
        // A freshly enrolled user has no records, so the list shows its no-data view.
        assertTrue(idleUntil(() -> list.findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE, 5000));
        list.findViewById(R.id.mTitleRightButton).performClick();
        AddExamAct_ add = follow(list, AddExamAct_.class);
        assertEquals("添加考试记录", text(add, R.id.mTitleView));
        // Opened from the progress tab, the form starts with the first subject set, so the first
        // missing field reported is the exam room.
        assertEquals("科目一", text(add, R.id.subjectTxt));
        add.saveBtn.performClick();
        assertToast("请选择考场名称");

        add.examRoomItem.performClick();
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
        pick("成都第一考场");
        add.datetimeItem.performClick();
        // DatePicker months are zero-based, so month 10 appears as 11 in the date text.
        View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, 10, 20);
        date.findViewById(R.id.enterBtn).performClick();
        assertEquals("2026-11-20", text(add, R.id.datetimeTxt));
        add.imitateItem.performClick();
        pick("是");
        add.testCodeEdit.setText("150");
        add.saveBtn.performClick();
        // A score of 150 is refused with a toast, the form stays open, and the server stores
        // nothing.
        assertToast("考试分数有误");
        assertFalse(add.isFinishing());
        assertTrue(records(sign).isEmpty());
        add.testCodeEdit.setText("95");
        add.saveBtn.performClick();
        assertTrue(idleUntil(add::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The stored record has subject code "1", site 5, simulated flag 1 for 是, and result 1 for
        // the passing score of 95.
        Map<String, Object> r = records(sign).get(0);
        assertEquals("1", r.get("subjectCode"));
        assertEquals(5L, r.get("siteId"));
        assertEquals(1, r.get("simulatedFlag"));
        assertEquals(95, r.get("examScore"));
        assertEquals(1, r.get("examResult"));
        // Handing the queued add intent back with RESULT_OK makes the list reload, now with one
        // record after child 0.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> rows(list).getChildCount() == 2, 5000));
        assertEquals("科目一", row(list, 0, R.id.mExamSubjectTxt));
        assertEquals("已通过", row(list, 0, R.id.mExamResultTxt));
        assertEquals("成都第一考场", row(list, 0, R.id.mExamSiteTxt));
        assertEquals("2026-11-20  模拟考试", row(list, 0, R.id.mExamDateTxt));
        assertEquals("95分", row(list, 0, R.id.mExamScoreTxt));
    }

    @Test
    public void aPassedRecordOpensReadOnlyAndSharesThePageOfItsSubject() throws Exception {
        String sign = login("13800000002");
        // One passed, non-simulated subject-4 record, and a later simulated subject-2 record
        // without a score.
        add(sign, "4", 2, 92, "2026-10-01");
        add(sign, "2", 1, null, "2026-11-01");
        ExamListAct_ list = mineList(CHENGDU, 2);
        // the latest exam first
        assertEquals("科目二", row(list, 0, R.id.mExamSubjectTxt));
        // A record without a score counts as not passed and shows the unfilled label.
        assertEquals("未通过", row(list, 0, R.id.mExamResultTxt));
        assertEquals("未填写", row(list, 0, R.id.mExamScoreTxt));
        assertEquals("科目四", row(list, 1, R.id.mExamSubjectTxt));

        // Child 2 is record 1, the passed subject-4 record, which opens read-only. Flag 2 shows as
        // 否, the score field is disabled, and the subject row opens no picker.
        rows(list).getChildAt(2).performClick();
        AddExamAct_ view = follow(list, AddExamAct_.class);
        assertEquals("考试记录", text(view, R.id.mTitleView));
        assertEquals("2026-10-01", text(view, R.id.datetimeTxt));
        assertEquals("否", text(view, R.id.imitateTxt));
        assertEquals("92", text(view, R.id.testCodeEdit));
        assertFalse(view.testCodeEdit.isEnabled());
        view.subjectItem.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // In read-only mode the save button shares instead. It starts SharedActivity with the
        // subject page URL carrying the user's id, and the test fetches that page from the stub
        // server to check its title.
        view.saveBtn.performClick();
        Intent share = shadowOf(view).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
        String url = share.getStringExtra("shared_url");
        assertEquals(server.url() + "/c/classfour.html?id=" + server.userBySign(sign).id, url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>科目四"));
        }
    }

    @Test
    public void anotherRecordIsModifiedKeepingItsSimulatedFlagAndTheListReloads() throws Exception {
        String sign = login("13800000003");
        // A simulated subject-3 record with the failing score 70.
        add(sign, "3", 1, 70, "2026-11-05");
        ExamListAct_ list = mineList(CHENGDU, 1);
        assertEquals("2026-11-05  模拟考试", row(list, 0, R.id.mExamDateTxt));
        assertEquals("未通过", row(list, 0, R.id.mExamResultTxt));

        rows(list).getChildAt(1).performClick();
        AddExamAct_ edit = follow(list, AddExamAct_.class);
        // A record that has not passed opens for editing and shows its simulated flag.
        assertEquals("修改考试记录", text(edit, R.id.mTitleView));
        assertEquals("是", text(edit, R.id.imitateTxt));
        edit.testCodeEdit.setText("");
        edit.saveBtn.performClick();
        // An empty score is refused with a toast.
        assertToast("请填写考试分数");

        edit.testCodeEdit.setText("93");
        edit.saveBtn.performClick();
        assertTrue(idleUntil(edit::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The server keeps the simulated flag and now marks the record as passed.
        Map<String, Object> r = records(sign).get(0);
        assertEquals(93, r.get("examScore"));
        assertEquals(1, r.get("simulatedFlag"));
        assertEquals(1, r.get("examResult"));

        // Returning RESULT_OK reloads the list. The wait is on the result text because the row
        // count stays at one.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> row(list, 0, R.id.mExamResultTxt).equals("已通过"), 5000));
        assertEquals("93分", row(list, 0, R.id.mExamScoreTxt));
    }

    @Test
    public void withNoExamRoomNearbyTheRoomPickerStaysShutAndAddingAsksForTheSubjectFirst() throws Exception {
        login("13800000004");
        // A location with no exam room nearby, for a user with no records.
        ExamListAct_ list = mineList("24.48,118.09,350203,厦门市", 0);
        list.findViewById(R.id.mTitleRightButton).performClick();
        AddExamAct_ add = follow(list, AddExamAct_.class);
        add.saveBtn.performClick();
        // Unlike the form opened from the progress tab, this one has no subject set, so saving
        // asks for the subject first.
        assertToast("请选择考试科目");

        add.examRoomItem.performClick();
        // With no rooms only a toast appears, no picker is shown, and examRoomList stays null.
        assertToast("未查询到考场!");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(null, add.examRoomList);
    }
}
