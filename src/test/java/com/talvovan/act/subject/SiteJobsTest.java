/*
 * Tests the practice-site finder, a site's details and coaches, its map, the coach's site picker
 * and the K3 coach list, all against the in-process server. Location comes from the stub.location
 * system property and place search from stub.places. setUp sets the location and clears
 * LocationUtils' cached fix, and tearDown removes both properties, so no fix or place carries over
 * between tests. The static helpers rows and siteFinder are shared. The private name and alias
 * helpers read list rows through the adapter.
 */
package com.talvovan.act.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.AppTestBase;
import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The practice-site finder, a site's details, map and coaches against the stub server (test mobiles 136000000xx). */
public class SiteJobsTest extends AppTestBase {

    @Before
    public void setUp() {
        // The fix is comma-separated latitude, longitude, a region code and a city name. Clearing
        // the cached location makes the app locate again from this value.
        System.setProperty("stub.location", "30.6420,104.0430,510107,成都市");
        LocationUtils.getDefault().location = null;
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so both are cleared after every test.
        System.clearProperty("stub.location");
        System.clearProperty("stub.places");
    }

    public static ListView rows(View list) {
        // The argument must be a PullToRefreshListView, otherwise the cast throws; the inner
        // ListView holds the adapter and the item clicks.
        return ((PullToRefreshListView) list).getRefreshableView();
    }

    /** The home tab's "more sites" opens the site finder. */
    static Sub2FieldActivity siteFinder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View more = main.findViewById(R.id.mYardMoreView);
        // "More" is shown only once the home tab has loaded its sites, hence the wait.
        assertTrue(idleUntil(() -> more.getVisibility() == View.VISIBLE, 5000));
        more.performClick();
        return follow(main, Sub2FieldActivity.class);
    }

    @Test
    public void siteFinderListsTheSitesNearbyOpensASiteWithItsCoachesAndShowsThemOnTheMap() throws Exception {
        login("13600000010");
        Sub2FieldActivity finder = siteFinder();
        ListView sites = rows(finder.findViewById(R.id.mListView));
        // Four sites are near the default fix, and row 1 is the nearest one.
        assertTrue(idleUntil(() -> sites.getAdapter().getCount() == 4, 5000));
        assertEquals("武侯训练场", name(sites, 1));
        ((TextView) finder.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        // The place property is set before typing, so the suggestion lookup returns exactly this
        // one place.
        System.setProperty("stub.places", "静康路口,30.6332,104.1013,成都市,锦江区,静康路536号");
        ((EditText) finder.findViewById(R.id.search_edit)).setText("静康");
        ListView tips = finder.findViewById(R.id.mSearchListview);
        assertTrue(idleUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 1, 5000));
        tips.performItemClick(null, 0, 0);
        // Choosing the suggestion re-sorts the sites around that place, and the clear button sorts
        // them around the fix again.
        assertTrue(idleUntil(() -> name(sites, 1).equals("锦江训练场"), 5000));
        finder.findViewById(R.id.clear_search_btn).performClick();
        assertTrue(idleUntil(() -> name(sites, 1).equals("武侯训练场"), 5000));
        sites.performItemClick(null, 1, 1);

        Sub2FieldDetailsActivity details = follow(finder, Sub2FieldDetailsActivity.class);
        assertEquals("武侯训练场", text(details, R.id.mSiteDetailsName));
        ListView coaches = rows(details.findViewById(R.id.mSiteDetailsListView));
        assertTrue(idleUntil(() -> coaches.getAdapter().getCount() == 2, 5000));
        // another sort empties the list; a drag at once, before the next frame, finds it told so
        ((RadioButton) details.findViewById(R.id.mSiteDetailsRadioGroupPrice)).setChecked(true);
        long now = SystemClock.uptimeMillis();
        coaches.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        coaches.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // The list must still refill to two coaches after the early drag.
        assertTrue(idleUntil(() -> coaches.getAdapter().getCount() == 2, 5000));
        coaches.performItemClick(null, 1, 1);
        Intent coach = shadowOf(details).getNextStartedActivity();
        assertEquals(ArrangeYardActivity.class.getName(), coach.getComponent().getClassName());

        // The title button switches to map mode; its label then reads as the way back to the list.
        finder.findViewById(R.id.mTitleRightButton).performClick();
        assertEquals("列表", text(finder, R.id.mTitleRightButton));
        idleUntil(() -> false, 100);
        TextureMapView map = finder.findViewById(R.id.mMapView);
        // Site names are drawn inside the map view as marker windows, which appear once the map
        // has loaded the sites.
        assertTrue(idleUntil(() -> map.findViewById(R.id.mMarkerName) != null, 5000));
        assertEquals("武侯训练场", text(map, R.id.mMarkerName));
        ((EditText) finder.findViewById(R.id.yard_search_edit)).setText("静康");
        ListView mapTips = finder.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> mapTips.getVisibility() == View.VISIBLE, 5000));
        mapTips.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "锦江训练场".equals(text(map, R.id.mMarkerName)), 5000));
        // Climbs from the name view to the map's direct child, the marker window, and clicks that
        // window.
        View window = map.findViewById(R.id.mMarkerName);
        while (window.getParent() != map)
            window = (View) window.getParent();
        window.performClick();
        assertEquals(Sub2FieldDetailsActivity.class.getName(), shadowOf(finder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSiteWithoutCoachesTakesWishesAndItsMapNavigatesFromTheFix() throws Exception {
        login("13600000013");
        // Overrides setUp's fix, so this test searches around a different city with only two
        // sites.
        System.setProperty("stub.location", "31.4552,104.7567,510703,绵阳市");
        Sub2FieldActivity finder = siteFinder();
        ListView sites = rows(finder.findViewById(R.id.mListView));
        assertTrue(idleUntil(() -> sites.getAdapter().getCount() == 2, 5000));
        sites.performItemClick(null, 1, 1);

        Sub2FieldDetailsActivity details = follow(finder, Sub2FieldDetailsActivity.class);
        assertEquals("涪城训练场", text(details, R.id.mSiteDetailsName));
        // A site with no coaches shows the wish count; tapping the wish text raises it from 0 to
        // 1.
        assertTrue(idleUntil(() -> text(details, R.id.mNotDataTextValue).equals("已有 0 人许愿"), 5000));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mNotDataView).getVisibility());
        details.findViewById(R.id.mNotDataTextView).performClick();
        assertTrue(idleUntil(() -> text(details, R.id.mNotDataTextValue).equals("已有 1 人许愿"), 5000));

        details.findViewById(R.id.mMapView).performClick();
        Sub2FieldMapActivity_ map = follow(details, Sub2FieldMapActivity_.class);
        MapView mapView = map.findViewById(R.id.mMapView);
        View window = mapView.findViewById(R.id.mMarkerName);
        assertEquals("涪城训练场", ((TextView) window).getText().toString());
        while (window.getParent() != mapView)
            window = (View) window.getParent();
        // the window, at its own size, stands above its marker, which the camera centres
        assertTrue(idleUntil(() -> mapView.getWidth() > 0, 2000));
        assertTrue(window.getMeasuredWidth() < mapView.getWidth());
        // The window's horizontal centre must lie within 1 px of the map's centre. Its bottom must
        // sit above the map's vertical middle.
        assertEquals(mapView.getWidth() / 2f, window.getX() + window.getMeasuredWidth() / 2f, 1);
        assertTrue(window.getY() + window.getMeasuredHeight() < mapView.getHeight() / 2f);
        window.performClick();
        assertTrue(idleUntil(() -> shadowOf(map).peekNextStartedActivity() != null, 5000));
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        // The navigation URI gives the destination as longitude first, so the fix 31.4552,104.7567
        // appears as to=104.7567,31.4552.
        assertTrue(navi.getDataString(), navi.getDataString().contains("to=104.7567,31.4552"));
    }

    @Test
    public void aK2CoachsSitePickListsTheCoachsSitesAndReturnsTheChosenOne() throws Exception {
        login("13600000011");
        // the app has a fix by then (the home tab locates)
        LocationUtils.getDefault().getLocation(null);
        assertTrue(idleUntil(() -> LocationUtils.getDefault().location != null, 5000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The static starter only records an Intent on the host activity; the yard screen is then
        // built from that Intent.
        ArrangeYardActivity.startActivity(host, SubjectStatus.TWO, 101, 1L, "", 0, 0, 1);
        Intent start = shadowOf(host).getNextStartedActivity();
        ArrangeYardActivity yard = Robolectric.buildActivity(ArrangeYardActivity.class, start).setup().get();
        yard.findViewById(R.id.mSiteNameItem).performClick();

        Sub2FieldChoiceActivity_ choice = follow(yard, Sub2FieldChoiceActivity_.class);
        ListView sites = rows(choice.findViewById(R.id.mListView));
        assertTrue(idleUntil(() -> sites.getAdapter().getCount() == 2, 5000));
        sites.performItemClick(null, 1, 1);
        // Picking row 1 sets RESULT_OK with the chosen site's id and name.
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(1L, shadowOf(choice).getResultIntent().getLongExtra("site_id", 0));
        assertEquals("武侯训练场", shadowOf(choice).getResultIntent().getStringExtra("site_name"));
    }

    @Test
    public void theK3CoachListShowsTheCoachesNearbyThenNearASearchedAddress() throws Exception {
        login("13600000012");
        System.setProperty("stub.places", "静康路口,30.6332,104.1013,成都市,锦江区,静康路536号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View gold = main.findViewById(R.id.mGlodDriverItemView);
        // The coach entry on the home tab is shown only after loading.
        assertTrue(idleUntil(() -> gold.getVisibility() == View.VISIBLE, 5000));
        gold.performClick();

        Sub3DriverListActivity list = follow(main, Sub3DriverListActivity.class);
        ListView coaches = rows(list.findViewById(R.id.mListView));
        // Waits until row 1 shows the nearest coach for the default fix.
        assertTrue(idleUntil(() -> coaches.getAdapter().getCount() > 1 && "王志强".equals(alias(coaches)), 5000));
        ((EditText) list.findViewById(R.id.search_edit)).setText("静康");
        ListView tips = list.findViewById(R.id.mSearchListview);
        assertTrue(idleUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 1, 5000));
        tips.performItemClick(null, 0, 0);
        // Choosing the suggestion fills the search box with the place name and re-sorts the
        // coaches around it.
        assertEquals("静康路口", ((EditText) list.findViewById(R.id.search_edit)).getText().toString());
        assertTrue(idleUntil(() -> "赵丽".equals(alias(coaches)), 5000));
        coaches.performItemClick(null, 1, 1);
        Intent coach = shadowOf(list).getNextStartedActivity();
        assertEquals(ArrangeYardActivity.class.getName(), coach.getComponent().getClassName());
        // The coach row opens the yard screen with that coach's driver_id, 104.
        assertEquals(104L, coach.getLongExtra("driver_id", 0));
    }

    private static String name(ListView sites, int row) {
        // Builds the row through the adapter with no view to reuse, so it reads the adapter's
        // current data even if that row is not on screen.
        return ((TextView) sites.getAdapter().getView(row, null, sites).findViewById(R.id.mTrainItemName)).getText().toString();
    }

    private static String alias(ListView coaches) {
        // Always reads row 1, the row that the item-click calls in these tests open.
        return ((TextView) coaches.getAdapter().getView(1, null, coaches).findViewById(R.id.mSDItemDriver)).getText().toString();
    }
}
