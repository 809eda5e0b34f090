/*
 * Shows a six-stage driving-course progress screen: registration, subjects one to four and
 * licence. A ViewPager of stage cards and a RadioGroup of six tabs stay in step: a tab click moves
 * the pager, and each page selection runs toPage, which checks the tab, updates the card and swaps
 * in that stage's detail fragment below. Progress is fetched from the server on start, when the
 * fragment is shown again and on login. Each result is kept in static fields, recolours the tabs
 * and computes the furthest stage reached. That stage also drives the share button and the static
 * getSetMarkError check.
 */
package com.talvovan.act.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.act.schedule.fragment.LicenceFragment;
import com.talvovan.act.schedule.fragment.MarkLicence;
import com.talvovan.act.schedule.fragment.MarkRegistration;
import com.talvovan.act.schedule.fragment.MarkSub14;
import com.talvovan.act.schedule.fragment.MarkSub23;
import com.talvovan.act.schedule.fragment.RegistrationFragment;
import com.talvovan.act.schedule.fragment.SubFourFragment;
import com.talvovan.act.schedule.fragment.SubOneFragment;
import com.talvovan.act.schedule.fragment.SubThreeFragment;
import com.talvovan.act.schedule.fragment.SubTwoFragment;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 学车流程
 */
public class ScheduleFragment extends BaseFragment implements UserService.LoginListener,
		UserService.EnrollListner, UserService.IdentifyListener {
	private final String TAG = "ProgressFragment";

	/**
	 * Furthest stage reached, 0 to 5, as computed by updateView. It is static so getSetMarkError
	 * can read it without an instance, and it keeps the last value until a new result arrives.
	 */
	private static int mPosition;

	private ScheduleHttp mProgressHttp = HttpManager.instance();
	/**
	 * Last progress result. It is stored even when the fragment is detached, so the static getter
	 * still returns the newest data.
	 */
	private static GetProgressResp mProgressResp;
	private ViewPager mViewPager;

	/**
	 * Pager cards indexed by the SCHEDULE_* constants. onCreate fills them, and the adapter,
	 * toPage and updatePage index into them.
	 */
	private List<BaseFragment> mPageList = new ArrayList<BaseFragment>();
	private FragmentStatePagerAdapter mPagerAdapter;
	private RadioGroup mScheduleRadioGroup;
	private ViewGroup mListView;

	/**
	 * Callbacks for getProgress. They show a loading indicator while the request runs and apply
	 * the result to the views.
	 */
	private OnHttpListener<GetProgressResp> mOnHttpGetProgressListener = new OnHttpListener<GetProgressResp>() {
		@Override
		public void onHttpStart(int requestCode) {
			showLoading();
		}

		@Override
		public void onHttpFinish(int requestCode) {
			setFindTermEnable();
			dismissLoading();
		}

		@Override
		public void onHttpResult(GetProgressResp resp, int requestCode) {
			mProgressResp = resp;
			// The result arrives asynchronously, so the views are touched only while the fragment
			// is still attached.
			if (ScheduleFragment.this.isAdded())
				updateView(resp);
		}

		@Override
		public void onHttpFail(int code, String msg, int requestCode) {
			// A toast is shown only when apiException reports that it did not handle the code.
			if (!apiException(code))
				showToast(msg);
			dismissLoading();
		}
	};

	public static GetProgressResp getGetProgressResp() {
		return mProgressResp;
	}

	/**
	 * Returns a message naming the first unfinished stage when the caller asks about a stage
	 * beyond the one reached, or null when the stage is allowed. If no progress has loaded yet, it
	 * returns a retry message.
	 */
	public static String getSetMarkError(int position) {
		if (getGetProgressResp() == null)
			return "获取学车历程失败，请重试！";

		// Example: mPosition 2 with position 4 returns the subject-two prompt, while position 2 or
		// lower returns null.
		if (mPosition < position) {
			switch (mPosition) {
			case 0:
				return "请先报名！";
			case 1:
				return "请先设置科目一成绩！";
			case 2:
				return "请先设置科目二成绩！";
			case 3:
				return "请先设置科目三成绩！";
			case 4:
				return "请先设置科目四成绩！";
			case 5:
				return "请先上传驾驶证！";

			default:
				break;
			}
		}
		return null;
	}

	@Override
	protected int getContentView() {
		return R.layout.frag_main_schedule;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState,
			android.content.Intent intent) {
		setTitle("练车历程", null, "分享");
		mLeftBtn.setVisibility(View.INVISIBLE);

		// Each card is inserted at its constant's index, so the list order must stay 0 to 5 to
		// match the tabs and mFragments. MarkSub14 serves subjects one and four, and MarkSub23
		// serves two and three, each given its stage number.
		mPageList.add(SCHEDULE_REGISTRATION, new MarkRegistration());// 报名
		mPageList.add(SCHEDULE_SUBJECT_ONE,
				new MarkSub14().setArguments(1));// 科目一
		mPageList.add(SCHEDULE_SUBJECT_TWO,
				new MarkSub23().setArguments(2));// 科目二
		mPageList.add(SCHEDULE_SUBJECT_THREE,
				new MarkSub23().setArguments(3));// 科目三
		mPageList.add(SCHEDULE_SUBJECT_FOURE,
				new MarkSub14().setArguments(4));// 科目四
		mPageList.add(SCHEDULE_LICENCE, new MarkLicence());// 领证
		// These three registrations are paired with the removals in onDestroy.
		UserService.addLoginListener(this);
		UserService.addEnrollListner(this);
		UserService.addIdentifyListener(this);

		// Built here and attached to the pager in bindView, so onCreate has to run before
		// bindView.
		mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public float getPageWidth(int position) {
				return 1f;
			}

			// Leaving this empty keeps every page in place instead of letting the state adapter
			// remove it when it scrolls out of range.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// 不销毁页卡
			}

			// POSITION_NONE makes every notifyDataSetChanged rebind all pages rather than keep
			// their old positions.
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;// 出现数据变动时，全部更新
			}

			@Override
			public Fragment getItem(int position) {
				return mPageList.get(position);
			}

			@Override
			public int getCount() {
				return mPageList.size();
			}
		};
	}

	/*
	 * 报名: 0 科目一: 1 科目二: 2 科目三: 3 科目四: 4 领证: 5
	 */
	private final int SCHEDULE_REGISTRATION = 0;// 报名
	private final int SCHEDULE_SUBJECT_ONE = 1;// 科目一
	private final int SCHEDULE_SUBJECT_TWO = 2;// 科目二
	private final int SCHEDULE_SUBJECT_THREE = 3;// 科目三
	private final int SCHEDULE_SUBJECT_FOURE = 4;// 科目四
	private final int SCHEDULE_LICENCE = 5;// 领证
	/**
	 * Detail fragments shown in mListView, one per stage. Each stays null until its stage is first
	 * opened in toPage.
	 */
	private BaseFragment[] mFragments = new BaseFragment[6];

	/**
	 * True until the first progress result is applied, and set back to true on logout. While it is
	 * true, the pager jumps to the furthest stage reached.
	 */
	private boolean mIsFirst = true;

	@Override
	protected void bindListener(Bundle savedInstanceState,
			android.content.Intent intent) {
		// Every tab sends its clicks to onClick, which moves the pager. Page selection then checks
		// the tab through toPage.
		int childCount = mScheduleRadioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mScheduleRadioGroup.getChildAt(i);
			childAt.setOnClickListener(this);
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState,
			android.content.Intent intent) {
		SysLog.i(TAG, "initData(Bundle bundle, Intent intent)");
		// 页卡切换动画
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		mPagerAdapter.notifyDataSetChanged();// 更新
		// Shows the registration tab and detail before any progress has arrived.
		toPage(0);

		getProgress();// 获取学车历程
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserService.removeLoginListener(this);
		UserService.removeEnrollListner(this);
		UserService.removeIdentifyListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A request is made only when a sign is present.
		if (getSign() != null)
			getProgress();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The fragment is only refreshed when it becomes visible again, not when it is hidden.
		if (!hidden) {
			SysLog.i(TAG, "onHiddenChanged(boolean " + hidden + ")");
			getProgress();// 获取学车历程
		}
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// The user id becomes the id parameter of the share page URL.
		long userId = getUserResponse().getUserId();

		// Only subjects one to four share anything. On registration and licence the button is
		// hidden by toPage, and a click does nothing here. Each case fills the subject name into
		// the share texts and uses its own page path.
		switch (mViewPager.getCurrentItem()) {
		case SCHEDULE_SUBJECT_ONE:// 科目一
			SharedActivity
					.startSharedUrlActivity(mContext,
							String.format("%1$s,考试通过啦,炫耀一下！", "科目一"),
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher), String.format(
									"%1$s,考试通过啦！", "科目一"), "", HttpManager
									.instance().getShareUrl(
											"%1$s/c/classone.html?id=%2$s",
											userId));
			break;
		case SCHEDULE_SUBJECT_TWO:// 科目二
			SharedActivity
					.startSharedUrlActivity(mContext,
							String.format("%1$s,考试通过啦,炫耀一下！", "科目二"),
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher), String.format(
									"%1$s,考试通过啦！", "科目二"), "", HttpManager
									.instance().getShareUrl(
											"%1$s/c/classtwo.html?id=%2$s",
											userId));
			break;
		case SCHEDULE_SUBJECT_THREE:// 科目三
			SharedActivity.startSharedUrlActivity(mContext,
					String.format("%1$s,考试通过啦,炫耀一下！", "科目三"),
					BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher),
					String.format("%1$s,考试通过啦！", "科目三"), "", HttpManager
							.instance().getShareUrl(
									"%1$s/c/classthree.html?id=%2$s", userId));
			break;
		case SCHEDULE_SUBJECT_FOURE:// 科目四
			SharedActivity
					.startSharedUrlActivity(mContext,
							String.format("%1$s,考试通过啦,炫耀一下！", "科目四"),
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher), String.format(
									"%1$s,考试通过啦！", "科目四"), "", HttpManager
									.instance().getShareUrl(
											"%1$s/c/classfour.html?id=%2$s",
											userId));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onLeftClick(View v) {
		super.onLeftClick(v);

	}

	@Override
	protected void bindView(Bundle savedInstanceState,
			android.content.Intent intent) {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.schedule_margin));
		mViewPager.setAdapter(mPagerAdapter);
		// Keeps up to three pages on each side of the current one alive, which covers all six
		// stages from the middle.
		mViewPager.setOffscreenPageLimit(3);
		mListView = (ViewGroup) findViewById(R.id.mListView);
		mScheduleRadioGroup = (RadioGroup) findViewById(R.id.mScheduleRadioGroup);
		// Swiping and tab clicks both reach toPage through this callback, which keeps the tab,
		// card and detail area in step.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				toPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Hides any currently visible detail fragment within the given transaction, so only the one
	 * shown afterwards stays visible.
	 */
	private void hideFragment(FragmentTransaction ft) {
		int length = mFragments.length;
		for (int i = 0; i < length; i++) {
			Fragment fragment = mFragments[i];
			if (fragment != null && fragment.isVisible())
				ft.hide(fragment);
		}
	}

	/**
	 * Refreshes the given stage. The -1 guard skips the call when the pager reports no current
	 * item.
	 */
	private void updatePage(int position) {
		if (position == -1)
			return;
		toPage(position);
		mPageList.get(position).update();
	}

	/**
	 * INVISIBLE rather than GONE keeps the title bar layout unchanged when the button is hidden.
	 */
	private void setShare(boolean isShow) {
		if (isShow)
			mRightBtn.setVisibility(View.VISIBLE);
		else
			mRightBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Syncs the tab and card for the position, then builds one transaction that hides the visible
	 * detail and shows this stage's detail. The detail is created and added on the first visit and
	 * only updated on later visits.
	 */
	private void toPage(int position) {
		RadioButton childAt = (RadioButton) mScheduleRadioGroup
				.getChildAt(position);
		childAt.setChecked(true);
		mPageList.get(position).update();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		hideFragment(ft);
		switch (position) {
		case SCHEDULE_REGISTRATION:// 报名
			if (mFragments[SCHEDULE_REGISTRATION] == null) {
				mFragments[SCHEDULE_REGISTRATION] = new RegistrationFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_REGISTRATION]);
			} else
				mFragments[SCHEDULE_REGISTRATION].update();
			ft.show(mFragments[SCHEDULE_REGISTRATION]);
			// The AllowingStateLoss variant lets the commit go through even after the state has
			// been saved, since this also runs from network callbacks.
			ft.commitAllowingStateLoss();
			setShare(false);
			break;
		case SCHEDULE_SUBJECT_ONE:// 科目一
			if (mFragments[SCHEDULE_SUBJECT_ONE] == null) {
				mFragments[SCHEDULE_SUBJECT_ONE] = new SubOneFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_SUBJECT_ONE]);
			} else
				mFragments[SCHEDULE_SUBJECT_ONE].update();
			ft.show(mFragments[SCHEDULE_SUBJECT_ONE]);
			ft.commitAllowingStateLoss();
			// The share button appears only once the subject is passed. The thresholds are the
			// same as in updateView: 90 for subject one, and 80 for subject two below.
			setShare(getGetProgressResp() != null
					&& getGetProgressResp().oneScore >= 90);
			break;
		case SCHEDULE_SUBJECT_TWO:// 科目二
			if (mFragments[SCHEDULE_SUBJECT_TWO] == null) {
				mFragments[SCHEDULE_SUBJECT_TWO] = new SubTwoFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_SUBJECT_TWO]);
			} else
				mFragments[SCHEDULE_SUBJECT_TWO].update();
			ft.show(mFragments[SCHEDULE_SUBJECT_TWO]);
			ft.commitAllowingStateLoss();
			setShare(getGetProgressResp() != null
					&& getGetProgressResp().twoScore >= 80);
			break;
		case SCHEDULE_SUBJECT_THREE:// 科目三
			if (mFragments[SCHEDULE_SUBJECT_THREE] == null) {
				mFragments[SCHEDULE_SUBJECT_THREE] = new SubThreeFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_SUBJECT_THREE]);
			} else
				mFragments[SCHEDULE_SUBJECT_THREE].update();
			ft.show(mFragments[SCHEDULE_SUBJECT_THREE]);
			ft.commitAllowingStateLoss();
			setShare(getGetProgressResp() != null
					&& getGetProgressResp().threeScore >= 90);
			break;
		case SCHEDULE_SUBJECT_FOURE:// 科目四
			if (mFragments[SCHEDULE_SUBJECT_FOURE] == null) {
				mFragments[SCHEDULE_SUBJECT_FOURE] = new SubFourFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_SUBJECT_FOURE]);
			} else
				mFragments[SCHEDULE_SUBJECT_FOURE].update();
			ft.show(mFragments[SCHEDULE_SUBJECT_FOURE]);
			ft.commitAllowingStateLoss();
			setShare(getGetProgressResp() != null
					&& getGetProgressResp().fourScore >= 90);
			break;

		case SCHEDULE_LICENCE:// 领证
			if (mFragments[SCHEDULE_LICENCE] == null) {
				mFragments[SCHEDULE_LICENCE] = new LicenceFragment();
				ft.add(R.id.mListView, mFragments[SCHEDULE_LICENCE]);
			} else
				mFragments[SCHEDULE_LICENCE].update();
			ft.show(mFragments[SCHEDULE_LICENCE]);
			ft.commitAllowingStateLoss();
			setShare(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Moving the pager fires onPageSelected, which runs toPage, so this only needs to set the
	 * item.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mScheduleRadio_0:
			mViewPager.setCurrentItem(SCHEDULE_REGISTRATION);
			break;
		case R.id.mScheduleRadio_1:
			mViewPager.setCurrentItem(SCHEDULE_SUBJECT_ONE);
			break;
		case R.id.mScheduleRadio_2:
			mViewPager.setCurrentItem(SCHEDULE_SUBJECT_TWO);
			break;
		case R.id.mScheduleRadio_3:
			mViewPager.setCurrentItem(SCHEDULE_SUBJECT_THREE);
			break;
		case R.id.mScheduleRadio_4:
			mViewPager.setCurrentItem(SCHEDULE_SUBJECT_FOURE);
			break;
		case R.id.mScheduleRadio_5:
			mViewPager.setCurrentItem(SCHEDULE_LICENCE);
			break;
		default:
			break;
		}
	}

	/**
	 * 滑动动画，两侧页卡按偏移缩放
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {

		public static final float DEFAULT_CENTER = 0.5f;
		private static final float DEFAULT_MIN_SCALE = 0.85f;
		private static final float DEFAULT_MIN_ALPHA = 0.5f;

		/**
		 * Scale of a page one full page away or further from the centre.
		 */
		private float mMinScale = DEFAULT_MIN_SCALE;
		private float mMinAlpha = DEFAULT_MIN_ALPHA;

		/**
		 * positionOffset 为页卡相对于居中位置的偏移：0 为居中，-1 为左侧一页，1 为右侧一页
		 */
		public void transformPage(View page, float positionOffset) {
			int pageWidth = page.getWidth();
			int pageHeight = page.getHeight();

			page.setScaleX(0.999f);
			page.setPivotY(pageHeight / 2);
			page.setPivotX(pageWidth / 2);

			// 移出屏幕的页卡保持最小缩放
			if (positionOffset < -1) { // [-Infinity,-1)

				// A page more than one page to the left keeps the minimum scale, pivoting on its
				// right edge, nearest the centre.
				page.setScaleX(mMinScale);
				page.setScaleY(mMinScale);
				page.setPivotX(pageWidth);

				// 这一页一部分还在界面上
			} else if (positionOffset <= 1) { // [-1,1]
				// Scale goes linearly from 1 at the centre to mMinScale one page away.
				if (positionOffset < 0) { // [-1,0)

					float alphaFactor = mMinAlpha
							+ (1 - mMinAlpha) * (1 + positionOffset);
					// 缩放
					float scale = mMinScale + (1 - mMinScale)
							* (1 + positionOffset);
					// Example: offset -0.5 gives 0.85 + 0.15 × 0.5 = 0.925, with the pivot at 0.75
					// of the width, so the left page shrinks towards the centre.
					page.setScaleX(scale);
					page.setScaleY(scale);
					page.setPivotX(pageWidth * (0.5f - positionOffset * 0.5f));
				} else { // [0,1]

					float alphaFactor = mMinAlpha
							+ (1 - mMinAlpha) * (1 - positionOffset);
					// 缩放
					float scale = mMinScale + (1 - mMinScale)
							* (1 - positionOffset);
					page.setScaleX(scale);
					page.setScaleY(scale);
					// Example: offset 0.5 puts the pivot at 0.25 of the width. At offset 0 it is
					// the centre, and at offset 1 it is the left edge, matching the branch below.
					page.setPivotX(pageWidth * (0.5f * (1 - positionOffset)));
				}
			} else { // [1,+Infinity)
				// 移出屏幕的页卡保持最小缩放
				page.setPivotX(0);
				// A page more than one page to the right keeps the minimum scale, pivoting on its
				// left edge.
				page.setScaleX(mMinScale);
				page.setScaleY(mMinScale);
			}

		}
	}

	/**
	 * Skips the request when startLoginActivity returns true. Otherwise it sends the sign and lets
	 * mOnHttpGetProgressListener handle the reply.
	 */
	private void getProgress() {
		if (getAct().startLoginActivity())
			return;

		BaseLoginRequest req = new BaseLoginRequest();
		req.sign = getSign();
		mProgressHttp.getProgress(req, mOnHttpGetProgressListener);
	}

	void setFindTermEnable() {

	}

	/**
	 * Colours each tab as reached or not and derives the furthest stage. The licence tab depends
	 * on jszImg but never changes maxPosition.
	 */
	private void updateView(GetProgressResp resp) {
		// Each passed stage sets maxPosition to the stage after it, so the last passed stage wins
		// even when an earlier one is unpassed. Example: registration done, subject one 95,
		// subject two 70, subject three 92 and subject four 60 give 4.
		int maxPosition = 0;
		if (TextUtils.isEmpty(resp.pageName)) {
			((RadioButton) mScheduleRadioGroup.getChildAt(0))
					.setTextColor(0xff999999);
		} else {
			maxPosition = 1;
			((RadioButton) mScheduleRadioGroup.getChildAt(0))
					.setTextColor(0xff59ccaf);
		}
		// The pass marks are 90 for subjects one, three and four and 80 for subject two.
		if (resp.oneScore < 90) {
			((RadioButton) mScheduleRadioGroup.getChildAt(1))
					.setTextColor(0xff999999);
		} else {
			maxPosition = 2;
			((RadioButton) mScheduleRadioGroup.getChildAt(1))
					.setTextColor(0xff59ccaf);
		}
		if (resp.twoScore < 80) {
			((RadioButton) mScheduleRadioGroup.getChildAt(2))
					.setTextColor(0xff999999);
		} else {
			maxPosition = 3;
			((RadioButton) mScheduleRadioGroup.getChildAt(2))
					.setTextColor(0xff59ccaf);
		}
		if (resp.threeScore < 90) {
			((RadioButton) mScheduleRadioGroup.getChildAt(3))
					.setTextColor(0xff999999);
		} else {
			maxPosition = 4;
			((RadioButton) mScheduleRadioGroup.getChildAt(3))
					.setTextColor(0xff59ccaf);
		}
		if (resp.fourScore < 90) {
			((RadioButton) mScheduleRadioGroup.getChildAt(4))
					.setTextColor(0xff999999);
		} else {
			maxPosition = 5;
			((RadioButton) mScheduleRadioGroup.getChildAt(4))
					.setTextColor(0xff59ccaf);
		}
		if (TextUtils.isEmpty(resp.jszImg)) {
			((RadioButton) mScheduleRadioGroup.getChildAt(5))
					.setTextColor(0xff999999);
		} else {
			((RadioButton) mScheduleRadioGroup.getChildAt(5))
					.setTextColor(0xff59ccaf);
		}

		// Only the first result after creation or logout jumps the pager, so later refreshes keep
		// the stage the user chose.
		if (mIsFirst) {
			mIsFirst = false;
			mViewPager.setCurrentItem(maxPosition);
		}
		mPosition = maxPosition;
		// Reapplies the current stage so its share button and detail reflect the new scores.
		updatePage(mViewPager.getCurrentItem());
	}

	@Override
	public void login() {
		getProgress();
	}

	@Override
	public void logout() {
		// Makes the next progress result jump to the furthest stage again for whoever logs in
		// next.
		mIsFirst = true;
		// The login screen opens only if this fragment is visible.
		if (!isHidden())
			getAct().startLoginActivity();
	}

	@Override
	public void indentify(int state) {
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	@Override
	public void enrollChange(int isEnroll) {
	}

}
