/*
 * Drives the theory screens through Robolectric the way a user would. Static helpers open the
 * theory home from the home grid, tap an entry on one subject's page, and follow the intent that
 * tap starts by building that activity. Further helpers reach into the practice pager's current
 * question page to read and answer it. Each test logs in its own mobile number, so the stub
 * server's per-user data (progress map, exam list, bank versions) stays apart between tests.
 * Asynchronous work is awaited by polling idleUntil with a condition and a timeout, and the
 * assertions read both the views and what the server or the local database stored.
 */
package com.talvovan.act.theory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.act.theory.fragment.PracticeFragment;
import com.talvovan.act.theory.fragment.RankFragment;
import com.talvovan.act.theory.fragment.ScoreFragment;
import com.talvovan.act.theory.fragment.SubjectFourFragment;
import com.talvovan.act.theory.fragment.SubjectOneFragment;
import com.talvovan.db.SpHelper;
import com.talvovan.http.HttpHelper;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;
import com.talvovan.util.DBHelper;
import com.talvovan.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TheoryPaths;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theory jobs, started from the home tile "理论学习": the bank sync and the hidden full download, chapter,
 * sequential, random and topic practice, answering, wrong answers and favourites, the mock exam, scores and ranking.
 */
public class TheoryTest extends AppTestBase {

    /**
     * Ids of the four answer CheckBoxes of a question page, in display order. option() scans them
     * in this order, so its nth counts from the top.
     */
    static final int[] OPTIONS = {R.id.mCheck0Btn, R.id.mCheck1Btn, R.id.mCheck2Btn, R.id.mCheck3Btn};

    /** Opens the theory home from the home page's second tile, as the user taps it. */
    static TheoryActivity theory() {
        // setup() takes the main activity through create, start and resume, so its tile grid
        // exists and takes clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tiles = main.findViewById(R.id.mDomain);
        // Position 1 is the second tile. performItemClick with a null view still reaches the
        // grid's item-click listener, which starts the theory activity.
        tiles.performItemClick(null, 1, tiles.getItemIdAtPosition(1));
        // A started intent is only recorded under Robolectric, so the theory activity is built
        // from it here.
        return Robolectric.buildActivity(TheoryActivity.class, next(main, TheoryActivity.class)).setup().get();
    }

    /** The next started activity of that class, skipping others. */
    static Intent next(Activity from, Class<?> of) {
        Intent i;
        // Drains the started-activity queue. Intents of other classes are consumed on the way, so
        // a later next() for one of them on the same activity will not find it.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(of.getName())) {
                return i;
            }
        }
        // Fails the test rather than returning null when the queue empties without a match.
        throw new AssertionError("not started: " + of.getSimpleName());
    }

    /** Taps the view with that id in the subject's page of the theory home and follows what it starts. */
    static Intent tap(TheoryActivity theory, int subject, int id, Class<?> of) {
        // Both subject pages can be attached at once, so the fragment's type picks which page gets
        // the click. A subject other than 1 or 4 clicks nothing, and next() then fails.
        for (Fragment f : theory.getSupportFragmentManager().getFragments()) {
            // && binds tighter than ||, so this reads as (page one and subject 1) or (page four
            // and subject 4).
            if (f instanceof SubjectOneFragment && subject == 1 || f instanceof SubjectFourFragment && subject == 4) {
                f.getView().findViewById(id).performClick();
            }
        }
        return next(theory, of);
    }

    /**
     * Builds and fully sets up an activity from a captured intent. Calling it again with the same
     * intent makes a fresh instance, which the tests use to see what was persisted.
     */
    static <T extends Activity> T open(Intent intent, Class<T> of) {
        return Robolectric.buildActivity(of, intent).setup().get();
    }

    /** The question page that the pager shows. */
    static View page(FragmentActivity practice) {
        // The id is spelled as the layout declares it.
        ViewPager pager = practice.findViewById(R.id.mViewPgaer);
        // The condition never holds, so this only lets pending main-thread work run for 100 ms
        // before the current page is fetched.
        idleUntil(() -> false, 100);
        // The cast requires every pager page to be a PracticeFragment. Its view is the question
        // page that option() and answer() read.
        return ((PracticeFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Moves the pager as a swipe would, so the activity's page-change handling runs; random
     * practice relies on this to load its next batch.
     */
    static void go(FragmentActivity practice, int position) {
        ((ViewPager) practice.findViewById(R.id.mViewPgaer)).setCurrentItem(position);
    }

    static int position(FragmentActivity practice) {
        return ((ViewPager) practice.findViewById(R.id.mViewPgaer)).getCurrentItem();
    }

    /** The options of the shown question that are right (or wrong). */
    static CheckBox option(View page, boolean right, int nth) {
        // Each box's tag holds its AnswersVO, where isOk "1" marks a right option and "2" a wrong
        // one.
        for (int id : OPTIONS) {
            CheckBox box = page.findViewById(id);
            PracticeRes.AnswersVO a = (PracticeRes.AnswersVO) box.getTag();
            // Hidden boxes are skipped. Because of the && short-circuit, nth-- only counts boxes
            // that already match, so nth=1 returns the second matching box.
            if (box.getVisibility() == View.VISIBLE && a != null && a.isOk.equals(right ? "1" : "2") && nth-- == 0) {
                return box;
            }
        }
        // Null when fewer than nth+1 options match; answer() uses this to end its loop.
        return null;
    }

    static int count(SQLiteDatabase db, String sql) {
        // Returns the first column of the first row, or -1 when the query yields no row. The
        // try-with-resources closes the cursor on each of the repeated polls.
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToNext() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void theoryHomeSyncsTheBankAndTwoLongPressesDownloadItAll() throws Exception {
        // logged out: the theory home asks for a login first, and the bank download ends on the server's refusal
        TheoryActivity out = theory();
        assertNotNull(next(out, LoginCodeActivity.class));
        out.findViewById(R.id.mSubjectOneRadio).performLongClick();
        out.findViewById(R.id.mSubjectOneRadio).performLongClick();
        // The download's toast is matched by prefix because it ends with the elapsed time. Here,
        // logged out, the refusal text is expected.
        assertTrue(idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录已失效，请重新登录,用时"), 5000));

        String mobile = "13700000001";
        login(mobile);
        PracticeService bank = new PracticeService();
        // Empties the local bank, so the counts below can only come from this theory home's sync.
        bank.deletePractice();
        TheoryActivity theory = theory();
        // Waits until the local bank holds 25 subject-1 and 20 subject-4 questions and the server
        // has recorded a version for each subject on this user.
        assertTrue(idleUntil(() -> bank.getDownSize(1, -1, -1, "0", "0") == 25 && bank.getDownSize(4, -1, -1, "0", "0") == 20
                && server.user(Long.parseLong(mobile)).data.containsKey("theoryVersion4")
                && server.user(Long.parseLong(mobile)).data.containsKey("theoryVersion1"), 20000));
        // Version 1 on the server's per-user record and version 1 in the local bank: both sides
        // agree after the sync.
        assertEquals(1, server.user(Long.parseLong(mobile)).data.get("theoryVersion1"));
        assertEquals(1, bank.getVersion(4, "0", "0"));
        assertEquals("更新日期:2026年12月01日", text(theory.getWindow().getDecorView(), R.id.mUpdateTxt));

        // the subject tab moves the pages
        theory.findViewById(R.id.mSubjectFourRadio).performClick();
        // The pager index is zero-based, so subject four's page is index 1.
        assertEquals(1, ((ViewPager) theory.findViewById(R.id.mViewPager)).getCurrentItem());

        // two long presses within 5 s fetch the whole bank page by page into the file bank
        View one = theory.findViewById(R.id.mSubjectOneRadio);
        one.performLongClick();
        one.performLongClick();
        assertTrue(idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取服务器题库完成,用时"), 30000));
        // The full download goes to a separate SQLite file under FileUtils.getYzwPath(). It is
        // opened read-only and its row count is polled rather than read once.
        File file = new File(FileUtils.getYzwPath(), "test_db.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // 45 rows is 25 subject-1 plus 20 subject-4 questions.
        assertTrue(idleUntil(() -> count(db, "SELECT COUNT(*) FROM t_practice") == 45, 10000));
        // subjectType is compared as text. The 20 rows match the local bank's subject-4 count
        // above.
        assertEquals(20, count(db, "SELECT COUNT(*) FROM t_practice WHERE subjectType = '4'"));
        // Closed here because the next test must not find the handle still open.
        db.close();
    }

    @Test
    public void chapterAndTopicPracticeOpenTheirQuestionsAndTheChapterPositionIsKept() throws Exception {
        String mobile = "13700000002";
        login(mobile);
        TheoryActivity theory = theory();
        PracticeService bank = new PracticeService();
        // Waits for subject four's bank, since its chapters and topics are read from it.
        assertTrue(idleUntil(() -> bank.getDownSize(4, -1, -1, "0", "0") == 20, 20000));

        // The chapter entry on subject four's page opens the chapter list.
        ChapterListActivity chapters = open(tap(theory, 4, R.id.mArticleView, ChapterListActivity.class), ChapterListActivity.class);
        ListView list = chapters.findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 5, 10000));
        // getView builds the third row straight from the adapter, apart from the list's laid-out
        // children. The same view is then passed to performItemClick.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("安全行车常识", text(row, R.id.mChaperTitleTxt));
        assertEquals("5", text(row, R.id.mChaperCountTxt));
        // Position and id are both 2, as the list's click listener would get them from a real tap.
        list.performItemClick(row, 2, 2);
        Intent chapter = next(chapters, PracticeActivity.class);
        // The controller is kept so the activity can later be paused, stopped and destroyed, which
        // is where its position is saved.
        ActivityController<PracticeActivity> c = Robolectric.buildActivity(PracticeActivity.class, chapter).setup();
        View screen = c.get().getWindow().getDecorView();
        assertEquals("安全行车常识", text(screen, R.id.mTitleView));
        assertEquals("1/5", text(screen, R.id.mMenuTxt));
        assertEquals("雾天行车时，应当开启哪些灯？", text(page(c.get()), R.id.mPracticeDescTxt));

        // leaving at the third question keeps it, here and on the server
        go(c.get(), 2);
        // Going through pause, stop and destroy saves pager index 2 and sends it to the server.
        c.pause().stop().destroy();
        // The server's progress map holds index 2 under the key shown.
        assertTrue(idleUntil(() -> Integer.valueOf(2).equals(progress(mobile).get("4/3/6")), 10000));
        // A new instance from the same intent reopens at zero-based index 2, shown one-based as
        // 3/5.
        assertEquals("3/5", text(open(chapter, PracticeActivity.class).getWindow().getDecorView(), R.id.mMenuTxt));

        // topics: the grid shows each topic's count and opens its questions
        SpecialActivity topics = open(tap(theory, 4, R.id.mSpecialView, SpecialActivity.class), SpecialActivity.class);
        GridView grid = topics.findViewById(android.R.id.list);
        // Seven topic cells, so index 6 is the last one.
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 7, 10000));
        View cell = grid.getAdapter().getView(6, null, grid);
        assertEquals("事故急救类", text(cell, R.id.mTitleTxt));
        assertEquals("5", text(cell, R.id.mCountTxt));
        grid.performItemClick(cell, 6, 6);
        PracticeActivity topic = open(next(topics, PracticeActivity.class), PracticeActivity.class);
        assertEquals("1/5", text(topic.getWindow().getDecorView(), R.id.mMenuTxt));
        assertEquals("发生交通事故后，当事人应当立即停车，保护现场。", text(page(topic), R.id.mPracticeDescTxt));
    }

    @Test
    public void sequentialPositionComesBackFromTheServerAndRandomPracticeLoadsPageAfterPage() throws Exception {
        String mobile = "13700000003";
        login(mobile);
        TheoryActivity theory = theory();
        assertTrue(idleUntil(() -> new PracticeService().getDownSize(1, -1, -1, "0", "0") == 25, 20000));
        // The sequential entry of subject one's page.
        Intent order = tap(theory, 1, R.id.mOrderView, PracticeActivity.class);
        ActivityController<PracticeActivity> c = Robolectric.buildActivity(PracticeActivity.class, order).setup();
        assertEquals("1/25", text(c.get().getWindow().getDecorView(), R.id.mMenuTxt));
        // the directory jumps to a question
        c.get().findViewById(R.id.mMenuTxt).performClick();
        // Tapping the counter opens a popup whose grid lists every question. The application's
        // shadow hands back the latest popup window.
        GridView directory = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mGridView);
        assertEquals(25, directory.getAdapter().getCount());
        // Directory item 4 moves the pager to index 4, the fifth question.
        directory.performItemClick(null, 4, 4);
        assertEquals(4, position(c.get()));
        c.pause().stop().destroy();
        // Destroying sends index 4 to the server under this practice's key.
        assertTrue(idleUntil(() -> Integer.valueOf(4).equals(progress(mobile).get("1/1/-1")), 10000));

        // on a new install (no local position) the server's position is taken up
        DBHelper.getDB().delete("t_practice_count", "userId = ?", new String[]{"" + server.user(Long.parseLong(mobile)).id});
        PracticeActivity again = open(order, PracticeActivity.class);
        // Polled because the server's position arrives after setup. Index 4 from the server shows
        // as 5/25.
        assertTrue(idleUntil(() -> text(again.getWindow().getDecorView(), R.id.mMenuTxt).equals("5/25"), 10000));

        // random practice: ten questions a page, the next page when the last one shows, until the bank ends
        PracticeActivity random = open(tap(theory, 1, R.id.mRandomView, PracticeActivity.class), PracticeActivity.class);
        ViewPager pager = random.findViewById(R.id.mViewPgaer);
        // Random practice starts with one page of 10 questions.
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 10, 10000));
        assertEquals("随机练习-1/25", text(random.getWindow().getDecorView(), R.id.mTitleView));
        // Showing index 9, the last loaded question, fetches the next 10 (20 in all). Index 19
        // then fetches the remaining 5 of the bank's 25.
        go(random, 9);
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 20, 10000));
        go(random, 19);
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 25, 10000));
        go(random, 24);
        // At index 24 the bank is used up. After a wait the count must still be 25, so no empty or
        // repeated page is added.
        idleUntil(() -> false, 500);
        assertEquals(25, pager.getAdapter().getCount());
    }

    /** Answers the shown question as the user taps: one option, or for multiple choice the options and then 确定. */
    static void answer(View page, boolean right) {
        // A hidden confirm button marks a single-answer question, which one click on an option
        // answers.
        if (page.findViewById(R.id.mEnterBtn).getVisibility() != View.VISIBLE) {
            option(page, right, 0).performClick();
            return;
        }
        // wrong: only the first right option
        CheckBox box;
        // The condition is checked before each click. With right=true every right option is
        // clicked; with right=false only n==0 passes.
        for (int n = 0; (box = option(page, true, n)) != null && (right || n == 0); n++) {
            box.performClick();
        }
        page.findViewById(R.id.mEnterBtn).performClick();
    }

    @Test
    public void answeringMarksRightAndWrongShowsTheAnalysisAndKeepsTheAnswers() throws Exception {
        String mobile = "13700000004";
        login(mobile);
        TheoryActivity theory = theory();
        assertTrue(idleUntil(() -> new PracticeService().getDownSize(1, -1, -1, "0", "0") == 25, 20000));
        PracticeActivity practice = open(tap(theory, 1, R.id.mOrderView, PracticeActivity.class), PracticeActivity.class);
        View screen = practice.getWindow().getDecorView();

        // true/false, answered wrong: marked, explained, and the page stays
        View judge = page(practice);
        // The first question of the sequence is true/false.
        assertEquals("判断题", text(judge, R.id.mPracticeTypeTxt));
        CheckBox wrong = option(judge, false, 0);
        wrong.performClick();
        // The wrong-answer counter rises to 1.
        assertEquals("1", text(screen, R.id.mErrorTxt));
        // Index 0 of getCompoundDrawables is the left drawable, which the wrong answer sets on the
        // chosen box.
        assertNotNull(wrong.getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, judge.findViewById(R.id.mAnalyesTxt).getVisibility());
        assertEquals(0, position(practice));

        // single choice, answered right: on to the next question
        go(practice, 1);
        // A right answer at index 1 raises the right-answer counter and moves the pager on from 1
        // to 2.
        answer(page(practice), true);
        assertEquals("1", text(screen, R.id.mOkTxt));
        assertEquals(2, position(practice));

        // multiple choice needs 确定, and at least one option
        go(practice, 5);
        View multi = page(practice);
        assertEquals("多选题", text(multi, R.id.mPracticeTypeTxt));
        // Confirming with nothing selected only shows a toast, and the counters stay as they were.
        multi.findViewById(R.id.mEnterBtn).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        answer(multi, true);
        // The right-answer count is now 2, and the pager has moved from 5 to 6.
        assertEquals("2", text(screen, R.id.mOkTxt));
        assertEquals(6, position(practice));

        // 解析 shows the analysis and the answer of an unanswered question
        practice.findViewById(R.id.mAnalyesBtn).performClick();
        assertEquals(View.VISIBLE, page(practice).findViewById(R.id.mAnalyesTxt).getVisibility());
        // After the analysis opens, the options of the still unanswered question are disabled, so
        // it can no longer be answered.
        assertFalse(page(practice).findViewById(R.id.mCheck0Btn).isEnabled());

        // the answers are kept for subject 1's sequential practice, the wrong one in the wrong answers
        long uid = server.user(Long.parseLong(mobile)).id;
        // Read back from the local store with the server-side user id. Entry 0 holds the ids
        // chosen on the wrongly answered question, entry 1 those of the right one, both as stored
        // strings.
        List<PracticeRes> kept = new PracticeService(uid, 1, 2).getPracticeOrder(1, 0, 25, "0", "0");
        assertEquals("10012", kept.get(0).answerIds);
        assertEquals("10023", kept.get(1).answerIds);
        // The wrong-answer list holds exactly the one question answered wrongly above.
        assertEquals(1, new PracticeService(uid, 1, 6).getPracticeError(1, 0, 25).size());
    }

    @Test
    public void aRightAnswerClearsAWrongOneAndTheStarTogglesAFavourite() throws Exception {
        login("13700000005");
        TheoryActivity theory = theory();
        assertTrue(idleUntil(() -> new PracticeService().getDownSize(4, -1, -1, "0", "0") == 20, 20000));
        PracticeActivity practice = open(tap(theory, 4, R.id.mOrderView, PracticeActivity.class), PracticeActivity.class);
        // One wrong answer puts the first subject-4 question among the wrong answers, and the star
        // stores it as a favourite.
        answer(page(practice), false);
        practice.findViewById(R.id.mStoreBtn).performClick();

        PracticeActivity errors = open(tap(theory, 4, R.id.mMyErrorView, PracticeActivity.class), PracticeActivity.class);
        // 1/1: only that question is in the list.
        assertEquals("我的错题-1/1", text(errors.getWindow().getDecorView(), R.id.mTitleView));
        // Answering it right takes it out of the list, and with the list now empty a toast says
        // so.
        answer(page(errors), true);
        assertEquals("已无错题", ShadowToast.getTextOfLatestToast());
        PracticeActivity none = open(tap(theory, 4, R.id.mMyErrorView, PracticeActivity.class), PracticeActivity.class);
        // A fresh wrong-answer screen shows its empty-state note.
        assertEquals("亲，您没有任何错题了", text(none.getWindow().getDecorView(), R.id.mNotesTxt));

        PracticeActivity stars = open(tap(theory, 4, R.id.mMyStoreView, PracticeActivity.class), PracticeActivity.class);
        assertEquals("我的收藏-1/1", text(stars.getWindow().getDecorView(), R.id.mTitleView));
        CheckBox star = stars.findViewById(R.id.mStoreBtn);
        // The favourite's star opens already checked. Unchecking it drops the favourite, so the
        // next favourites screen shows its empty note.
        assertTrue(star.isChecked());
        star.performClick();
        PracticeActivity noStars = open(tap(theory, 4, R.id.mMyStoreView, PracticeActivity.class), PracticeActivity.class);
        assertEquals("亲，您还没有任何收藏", text(noStars.getWindow().getDecorView(), R.id.mNotesTxt));
    }

    @Test
    public void aLostSignLogsOutAndAsksForALogin() throws Exception {
        // login returns the session sign, which the server can then invalidate.
        String sign = login("13700000009");
        TheoryActivity theory = theory();
        // Invalidating the sign on the server makes the chapter list's next request come back
        // refused.
        server.logout(sign);
        ChapterListActivity chapters = open(tap(theory, 1, R.id.mArticleView, ChapterListActivity.class), ChapterListActivity.class);
        // Polled, because the reaction comes after the refused response.
        assertTrue(idleUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null, 10000));
        assertNotNull(next(chapters, LoginCodeActivity.class));
        // Besides starting the login screen, the stored login user is cleared.
        assertNull(SpHelper.getDefault().getLoginUserBean());
    }

    /** The mock exam of that subject, started from the theory home as the user does. */
    static PracticeActivity exam(TheoryActivity theory, int subject) {
        // The mock-exam entry on the subject's page opens the exam home.
        ImitateHomeActivity home = open(tap(theory, subject, R.id.mMoniTestView, ImitateHomeActivity.class), ImitateHomeActivity.class);
        // Start finishes the exam home and starts the practice activity in exam mode.
        home.findViewById(R.id.mStartBtn).performClick();
        assertTrue(home.isFinishing());
        return open(next(home, PracticeActivity.class), PracticeActivity.class);
    }

    /** The mock exams the server keeps for that user. */
    static List<TheoryPaths.Score> exams(String mobile) {
        // The exams the server keeps for this user, under "theoryExams".
        return server.user(Long.parseLong(mobile)).list("theoryExams");
    }

    @Test
    public void mockExamHandsInTheWholeExamAndShowsScoreTimeAndRank() throws Exception {
        String mobile = "13700000006";
        login(mobile);
        TheoryActivity theory = theory();
        PracticeActivity exam = exam(theory, 1);
        View screen = exam.getWindow().getDecorView();
        // Handing in before any answer only shows a toast. This is checked before the questions
        // have loaded.
        exam.findViewById(R.id.mSubmitBtn).performClick();
        assertEquals("还没有做题哦", ShadowToast.getTextOfLatestToast());
        ViewPager pager = exam.findViewById(R.id.mViewPgaer);
        // The subject-1 exam has 25 questions.
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 25, 10000));
        // The title counts down from 45 minutes, so the minutes read 44 or 45 depending on how
        // long setup took, followed by two-digit seconds.
        assertTrue(text(screen, R.id.mTitleView).matches("4[45]分\\d\\d秒"));
        // In exam mode the chapter field shows the question's number.
        assertEquals("1/25", text(page(exam), R.id.mPracticeChapterTxt));

        answer(page(exam), true);
        answer(page(exam), false);
        // back with answers given asks to hand in, and the exam stays open
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(exam.isFinishing());
        // Dismissing the dialog cancels the hand-in, so the submit button and the dialog's confirm
        // button are used instead.
        ShadowDialog.getLatestDialog().dismiss();
        exam.findViewById(R.id.mSubmitBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mCenterButton).performClick();
        // Handing in sends the exam to the server, then starts the score screen and finishes the
        // exam.
        assertTrue(idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null, 10000));
        Intent scoreIntent = next(exam, ImitateScoreActivity.class);
        assertTrue(exam.isFinishing());
        TheoryPaths.Score kept = exams(mobile).get(0);
        // examType 5 is the same code that record() sends as examTypeCode.
        assertEquals(5, kept.examType);
        // A score of 4 here and 5 in the subject-4 test match 100 points spread over 25 and 20
        // questions, with one right answer each.
        assertEquals(4, kept.score);

        ImitateScoreActivity score = open(scoreIntent, ImitateScoreActivity.class);
        View shown = score.getWindow().getDecorView();
        assertEquals("4", text(shown, R.id.mImitateScorTxt));
        assertTrue(text(shown, R.id.mUseDateTxt).matches("\\d\\d分\\d\\d秒"));
        // The rank shown parses as a positive number.
        assertTrue(Integer.parseInt(text(shown, R.id.mRankTxt)) >= 1);
        score.findViewById(R.id.mErrorBtn).performClick();
        // The wrong-answers button opens practice with PRACTICE_TYPE 6.
        assertEquals(6, next(score, PracticeActivity.class).getIntExtra(PracticeActivity.PRACTICE_TYPE, 0));
        // A fresh score screen from the same intent, because the first one has already started
        // another activity.
        ImitateScoreActivity again = open(scoreIntent, ImitateScoreActivity.class);
        again.findViewById(R.id.mReTestBtn).performClick();
        // Retest opens the exam home again with subject_type 1.
        assertEquals(1, next(again, ImitateHomeActivity.class).getIntExtra("subject_type", 0));
    }

    @Test
    public void anExamThatRunsOutOfTimeIsHandedInAsAMockExam() throws Exception {
        String mobile = "13700000007";
        login(mobile);
        PracticeActivity exam = exam(theory(), 4);
        ViewPager pager = exam.findViewById(R.id.mViewPgaer);
        assertTrue(idleUntil(() -> pager.getAdapter().getCount() == 20, 10000));
        answer(page(exam), true);
        // 45 minutes are up: the time used so far is set just short of them
        Field used = PracticeActivity.class.getDeclaredField("mUseTime");
        used.setAccessible(true);
        used.setLong(exam, 45 * 60 * 1000 - 100);
        assertTrue(idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null, 5000));
        // The score extra is 5: one right answer out of 20 questions.
        assertEquals(5, next(exam, ImitateScoreActivity.class).getIntExtra("score", 0));
        // A timed-out hand-in is stored with the same examType 5 as a manual one.
        assertEquals(5, exams(mobile).get(0).examType);
    }

    /** A mock exam handed in elsewhere (as PracticeActivity sends it). */
    static void record(String sign, int score, int useTime) throws Exception {
        // The same form that the exam hand-in posts, sent straight to the stop-practice API so
        // scores can be seeded quickly.
        Map<String, String> form = new HashMap<>();
        form.put("sign", sign);
        form.put("subjectCode", "1");
        form.put("examTypeCode", "5");
        // questionScore is a JSON string built by concatenation, so score and useTime must be
        // plain numbers. useTime is in seconds: 600 shows as 10分00秒.
        form.put("questionScore", "{\"score\":" + score + ",\"useTime\":" + useTime + "}");
        HttpHelper.post(HttpManager.instance().getApi(ImitateHttp.STOP_PRACTICE), form);
    }

    /**
     * Returns the view of the first attached fragment of that class; isInstance also matches
     * subclasses. Fails if none is attached.
     */
    static View fragment(FragmentActivity a, Class<?> of) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (of.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(of.getSimpleName());
    }

    @Test
    public void scoresListTheUsersExamsAndTheRankingLoadsMoreOnPullUp() throws Exception {
        String sign = login("13700000008");
        ScoreRankActivity board = open(tap(theory(), 1, R.id.mMyScoreView, ScoreRankActivity.class), ScoreRankActivity.class);
        View scores = fragment(board, ScoreFragment.class);
        View ranks = fragment(board, RankFragment.class);
        // Before any exam, both tabs show their empty-state messages.
        assertTrue(idleUntil(() -> text(scores, R.id.mInfoTxt).equals("您还没有模拟考试，赶快去模拟考试吧！")
                && text(ranks, R.id.mInfoTxt).equals("您未进入模拟考试排行榜，请继续加油哦！"), 10000));

        // two exams of the user's, and 101 better ones of others
        record(sign, 80, 300);
        record(sign, 92, 600);
        for (int i = 0; i < 101; i++) {
            // Each other user logs in on the server directly. Their 101 scores of 96 all rank
            // above this user's best of 92, with distinct times from 100 to 200 seconds.
            record(server.login(13700000100L + i).sign, 96, 100 + i);
        }
        PullToRefreshListView scoreList = scores.findViewById(R.id.mListView);
        // pullFromStart triggers a refresh, so the score list reloads after the records were
        // posted.
        scoreList.pullFromStart();
        ListView rows = scoreList.getRefreshableView();
        assertTrue(idleUntil(() -> rows.getAdapter().getCount() == 3, 10000));
        // Rows 1 and 2 hold the two exams, 92 then 80; position 0 is not one of them.
        assertEquals("92分", text(rows.getAdapter().getView(1, null, rows), R.id.mScoreTxt));
        assertEquals("80分", text(rows.getAdapter().getView(2, null, rows), R.id.mScoreTxt));
        // With 101 better scores the best rank is 102, which the pattern matches as 1 followed by
        // two digits.
        assertTrue(text(scores, R.id.mInfoTxt).matches("您最好的成绩为：92分，用时：10分00秒，排名：1\\d\\d"));

        // the ranking: a hundred a page, the next page on a pull up
        board.findViewById(R.id.mRankBtn).performClick();
        PullToRefreshListView rankList = ranks.findViewById(R.id.mListView);
        rankList.pullFromStart();
        ListView top = rankList.getRefreshableView();
        // 101 rows: position 0 plus the first page of 100 ranked entries.
        assertTrue(idleUntil(() -> top.getAdapter().getCount() == 101, 10000));
        // The ranking row shows the top score, 96, with no unit.
        assertEquals("96", text(top.getAdapter().getView(1, null, top), R.id.mScoreTxt));
        assertTrue(text(ranks, R.id.mInfoTxt).startsWith("您最好的成绩为：92分，用时：10分00秒，排名：1"));
        // pullFromEnd returns true while more can load. 101 other users plus this user exceed one
        // page, so the second page brings the count to at least 103, and the next pull is refused.
        assertTrue(rankList.pullFromEnd());
        assertTrue(idleUntil(() -> top.getAdapter().getCount() >= 103, 10000));
        assertFalse(rankList.pullFromEnd());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> progress(String mobile) {
        // The server's per-user progress map, or an empty one before anything is saved. The
        // unchecked cast requires the server to store Integer values in it.
        return (Map<String, Integer>) server.user(Long.parseLong(mobile)).data.getOrDefault("theoryProgress", new HashMap<>());
    }
}
