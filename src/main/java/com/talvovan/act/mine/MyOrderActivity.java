/*
 * Shows the signed-in user's appointments filtered by one order status, with a summary strip of
 * money spent and session counts above a pull-to-refresh list. init reads the status from the
 * launching intent, picks a title, binds the adapter to the shared mList and starts the first load
 * through initData. Each load runs getAppointTimeCount and getMyOrder off the UI thread, and their
 * results come back through updateCountRec, pullListUpdateView and setFindTermEnable on the UI
 * thread. mPage keeps the last page answer so that a pull-up can ask for the next page, and a Long
 * posted on the EventBus triggers a full reload.
 */
package com.talvovan.act.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.entity.OrderRequestStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.UserOrderRequest;
import com.talvovan.http.data.res.AppointTimeCountResponse;
import com.talvovan.http.data.res.MyOrderResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.talvovan.view.MyOrderItemView_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.frag_main_reservation)
public class MyOrderActivity extends BasicActivity {

	/**
	 * Intent extra key for the integer status code; init treats a missing extra, read as -1, as an
	 * error and stops before any request is sent.
	 */
	public static final String INTENT_DATA_KEY = "find_type";

	@ViewById Button mTitleLeftButton, mTitleRightButton;
	@ViewById TextView mTitleView;
	@ViewById TextView mNotDataView;
	@ViewById LinearLayout mItemExpenseView, mItemSubjectTwoView;
	@ViewById LinearLayout mItemSubjectThreeView, mItemRefreshView;
	@ViewById TextView mItemExpenseValue, mItemSubjectTwoValue;
	@ViewById TextView mItemSubjectThreeValue, mItemRefreshValue;
	@ViewById PullToRefreshListView mListView;
	/**
	 * Last page returned by userGetOrder, null until the first load succeeds; its nextPage drives
	 * paging and pageNo == nextPage marks the final page.
	 */
	PageResponse<MyOrderResponse> mPage;
	
	int mOrderType = -1;
	/**
	 * One request object reused for every page load; getMyOrder overwrites pageNo, sign and status
	 * before each send.
	 */
	UserOrderRequest mOrderData = new UserOrderRequest();
	EsayAdapter<MyOrderResponse, MyOrderItemView_> mAdapter;
	/**
	 * Backing list shared with mAdapter; pullListUpdateView fills it, and setFindTermEnable reads
	 * its size to show or hide the empty-data text.
	 */
	List<MyOrderResponse> mList = new ArrayList<MyOrderResponse>();

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Paired with the unregister in onDestroy, so onEventMainThread receives events only while
		// this activity exists.
		EventBus.getDefault().register(this);
	}

	@AfterViews @Override
	protected void init() {
		mTitleView.setText("我的预约");
		mOrderType = getIntent().getIntExtra(INTENT_DATA_KEY, -1);
		if (mOrderType == -1) {
			showToast("参数错误");
			return;
		}

		// When startLoginActivity returns true, set-up stops here, so no adapter, listener or
		// request is wired.
		if (startLoginActivity())
			return;
		
		// A status outside these four keys keeps the default title set at the top of init.
		if ( mOrderType == OrderRequestStatus.ALL.getKey() ) 
			mTitleView.setText("我的预约");
		else if ( mOrderType == OrderRequestStatus.WAITING.getKey() ) 
			mTitleView.setText("未开始预约");
		else if ( mOrderType == OrderRequestStatus.EVALUATE.getKey() ) 
			mTitleView.setText("待评价预约");
		else if ( mOrderType == OrderRequestStatus.REFUNDING.getKey() ) 
			mTitleView.setText("退款预约");

		mAdapter = new EsayAdapter<MyOrderResponse, MyOrderItemView_>(this) {
		};
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		// PULL_FROM_START enables only the pull-down gesture on this list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both requests are skipped when getSign returns null.
				String sign = getSign();
				if ( sign != null ) {
					getAppointTimeCount(sign);
					getMyOrder(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last page is reached when the server returns nextPage equal to pageNo:
				// pageNo 3 with nextPage 3 does nothing, while pageNo 2 with nextPage 3 loads page
				// 3.
				if (mPage != null && mPage.pageNo == mPage.nextPage) {
					// 已经是最后一页
				} else {
					getMyOrder(false);
				}
			}

		});

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	void initData() {
		// Opens the loading indicator that the finally block in getMyOrder closes.
		showLoading("");
		getAppointTimeCount(getSign());
		getMyOrder(true);
	}

	/**
	 * EventBus delivers any posted Long here on the main thread; the value is ignored and both the
	 * counts and page 1 are reloaded.
	 */
	public void onEventMainThread(Long event) {
		getAppointTimeCount(getSign());
		getMyOrder(true);
	}

	/**
	 * Runs after every getMyOrder attempt, whether it succeeded or failed, to stop the refresh
	 * animation and to toggle the empty-data text by mList size.
	 */
	@UiThread void setFindTermEnable() {
		mListView.onRefreshComplete();
		if (mList.size() == 0) {
			mNotDataView.setVisibility(View.VISIBLE);
		} else {
			mNotDataView.setVisibility(View.INVISIBLE);
		}
	}

	@Background void getMyOrder(boolean down) {
		try {
			// A refresh, or a first load with no page yet, starts at page 1; otherwise the
			// server's nextPage is used, so after a reply with nextPage 3 the next pull-up asks
			// for page 3.
			mOrderData.pageNo = down || mPage == null ? 1 : mPage.nextPage;
			mOrderData.sign = getSign();
			mOrderData.status = mOrderType;
			// mPage is replaced before the view update so that the next pull-up reads the new
			// nextPage; on an ApiException it keeps its previous value.
			mPage = ApiManager.getDefault().userGetOrder(mOrderData);
			pullListUpdateView(mListView, mAdapter, mList, mPage, down);
		} catch (ApiException e) {
			apiException(e);
		} finally {
			closeLoading();
			setFindTermEnable();
		}
	}

	@Click({R.id.mTitleLeftButton, R.id.mTitleRightButton}) void clickItem(View view) {
		// Only the left title button has an action, closing the screen.
		if ( view.getId() == R.id.mTitleLeftButton ) {
			finish();
		} 
	}
	
	@Background void getAppointTimeCount(String sign) {
		try {
			// A failure goes to apiException and leaves the previous summary values on screen.
			AppointTimeCountResponse rec = ApiManager.getDefault().userGetAppointTimeCount(sign);
			updateCountRec(rec);
		} catch (ApiException e) {
			apiException(e);
		}
	}
	
	@UiThread void updateCountRec(AppointTimeCountResponse rec) {
		// payMoney goes through Utils.formatMoney, while the three counts are shown as plain
		// numbers.
		mItemExpenseValue.setText(Utils.formatMoney(rec.payMoney));
		mItemSubjectTwoValue.setText(rec.siteTimes+"");
		mItemSubjectThreeValue.setText(rec.roadTimes+"");
		mItemRefreshValue.setText(rec.trainerTimes+"");
	}
}
