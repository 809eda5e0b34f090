/*
 * Shows a pull-to-refresh, paged list of drivers near either the device position or a place the
 * user picked from AMap input tips. onCreate reads the type extra and builds the row adapter, and
 * initData calls pushDown. pushDown either requests page 1 through getDriverList3 or, with no
 * known position, sets mIsLocation and waits for onLocationChanged to supply a fix and make the
 * request. Each HTTP result is stored in mPage and handed to updateDriverView3, which replaces or
 * extends mList on the UI thread. setFindTermEnable then ends the refresh and toggles the empty
 * view. Typing in the search box fetches tips into a second list, and picking a tip that has
 * coordinates sets mSearchPoint and reloads page 1.
 */
package com.talvovan.act.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.dialog.LocationSelectWindow;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.DriverListRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.SubjectHttp;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements AMapLocationListener itself, but onLocationChanged ignores updates unless a position
 * is being waited for.
 */
@Deprecated
public class Sub3DriverListChoiseActivity extends BaseActivity implements AMapLocationListener {
	private final String TAG = "DriverActivity";

	private static final String INTENT_TYPE = "intent_type";
	/**
	 * The type extra must be 2 or 3; any other value makes onCreate set an error title and finish
	 * the activity.
	 */
	public static void startActivity(Context context, int type) {
		Intent intent = new Intent(context, Sub3DriverListChoiseActivity.class);
		intent.putExtra(INTENT_TYPE, type);
		context.startActivity(intent);
	}

	private LocationSelectWindow mLocationSelectWindow;
	private PullToRefreshListView mListView;
	private AutoCompleteTextView mSearchEdit;
	private TextView mNotDataView;
	private ListView mSearchListview;

	BaseListAdapter<DriverListResponse> mAdapter;
	private ImageButton mClearSearchBtn;
	AMapLocation mLocation;

	// 搜索的位置
	LatLonPoint mSearchPoint;

	List<DriverListResponse> mList = new ArrayList<DriverListResponse>();
	/**
	 * Stays -1 until onCreate reads the extra; updateDriverView3 later copies it into each row's
	 * appoType.
	 */
	int mType = -1;// 科目参考 SubjectStatus

	private final String SEARCH_SHARED_KEY = "search_driver_key";// 搜索缓存

	private SharedUtils mSharedUtils = SharedUtils.getDefault();

	/**
	 * Filled in onCreate from the string set stored under SEARCH_SHARED_KEY; left empty when
	 * nothing has been stored.
	 */
	private List<String> mAutoList = new ArrayList<String>();
	/**
	 * One-shot flag: set just before a picked tip's name is written into the search box, so that
	 * the text watcher skips the tip query this setText would trigger. The watcher then clears it.
	 */
	boolean mIsSearchItemOnclick = false;
	private boolean mIsSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		// finish() does not end onCreate, so the adapter below is still built for a rejected type.
		mType = getIntent().getIntExtra(INTENT_TYPE, -1);
		if (mType == 2) {
			setTitle("科目三");
		} else if (mType == 3) {
			setTitle("陪练复训");
		} else {
			setTitle("参数错误");
			finish();
		}
		Set<String> search = mSharedUtils.getStringSet(SEARCH_SHARED_KEY, null);
		if (search != null) {
			mAutoList.addAll(search);
		}

		// Rows are built from mList, which updateDriverView3 replaces or extends; convertView
		// reuse with a Honder tag avoids repeated findViewById calls.
		mAdapter = new BaseListAdapter<DriverListResponse>(mContext, mList) {

			@Override
			public View getView(DriverListResponse response, View convertView, int position) {
				CircleImageView mSDItemHeader;
				TextView mSDItemDriver;
				TextView mSexView;
				TextView mTeachAgeView;
				TextView mIdentifyView;
				TextView mCarTypeView;
				TextView mAddressView;
				TextView mSDItemservice;
				RatingBar mServiceStar;
				TextView mDistanceView;

				ImageView mGlodDriverImg;

				Honder honder;
				if (convertView == null) {
					honder = new Honder();

					convertView = Sub3DriverListChoiseActivity.this.getLayoutInflater().inflate(R.layout.sub3_driverlist_item,
							null);

					honder.mSDItemHeader = (CircleImageView) convertView.findViewById(R.id.mSDItemHeader);

					honder.mSDItemDriver = (TextView) convertView.findViewById(R.id.mSDItemDriver);
					honder.mSexView = (TextView) convertView.findViewById(R.id.mSexView);
					honder.mTeachAgeView = (TextView) convertView.findViewById(R.id.mTeachAgeView);
					honder.mIdentifyView = (TextView) convertView.findViewById(R.id.mIdentifyView);

					honder.mCarTypeView = (TextView) convertView.findViewById(R.id.mCarTypeView);
					honder.mAddressView = (TextView) convertView.findViewById(R.id.mAddressView);
					honder.mSDItemservice = (TextView) convertView.findViewById(R.id.mSDItemservice);
					honder.mServiceStar = (RatingBar) convertView.findViewById(R.id.mServiceStar);
					honder.mDistanceView = (TextView) convertView.findViewById(R.id.mDistanceView);

					honder.mGlodDriverImg = (ImageView) convertView.findViewById(R.id.mGlodDriverImg);

					convertView.setTag(honder);
				} else {
					honder = (Honder) convertView.getTag();
				}
				mSDItemHeader = honder.mSDItemHeader;

				mSDItemDriver = honder.mSDItemDriver;
				mSexView = honder.mSexView;
				mTeachAgeView = honder.mTeachAgeView;
				mIdentifyView = honder.mIdentifyView;

				mCarTypeView = honder.mCarTypeView;
				mAddressView = honder.mAddressView;
				mSDItemservice = honder.mSDItemservice;
				mServiceStar = honder.mServiceStar;
				mDistanceView = honder.mDistanceView;

				mGlodDriverImg = honder.mGlodDriverImg;

				ImageUtils.showImage(mSDItemHeader, response.avatar, R.drawable.mine_header_default);

				mSDItemDriver.setText(response.alias);
				// When SexStatus.getKey finds no match for the code, it returns null and the sex
				// label is removed from the layout.
				SexStatus sexstate = SexStatus.getKey(Integer.valueOf(response.sex));
				if (sexstate == null) {
					mSexView.setVisibility(View.GONE);
				} else {
					mSexView.setVisibility(View.VISIBLE);
					mSexView.setText(sexstate.getDesc());
				}
				if (response.age > 0) {
					mTeachAgeView.setText(Integer.toString(response.age) + "年");
				} else {
					mTeachAgeView.setText(Integer.toString(response.age) + "年");
				}

				// Like the sex label, the verification label is shown only for a code AuthStatus
				// recognizes.
				AuthStatus authstate = AuthStatus.getKey(Integer.valueOf(response.authStatus));
				if (authstate != null) {
					mIdentifyView.setVisibility(View.VISIBLE);
					mIdentifyView.setText(authstate.getDesc());
				} else {
					mIdentifyView.setVisibility(View.GONE);
				}

				// A driverLevel of 1 or 2 shows the badge; INVISIBLE rather than GONE keeps the
				// row layout from shifting between rows.
				if (response.driverLevel == 1 || response.driverLevel == 2) {
					mGlodDriverImg.setVisibility(View.VISIBLE);
				} else {
					mGlodDriverImg.setVisibility(View.INVISIBLE);
				}

				mCarTypeView.setText(response.carName);

				mAddressView.setText(response.siteName);
				// The same score feeds both the numeric text and the star bar.
				mSDItemservice.setText(Float.toString(response.score));
				mServiceStar.setRating(response.score);
				mDistanceView.setText(Utils.formatDistance(response.distance));
				return convertView;
			}

			class Honder {
				CircleImageView mSDItemHeader;
				TextView mSDItemDriver;
				TextView mSexView;
				TextView mTeachAgeView;
				TextView mIdentifyView;
				TextView mCarTypeView;
				TextView mAddressView;
				TextView mSDItemservice;
				RatingBar mServiceStar;
				TextView mDistanceView;

				ImageView mGlodDriverImg;

			}
		};
	}

	@Override
	protected void bindView(Bundle bundle, Intent intent) {
		mNotDataView = (TextView) findViewById(R.id.mNotDataView);
		mClearSearchBtn = (ImageButton) findViewById(R.id.clear_search_btn);
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mSearchEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);
		mSearchListview = (ListView) findViewById(R.id.mSearchListview);

	}

	@Override
	protected void bindListener(Bundle bundle, Intent intent) {
		mClearSearchBtn.setOnClickListener(this);
		mSearchEdit.addTextChangedListener(mTextWatcher);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; it returns true even for empty input, so
				// the keyboard stays open and a toast asks for an address.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String msg = mSearchEdit.getText().toString();
					if (msg != null && msg.length() > 0) {
						mIsSearch = true;
						queryIPO(msg);
						closeInputMethodManager();
					} else {
						showToast("请输入地址");
					}
					return true;
				}
				return false;
			}
		});
		mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The view tag marks that focus has been handled, so the block runs only on the
				// first focus gain.
				Boolean obj = (Boolean) v.getTag();
				if (obj == null) {

					if (hasFocus) {
						v.setTag(false);
						int size = mAutoList.size();
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row as position 0, so data rows are
				// offset by one.
				DriverListResponse response = mList.get(position - 1);

			}
		});
	}

	@Override
	protected void initData(Bundle bundle, Intent intent) {
		mSearchListview.setAdapter(mSearchAdapter);
		mSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tip tip = mSearchList.get(position);
				// A tip with coordinates is a concrete place. The suggestions are hidden, the name
				// is written under the one-shot flag, the point replaces the device position in
				// requests, and page 1 is reloaded.
				if (tip.getPoint() != null) {
					mIsSearchItemOnclick = true;
					mSearchListview.setVisibility(View.INVISIBLE);
					mSearchEdit.setText(tip.getName());
					mSearchEdit.setSelection(tip.getName().length());
					mSearchPoint = tip.getPoint();

					// 位置确定，自行查找

					pushDown(false);
				} else {
					// A tip without coordinates only narrows the text. Because the flag is not set
					// here, this setText triggers the watcher and a new tip query for that name.
					mSearchList.clear();
					mSearchAdapter.notifyDataSetChanged();
					mSearchEdit.setText(tip.getName());
					mSearchEdit.setSelection(tip.getName().length());
					SysLog.i(TAG, "选择不为明确地址");
				}

			}
		});

		pushDown(false);
		mListView.setAdapter(mAdapter);

		// Sets pull mode and refresh callbacks.
		initView();
		pushDown(false);
	}

	@Override
	public void onClick(View v) {
		// Clearing drops the keyword and search point, so the reload uses the device position
		// again. The null text leaves an empty string, which the watcher ignores.
		if (v.getId() == R.id.clear_search_btn) {
			mData.keyword = null;
			mSearchEdit.setText(null);
			mSearchListview.setVisibility(View.INVISIBLE);
			mSearchPoint = null;
			pushDown(false);
		}
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	@Override
	protected int getContentView() {
		return R.layout.act_sub3_driverlist;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Trimmed non-empty text starts a tip query, except for the single change caused by
			// picking a tip.
			String sSearch = mSearchEdit.getText().toString().trim();

			if (!TextUtils.isEmpty(sSearch)) {
				if (!mIsSearchItemOnclick) {
					queryIPO(sSearch);
				} else {
					mIsSearchItemOnclick = false;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 输入提示搜索
	 */
	private void queryIPO(String msg) {
		// The city comes from the last fix and stays null before any fix; setCityLimit restricts
		// tips to that city.
		String city = null;
		if (mLocation != null) {
			city = mLocation.getCity();
		}
		InputtipsQuery inputtipsQuery = new InputtipsQuery(msg, city);
		inputtipsQuery.setCityLimit(true);// 限制在当前城市内

		Inputtips inputTips = new Inputtips(this, inputtipsQuery);
		inputTips.setInputtipsListener(mInputtipsListener);
		// The request is asynchronous; results arrive in mInputtipsListener.
		inputTips.requestInputtipsAsyn();

	}

	Inputtips.InputtipsListener mInputtipsListener = new Inputtips.InputtipsListener() {

		@Override
		public void onGetInputtips(List<Tip> list, int code) {
			// A null list only logs the code and leaves the previous suggestions on screen.
			if (list == null) {
				SysLog.e(TAG, "查询ipo错误" + code);
				return;
			}
			mIsSearch = false;
			for (int i = 0; i < list.size(); i++) {
				Tip ip = list.get(i);
				LatLonPoint point = ip.getPoint();

			}

			// Replaces the suggestions, shows the suggestion list and refreshes its adapter.
			mSearchList.clear();
			mSearchList.addAll(list);
			mSearchAdapter.notifyDataSetChanged();// 显示地址
			mSearchListview.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Shared by the tip listener, SearchAdapter and the suggestion click handler; it must change
	 * only together with notifyDataSetChanged.
	 */
	private List<Tip> mSearchList = new ArrayList<Tip>();// 搜索结果

	private SearchAdapter mSearchAdapter = new SearchAdapter();// 适配器

	/**
	 * 创建新的适配器适配搜索内容
	 *
	 */
	private class SearchAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeearchHonder honder;
			// The tip is read before the row view is reused or inflated.
			Tip tip = mSearchList.get(position);
			if (convertView == null) {
				honder = new SeearchHonder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.yard_search_item, null);
				honder.mIsHistoryImg = (ImageView) convertView.findViewById(R.id.ico_img);
				honder.mNameTxt = (TextView) convertView.findViewById(R.id.name_txt);
				honder.mAddressTxt = (TextView) convertView.findViewById(R.id.address_txt);
				convertView.setTag(honder);
			} else {
				honder = (SeearchHonder) convertView.getTag();
			}

			if (tip.getDistrict() == null) {// 无区域信息时显示历史图标
				honder.mIsHistoryImg.setImageResource(R.drawable.yard_history_ico);
			} else {
				honder.mIsHistoryImg.setImageResource(R.drawable.yard_location_ico);
			}

			honder.mNameTxt.setText(tip.getName());
			honder.mAddressTxt.setText(tip.getAddress());
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return mSearchList.get(position);
		}

		@Override
		public int getCount() {
			return mSearchList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class SeearchHonder {
			public ImageView mIsHistoryImg;
			public TextView mNameTxt;
			public TextView mAddressTxt;
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While suggestions are visible, the first back press only hides them; the next one goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			if (mSearchListview.getVisibility() == View.VISIBLE) {// 先隐藏搜索提示列表
				mSearchListview.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	void initView() {

		// BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page;
		// updateDriverView3 narrows this after the last page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pushDown(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The server's pageNo equal to nextPage marks the last page, so nothing is
				// requested. Without any position, pull-up falls back to pushDown, which looks for
				// a location first.
				if (mPage != null && mPage.pageNo == mPage.nextPage) {
					// 已全部加载，不再请求
				} else if (mSearchPoint == null && mLocation == null) {
					pushDown(true);
				} else {

					// Reaching here means mSearchPoint or mLocation is non-null, which
					// getDriverList3 needs when mSearchPoint is null.
					getDriverList3(false);
				}
			}
		});
	}

	/** 首次滑出搜索 刷新 */
	private void pushDown(boolean isRefresh) {
		// Uses a cached position from LocationUtils when available. Otherwise mIsLocation makes
		// onLocationChanged issue the request once a fix arrives. A pull refresh (isRefresh true)
		// shows no loading dialog because the pull header already shows progress.
		if (mLocation == null) {
			mLocation = LocationUtils.getDefault().getLocation(this);
		}
		if (mLocation != null) {
			if (!isRefresh) {
				showLoading("正在获取数据");
			}
			getDriverList3(true);
		} else {
			mIsLocation = true;
			if (!isRefresh) {
				showLoading("正在获取位置");
			}
		}
	}

	PageResponse<DriverListResponse> mPage;
	/**
	 * A null list is ignored, although mPage has already been updated. The list work is posted to
	 * the UI thread because mList backs the adapter.
	 */
	void updateDriverView3(final List<DriverListResponse> list, final boolean down) {

		if (list == null) {
			return;
		}
		if (mContext != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < list.size(); i++) {
						// The type is passed as a string, for example mType 2 becomes "2".
						list.get(i).appoType = SubjectStatus.getCode("" + mType);
					}
					// down is true for page 1: the list is replaced, and pull-up is re-enabled
					// when more pages remain. For example, pageNo 1 with nextPage 2 restores BOTH.
					if (down) {
						mList.clear();
						mList.addAll(list);
						if (mPage != null && mPage.pageNo != mPage.nextPage) {
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else {
						mList.addAll(list);
					}
					// On the last page (for example pageNo 3 with nextPage 3) or with no results
					// at all, only pull-down stays available.
					if (mPage != null
							&& (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
						mListView.onRefreshComplete();
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 没有数据，只允许下拉刷新
					}
					mAdapter.notifyDataSetChanged();

				}
			});
		}
	}

	private SubjectHttp mHttpClient = HttpManager.instance();
	DriverListRequest mData2 = new DriverListRequest();
	/**
	 * A single request object reused for every call; each call overwrites its page, phone and
	 * coordinates.
	 */
	com.talvovan.http.data.req.subject.DriverListRequest mData = new com.talvovan.http.data.req.subject.DriverListRequest();

	int mLastPageNo = 1;

	void getDriverList3(boolean isRefresh) {
		// Page 1 on refresh or before any response; otherwise the nextPage the server returned.
		// For example, after pageNo 2 with nextPage 3, a pull-up asks for 3.
		mData.pageNo = isRefresh || mPage == null ? 1 : mPage.nextPage;
		mData.subjectCode = 2;
		// The phone number is sent only for an enrolled user.
		mData.userTel = UserService.getDefault().isEnroll() ? getMobile() : null;
		// A picked place takes priority over the device position for the query coordinates.
		if (mSearchPoint != null) {
			mData.latitude = mSearchPoint.getLatitude();
			mData.longitude = mSearchPoint.getLongitude();
		} else {
			mData.latitude = mLocation.getLatitude();
			mData.longitude = mLocation.getLongitude();
		}

		mHttpClient.driverList(mData, mOnHttpListener);
	}

	/**
	 * Loading is shown on start and removed on finish, where setFindTermEnable also ends the pull
	 * refresh and updates the empty view.
	 */
	private OnHttpListener<PageResponse<DriverListResponse>> mOnHttpListener = new OnHttpListener<PageResponse<DriverListResponse>>() {

		@Override
		public void onHttpStart(int tag) {
			showLoading();
		}

		@Override
		public void onHttpFinish(int tag) {
			dismissLoading();
			setFindTermEnable();
		}

		@Override
		public void onHttpResult(PageResponse<DriverListResponse> result, int tag) {
			mPage = result;
			// A response for page 1 replaces the list; any later page is appended.
			updateDriverView3(mPage.result, mPage.pageNo == 1);
		}

		@Override
		public void onHttpFail(int tag, String info, int error) {
			// Only a toast is shown; the list keeps its previous rows.
			showToast("获取数据失败");
		}
	};

	/** 结束刷新，列表为空时显示无数据提示 */
	void setFindTermEnable() {

		// Runs on the UI thread; the empty view uses INVISIBLE, so it keeps its space while rows
		// are shown.
		if (mContext != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mListView.onRefreshComplete();
					if (mList.size() == 0) {
						mNotDataView.setVisibility(View.VISIBLE);
					} else {
						mNotDataView.setVisibility(View.INVISIBLE);
					}

				}
			});
		}
	}

	/**
	 * True only while pushDown waits for a fix; every outcome in onLocationChanged clears it.
	 */
	boolean mIsLocation = false;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Location updates are used only while something is waiting for a position, shown by the
		// loading dialog or by the flag.
		if (!mIsLocation && (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			return;
		}

		// A null location is treated as a failure: the wait ends, the refresh stops, the dialog
		// closes and a toast is shown.
		if (location == null) {
			mIsLocation = false;
			setFindTermEnable();
			dismissLoading();
			showToast("获取位置失败");
			return;
		}

		int code = location.getErrorCode();
		switch (code) {
		case 0:
			// When a fix was awaited, it is stored and page 1 is requested; the loading dialog
			// then stays until the HTTP call finishes. Otherwise the open dialog is just
			// dismissed.
			if (mIsLocation) {
				mLocation = location;
				mIsLocation = false;
				// 位置获取成功后直接更新数据
				getDriverList3(true);
			} else {
				dismissLoading();
			}
			break;
		case 12:
			// Error code 12 ends the wait and asks whether to open settings; Cancel only closes
			// the dialog.
			mIsLocation = false;
			setFindTermEnable();
			dismissLoading();
			getAppDialog()
					.setMessage("右转弯需要访问您的位置，是否前往设置？")
					.setButtonText("取消", "设置")
					.setOnButtonListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							},
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Opens the general system settings screen, not a specific
									// permission page.
									Intent permission = new Intent(Settings.ACTION_SETTINGS);
									startActivity(permission);
								}
							}).show();
			break;
		default:
			// Any other error code gets the same cleanup and toast as a null location.
			mIsLocation = false;
			setFindTermEnable();
			dismissLoading();
			showToast("获取位置失败");
			break;
		}

	}
}
