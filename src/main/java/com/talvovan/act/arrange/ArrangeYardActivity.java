/*
 * Shows one driver's bookable time slots, with one pager page per calendar date, and lets the user
 * book them or move an existing booking onto them. The launch extras fill a shared request object.
 * Each fetch sends that request on a worker thread and posts the response to the handler, which
 * builds the date tabs, the driver header and the slots of the page that was asked for. Swiping,
 * tapping a date tab, choosing a new site or returning from the booking screen each change the
 * request and fetch again. Fragment index matches pager position because the adapter creates and
 * keeps fragments by index.
 */
package com.talvovan.act.arrange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.fragment.ArrayedFragment;
import com.talvovan.act.subject.Sub2FieldChoiceActivity_;
import com.talvovan.act.subject.Sub2FieldMapActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.DriverCalendarRequest;
import com.talvovan.http.data.req.ModiyAppoReq;
import com.talvovan.http.data.res.CalendarDetailsResponse;
import com.talvovan.http.data.res.CalendarItemResponse;
import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.http.data.res.DriverCalendarResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.ArrangeItemView_;
import com.talvovan.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subject two bookings carry a site the user can change here, and subject three shows a pick-up
 * point that opens on a map. A modify order id other than -1 switches the pay button from booking
 * to rescheduling.
 */
public class ArrangeYardActivity extends BaseActivity {
    /**
     * Request code for the site chooser; its result clears the calendar and reloads from page
     * zero.
     */
    public static final int ACTIVITY_REQUEST_SELECT_SITE = 10001;
    /**
     * Request code for the booking screen; any return from it reloads the page now shown.
     */
    public static final int ACTIVITY_REQUEST_APPO = 10002;
    //扩展字段
    public static final String INTENT_APPO_TYPE_KEY = "appo_type";
    /**
     * These keys carry the values read back in initData; a missing driver id or type defaults to
     * -1, and initData then closes the screen.
     */
    public static final String INTENT_DRIVER_ID_KEY = "driver_id";
    public static final String INTENT_SITE_ID_KEY = "site_id";
    public static final String INTENT_SITE_NAME_KEY = "site_name";
    public static final String INTENT_MODIFY_APPO_KEY = "modify_appo";
    public static final String INTENT_MODIFY_MONEY_KEY = "modify_money";
    public static final String INTENT_LONGITUDE = "longitude";
    public static final String INTENT_LATITUDE = "latitude";
    public static final String INTENT_DRIVER_LEVEL = "driver_level";
    ViewPager mViewPager;
    Button mTitleLeftButton, mTitleRightButton, mPayEnterButton;
    CircleImageView mHeadImage;
    TextView mTitleView;
    TextView mDriverNameView, mDriverSexView, mDriverAgeView, mDriverIndentifyView, mDriverStarView;
    TextView mCarNumberView, mCarTypeView, mSiteNameView;
    TextView mPlayHoursView, mPlayCastView;
    TextView mSiteNameDescTxt;
    LinearLayout mSiteNameItem;
    public double mLongitude, mLatitude;
    ImageView mGoldDriverImg;
    ListView mListView;
    RadioGroup mRadioGroup;
    HorizontalScrollView mHorizontalScrollView;
    LinearLayout mFootBar;
    EsayAdapter<CalendarDetailsResponse, ArrangeItemView_> mListViewAdapter;

    View mDriverItemView;

    //每次数据请求Body
    DriverCalendarRequest mData = new DriverCalendarRequest();
    /**
     * Current site or pick-up name, replaced by every updateAddress call and passed on to the
     * booking and map screens.
     */
    String mSiteName;
    /**
     * Both stay -1 when the extras are missing; mSiteId of -1 means no subject two site has been
     * chosen yet.
     */
    Long mDriverId, mSiteId;
    /**
     * -1 means a new booking; any other value is the order being rescheduled, which changes both
     * the pay button label and its click path.
     */
    public long mModifyOrderId = -1l;
    /**
     * Handed to the page fragment before it receives its date in updatePage.
     */
    public double mModifyMoney = 0;
    int mAppoType;
    /**
     * Null until the first response arrives, so onClick ignores taps on the driver row until then.
     */
    DriverCalendarResponse.DriverBean mDriverBean;
    int mDriverLevel = 0;

    /**
     * Starts a fresh booking by passing -1 as the order to modify and 0 as its money, so initData
     * keeps the normal pay path.
     */
    public static void startActivity(Context context, SubjectStatus status, long driverId, Long siteId, String siteName, double longitude, double latitude, int driverLevel) {
        startActivity(context, status, driverId, siteId, siteName, -1l, 0d, longitude, latitude, driverLevel);
    }

    /**
     * Packs every argument into an extra under the keys above. The subject status is stored by its
     * integer key, which initData compares against SubjectStatus keys to pick the title.
     */
    public static void startActivity(Context context, SubjectStatus status, long driverId, Long siteId, String siteName, long modifyAppo, double modifyMoney, double longitude, double latitude, int driverLevel) {
        context.startActivity(new Intent(context, ArrangeYardActivity.class).
                putExtra(INTENT_APPO_TYPE_KEY, status.getKey()).
                putExtra(INTENT_DRIVER_ID_KEY, driverId).
                putExtra(INTENT_SITE_ID_KEY, siteId).
                putExtra(INTENT_SITE_NAME_KEY, siteName).
                putExtra(INTENT_MODIFY_APPO_KEY, modifyAppo).
                putExtra(INTENT_MODIFY_MONEY_KEY, modifyMoney).
                putExtra(INTENT_LONGITUDE, longitude).
                putExtra(INTENT_LATITUDE, latitude).
                putExtra(INTENT_DRIVER_LEVEL, driverLevel)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * Delivered through EventBus while this activity is registered; it reloads the page now shown
     * using the current shared request.
     */
    public void onEvent(AppointmentOkActivity.OkEvent event) {
        getDriverCalender(mData, mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.act_arrange_yard;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    /**
     * Finds every view the other methods use; initData reads these fields, so they must be bound
     * before it runs.
     */
    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton = (Button) findViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) findViewById(R.id.mTitleRightButton);
        mPayEnterButton = (Button) findViewById(R.id.mPayEnterButton);
        mHeadImage = (CircleImageView) findViewById(R.id.mHeadImage);
        mTitleView = (TextView) findViewById(R.id.mTitleView);
        mDriverNameView = (TextView) findViewById(R.id.mDriverNameView);
        mDriverSexView = (TextView) findViewById(R.id.mDriverSexView);
        mDriverAgeView = (TextView) findViewById(R.id.mDriverAgeView);
        mDriverIndentifyView = (TextView) findViewById(R.id.mDriverIndentifyView);
        mDriverStarView = (TextView) findViewById(R.id.mDriverStarView);
        mCarNumberView = (TextView) findViewById(R.id.mCarNumberView);
        mCarTypeView = (TextView) findViewById(R.id.mCarTypeView);
        mSiteNameView = (TextView) findViewById(R.id.mSiteNameView);

        mPlayHoursView = (TextView) findViewById(R.id.mPlayHoursView);
        mPlayCastView = (TextView) findViewById(R.id.mPlayCastView);
        mSiteNameDescTxt = (TextView) findViewById(R.id.mSiteNameDescTxt);

        mGoldDriverImg = (ImageView) findViewById(R.id.mGoldDriverImg);
        mSiteNameItem = (LinearLayout) findViewById(R.id.mSiteNameItem);

        mListView = (ListView) findViewById(R.id.mListView);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
        mFootBar = (LinearLayout) findViewById(R.id.mFootBar);

        mDriverItemView = findViewById(R.id.mDriverItemView);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    /**
     * All these clicks go to onClick, which switches on the view id.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton.setOnClickListener(this);
        mTitleRightButton.setOnClickListener(this);
        mSiteNameItem.setOnClickListener(this);
        mPayEnterButton.setOnClickListener(this);
        mDriverItemView.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Registered here and released in onDestroy; onEvent only fires while registered.
        EventBus.getDefault().register(this);
        mGoldDriverImg.setVisibility(View.INVISIBLE);
        // Missing extras fall back to -1 for type, driver, site and order, which the checks below
        // treat as not given.
        mAppoType = getIntent().getIntExtra(INTENT_APPO_TYPE_KEY, -1);
        mDriverId = getIntent().getLongExtra(INTENT_DRIVER_ID_KEY, -1);
        mSiteId = getIntent().getLongExtra(INTENT_SITE_ID_KEY, -1);
        mSiteName = getIntent().getStringExtra(INTENT_SITE_NAME_KEY);
        mModifyOrderId = getIntent().getLongExtra(INTENT_MODIFY_APPO_KEY, -1);
        mModifyMoney = getIntent().getDoubleExtra(INTENT_MODIFY_MONEY_KEY, 0);
        mLongitude = getIntent().getDoubleExtra(INTENT_LONGITUDE, 0d);
        mLatitude = getIntent().getDoubleExtra(INTENT_LATITUDE, 0d);
        mDriverLevel = getIntent().getIntExtra(INTENT_DRIVER_LEVEL, 0);
        // Reschedule mode only relabels the button here; onClick decides what the button does.
        if (mModifyOrderId != -1) {
            mPayEnterButton.setText("改约");
        }
        // Without a type and a driver no request can be built, so the else branch shows an error
        // toast and finishes.
        if ((mAppoType != -1) && (mDriverId != -1)) {
            mData.driverId = mDriverId;
            mData.scheduleTypeCode = mAppoType;

            // Subject two shows the site row as soon as a name was passed. Without a site id, the
            // request goes out with no site and the row prompts the user to choose one.
            if (mAppoType == SubjectStatus.TWO.getKey()) {
                mTitleView.setText("预约科目二");

                if (mSiteName != null) {
                    mSiteNameItem.setVisibility(View.VISIBLE);
                    mSiteNameView.setText(mSiteName);
                }
                if (mSiteId == -1l) {
                    mSiteNameView.setText("请选择练车场地");
                } else {
                    mData.siteId = mSiteId;
                }

            } else if (mAppoType == SubjectStatus.THREE.getKey()) {
                mTitleView.setText("预约科目三");

            } else if (mAppoType == SubjectStatus.FOURE.getKey()) {
                mTitleView.setText("预约陪练复训");

            }


            // Sets each tab's id to its index, so a checked id or a clicked tab's id can be used
            // directly as both child index and pager position.
            int childCount = mRadioGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mRadioGroup.getChildAt(i).setId(i);
            }

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SysLog.e(TAG, "getWidth()=" + mHorizontalScrollView.getWidth() + ",getScrollX=" + mHorizontalScrollView.getScrollX());
                    RadioButton radioButton = (RadioButton) group.getChildAt(checkedId);

                    SysLog.e(TAG, "RadioButton   x=" + radioButton.getX());
                    // Keeps the checked tab in view. leftPix is how far the tab starts left of the
                    // visible window, and rightPix is how far it ends past the window's right
                    // edge. Example: with scrollX 100 and width 300, a tab at x 50 with width 80
                    // gives leftPix 50 and scrolls to 50. A tab at x 380 with width 80 gives
                    // rightPix 460 - 400 = 60 and scrolls to 160.
                    int xLeftPix = mHorizontalScrollView.getScrollX();
                    int x = mHorizontalScrollView.getScrollX();
                    int xRightPix = xLeftPix + mHorizontalScrollView.getWidth();

                    int leftPix = (int) (x - radioButton.getX());
                    int rightPix = (int) (radioButton.getX() + radioButton.getWidth() - xRightPix);
                    if (leftPix > 0) {
                        mHorizontalScrollView.setScrollX(xLeftPix - leftPix);
                    } else if (rightPix > 0) {
                        mHorizontalScrollView.setScrollX(xLeftPix + rightPix);
                    }
                }
            });

            // Moving to a page syncs the tab, restores that page's cached address, clears its
            // selection, points the request at its date and fetches only if it holds no data yet.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
                    SysLog.e(TAG, "onPageSelected(" + position + ")");
                    //根据滑动页面刷新数据
                    if (mFragmentList.size() > position) {
                        // The fragment keeps the address from its own last load; passing false
                        // leaves the label empty instead of showing the no-site text when that
                        // address is blank.
                        ArrayedFragment frag = mFragmentList.get(position);
                        if (frag.getAddress() != null) {
                            updateAddress(frag.getAddress(), frag.getLongtitude(), frag.getLatitude(), false);
                        }
                        // Selections do not carry across pages. The listener is set again so money
                        // updates from this page reach the footer.
                        frag.clearCheck();
                        frag.setOnFragmentCheckChangeListener(mOnFragmentCheckChangeListener);
                        if (mCalenderList.size() > 0) {
                            // The shared request now asks for this page's date, and later reloads
                            // from events, results or the fragment reuse it.
                            mData.date = mCalenderList.get(position).strDate;
                        }
                        // Pages already loaded are not fetched again when revisited.
                        if (frag.isDataEmpty()) {
                            showLoading();
                            getDriverCalender(mData, position);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    SysLog.e(TAG, "onPageScrollStateChanged(int " + state + ")");
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            // Page zero exists before any response because getCount returns 1 for an empty
            // calendar; the first fetch fills it.
            mFragmentList.add(new ArrayedFragment());
            mViewPager.setAdapter(mPageAdapter);
            mFragmentList.get(0).setOnFragmentCheckChangeListener(mOnFragmentCheckChangeListener);
            getDriverCalender(mData, 0);
            // The date strip and footer stay hidden until updateDriverDate receives a non-empty
            // calendar.
            mHorizontalScrollView.setVisibility(View.GONE);
            mFootBar.setVisibility(View.GONE);
        } else {
            showToast("传递参数错误");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDriverItemView:
                // mDriverBean is set by the first response, so taps before it loads do nothing.
                if (mDriverBean != null) {
                    DriverPageActivity.startActivity(this, mDriverId);
                }
                break;
            case R.id.mPayEnterButton:
                //去支付
                final String idsTemp = mFragmentList.get(mViewPager.getCurrentItem()).getCheckedIds();
                // A new booking opens the booking screen with a request code, so returning
                // refreshes this page. A reschedule asks for confirmation first, and only the
                // second button sends it with the checked ids of the page now shown.
                if (mModifyOrderId == -1L) {
                    AppointmentActivity.startActivity(ArrangeYardActivity.this, idsTemp, mAppoType, mSiteName, mLongitude, mLatitude, ACTIVITY_REQUEST_APPO);
                } else {
                    getAppDialog().setTitle("改约确认").setMessage("每个订单只允许改约一次,您确认改约为当前选择的时段吗？").
                            setButtonText("重选", "确定").setOnButtonListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    modifyAppo(mModifyOrderId, idsTemp);
                                }
                            }).show();
                }
                break;
            case R.id.mSiteNameItem:
                // Subject two opens the site chooser, whose result handler resets and reloads the
                // calendar. The driver id goes under its own extra key, not INTENT_DRIVER_ID_KEY.
                if (mAppoType == SubjectStatus.TWO.getKey()) {
                    //选择场地
                    Sub2FieldChoiceActivity_.IntentBuilder_ intent = Sub2FieldChoiceActivity_.intent(this);
                    intent.get().putExtra("deriver_id", mDriverId);
                    intent.startForResult(ACTIVITY_REQUEST_SELECT_SITE);
                } else if (mAppoType == SubjectStatus.THREE.getKey()) {
                    // The tag is set by updateAddress: null when a pick-up name exists, which
                    // opens the map, otherwise the message that is shown instead.
                    String reason = (String) v.getTag();
                    if (reason == null) {
                        Sub2FieldMapActivity.startActivity(this, mSiteName, mLongitude, mLatitude);
                    } else {
                        showToast(reason);
                    }
                }
                break;
            case R.id.mTitleLeftButton:
                finish();
                break;
        }
    }

    FragmentStatePagerAdapter mPageAdapter;
    /**
     * Index n holds the fragment for page n; getItem grows the list on demand and no code here
     * removes entries.
     */
    private List<ArrayedFragment> mFragmentList = new ArrayList<ArrayedFragment>();
    /**
     * One entry per bookable date, filled from a response only while it is empty. Its size is the
     * page count and the number of visible tabs.
     */
    List<CalendarResponse> mCalenderList = new ArrayList<CalendarResponse>();

    {
        // Built in an instance initializer, so the adapter exists before any lifecycle method uses
        // it.
        mPageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Never reports zero pages, so page zero can show while the first fetch runs.
                if (mCalenderList == null || mCalenderList.size() == 0) {
                    return 1;
                } else {
                    return mCalenderList.size();
                }
            }

            @Override
            public Fragment getItem(int position) {
                SysLog.e("MainActivity", "getItem(" + position + ")");
                // Fills any gap so the list index matches the position. Example: with one fragment
                // and position 3, size is 3, three fragments are added and index 3 is returned.
                // Later calls for that position return the same instance, which is what lets
                // updatePage fill it.
                if (mFragmentList.size() <= position) {
                    int size = position - mFragmentList.size() + 1;
                    for (int n = 0; n < size; n++) {
                        mFragmentList.add(new ArrayedFragment());
                    }
                }
                return mFragmentList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        };
    }

    /**
     * Tab ids equal their index (set in initData and updateDriverDate), so a tab click selects the
     * matching page.
     */
    View.OnClickListener mRadioGroupItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(v.getId());
        }
    };

    /**
     * Runs on the handler after each fetch, whether it succeeded or failed, and hides the current
     * page's content when that fragment holds no data.
     */
    void setFindTermEnable() {
        getHanler().post(new Runnable() {
            @Override
            public void run() {
                if (mFragmentList.get(mViewPager.getCurrentItem()).isDataEmpty()) {
                    mFragmentList.get(mViewPager.getCurrentItem()).setVisible(View.INVISIBLE);
                } else {
                    mFragmentList.get(mViewPager.getCurrentItem()).setVisible(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs the request on an executor thread. position is fixed at call time, so a page change
     * during the call still updates the page that was requested.
     */
    void getDriverCalender(final DriverCalendarRequest data, final int position) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.http_response_text));
                try {
                    DriverCalendarResponse res = ApiManager.getDefault().userGetDriverCalendar(data);
                    // updatePage only posts its work, so views are changed on the handler side,
                    // not on this worker thread.
                    updatePage(res, position);
                } catch (ApiException e) {
                    apiException(e);
                } finally {
                    // Both run in finally, so the visibility check and the loading dismissal
                    // happen after failures too.
                    setFindTermEnable();
                    dismissLoading();
                }
            }
        });
    }

    void updatePage(final DriverCalendarResponse res, final int position) {
        getHanler().post(new Runnable() {
            @Override
            public void run() {
                // A null response leaves everything unchanged.
                if (res != null) {
                    List<CalendarResponse> calenderList = mCalenderList;
                    DriverCalendarResponse.DriverBean driver = res.driver;
                    mDriverBean = driver;
                    Long nowSiteId = driver.siteId;
                    // An empty calendar means a first load or a site change, so this response's
                    // date list is used and the driver header is filled from it.
                    if (calenderList.size() == 0) {
                        calenderList = res.calendar;
                        updateCalender(driver);
                    }
                    int size = calenderList.size();
                    // A position beyond the calendar, including an empty calendar, skips straight
                    // to the no-data branch.
                    if (size > position) {
                        //更新日期列表
                        CalendarResponse cal = calenderList.get(position);
                        List<CalendarItemResponse> calDtList = res.data;
                        if (calDtList != null && calDtList.size() > 0) {
                            // Compares the date of the returned slots with the page's date; on a
                            // mismatch it moves the pager to the page whose date matches, and if
                            // none matches it falls through to the normal update.
                            String strDate = calDtList.get(0).dt;
                            if (!strDate.equals(cal.strDate)) {
                                for (int n = 0; n < size; n++) {
                                    CalendarResponse fitCal = calenderList.get(n);
                                    if (fitCal.strDate.equals(strDate)) {
                                        int nowPosition = mViewPager.getCurrentItem();
                                        // The copy is needed because calenderList can be
                                        // mCalenderList itself, which the next line clears.
                                        List<CalendarResponse> fitList = new ArrayList<CalendarResponse>(calenderList);
                                        mCalenderList.clear();
                                        mCalenderList.addAll(fitList);
                                        mPageAdapter.notifyDataSetChanged();
                                        // This response is dropped by the return below; the page
                                        // change goes through onPageSelected, which fetches again
                                        // if the target fragment reports empty data, and every
                                        // fragment's date is cleared first.
                                        mViewPager.setCurrentItem(n);
                                        int listSize = mFragmentList.size();
                                        for (int i = 0; i < listSize; i++) {
                                            mFragmentList.get(i).setDate(null);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        // On first use this fills mCalenderList and the tabs; later calls only
                        // relabel the tabs.
                        updateDriverDate(res.calendar);
                        ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);

                        // Returns the cached fragment for this position, creating it if needed.
                        Fragment fragment = mPageAdapter.getItem(position);

                        // true shows the no-site text when the response carries no site name.
                        updateAddress(driver.siteName, driver.longitude, driver.latitude, true);

                        // Only a response with slot data fills the fragment and the totals.
                        if (calDtList != null && calDtList.size() > 0 && fragment != null && fragment instanceof ArrayedFragment) {
                            ArrayedFragment arrayFragment = (ArrayedFragment) fragment;
                            arrayFragment.setModifyMoney(mModifyMoney);
                            arrayFragment.setDate(calDtList.get(0).dm);
                            arrayFragment.setAddress(driver.siteName, driver.longitude, driver.latitude);
                            // Totals are read after setDate, so they reflect the fragment's newly
                            // set data.
                            setMoneyHours(arrayFragment.getMoney(), arrayFragment.getHours());
                        }
                    } else {
                        //加载完成但无数据
                        if ((mAppoType == SubjectStatus.TWO.getKey()) && (mSiteId == -1L)) {
                            // An empty calendar for subject two with no site is shown as needing a
                            // site choice.
                            mSiteNameItem.setVisibility(View.VISIBLE);
                            mSiteNameView.setText("请选择练车场地");
                        }
                    }

                }
            }
        });
    }

    /**
     * Saves the name and coordinates used by the map and booking screens. It also tags the site
     * row for onClick: null for a named site, otherwise the message shown instead of the map.
     * isEmpty true replaces the empty label with a placeholder.
     */
    private void updateAddress(String siteName, double longitude, double latitude, boolean isEmpty) {
        mSiteName = siteName;
        mLongitude = longitude;
        mLatitude = latitude;
        mSiteNameView.setText(mSiteName);
        if (siteName == null || siteName.length() == 0) {
            mSiteNameItem.setTag("暂无上车地点");
            if (isEmpty) {
                mSiteNameView.setText("无");
            }
        } else {
            mSiteNameItem.setTag(null);
        }
    }

    /**
     * Does nothing for a null or empty list, so the hidden strip and footer stay hidden.
     */
    void updateDriverDate(List<CalendarResponse> calenderList) {
        if ((calenderList != null) && (calenderList.size() > 0)) {
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mFootBar.setVisibility(View.VISIBLE);
            if (mAppoType == SubjectStatus.TWO.getKey()) {
                mSiteNameItem.setVisibility(View.VISIBLE);
                mSiteNameDescTxt.setText("预约场地");
            } else if (mAppoType == SubjectStatus.THREE.getKey()) {
                mSiteNameItem.setVisibility(View.VISIBLE);
                mSiteNameDescTxt.setText("上车地点");
            }
            // Fills the list only when it is empty, so later responses cannot replace the dates.
            // Clearing it, as onActivityResult does, lets the next response set them.
            if (mCalenderList.size() == 0) {
                mCalenderList.clear();
                mCalenderList.addAll(calenderList);
                mPageAdapter.notifyDataSetChanged();
            }

            int childSize = mCalenderList.size();
            Date date = new Date();
            String[] vRadioDesc = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            int childCount = mRadioGroup.getChildCount();
            // Each tab gets the shared click listener and an id equal to its index. Tabs with a
            // date are labelled with its full date and shown; the rest are hidden. Example: 7 tabs
            // and 5 dates leave tabs 5 and 6 gone.
            for (int n = 0; n < childCount; n++) {
                RadioButton radio = (RadioButton) mRadioGroup.getChildAt(n);
                radio.setOnClickListener(mRadioGroupItemClick);
                radio.setId(n);
                if (childSize > n) {
                    date.setTime(calenderList.get(n).date);
                    radio.setText(calenderList.get(n).strDateFull);
                    if (radio.getVisibility() == View.GONE) {
                        radio.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (radio.getVisibility() == View.VISIBLE) {
                        radio.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fills the driver header; updatePage calls it only when the calendar list was empty.
     */
    void updateCalender(DriverCalendarResponse.DriverBean driver) {

        ImageUtils.showImage(mHeadImage, driver.driverAvatar, R.drawable.mine_header_default);

        mDriverNameView.setText(driver.driverName);
        // An unknown sex or auth code looks up as null and hides its label instead of leaving old
        // text visible.
        SexStatus sex = SexStatus.getKey(driver.driverSex);
        if (sex == null) {
            if (mDriverSexView.getVisibility() == View.VISIBLE) {
                mDriverSexView.setVisibility(View.GONE);
            }
        } else {
            mDriverSexView.setText(sex.getDesc());
            if (mDriverSexView.getVisibility() == View.GONE) {
                mDriverSexView.setVisibility(View.VISIBLE);
            }
        }
        mDriverAgeView.setText(driver.driverTeachAge + "年");
        AuthStatus authStatus = AuthStatus.getKey(driver.authStatus);
        if (authStatus == null) {
            if (mDriverIndentifyView.getVisibility() == View.VISIBLE) {
                mDriverIndentifyView.setVisibility(View.GONE);
            }
        } else {
            mDriverIndentifyView.setText(authStatus.getDesc());
            if (mDriverIndentifyView.getVisibility() == View.GONE) {
                mDriverIndentifyView.setVisibility(View.VISIBLE);
            }
        }

        mDriverStarView.setText(Utils.formatDistance(driver.driverScore) + "分");
        mCarNumberView.setText(driver.dirverCarNumber);
        mCarTypeView.setText(driver.driverCarName);
        mSiteNameView.setText(driver.siteName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_REQUEST_SELECT_SITE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Falls back to the request's current site, or -1 if there is none, when
                        // the chooser returns no id.
                        Long siteId = data.getLongExtra(INTENT_SITE_ID_KEY, mData.siteId == null ? -1 : mData.siteId);
                        mSiteId = siteId;
                        mData.siteId = mSiteId;
                        // Clearing the date and the calendar makes the next fetch rebuild tabs and
                        // header from its response instead of keeping the old site's dates.
                        mData.date = null;
                        String siteName = data.getStringExtra(ArrangeYardActivity.INTENT_SITE_NAME_KEY);
                        if (siteName != null) {
                            mSiteNameView.setText(siteName);
                        }
                        mCalenderList.clear();
                        mPageAdapter.notifyDataSetChanged();
                        updateDriverDate(mCalenderList);
                        // Page zero and cleared fragment dates restart the view from the first
                        // date before the reload below.
                        mViewPager.setCurrentItem(0);
                        int size = mFragmentList.size();
                        for (int n = 0; n < size; n++) {
                            mFragmentList.get(n).setDate(null);
                        }
                        getDriverCalender(mData, mViewPager.getCurrentItem());
                    }
                }
                break;
            // Reloads regardless of the result code returned by the booking screen.
            case ACTIVITY_REQUEST_APPO:
                //刷新当前时段
                getDriverCalender(mData, mViewPager.getCurrentItem());
                break;
        }
    }

    /**
     * Sends the reschedule on an executor thread with a signed request. On success it shows a
     * toast, opens the main screen and finishes this one; an ApiException goes to apiException.
     * Loading is shown before the thread starts and dismissed in finally.
     */
    void modifyAppo(final Long myAppointmentId, final String scheduleIds) {
        showLoading();
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                ModiyAppoReq data = new ModiyAppoReq();
                data.sign = getSign();
                data.myAppointmentId = myAppointmentId;
                data.scheduleIds = scheduleIds;
                try {
                    ApiManager.getDefault().userModifyAppo(data);
                    showToast("已改约");
                    MainActivity.startActivity(mContext);
                    finish();
                } catch (ApiException e) {
                    apiException(e);
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Shows the totals and enables the pay button only when at least one hour is selected.
     * Example: money 200 with hours 0 keeps the button disabled.
     */
    private void setMoneyHours(int totalMoney, int totalHour) {
        mPlayCastView.setText(totalMoney + "");
        mPlayHoursView.setText(totalHour + "");
        if (totalHour > 0) {
            if (!mPayEnterButton.isEnabled()) {
                mPayEnterButton.setEnabled(true);
            }
        } else {
            if (mPayEnterButton.isEnabled()) {
                mPayEnterButton.setEnabled(false);
            }
        }
    }

    /**
     * Shared by every page fragment: money reports the selection totals, and update asks for a
     * reload of the page now shown.
     */
    ArrayedFragment.OnFragmentCheckChangeListener mOnFragmentCheckChangeListener = new ArrayedFragment.OnFragmentCheckChangeListener() {
        @Override
        public void money(int money, int hours) {
            setMoneyHours(money, hours);
        }

        @Override
        public void update() {
            getDriverCalender(mData, mViewPager.getCurrentItem());
        }
    };
}
