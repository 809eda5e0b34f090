/*
 * Lists the signed-in user's orders awaiting payment in a pull-to-refresh list, with a header of
 * appointment counts and money spent. After views are bound, init checks the intent's order type
 * and login state, wires the adapter and refresh listener, and then loads data. Each load fetches
 * the header counts and one page of orders on background threads, then applies results on the UI
 * thread, sharing mList, mPage and mWaitingPayData between calls. An EventBus event carrying a
 * Long, or a successful login result, triggers a reload.
 */
package com.talvovan.act.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.entity.OrderRequestStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.WaitingPayOrderRequest;
import com.talvovan.http.data.res.AppointTimeCountResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.talvovan.view.WaitingPayItemView_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 等待支付的预约
 */
@EActivity(R.layout.frag_main_reservation)
public class WaitingPayOrderActivity extends BasicActivity {
	
	
	/**
	 * Intent extra key for the order type; init accepts only OrderRequestStatus.WAITPAY's key.
	 */
	public static final String INTENT_DATA_KEY = "find_type";
	
	/*******************头部开始***********************************************************************************************************************/
	
	@ViewById TextView mTitleView;
	@ViewById Button mTitleLeftButton;
	@ViewById Button mTitleRightButton;
	@ViewById LinearLayout mItemSubjectTwoView;
	@ViewById LinearLayout mItemSubjectThreeView;
	@ViewById LinearLayout mItemExpenseView;
	@ViewById LinearLayout mItemRefreshView;
	@ViewById TextView mItemSubjectTwoValue;
	@ViewById TextView mItemSubjectThreeValue;
	@ViewById TextView mItemExpenseValue;
	@ViewById TextView mItemRefreshValue;
	
	@ViewById PullToRefreshListView mListView;
	@ViewById TextView mNotDataView;
	/**
	 * Holds the extra read in init; a missing extra yields -1 and init stops after a toast.
	 */
	int mOrderType = -1;
	List<WaitingPayOrderResponse> mList = new ArrayList<WaitingPayOrderResponse>();
	EsayAdapter<WaitingPayOrderResponse, WaitingPayItemView_> mAdapter;
	/** 当前页数*/
	PageResponse<WaitingPayOrderResponse> mPage;
	
	/**
	 * A single request object is reused for every page fetch; only pageNo and sign are rewritten
	 * each time.
	 */
	WaitingPayOrderRequest mWaitingPayData = new WaitingPayOrderRequest();
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events only
		// while this activity exists.
		EventBus.getDefault().register(this);
	}
	
	@AfterViews
	@Override
	protected void init() {
		mTitleView.setText("我的预约");
		mOrderType = getIntent().getIntExtra(INTENT_DATA_KEY, -1);
		if(mOrderType != OrderRequestStatus.WAITPAY.getKey()){
			showToast("参数错误");
			return;
		}
		// When this returns true the list is not set up; loginActivityResult calls init again
		// after a successful login.
		if(startLoginActivity()){
			return;
		}
		// An empty anonymous subclass is created, and it shares mList, so later changes to mList
		// show up in the adapter.
		mAdapter = new EsayAdapter<WaitingPayOrderResponse, WaitingPayItemView_>(this) {};
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Without a sign nothing is fetched, and setFindTermEnable only stops the refresh
				// indicator and updates the empty view.
				String sign = getSign();
				if(sign!=null){
					getAppointTimeCount(sign);
					getWaitingOrder(true);
				}else{
					setFindTermEnable();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Fetches the next page unless the last response reports pageNo equal to nextPage,
				// which is taken to mean no further page.
				if(mPage == null || mPage.pageNo != mPage.nextPage)
					getWaitingOrder(false);
			}

		});

		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	void initData(){
		// First load shows a loading dialog; getWaitingOrder closes it in its finally block.
		showLoading("");
		getAppointTimeCount(getSign());
		getWaitingOrder(true);
	}
	
	/**
	 * Any Long posted on the default EventBus reloads counts and the first page on the main
	 * thread.
	 */
	public void onEventMainThread(Long userId) {
		getAppointTimeCount(getSign());
		getWaitingOrder(true);
    }
	
	@Click({R.id.mTitleLeftButton,R.id.mTitleRightButton})
	void clickItem(final View v){
		if(v.getId() == R.id.mTitleLeftButton){
			finish();
		}
	}
	
	
	@Background
	void getWaitingOrder(boolean isrefresh){
		try {
			// A refresh or the first load asks for page 1; otherwise the next page, e.g. pageNo 2
			// with nextPage 3 requests page 3.
			mWaitingPayData.pageNo = isrefresh||(mPage==null)?1:mPage.nextPage;
			mWaitingPayData.sign = getSign();
			mPage = ApiManager.getDefault().userGetWaitingPayOrder(mWaitingPayData);
			pullListUpdateView(mListView, mAdapter, mList, mPage, isrefresh);
		} catch (ApiException e) {
			apiException(e);
		}finally{
			// Runs on success and on error alike, so the loading dialog closes and the pull
			// indicator always resets.
			closeLoading();
			setFindTermEnable();
		}
	}
	
	@UiThread
	void setFindTermEnable() {
		mListView.onRefreshComplete();
		// INVISIBLE rather than GONE keeps the empty-message view's space in the layout.
		if (mList.size()==0) {
			mNotDataView.setVisibility(View.VISIBLE);
		}else{
			mNotDataView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Background
	void getAppointTimeCount(String sign){
		try {
			AppointTimeCountResponse rec = ApiManager.getDefault().userGetAppointTimeCount(sign);
			updateCountRec(rec);
		} catch (ApiException e) {
			apiException(e);
		}
		
	}
	
	@UiThread
	void updateCountRec(AppointTimeCountResponse rec){
		// Money goes through Utils.formatMoney; the three counts are shown as plain numbers via
		// string concatenation.
		mItemExpenseValue.setText(Utils.formatMoney(rec.payMoney));
		mItemSubjectTwoValue.setText(""+rec.siteTimes);
		mItemSubjectThreeValue.setText(""+rec.roadTimes);
		mItemRefreshValue.setText(""+rec.trainerTimes);
	}

	
	@Override
	protected void loginActivityResult(int resultCode, Intent data) {
		
		// Only a successful login re-runs init; any other result leaves the screen without data.
		if(resultCode == RESULT_OK){
			init();
		}
		
	}
}
