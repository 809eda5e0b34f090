/*
 * Shows one practice site's details above a paged, pull-to-refresh list of drivers loaded from the
 * server, and offers a wish action when the list is empty. The caller puts the site object in
 * ActDataMap and passes an int "model" extra; together they choose the request filters and the
 * screen that an item click opens. getDriverList sends the request, and mOnHttpListener keeps the
 * page in mPage and hands the rows to updateDriverView. Its onHttpFinish then calls
 * listRefreshComplete. Blocking API calls run through ExecutorsUtils, and view changes are posted
 * through getHanler.
 */
package com.talvovan.act.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.act.arrange.ArrangeChoiseActivity;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.WishCountReq;
import com.talvovan.http.data.req.WishReq;
import com.talvovan.http.data.req.subject.DriverListRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.Utils;
import com.talvovan.view.SiteDailyItem_;

import java.util.ArrayList;
import java.util.List;

public class Sub2FieldDetailsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private final String TAG = "YardDetailsActivity";
	/**
	 * Copy of the site id, set in onCreate. It is stamped onto every driver row and sent with the
	 * wish requests.
	 */
	private Long sitId;
	TextView mTitleView;
	Button mTitleLeftButton;
	Button mTitleRightButton;
	RadioGroup mSiteDetailsRadioGroup;
	PullToRefreshListView mSiteDetailsListView;
	TextView mSiteDetailsName;
	TextView mSiteDetailsAdd;
	TextView mSiteDetailsStar;
	TextView mNotDataTextView;
	TextView mNotDataTextValue;
	TextView mMapView;
	View mNotDataView;
	LinearLayout mTagsGroup;

	public static final int MODEL_DEFAULT = 0;

	public static final int MODEL_CHOISE_2 = 2;
	public static final int MODEL_CHOISE_3 = 3;
	/**
	 * Read from the "model" extra, with 0 (MODEL_DEFAULT) when it is absent. Any other value than
	 * 0, 2 or 3 matches no case in onItemClick or getDriverList.
	 */
	private int model;

	/**
	 * Key into the static ActDataMap, which carries the site object instead of an intent extra.
	 */
	public static String INTENT_SITE_KEY = "Sub2FieldDetailsActivity_site_key";

	SiteItemResponse mSiteObject;
	EsayAdapter<DriverListResponse, SiteDailyItem_> mAdapter;
	MarkerOptions mMarkOptiopns = new MarkerOptions();
	/**
	 * The same list instance is handed to the adapter through setList, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	List<DriverListResponse> mDriverList = new ArrayList<DriverListResponse>();
	boolean mIsLocation = false;
	long mSateKey = 0;

	public static void startActivity(Context context, SiteItemResponse model) {
		// Level 0 selects MODEL_DEFAULT.
		startActivity(context, model, 0);
	}

	public static void startActivity(Context context, SiteItemResponse model,
			int leve) {
		// The site object must be stored before the activity starts, because onCreate reads it
		// back under the same key.
		ActDataMap.put(INTENT_SITE_KEY, model);
		context.startActivity(new Intent(context,
				Sub2FieldDetailsActivity.class).putExtra("model", leve));
	}

	private void pushDown(boolean isAnimation) {
		if (!isAnimation) {
			// The pull gesture passes true and gets no loading dialog here; the radio tab path
			// passes false and gets one.
			showLoading();
		}
		getDriverList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one, so position 1 maps to mDriverList index 0.
		DriverListResponse dl = mDriverList.get(position - 1);
		switch (model) {
		case MODEL_DEFAULT:
			// appoType, siteId and siteName come from the values stamped on in updateDriverView;
			// coordinates are passed as 0.
			ArrangeYardActivity.startActivity(
        getContext(), dl.appoType, dl.id, dl.siteId, dl.siteName, 0, 0, dl.driverLevel);
			break;

		case MODEL_CHOISE_2:
      // The choice modes pass the driver's own coordinates and the current model along.
      ArrangeChoiseActivity.startActivity(
          mContext, SubjectStatus.TWO, dl.id, dl.siteId, dl.siteName, dl.longitude, dl.latitude, dl.driverLevel, model);

			break;

		case MODEL_CHOISE_3:
      ArrangeChoiseActivity.startActivity(
          mContext, SubjectStatus.THREE, dl.id, dl.siteId, dl.siteName, dl.longitude, dl.latitude, dl.driverLevel, model);

			break;
		}
	}

	void updateDriverView(final List<DriverListResponse> result,
			final boolean isDown) {

		// Runs on the handler's thread so the list and its views are touched only there, even
		// though the listener may call this from elsewhere.
		getHanler().post(new Runnable() {
			@Override
			public void run() {
				// A null result changes nothing; listRefreshComplete still runs from onHttpFinish.
				if (null == result) {
					return;
				}
				for (int i = 0; i < result.size(); i++) {
					// The rows are stamped here because onItemClick reads these fields from each
					// row.
					result.get(i).siteId = sitId;
					result.get(i).siteName = mSiteObject.siteName;
					result.get(i).appoType = SubjectStatus.TWO;
				}

				if (isDown) {
					mDriverList.clear();
					mDriverList.addAll(result);
					// If more pages remain, for example pageNo 1 and nextPage 2, pull-up loading
					// is turned back on after a refresh.
					if (null != mPage && mPage.pageNo != mPage.nextPage) {
						mSiteDetailsListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					mDriverList.addAll(result);
				}

				// On the last page (pageNo 3, nextPage 3) or with no results at all, only
				// pull-down stays enabled.
				if (null != mPage
						&& (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
					mSiteDetailsListView.onRefreshComplete();
					mSiteDetailsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void navaMethod() {
		if (mSiteObject != null) {
			// Opens the map screen with the site's name and coordinates; it does nothing if no
			// site was passed.
			Sub2FieldMapActivity.startActivity(this, mSiteObject.siteName,
					mSiteObject.siteLongitude, mSiteObject.siteLatitude);
		}
	}

	/**
	 * One request object is reused for every call, so fields set earlier stay in place; model
	 * stays fixed for the activity, so each call writes the same fields.
	 */
	DriverListRequest mRequestData = new DriverListRequest();
	/**
	 * The last page response, null until the first result arrives; it drives paging and the list
	 * mode.
	 */
	PageResponse<DriverListResponse> mPage = null;

	void getDriverList(boolean isDown) {
		mRequestData.maxDistance = 2;
		// The phone number is sent only for enrolled users, otherwise null.
		mRequestData.userTel = UserService.getDefault().isEnroll() ? getMobile()
				: null;

		switch (model) {
		case MODEL_DEFAULT:
			mRequestData.siteId = mSiteObject.id;
			mRequestData.subjectCode = 1;
			break;

		case MODEL_CHOISE_2:
			mRequestData.subjectCode = 1;
			mRequestData.teachingType = 1;
			mRequestData.siteId = mSiteObject.id;
			mRequestData.driverType = 2;
			mRequestData.teachingStatus = 1;
			break;

		case MODEL_CHOISE_3:
			// Mode 3 filters by the site's coordinates instead of by siteId.
			mRequestData.subjectCode = 2;
			mRequestData.teachingType = 2;
			mRequestData.latitude = mSiteObject.siteLatitude;
			mRequestData.longitude = mSiteObject.siteLongitude;

			mRequestData.driverType = 2;
			mRequestData.teachingStatus = 1;

			break;
		}

		// A refresh, or the first load, asks for page 1. Loading more with mPage.nextPage 4 asks
		// for page 4.
		mRequestData.pageNo = 1;
		if (!isDown && null != mPage) {
			mRequestData.pageNo = mPage.nextPage;
		}

		HttpManager.instance().driverList(mRequestData, mOnHttpListener);
	}

	void listRefreshComplete() {
		getHanler().post(new Runnable() {
			@Override
			public void run() {
				mSiteDetailsListView.onRefreshComplete();
				// An empty list shows the no-data view and fetches the wish count to fill it in.
				if (mDriverList.size() == 0) {
					mNotDataView.setVisibility(View.VISIBLE);
					getWishCount();
				} else {
					mNotDataView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private OnHttpListener<PageResponse<DriverListResponse>> mOnHttpListener = new OnHttpListener<PageResponse<DriverListResponse>>() {

		@Override
		public void onHttpStart(int index) {
			showLoading();
		}

		@Override
		public void onHttpResult(PageResponse<DriverListResponse> json,
				int index) {
			// mPage is set before the posted update runs, so that update sees this response.
			// Whether the list is replaced depends on the returned pageNo being 1, not on the
			// caller's flag.
			mPage = json;
			updateDriverView(json.result, json.pageNo == 1);
		}

		@Override
		public void onHttpFinish(int index) {
			listRefreshComplete();
			dismissLoading();
		}

		@Override
		public void onHttpFail(int index, String msg, int code) {
			showToast(msg);
		}
	};

	void wish() {
		ExecutorsUtils.execute(new Runnable() {

			@Override
			public void run() {
				// subjectId is fixed at 1 and the site comes from sitId. On success the count is
				// fetched again so the no-data text updates.
				WishReq req = new WishReq();
				req.sign = getSign();
				req.subjectId = 1;
				req.siteId = sitId;

				showLoading();
				try {
					if (ApiManager.getDefault().wish(req)) {
						showToast("许愿成功！我们会努力达成您的愿望!");
						getWishCount();
					} else {
						showToast("许愿失败！");
					}
				} catch (ApiException e) {
					apiException(e);
				} finally {
					// The loading dialog is dismissed whether the call succeeds, fails or throws.
					dismissLoading();
				}

			}
		});

	}

	void getWishCount() {
		ExecutorsUtils.execute(new Runnable() {

			@Override
			public void run() {
				WishCountReq req = new WishCountReq();
				req.sign = getSign();
				req.siteId = sitId;
				try {
					int count = ApiManager.getDefault().getWishCount(req);
					setWishCount(count);
				} catch (ApiException e) {
					apiException(e);
				} finally {
					// Also dismisses any loading dialog still showing from the list load or from
					// wish.
					dismissLoading();
				}

			}
		});
	}

	void setWishCount(final int count) {
		getHanler().post(new Runnable() {
			public void run() {
				// For a count of 5 this reads "已有 5 人许愿".
				mNotDataTextValue.setText("已有 " + count + " 人许愿");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		mSiteObject = (SiteItemResponse) ActDataMap.get(INTENT_SITE_KEY);
		model = getIntent().getIntExtra("model", 0);

		// Without a site object the screen cannot show anything, so it toasts, finishes and
		// returns before sitId is read.
		if (null == mSiteObject) {
			showToast("传递参数错误");
			finish();
			return;
		}
		sitId = mSiteObject.id;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_field_details;
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		mTitleLeftButton = (Button) findViewById(R.id.mTitleLeftButton);
		mTitleRightButton = (Button) findViewById(R.id.mTitleRightButton);
		mTitleView = (TextView) findViewById(R.id.mTitleView);
		mMapView = (TextView) findViewById(R.id.mMapView);
		mNotDataTextView = (TextView) findViewById(R.id.mNotDataTextView);
		mNotDataTextValue = (TextView) findViewById(R.id.mNotDataTextValue);
		mNotDataView = findViewById(R.id.mNotDataView);
		mSiteDetailsRadioGroup = (RadioGroup) findViewById(R.id.mSiteDetailsRadioGroup);
		mSiteDetailsListView = (PullToRefreshListView) findViewById(R.id.mSiteDetailsListView);
		mSiteDetailsName = (TextView) findViewById(R.id.mSiteDetailsName);
		mSiteDetailsAdd = (TextView) findViewById(R.id.mSiteDetailsAdd);
		mSiteDetailsStar = (TextView) findViewById(R.id.mSiteDetailsStar);
		mTagsGroup = (LinearLayout) findViewById(R.id.mTagsGroup);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mTitleLeftButton.setOnClickListener(this);
		mMapView.setOnClickListener(this);
		mNotDataTextView.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		mTitleView.setText("场地详情");
		mSiteDetailsName.setText(mSiteObject.siteName);
		mSiteDetailsAdd.setText(mSiteObject.siteAddr);
		mSiteDetailsStar.setText(Utils.formatDistance(mSiteObject.siteStar));
		// Fills the fixed tag slots from the comma-separated siteTag.
		setTag(mSiteObject.siteTag);

		mAdapter = new EsayAdapter<DriverListResponse, SiteDailyItem_>(this) {
		};

		mAdapter.setList(mDriverList);
		mSiteDetailsListView.setAdapter(mAdapter);
		// Both directions are enabled at first; updateDriverView narrows this once the last page
		// is known.
		mSiteDetailsListView.setMode(PullToRefreshBase.Mode.BOTH);
		mSiteDetailsListView.setOnItemClickListener(this);
		mSiteDetailsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pushDown(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Load the next page unless the last one has been reached
				if (null == mPage || mPage.pageNo != mPage.nextPage) {
					getDriverList(false);
				}

			}

		});

		// Each tab clears the list and reloads from page 1. No request field depends on the tab
		// chosen; only Nearby goes through pushDown and shows a loading dialog.
		mSiteDetailsRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.mSiteDetailsRadioGroupHuman:
							mDriverList.clear();
							mAdapter.notifyDataSetChanged();
							getDriverList(true);
							break;
						case R.id.mSiteDetailsRadioGroupNearby:
							mDriverList.clear();
							mAdapter.notifyDataSetChanged();
							pushDown(false);
							break;
						case R.id.mSiteDetailsRadioGroupPrice:
							mDriverList.clear();
							mAdapter.notifyDataSetChanged();
							getDriverList(true);
							break;
						case R.id.mSiteDetailsRadioGroupService:
							mDriverList.clear();
							mAdapter.notifyDataSetChanged();
							getDriverList(true);
							break;
						}
					}
				});
		((RadioButton) mSiteDetailsRadioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mMapView:
			navaMethod();
			break;
		case R.id.mNotDataTextView:
			wish();
			break;
		}

	}

	/**
	 * Shows one tag per child TextView, in order. For "A,B" and four children, two show A and B
	 * and two are hidden. Tags beyond the child count are dropped, and a null or empty siteTag
	 * hides every child.
	 */
	private void setTag(String siteTag) {
		String[] tags = null;
		if (null != siteTag && siteTag.length() > 0) {
			tags = siteTag.split(",");
		}

		int childCount = mTagsGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView child = (TextView) mTagsGroup.getChildAt(i);
			if (null == tags || i >= tags.length) {
				child.setVisibility(View.INVISIBLE);
			} else {
				child.setVisibility(View.VISIBLE);
				child.setText(tags[i]);
			}
		}

	}

	/**
	 * No handler messages are used on this screen.
	 */
	@Override
	protected void dispatchMessage(Message msg) {

	}

}
