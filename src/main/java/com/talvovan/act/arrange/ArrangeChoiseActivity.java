/*
 * Lets the user pick lesson time slots, date by date, from one driver's calendar for subject two,
 * subject three or refresher training. The selection is then sent either as a change to an
 * existing appointment or as a course confirmation. startActivity packs the arguments into extras,
 * and onCreate reads them back together with the daily and total slot limits. initData builds the
 * first page and starts the first fetch. getDriverCalender calls the API on a worker thread and
 * posts updatePage to the main handler, which fills the date strip, the driver header and the
 * current page's fragment. mData is the one request object reused by every fetch, and mMap
 * collects the chosen schedule ids that enable the pay button.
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
import com.talvovan.act.arrange.fragment.ArrayedChoiseFragment;
import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.schedule.Sub2PactResultActivity;
import com.talvovan.act.schedule.Sub3PactResultActivity;
import com.talvovan.act.subject.Sub2FieldChoiceActivity_;
import com.talvovan.act.subject.Sub2FieldMapActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.dialog.AppDialog;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.DriverCalendarRequest;
import com.talvovan.http.data.req.ModiyAppoReq;
import com.talvovan.http.data.res.CalendarDetailsResponse;
import com.talvovan.http.data.res.CalendarItemResponse;
import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.http.data.res.DriverCalendarResponse;
import com.talvovan.http.data.res.schedule.ConfirmCourselist;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.method.HttpManager;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 预约时选择科目二、科目三等课程的某一天
 */
public class ArrangeChoiseActivity extends BaseActivity
{
	/**
	 * View references filled by bindView; each stays null until bindView has run, so any code that
	 * touches them must run after it.
	 */
	Button mTitleLeftButton;
	Button mTitleRightButton;
	Button mPayEnterButton;
	CircleImageView mHeadImage;
	TextView mTitleView;
	TextView mDriverNameView;
	TextView mDriverSexView;
	TextView mDriverAgeView;
	TextView mDriverIndentifyView;
	TextView mDriverStarView;
	TextView mCarNumberView;
	TextView mCarTypeView;
	TextView mSiteNameView;
	TextView mPlayHoursView;
	TextView mPlayCastView;
	TextView mSiteNameDescTxt;
	ImageView mGoldDriverImg;
	LinearLayout mSiteNameItem;
	ListView mListView;
	RadioGroup mRadioGroup;
	HorizontalScrollView mHorizontalScrollView;
	LinearLayout mFootBar;
	View mDriverItemView;
	ViewPager mViewPager;
	EsayAdapter<CalendarDetailsResponse, ArrangeItemView_> mListViewAdapter;
	/**
	 * Subject key taken from the intent; -1 means the extra was missing, and initData then
	 * finishes the screen.
	 */
	int mAppoType;
	public static final String INTENT_APPO_TYPE_KEY = "appo_type";// 类型
	public static final String INTENT_DRIVER_ID_KEY = "driver_id";// driverId
	public static final String INTENT_SITE_ID_KEY = "site_id";// 场地ID
	public static final String INTENT_SITE_NAME_KEY = "site_name";// 场地名称
	public static final String INTENT_MODIFY_APPO_KEY = "modify_appo";// 改约的ID
	public static final String INTENT_MODIFY_MONEY_KEY = "modify_money";// 改约的金额
	public static final String INTENT_LONGITUDE = "longitude";
	public static final String INTENT_LATITUDE = "latitude";
	public static final String INTENT_DRIVER_LEVEL = "driver_level";
	public static final String INTENT_MODEL = "model";
	/**
	 * Model values: MODEL_CHOISE_2 and MODEL_CHOISE_3 choose which limits onCreate reads and which
	 * result screen opens after confirmation. MODEL_DEFAULT reads no limits, so timeLimit and
	 * timeTotal stay 0.
	 */
	public static final int MODEL_DEFAULT = 0;
	public static final int MODEL_CHOISE_2 = 2;
	public static final int MODEL_CHOISE_3 = 3;
	Long mDriverId;
	Long mSiteId;
	String mSiteName;
	DriverCalendarResponse.DriverBean mDriverBean;
	public double mLongitude;
	public double mLatitude;
	/**
	 * Single request reused for every calendar fetch. driverId, scheduleTypeCode, siteId and date
	 * are written into it over time, so each fetch sends the latest page date and site.
	 */
	DriverCalendarRequest mData = new DriverCalendarRequest();
	/**
	 * -1 means a new booking; any other value switches the pay button to the change-appointment
	 * flow.
	 */
	public long mModifyOrderId = -1;
	public double mModifyMoney = 0;
	private int model = MODEL_DEFAULT;
	int mDriverLevel = 0;
	public static final int ACTIVITY_REQUEST_SELECT_SITE = 10001;
	public static final int ACTIVITY_REQUEST_APPO = 10002;

	/**
	 * Overload for new bookings: passes -1 as the appointment to change and 0 as its amount.
	 */
	public static void startActivity(Context context, SubjectStatus status, long driverId, Long siteId,
			String siteName, double longitude, double latitude, int driverLevel, int model)
	{
		ArrangeChoiseActivity.startActivity(context, status, driverId, siteId, siteName, -1, 0, longitude, latitude,
				driverLevel, model);
	}

	/**
	 * Puts every argument into an extra under the keys above; the subject status travels as its
	 * integer key, which onCreate reads back.
	 */
	public static void startActivity(Context context, SubjectStatus status, long driverId, Long siteId,
			String siteName, long modifyAppoId, double modifyMoney, double longitude, double latitude, int driverLevel,
			int model)
	{
		context.startActivity(new Intent(context, ArrangeChoiseActivity.class).putExtra(INTENT_APPO_TYPE_KEY, status.getKey())
				.putExtra(INTENT_DRIVER_ID_KEY, driverId).putExtra(INTENT_SITE_ID_KEY, siteId)
				.putExtra(INTENT_SITE_NAME_KEY, siteName).putExtra(INTENT_MODIFY_APPO_KEY, modifyAppoId)
				.putExtra(INTENT_MODIFY_MONEY_KEY, modifyMoney).putExtra(INTENT_LONGITUDE, longitude)
				.putExtra(INTENT_LATITUDE, latitude).putExtra(INTENT_DRIVER_LEVEL, driverLevel)
				.putExtra(INTENT_MODEL, model));
	}

	@Override
	protected int getContentView()
	{
		return R.layout.act_arrange_yard;
	}

	/**
	 * EventBus callback: when an OkEvent is posted, the page currently shown is fetched again.
	 * Registration happens in initData and removal in onDestroy.
	 */
	public void onEvent(AppointmentOkActivity.OkEvent data)
	{
		getDriverCalender(mData, mViewPager.getCurrentItem());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent)
	{
		// Missing extras fall back to -1 for type, driver, site and appointment id, and to 0 for
		// amounts, coordinates and level.
		mAppoType = getIntent().getIntExtra(INTENT_APPO_TYPE_KEY, -1);
		mDriverId = getIntent().getLongExtra(INTENT_DRIVER_ID_KEY, -1);
		mSiteId = getIntent().getLongExtra(INTENT_SITE_ID_KEY, -1);
		mSiteName = getIntent().getStringExtra(INTENT_SITE_NAME_KEY);
		mModifyOrderId = getIntent().getLongExtra(INTENT_MODIFY_APPO_KEY, -1);
		mModifyMoney = getIntent().getDoubleExtra(INTENT_MODIFY_MONEY_KEY, 0);
		mLongitude = getIntent().getDoubleExtra(INTENT_LONGITUDE, 0);
		mLatitude = getIntent().getDoubleExtra(INTENT_LATITUDE, 0);
		mDriverLevel = getIntent().getIntExtra(INTENT_DRIVER_LEVEL, 0);
		model = getIntent().getIntExtra(INTENT_MODEL, MODEL_DEFAULT);

		// Assumes ScheduleFragment already holds a progress response, because its limit fields are
		// read without a null check in the two subject models.
		if (model == MODEL_CHOISE_2) {
			timeLimit = ScheduleFragment.getGetProgressResp().driverModeK2TimeLimit;
			timeTotal = ScheduleFragment.getGetProgressResp().driverModeK2TimeTotal;
		} else if (model == MODEL_CHOISE_3) {
			timeLimit = ScheduleFragment.getGetProgressResp().driverModeK3TimeLimit;
			timeTotal = ScheduleFragment.getGetProgressResp().driverModeK3TimeTotal;
		}
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent)
	{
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

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent)
	{
		mTitleLeftButton.setOnClickListener(this);
		mTitleRightButton.setOnClickListener(this);
		mSiteNameItem.setOnClickListener(this);
		mPayEnterButton.setOnClickListener(this);
		mDriverItemView.setOnClickListener(this);
	}

	/**
	 * Date buttons have their ids reset to their child index, so the clicked id is also the page
	 * index.
	 */
	View.OnClickListener mRadioGroupItemClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mViewPager.setCurrentItem(v.getId());
		}
	};

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent)
	{
		EventBus.getDefault().register(this);

		mGoldDriverImg.setVisibility(View.INVISIBLE);

		// Relabels the pay button only; the branch in onClick decides the actual flow.
		if (mModifyOrderId != -1) {
			mPayEnterButton.setText("改约");
		}
		// Both type and driver id are required; without them the else branch shows an error and
		// closes the screen.
		if (mAppoType != -1 && mDriverId != -1) {
			mData.driverId = mDriverId;
			mData.scheduleTypeCode = mAppoType;
			if (mAppoType == SubjectStatus.TWO.getKey()) {
				mTitleView.setText("预约科目二");
				if (mSiteName != null) {
					mSiteNameItem.setVisibility(View.VISIBLE);
					mSiteNameView.setText(mSiteName);
				}
				// With no site yet, the label prompts for one and the request goes out without
				// siteId.
				if (mSiteId == -1) {
					mSiteNameView.setText("请选择练车场地");
				} else {
					mData.siteId = mSiteId;
				}
			} else if (mAppoType == SubjectStatus.THREE.getKey()) {
				mTitleView.setText("预约科目三");
			} else if (mAppoType == SubjectStatus.FOURE.getKey()) {
				mTitleView.setText("预约陪练复训");
			}
			// Rewrites child ids to 0..n-1 so that checkedId, button ids and page positions all
			// match, and getChildAt(checkedId) finds the checked button.
			int count = mRadioGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				mRadioGroup.getChildAt(i).setId(i);
			}
			int level = mDriverLevel;
			mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					SysLog.e(TAG, "getWidth()=" + mHorizontalScrollView.getWidth() + ",getScrollX="
							+ mHorizontalScrollView.getScrollX());
					RadioButton radioButton = (RadioButton) group.getChildAt(checkedId);
					SysLog.e(TAG, "RadioButton   x=" + radioButton.getX());
					// 让选中的日期按钮完整滚动到可见区域内
					int currentL = mHorizontalScrollView.getScrollX();
					int currentR = mHorizontalScrollView.getScrollX();
					currentR = currentL + mHorizontalScrollView.getWidth();
					int beforL = (int) (currentL - radioButton.getX());
					int beforR = (int) (radioButton.getX() + radioButton.getWidth() - currentR);
					if (beforL > 0) {
						mHorizontalScrollView.setScrollX(currentL - beforL);
					} else if (beforR > 0) {
						mHorizontalScrollView.setScrollX(currentL + beforR);
					}
				}
			});

			// Keeps the date strip in step with the pager, and loads a page only the first time it
			// is shown with no data.
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
					SysLog.e(TAG, "onPageSelected(" + position + ")");
					// Guards against positions whose fragment getItem has not created yet.
					if (mFragmentList.size() > position) {
						ArrayedChoiseFragment fragment = mFragmentList.get(position);
						if (fragment.getAddress() != null) {
							updateAddress(fragment.getAddress(), fragment.getLongtitude(), fragment.getLatitude(), false);
						}
						fragment.setOnFragmentCheckChangeListener(mOnFragmentCheckChangeListener);
						// The page's date goes into the shared request before any fetch, so the
						// fetch returns that day's slots.
						if (mCalenderList.size() > 0) {
							mData.date = mCalenderList.get(position).strDate;
						}
						// Pages that already hold data are not fetched again when revisited.
						if (fragment.isDataEmpty()) {
							showLoading();
							getDriverCalender(mData, position);
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
					SysLog.e(TAG, "onPageScrollStateChanged(int " + state + ")");
				}

			});

			// One fragment is created up front because getCount reports 1 until the calendar
			// arrives.
			ArrayedChoiseFragment fragment = new ArrayedChoiseFragment();
			fragment.setTimeLimit(timeLimit, timeTotal);
			mFragmentList.add(fragment);
			mViewPager.setAdapter(mPageAdapter);
			mFragmentList.get(0).setOnFragmentCheckChangeListener(mOnFragmentCheckChangeListener);
			getDriverCalender(mData, 0);

			// Date strip and footer stay hidden until updateDriverDate receives a non-empty
			// calendar.
			mHorizontalScrollView.setVisibility(View.GONE);
			mFootBar.setVisibility(View.GONE);
		} else {
			showToast("传递参数错误");
			finish();
		}
	}

	/**
	 * Fragments are indexed by page position; getItem appends to this list and nothing removes
	 * from it.
	 */
	private List<ArrayedChoiseFragment> mFragmentList = new ArrayList<ArrayedChoiseFragment>();
	private FragmentStatePagerAdapter mPageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
	{

		@Override
		public int getCount()
		{
			// Always at least one page, so the first fragment can show before any dates are known.
			return mCalenderList == null || mCalenderList.size() == 0 ? 1 : mCalenderList.size();
		}

		// super is not called, so pages swiped out of range stay in place with their loaded data.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// 保留已创建的页面，不销毁
		}

		@Override
		public Fragment getItem(int position)
		{
			SysLog.e("MainActivity", "getItem(" + position + ")");
			// Fills every gap up to position. For example, with 1 fragment and position 3, count
			// is 3 and fragments 1, 2 and 3 are added.
			if (mFragmentList.size() <= position) {
				int count = position - mFragmentList.size() + 1;
				for (int i = 0; i < count; i++) {
					ArrayedChoiseFragment fragment = new ArrayedChoiseFragment();
					fragment.setTimeLimit(timeLimit, timeTotal);
					mFragmentList.add(fragment);
				}
			}
			return mFragmentList.get(position);
		}
	};

	/**
	 * Fragment callbacks: money refreshes the footer, whose numbers come from mMap and timeTotal,
	 * and update refetches the current page.
	 */
	ArrayedChoiseFragment.OnFragmentCheckChangeListener mOnFragmentCheckChangeListener = new ArrayedChoiseFragment.OnFragmentCheckChangeListener()
	{

		@Override
		public void money(int money, int hours)
		{
			setMoneyHours(money, hours);
		}

		@Override
		public void update()
		{
			getDriverCalender(mData, mViewPager.getCurrentItem());
		}
	};

	/**
	 * Dates of the calendar; empty means none loaded yet. updatePage treats an empty list as a
	 * first response, and a site change clears it to force a rebuild.
	 */
	List<CalendarResponse> mCalenderList = new ArrayList<CalendarResponse>();

	/**
	 * Runs the request on a worker thread. updatePage is posted before the finally block posts its
	 * own work, so on the main handler the page update runs before the footer reset and the
	 * visibility check.
	 */
	void getDriverCalender(final DriverCalendarRequest data, final int position)
	{
		ExecutorsUtils.execute(new Runnable()
		{

			@Override
			public void run()
			{
				showLoading(getString(R.string.http_response_text));
				try {
					final DriverCalendarResponse entry = ApiManager.getDefault().userGetDriverCalendar(data);
					updatePage(entry, position);
				} catch (ApiException e) {
					// API errors go to the base handling; the finally block still resets the
					// footer and hides the loading view.
					apiException(e);
				} finally {
					getHanler().post(new Runnable()
					{

						@Override
						public void run()
						{
							setMoneyHours(0, 0);
						}
					});
					setFindTermEnable();
					dismissLoading();
				}
			}
		});
	}

	/**
	 * Applies a calendar response on the main thread to the page at position, or to the page
	 * matching the response's date.
	 */
	void updatePage(final DriverCalendarResponse entry, final int position)
	{
		getHanler().post(new Runnable()
		{

			@Override
			public void run()
			{
				if (entry != null) {
					List<CalendarResponse> list = mCalenderList;
					mDriverBean = entry.driver;
					Long siteId = mDriverBean.siteId;
					// On the first response the local list points at the new calendar, and the
					// header is filled. mCalenderList itself is filled later by updateDriverDate,
					// or by the copy in the jump branch.
					if (list.size() == 0) {
						list = entry.calendar;
						updateCalender(mDriverBean);
					}
					int count = list.size();
					// When position is outside the calendar, only the missing-site prompt for
					// subject two is shown.
					if (count > position) {
						CalendarResponse cd = list.get(position);
						List<CalendarItemResponse> msg = entry.data;
						if (msg != null && msg.size() > 0) {
							// The date of the first returned slot identifies which day the server
							// answered for.
							String dt = msg.get(0).dt;
							boolean isSame = false;
							if (dt.equals(cd.strDate)) {

							} else {
								// 返回的数据不是当前页的日期时，跳到对应日期的页面
								int index = 0;
								for (; index < count; index++) {
									cd = list.get(index);
									if (cd.strDate.equals(dt)) {
										isSame = true;
										break;
									}
								}
								if (isSame) {
									// Copying first keeps the contents intact even when list and
									// mCalenderList are the same object. Clearing every fragment's
									// date drops slots tied to the old dates. When the index
									// differs from the current page, moving the pager goes through
									// onPageSelected, which sets mData.date and fetches if that
									// fragment reports empty data.
									List<CalendarResponse> copy = new ArrayList<CalendarResponse>(list);
									mCalenderList.clear();
									mCalenderList.addAll(copy);
									mPageAdapter.notifyDataSetChanged();
									mViewPager.setCurrentItem(index);
									for (int i = 0, count2 = mFragmentList.size(); i < count2; i++) {
										mFragmentList.get(i).setDate(null);
									}
									return;
								}
							}
						}
						// Relabels the date buttons; mCalenderList is only replaced while it is
						// empty.
						updateDriverDate(entry.calendar);
						((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
						// getItem also creates the fragment if the pager has not reached this
						// position yet.
						Fragment fragment = mPageAdapter.getItem(position);
						// isDefault true makes an empty site name show as "无" instead of a blank
						// label.
						updateAddress(mDriverBean.siteName, mDriverBean.longitude, mDriverBean.latitude, true);
						if (msg != null && msg.size() > 0 && fragment != null
								&& ArrayedChoiseFragment.class.isInstance(fragment)) {
							ArrayedChoiseFragment arrayedChoiseFragment = (ArrayedChoiseFragment) fragment;
							arrayedChoiseFragment.setModifyMoney(mModifyMoney);
							arrayedChoiseFragment.setDate(msg.get(0).dm);
							arrayedChoiseFragment.setAddress(mDriverBean.siteName, mDriverBean.longitude,
									mDriverBean.latitude);
							setMoneyHours(arrayedChoiseFragment.getMoney(), arrayedChoiseFragment.getHours());
						}

						// Shown once per screen, and only outside the default model. Days needed
						// is integer division: timeTotal 12 and timeLimit 4 give 3 days.
						if (model != 0 && isFirstShow) {
							isFirstShow = false;
							new AppDialog(mContext)
									.setTitle("温馨提示")
									.setMessage(
											"亲，您有" + 15 + "分钟的选择时间，每天可预约" + timeLimit + "课时段，需要预约"
													+ (timeTotal / timeLimit) + "天，共" + timeTotal + "个时段的学时，快去选吧！")
									.setButtonText("确定").show();
						}
					} else if (mAppoType == SubjectStatus.TWO.getKey() && mSiteId == -1) {
						mSiteNameItem.setVisibility(View.VISIBLE);
						mSiteNameView.setText("请选择练车场地");
					}
				}
			}
		});
	}

	/**
	 * A null or empty list changes nothing, so the buttons keep their previous labels and
	 * visibility.
	 */
	void updateDriverDate(List<CalendarResponse> list)
	{
		if (list != null && list.size() > 0) {
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			mFootBar.setVisibility(View.VISIBLE);
			if (mAppoType == SubjectStatus.TWO.getKey()) {
				mSiteNameItem.setVisibility(View.VISIBLE);
				mSiteNameDescTxt.setText("预约场地");
			} else if (mAppoType == SubjectStatus.THREE.getKey()) {
				mSiteNameItem.setVisibility(View.VISIBLE);
				mSiteNameDescTxt.setText("上车地点");
			}
			if (mCalenderList.size() == 0) {
				mCalenderList.clear();
				mCalenderList.addAll(list);
				mPageAdapter.notifyDataSetChanged();
			}
			int count = mCalenderList.size();
			Date date = new Date();
			final String[] weekArray = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
			RadioButton item;
			// Buttons beyond the calendar length are hidden. For example, with 7 buttons and 5
			// dates, buttons 5 and 6 become GONE.
			for (int i = 0, count2 = mRadioGroup.getChildCount(); i < count2; i++) {
				item = (RadioButton) mRadioGroup.getChildAt(i);
				item.setOnClickListener(mRadioGroupItemClick);
				item.setId(i);
				if (count > i) {
					date.setTime(mCalenderList.get(i).date);
					item.setText(mCalenderList.get(i).strDateFull);
					if (item.getVisibility() == View.GONE) {
						item.setVisibility(View.VISIBLE);
					}
				} else {
					if (item.getVisibility() == View.VISIBLE) {
						item.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * The tag doubles as a message: onClick shows it as a toast for subject three instead of
	 * opening the map, and a null tag lets the map open.
	 */
	private void updateAddress(String siteName, double longitude, double latitude, boolean isDefault)
	{
		mSiteName = siteName;
		mLongitude = longitude;
		mLatitude = latitude;
		mSiteNameView.setText(mSiteName);
		// 车的地址
		if (siteName == null || siteName.length() == 0) {
			mSiteNameItem.setTag("暂无上车地点");
			if (isDefault) {
				mSiteNameView.setText("无");
			}
		} else {
			mSiteNameItem.setTag(null);
		}
	}

	/**
	 * Fills the driver header. Unknown sex or auth codes hide their labels, and known codes show
	 * their descriptions.
	 */
	void updateCalender(DriverCalendarResponse.DriverBean bean)
	{
		ImageUtils.showImage(mHeadImage, bean.driverAvatar, R.drawable.mine_header_default);
		mDriverNameView.setText(bean.driverName);
		SexStatus sex = SexStatus.getKey(bean.driverSex);
		if (sex == null) {
			if (mDriverSexView.getVisibility() == View.VISIBLE)
				mDriverSexView.setVisibility(View.GONE);
		} else {
			mDriverSexView.setText(sex.getDesc());
			if (mDriverSexView.getVisibility() == View.GONE)
				mDriverSexView.setVisibility(View.VISIBLE);
		}
		mDriverAgeView.setText(bean.driverTeachAge + "年");

		AuthStatus authStatus = AuthStatus.getKey(bean.authStatus);
		if (authStatus == null) {
			if (mDriverIndentifyView.getVisibility() == View.VISIBLE)
				mDriverIndentifyView.setVisibility(View.GONE);
		} else {
			mDriverIndentifyView.setText(authStatus.getDesc());
			if (mDriverIndentifyView.getVisibility() == View.GONE)
				mDriverIndentifyView.setVisibility(View.VISIBLE);
		}

		mDriverStarView.setText(Utils.formatDistance(bean.driverScore) + "分");
		mCarNumberView.setText(bean.dirverCarNumber);
		mCarTypeView.setText(bean.driverCarName);
		mSiteNameView.setText(bean.siteName);

	}

	/**
	 * Handler messages are ignored here; this screen only posts Runnables.
	 */
	@Override
	protected void dispatchMessage(Message msg)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posted so it runs after the page update queued by the same fetch. The current page's content
	 * is hidden while its fragment reports no data.
	 */
	void setFindTermEnable()
	{
		getHanler().post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mFragmentList.get(mViewPager.getCurrentItem()).isDataEmpty()) {
					mFragmentList.get(mViewPager.getCurrentItem()).setVisible(View.INVISIBLE);
				} else {
					mFragmentList.get(mViewPager.getCurrentItem()).setVisible(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Refetches after an appointment screen returns, whatever its result code.
			case ACTIVITY_REQUEST_APPO:
				getDriverCalender(mData, mViewPager.getCurrentItem());
				break;
			case ACTIVITY_REQUEST_SELECT_SITE:
				if (resultCode == RESULT_OK && data != null) {
					// Keeps the current site, or -1, when the result carries no site id.
					long siteId = data.getLongExtra(INTENT_SITE_ID_KEY, mData.siteId == null ? -1 : mData.siteId);
					mSiteId = siteId;
					mData.siteId = mSiteId;
					// Dropping the date and clearing the calendar makes the next response count as
					// a first one, so the dates are rebuilt for the new site. The pager goes back
					// to page 0, and every fragment's date is cleared.
					mData.date = null;
					String name = data.getStringExtra(INTENT_SITE_NAME_KEY);
					if (name != null) {
						mSiteNameView.setText(name);
					}
					mCalenderList.clear();
					mPageAdapter.notifyDataSetChanged();
					updateDriverDate(mCalenderList);
					mViewPager.setCurrentItem(0);
					for (int i = 0, count2 = mFragmentList.size(); i < count2; i++) {
						mFragmentList.get(i).setDate(null);
					}
					getDriverCalender(mData, mViewPager.getCurrentItem());
				}
				break;
		}
	}

	/**
	 * On success, shows a toast, opens the main screen and closes this one; failures go to the
	 * base API error handling. Loading is dismissed in both cases.
	 */
	void modifyAppo(final Long modifyOrderId, final String scheduleIds)
	{
		showLoading();
		ExecutorsUtils.execute(new Runnable()
		{

			@Override
			public void run()
			{
				ModiyAppoReq req = new ModiyAppoReq();
				req.sign = getSign();
				req.myAppointmentId = modifyOrderId;
				req.scheduleIds = scheduleIds;
				try {
					ApiManager.getDefault().userModifyAppo(req);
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

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.mTitleLeftButton:
				finish();
				break;
			case R.id.mSiteNameItem:
				// Subject two opens the site picker for a result, which onActivityResult applies;
				// subject three opens the map or shows the tag message.
				if (mAppoType == SubjectStatus.TWO.getKey()) {
					Sub2FieldChoiceActivity_.IntentBuilder_ builder = Sub2FieldChoiceActivity_.intent(this);
					builder.get().putExtra("deriver_id", mDriverId);
					builder.startForResult(ACTIVITY_REQUEST_SELECT_SITE);
				} else if (mAppoType == SubjectStatus.THREE.getKey()) {
					String msg = (String) v.getTag();
					if (msg == null) {

						Sub2FieldMapActivity.startActivity(this, mSiteName, mLongitude, mLatitude);
					} else {
						showToast(msg);
					}
				}

				break;
			case R.id.mDriverItemView:
				// The driver page opens only after a calendar response has supplied the driver
				// details.
				if (mDriverBean != null) {
					DriverPageActivity.startActivity(this, mDriverId);
				}
				break;
			case R.id.mPayEnterButton:
				String ids = getCheckedIds();
				// Change mode sends the same id list to modifyAppo and skips the confirmation
				// request.
				if (mModifyOrderId != -1) {
					modifyAppo(mModifyOrderId, ids);
					break;
				}
				ConfirmCourselist req = new ConfirmCourselist();
				req.sign = getSign();
				// Code 1 for the subject-two model; any other model, including MODEL_DEFAULT,
				// sends 2.
				req.subjectCode = model == MODEL_CHOISE_2 ? 1 : 2;
				req.scheduleIds = ids;
				HttpManager.instance().confirmCourselist(req, new OnHttpListener<FindK23CourseListResp>()
				{

					@Override
					public void onHttpStart(int TaskId)
					{
						showLoading();
					}

					@Override
					public void onHttpResult(FindK23CourseListResp result, int TaskId)
					{
						if (model == MODEL_CHOISE_2) {
							Sub2PactResultActivity.startActivity(mContext, result);
						} else if (model == MODEL_CHOISE_3) {
							Sub3PactResultActivity.startActivity(mContext, result);
						}
					}

					@Override
					public void onHttpFinish(int TaskId)
					{
						dismissLoading();
					}

					@Override
					public void onHttpFail(int errorCode, String msg, int TaskId)
					{
						// Shows the server message only when the code is not handled by the base
						// error handling.
						if (!apiException(errorCode)) {
							showToast(msg);
						}
					}
				});
				break;
		}
	}

	/**
	 * Returns the live map itself, so changes made through it feed getCheckedIds and setMoneyHours
	 * directly.
	 */
	public Map<Long, Long> getChoiseMap()
	{
		return mMap;
	}

	/**
	 * Keys are chosen schedule ids; only the keys are used when building the id list.
	 */
	public final Map<Long, Long> mMap = new HashMap<Long, Long>();
	/**
	 * Set in onCreate from the progress response for the two subject models, otherwise 0.
	 */
	private long timeLimit = 0;// 每天最多能选择的课时数
	private long timeTotal = 0;// 能选择的总课时数

	/**
	 * Joins the keys in HashMap iteration order. For example, keys 5 and 9 give "[5,9]", and an
	 * empty map gives "[]".
	 */
	public String getCheckedIds()
	{
		Set<Long> keySet = mMap.keySet();
		String ids = "";
		Iterator<Long> iterator = keySet.iterator();
		Long key;
		Long value;
		while (iterator.hasNext()) {
			key = iterator.next();
			value = mMap.get(key);
			ids += (key + ",");
		}
		int index = ids.length();
		if (index > 0) {
			ids = ids.substring(0, index - 1);
		}
		ids = "[" + ids + "]";
		return ids;
	}

	/**
	 * The footer shows the selection count and the total. The button is enabled only when the
	 * count equals timeTotal: 12 chosen of 12 enables it, 11 disables it. With timeTotal 0 and
	 * nothing chosen, it is enabled.
	 */
	private void setMoneyHours(int money, int hours)
	{
		mPlayCastView.setText(mMap.size() + "");
		mPlayHoursView.setText(timeTotal + "");
		if (mMap.size() == timeTotal) {
			if (!mPayEnterButton.isEnabled())
				mPayEnterButton.setEnabled(true);
		} else {
			if (mPayEnterButton.isEnabled())
				mPayEnterButton.setEnabled(false);
		}
	}

	/**
	 * Makes the tip dialog in updatePage appear only on the first response handled by this screen.
	 */
	boolean isFirstShow = true;
}
