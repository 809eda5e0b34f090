/*
 * Shows one driver's profile above a paged list of evaluations. startActivity puts the driver id
 * into the intent; init, run after the views are bound, builds the list header, reads the id
 * (finishing if it is absent), then starts two loads. getDriverIndex goes through HttpManager, and
 * mOnHttpListener fills the header. getComment runs in the background and hands each page to
 * updateList on the UI thread. mPage, the last page response, is shared by getComment, updateList
 * and the pull-up listener to choose the next page number and to tell whether more pages remain.
 */
package com.talvovan.act.arrange;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.YzwAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EvaluateListRequest;
import com.talvovan.http.data.req.subject.DriverIndexReq;
import com.talvovan.http.data.res.EvaluateListResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.subject.DriverIndexRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_driverpage)
public class DriverPageActivity extends BasicActivity {
	@ViewById
	Button mTitleLeftButton, mTitleRightButton;
	@ViewById
	TextView mTitleView;
	@ViewById
	PullToRefreshListView mListView;
	/**
	 * These header views are not bound by annotation; initListHead fills them from the inflated
	 * header layout.
	 */
	RatingBar mScoreRatingBar;
	TextView mScoreTxt;
	CircleImageView mHeadImage;
	TextView mDriverNameView, mDriverSexView, mDriverAgeView, mDriverIndentifyView, mCarNumberView, mCarTypeView, mDriverInfoTxt;
	LinearLayout mGradeTag0Layout, mGradeTag1Layout;

	/**
	 * Backing list for mYzwAdapter; only updateList, which runs on the UI thread, changes it.
	 */
	List<EvaluateListResponse> mList = new ArrayList<EvaluateListResponse>();
	YzwAdapter<EvaluateListResponse, Honder> mYzwAdapter;
	PageResponse<EvaluateListResponse> mPage;
	/**
	 * One request object is reused for every page load; getComment overwrites pageNo, sign and
	 * driverId each time.
	 */
	EvaluateListRequest mData = new EvaluateListRequest();
	View mHeaderView;

	HttpManager mHttpManager = HttpManager.instance();

	Long mDriverId;

	private static final String DRIVER_ID_KEY = "driver_id";

	/**
	 * The id is read back in init with getLongExtra, which falls back to -1 when the extra is
	 * absent.
	 */
	public static void startActivity(Context context, Long driverId) {
		DriverPageActivity_.IntentBuilder_ builder = DriverPageActivity_.intent(context);
		builder.get().putExtra(DRIVER_ID_KEY, driverId);
		builder.start();
	}

	@AfterViews
	@Override
	protected void init() {
		TAG = DriverPageActivity.class.getSimpleName();
		mTitleView.setText("教练详情");
		initListHead();
		// The header is added before setAdapter is called below, the order older ListView versions
		// require.
		mListView.getRefreshableView().addHeaderView(mHeaderView);
		// Returning true consumes every touch, so the rating bar only displays the score.
		mScoreRatingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mDriverId = getIntent().getLongExtra(DRIVER_ID_KEY, -1);
		// -1 is the default from getLongExtra, so it means no id was passed; the screen closes
		// before any request is made.
		if (mDriverId == -1) {
			SysLog.e(TAG, "mDriverId==null");
			finish();
			return;
		}
		// Both tag rows stay hidden until the index response decides which ones to show.
		mGradeTag0Layout.setVisibility(View.GONE);
		mGradeTag1Layout.setVisibility(View.GONE);
		getDriverIndex(mDriverId);
		getComment(true);
		mYzwAdapter = new YzwAdapter<EvaluateListResponse, DriverPageActivity.Honder>(this, mList) {

			@Override
			public void setData(Honder honder, EvaluateListResponse tempData, int pos) {
				// An anonymity flag of 1 masks the whole name and shows the default avatar instead
				// of the user's.
				if (tempData.anonymityFlag == 1) {
					honder.mUserNameTxt.setText("***");
					ImageUtils.showImage(honder.mHeadImage, "", R.drawable.mine_header_default);
				} else {
					ImageUtils.showImage(honder.mHeadImage, tempData.userAvatar, R.drawable.mine_header_default);

					{
						String s = tempData.userName;
						// The first character is masked: "Alice" becomes "*lice"; a null or
						// one-character name becomes "*".
						if (s != null && s.length() > 1) {
							s = "*" + s.substring(1);
						} else {
							s = "*";
						}
						honder.mUserNameTxt.setText(s);
					}
				}
				honder.mScoreRatingBar.setRating(tempData.starLevel);
				honder.mCreateDateTxt.setText(FormatUtils.formatY_M_D(tempData.evaluateDate));
				if (TextUtils.isEmpty(tempData.evaluateContent)) {
					honder.mUserMsgTxt.setVisibility(View.GONE);
				} else {
					honder.mUserMsgTxt.setVisibility(View.VISIBLE);
					honder.mUserMsgTxt.setText(tempData.evaluateContent);
				}
				honder.mSubjectTxt.setText(tempData.subjectName);
			}

			@Override
			public Honder getHonder() {
				return new Honder();
			}

			@Override
			public View getView(Honder honder, LayoutInflater inflater) {
				View view = inflater.inflate(R.layout.driver_pagescore_item, null);
				honder.view = view;
				honder.mHeadImage = (CircleImageView) view.findViewById(R.id.mHeadImage);
				honder.mUserNameTxt = (TextView) view.findViewById(R.id.mUserNameTxt);
				honder.mScoreRatingBar = (RatingBar) view.findViewById(R.id.mScoreRatingBar);
				honder.mScoreRatingBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				honder.mCreateDateTxt = (TextView) view.findViewById(R.id.mCreateDateTxt);
				honder.mUserMsgTxt = (TextView) view.findViewById(R.id.mUserMsgTxt);
				honder.mSubjectTxt = (TextView) view.findViewById(R.id.mSubjectTxt);
				return view;
			}
		};
		mListView.setAdapter(mYzwAdapter);
		// Only pull-down is enabled at first; updateList turns on pull-up once a page reports more
		// to load.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getComment(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// A page whose pageNo equals nextPage is treated as the last, so pull-up fetches
				// nothing more once it is reached.
				if (mPage == null || mPage.pageNo != mPage.nextPage) {
					getComment(false);
				}
			}
		});
	}

	/**
	 * View holder for one evaluation row, filled once in getView and reused by setData.
	 */
	public class Honder {
		public View view;

		public CircleImageView mHeadImage;
		public TextView mUserNameTxt;
		public RatingBar mScoreRatingBar;
		public TextView mCreateDateTxt;
		public TextView mUserMsgTxt;
		public TextView mSubjectTxt;
	}

	public void initListHead() {
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.act_driverpage_lsheader, null);
		mScoreRatingBar = (RatingBar) mHeaderView.findViewById(R.id.mScoreRatingBar);
		mScoreTxt = (TextView) mHeaderView.findViewById(R.id.mScoreTxt);
		mHeadImage = (CircleImageView) mHeaderView.findViewById(R.id.mHeadImage);
		mDriverNameView = (TextView) mHeaderView.findViewById(R.id.mDriverNameView);
		mDriverSexView = (TextView) mHeaderView.findViewById(R.id.mDriverSexView);

		mDriverAgeView = (TextView) mHeaderView.findViewById(R.id.mDriverAgeView);
		mDriverIndentifyView = (TextView) mHeaderView.findViewById(R.id.mDriverIndentifyView);
		mCarNumberView = (TextView) mHeaderView.findViewById(R.id.mCarNumberView);
		mCarTypeView = (TextView) mHeaderView.findViewById(R.id.mCarTypeView);
		mDriverInfoTxt = (TextView) mHeaderView.findViewById(R.id.mCarTypeView);
		mGradeTag0Layout = (LinearLayout) mHeaderView.findViewById(R.id.mGradeTag0Layout);
		mGradeTag1Layout = (LinearLayout) mHeaderView.findViewById(R.id.mGradeTag1Layout);
	}

	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton })
	void click(View view) {
		if (view.getId() == R.id.mTitleLeftButton) {
			finish();
		}
	}

	void getDriverIndex(Long driverId) {
		DriverIndexReq req = new DriverIndexReq();
		req.sign = getSign();
		req.driverId = driverId;
		mHttpManager.driverIndex(req, mOnHttpListener);
	}

	OnHttpListener<DriverIndexRes> mOnHttpListener = new OnHttpListener<DriverIndexRes>() {

		@Override
		public void onHttpStart(int requestId) {
			showLoading();
		}

		@Override
		public void onHttpResult(DriverIndexRes result, int requestId) {
			ImageUtils.showImage(mHeadImage, result.driverAvatar, R.drawable.mine_header_default);
			mDriverNameView.setText(result.driverName);
			// A sex value of 1 selects the first label; any other value selects the second.
			mDriverSexView.setText(result.driverSex == 1 ? "男" : "女");
			mDriverIndentifyView.setText(result.orderNum + "单");
			mDriverAgeView.setText(result.driverTeachAge + "年");
			mCarNumberView.setText(result.dirverCarNumber);
			mCarTypeView.setText(result.driverCarName);
			mScoreRatingBar.setRating(result.score);
			mScoreTxt.setText(String.format("%.1f", result.score));
			// With more than three tags both rows are shown; with three boxes in each row, five
			// tags fill all of row 0 and the first two boxes of row 1, and hide its third.
			int size = result.evaluateTagVOList.size();
			if (size > 3) {
				mGradeTag0Layout.setVisibility(View.VISIBLE);
				mGradeTag1Layout.setVisibility(View.VISIBLE);
				for (int i = 0, length = mGradeTag0Layout.getChildCount(); i < length; i++) {
					CheckBox item = (CheckBox) mGradeTag0Layout.getChildAt(i);
					if (i < size) {
						DriverIndexRes.EvaluateTagVO temp = result.evaluateTagVOList.get(i);
						item.setText(temp.tagName + " " + temp.count);
					} else {
						item.setVisibility(View.GONE);
					}
				}
				// The index starts at 3 so that child i - 3 of the second row shows tag i; this
				// assumes the first row covers tags 0 to 2.
				for (int i = 3, length = 3 + mGradeTag1Layout.getChildCount(); i < length; i++) {
					CheckBox item = (CheckBox) mGradeTag1Layout.getChildAt(i - 3);
					if (i < size) {
						DriverIndexRes.EvaluateTagVO temp = result.evaluateTagVOList.get(i);
						item.setText(temp.tagName + " " + temp.count);
					} else {
						item.setVisibility(View.GONE);
					}
				}
			} else {
				// With three tags or fewer only the first row is shown; boxes past size are
				// hidden, so an empty list hides every box.
				mGradeTag0Layout.setVisibility(View.VISIBLE);
				for (int i = 0, length = mGradeTag0Layout.getChildCount(); i < length; i++) {
					CheckBox item = (CheckBox) mGradeTag0Layout.getChildAt(i);
					if (i < size) {
						DriverIndexRes.EvaluateTagVO temp = result.evaluateTagVOList.get(i);
						item.setText(temp.tagName + " " + temp.count);
					} else {
						item.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onHttpFinish(int requestId) {
			closeLoading();
		}

		@Override
		public void onHttpFail(int requestId, String msg, int responseCode) {

		}
	};

	@UiThread
	void updateList(PageResponse<EvaluateListResponse> response, boolean down) {
		// A pull-down or first load replaces the list; pull-up is enabled only if this page is not
		// the last.
		if (down) {
			mList.clear();
			mList.addAll(mPage.result);
			if (mPage != null && mPage.pageNo != mPage.nextPage) {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			mList.addAll(mPage.result);
		}
		// On the last page or an empty result, refreshing stops and pull-up is switched off again.
		if (mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
			mListView.onRefreshComplete();
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		mYzwAdapter.notifyDataSetChanged();
	}

	@Background
	void getComment(boolean down) {
		try {
			// A refresh or first load asks for page 1; otherwise the server's nextPage is used, so
			// after a page with nextPage 3 the request is for page 3.
			mData.pageNo = down || mPage == null ? 1 : mPage.nextPage;
			mData.sign = getSign();
			mData.driverId = mDriverId;
			// The blocking call runs on the background thread, and its result is stored in mPage
			// before updateList reads it.
			mPage = ApiManager.getDefault().evaluateGetList(mData);
			updateList(mPage, down);
		} catch (ApiException e) {
			apiException(e);
		} finally {
			// The finally block runs on success and on failure, so the loading dialog closes and
			// the refresh indicator stops either way.
			closeLoading();
			setFindTermEnable();
		}
	}

	@UiThread
	void setFindTermEnable() {
		mListView.onRefreshComplete();
	}
}
