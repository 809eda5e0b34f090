/*
 * Drives MainActivity's home page under Robolectric against the test server's seed data, with the
 * location taken from the stub.location system property that setUp sets and tearDown clears. Each
 * test builds a fresh activity through startMain, which stores it in mMain so that the view, next
 * and loaded helpers can read it. loaded is the readiness condition handed to idleUntil before the
 * tests assert on banners, news, sites and coaches. Clicks are checked by taking the next started
 * intent from the activity's shadow. Server data changed by a test, such as an added banner, is
 * restored in a finally block so the other tests see the same seed.
 */
package com.talvovan.act.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.AppTestBase;
import com.talvovan.act.HtmlAllActivity;
import com.talvovan.act.MainActivity;
import com.talvovan.act.TestActivity;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.act.subject.Sub2FieldActivity;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.act.subject.Sub3DriverListActivity;
import com.talvovan.act.theory.TheoryActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;
import com.talvovan.view.my.CarouselView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** The home tab (MainActivity's first page) against the stub server, near the location the location setting gives. */
public class MainHomePageFragmentTest extends AppTestBase {

    /**
     * Set only by startMain, and read by view, next and loaded, so none of them may run before
     * startMain.
     */
    private MainActivity mMain;

    @Before
    public void setUp() {
        // The last comma-separated field is the city text that the first test expects on the left
        // title button, and the first field is the one the last test raises to 91.
        System.setProperty("stub.location", "30.6420,104.0430,510107,成都市");
        // Clearing the location cached in the shared LocationUtils default makes every new
        // activity look it up again instead of reusing one that an earlier test left behind.
        LocationUtils.getDefault().location = null;
    }

    @After
    public void tearDown() {
        // Both properties are JVM-wide, so they are removed after each test to keep one test's
        // location or scan text from reaching the next.
        System.clearProperty("stub.location");
        System.clearProperty("stub.scan");
    }

    /**
     * Unchecked cast to whatever view type the caller assigns the result to, so a wrong type only
     * fails with ClassCastException at that assignment.
     */
    private <T extends View> T view(int id) {
        return (T) mMain.findViewById(id);
    }

    private MainActivity startMain() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        return mMain;
    }

    private String next() {
        // Each call takes one intent off the shadow's queue of started activities, and it returns
        // null rather than throwing when nothing was started.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private boolean loaded() {
        ViewPager banners = view(R.id.mViewpager);
        // Exact counts of two site rows and two coach rows, plus a non-empty news carousel and an
        // adapter on the banner pager, keep a half-finished load from passing as ready.
        return banners.getAdapter() != null && ((LinearLayout) view(R.id.mSiteListView)).getChildCount() == 2
                && ((LinearLayout) view(R.id.mListView)).getChildCount() == 2 && ((CarouselView) view(R.id.mCamberView)).getChildCount() > 0;
    }

    @Test
    public void homeShowsBannersNewsAndTheSitesAndCoachesNearbyAndAPullReloads() {
        startMain();
        // Waits up to 20000 ms, because the views checked below are only filled after the network
        // loads finish.
        assertTrue(idleUntil(this::loaded, 20000));
        assertEquals("成都市", ((Button) view(R.id.mTitleLeftButton)).getText().toString());
        assertEquals(2, ((ViewPager) view(R.id.mViewpager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) view(R.id.mRecommendViewPager)).getAdapter().getCount());
        CarouselView news = view(R.id.mCamberView);
        assertEquals(3, news.getChildCount());
        assertEquals("学员张**通过科目三考试", ((TextView) news.getChildAt(0)).getText().toString());
        LinearLayout sites = view(R.id.mSiteListView), coaches = view(R.id.mListView);
        assertEquals("武侯训练场", ((TextView) sites.getChildAt(0).findViewById(R.id.mSiteTxt)).getText().toString());
        // The distance text depends on the coordinates set in setUp, so changing that property
        // changes this expected value.
        assertEquals("1.7km", ((TextView) sites.getChildAt(0).findViewById(R.id.mDistanceTxt)).getText().toString());
        assertEquals("王志强", ((TextView) coaches.getChildAt(0).findViewById(R.id.mDriverNameTxt)).getText().toString());
        assertEquals("刘洋", ((TextView) coaches.getChildAt(1).findViewById(R.id.mDriverNameTxt)).getText().toString());

        // the rows and the first banner open what the code names
        coaches.getChildAt(0).performClick();
        // next() consumes this start, so the site click below is read from a fresh queue entry.
        assertEquals(ArrangeYardActivity.class.getName(), next());
        sites.getChildAt(0).performClick();
        assertEquals(Sub2FieldDetailsActivity.class.getName(), next());
        ((ViewPager) view(R.id.mViewpager)).getChildAt(0).performClick();
        // The first banner's click puts its link into the started intent under
        // HtmlAllActivity.URL.
        Intent page = shadowOf(mMain).getNextStartedActivity();
        assertEquals(server.url() + "/c/learningGuide.html", page.getStringExtra(HtmlAllActivity.URL));

        // a new banner on the server shows after a pull
        JsonArray banners = server.seed().getAsJsonArray("banners");
        // The seed array is changed in place, and deepCopy keeps the added banner separate from
        // the first one, so after the pull the pager grows from 2 to 3 pages.
        JsonObject added = banners.get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", 99);
        banners.add(added);
        // The finally block removes the added banner even when the wait fails, because the seed is
        // shared with every other test.
        try {
            ((PullToRefreshScrollView) view(R.id.mPageScrollView)).pullFromStart();
            assertTrue(idleUntil(() -> ((ViewPager) view(R.id.mViewpager)).getAdapter().getCount() == 3, 20000));
        } finally {
            banners.remove(added);
        }
    }

    @Test
    public void theSixTilesOpenTheirScreensAndTheWorkOrdersNeedALogin() throws Exception {
        startMain();
        GridView tiles = view(R.id.mDomain);
        // Six tiles, matched by position to the screens array below.
        assertEquals(6, tiles.getAdapter().getCount());
        Class<?>[] screens = {EnrollmentActivity.class, TheoryActivity.class, Sub2FieldActivity.class,
                Sub3DriverListActivity.class, HtmlAllActivity.class, LoginCodeActivity.class};
        // After the loop this holds the sixth start, which is the login screen because nobody is
        // logged in yet.
        Intent login = null;
        for (int i = 0; i < 6; i++) {
            // performItemClick with a null view runs the grid's item listener for position i, and
            // each start is consumed right away so every round reads its own intent.
            tiles.performItemClick(null, i, i);
            login = shadowOf(mMain).getNextStartedActivity();
            assertEquals(screens[i].getName(), login.getComponent().getClassName());
        }
        // the login is cancelled: home stays
        shadowOf(mMain).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Returning RESULT_CANCELED from the login must leave the home page selected rather than
        // switch tabs.
        assertEquals(MainActivity.PAGE_MAIN, mMain.getSelectCursor());

        // Once a user is logged in, the sixth tile opens the order list page with that user's sign
        // as a query parameter instead of starting the login.
        String sign = login("13100000001");
        tiles.performItemClick(null, 5, 5);
        Intent orders = shadowOf(mMain).getNextStartedActivity();
        assertEquals(server.url() + "/work/order/list.html?sign=" + sign, orders.getStringExtra(HtmlAllActivity.URL));
        // Opening the URL checks that the server answers 200 for that sign, not only that the URL
        // string was built.
        assertEquals(200, ((HttpURLConnection) new URL(orders.getStringExtra(HtmlAllActivity.URL)).openConnection()).getResponseCode());
    }

    @Test
    public void theCityButtonOffersTheRegionChoice() {
        startMain();
        assertTrue(idleUntil(this::loaded, 20000));
        ((Button) view(R.id.mTitleLeftButton)).performClick();
        // The region choice appears as a PopupWindow, and the application shadow keeps the latest
        // one shown.
        PopupWindow window = shadowOf(mMain.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        GridView regions = (GridView) window.getContentView().findViewById(R.id.mLocationGriView);
        regions.performItemClick(null, 0, 0);
        // Picking the first region sets the button text to that region's name, which differs from
        // the located city text, and the popup closes.
        assertEquals("成都", ((Button) view(R.id.mTitleLeftButton)).getText().toString());
        assertTrue(!window.isShowing());
    }

    /**
     * Runs one scan round trip: the scan button starts the capture screen, the capture screen's
     * result is handed back to mMain, and the activity mMain starts in reply is returned, or null
     * if it starts none.
     */
    private Intent scan(String text) {
        System.setProperty("stub.scan", text);
        ((Button) view(R.id.mTitleRightLeftButton)).performClick();
        Intent capture = shadowOf(mMain).getNextStartedActivity();
        // The capture screen is built from the started intent, and its result code and intent,
        // read right after setup, are passed to mMain as if the scanner had returned.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        shadowOf(mMain).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return shadowOf(mMain).getNextStartedActivity();
    }

    @Test
    public void aScannedAddressOpensTheWebPageAndTheTestCommandTheTestScreen() {
        startMain();
        Intent page = scan(server.url() + "/c/learningGuide.html");
        assertEquals(HtmlAllActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/c/learningGuide.html", page.getStringExtra(HtmlAllActivity.URL));
        Intent test = scan("yzw://cmd_start_test");
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        // The test screen is built from the returned intent to check that it comes up with its
        // title visible.
        assertTrue(Robolectric.buildActivity(TestActivity.class, test).setup().get().findViewById(R.id.mTitleView).isShown());
        // any other text is only shown
        assertEquals(null, scan("右转弯"));
        // A condition that never holds makes this a plain wait of 100 ms, which gives the toast
        // time to post before it is read.
        idleUntil(() -> false, 100);
        assertEquals("右转弯", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixTheNearbyListsStayHiddenAndARefusedListShowsTheServersMessage() {
        // Without the property no position can be found, which the page reports with a toast while
        // the nearby lists stay empty.
        System.clearProperty("stub.location");
        startMain();
        assertTrue(idleUntil(() -> "获取位置失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The yard's more link stays GONE and no site rows are added while there is no position.
        assertEquals(View.GONE, view(R.id.mYardMoreView).getVisibility());
        assertEquals(0, ((LinearLayout) view(R.id.mSiteListView)).getChildCount());

        // Latitude 91 lies outside the valid range of -90 to 90, so the pull's reload is refused,
        // the server's message comes back as a toast, and no site rows appear.
        System.setProperty("stub.location", "91,104.0430,510107,成都市");
        ((PullToRefreshScrollView) view(R.id.mPageScrollView)).pullFromStart();
        assertTrue(idleUntil(() -> "位置信息有误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, ((LinearLayout) view(R.id.mSiteListView)).getChildCount());
    }
}
