/*
 * Shows the user's bill history as a paged pull-to-refresh list. init stops if startLoginActivity
 * returns true; otherwise it wires the adapter over mList and loads page 1. Pulling down reloads
 * page 1, and pulling up requests another page only when there is no page yet or its nextPage
 * differs from its pageNo. getExpAndRec fetches in the background, passes the result to
 * pullListUpdateView and always finishes with setFindTermEnable.
 */
package com.talvovan.act.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.UserOrderRequest;
import com.talvovan.http.data.res.ExpAndRecResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.MyBillItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的账单
 *
 */

@EActivity(R.layout.act_yzwmybill)
public class MyBillActivity extends BasicActivity {
	public static String BILL_ID_KEY = "bill_id_key";
	@ViewById
	TextView mTitleView;
	@ViewById
	TextView mNotDataView;
	@ViewById
	Button mTitleLeftButton,mTitleRightButton;
	@ViewById
	PullToRefreshListView mListView;
	
	PageResponse<ExpAndRecResponse> mPage;
	List<ExpAndRecResponse> mList = new ArrayList<ExpAndRecResponse>();
	EsayAdapter<ExpAndRecResponse, MyBillItemView_> mAdapter;
	
	/**
	 * One request object is reused for every fetch; getExpAndRec overwrites pageNo and sign each
	 * time.
	 */
	UserOrderRequest mData = new UserOrderRequest();

	@AfterViews
	@Override
	protected void init() {
		if(startLoginActivity())return ;
		mTitleView.setText("我的账单");
		mAdapter = new EsayAdapter<ExpAndRecResponse, MyBillItemView_>(this){};
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String sign = getSign();
				// With no sign the list is cleared instead of fetched, and the refresh is ended
				// and the empty view shown.
				if(sign != null){
					getExpAndRec(sign,true);
				}else{
					mList.clear();
					mAdapter.notifyDataSetChanged();
					setFindTermEnable();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: after a response with pageNo 2 and nextPage 3, pulling up fetches page
				// 3; with pageNo 3 and nextPage 3 no fetch starts.
				if(mPage == null || mPage.pageNo != mPage.nextPage){
					String sign = getSign();
					if(sign != null){
						getExpAndRec(sign,false);
					}else{
						mList.clear();
						mAdapter.notifyDataSetChanged();
						setFindTermEnable();
					}
				}
			}
		});
		showLoading();
		String sign = getSign();
		getExpAndRec(sign,true);
	}
	
	@Click({R.id.mTitleLeftButton,R.id.mTitleRightButton})
	void click(View view){
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		}
	}


	@Background
	void getExpAndRec(String sign,boolean isFresh){
		// A fresh load, or a first load with no page yet, uses page 1; otherwise the last
		// response's nextPage is used.
		mData.pageNo = (isFresh || mPage == null) ? 1:mPage.nextPage;
		mData.sign = sign;
		try {
			mPage = ApiManager.getDefault().userExpAndRec(mData);
			pullListUpdateView(mListView, mAdapter, mList, mPage, isFresh);
		} catch (ApiException e) {
			apiException(e);
		}finally{
			// Placed in finally so the pull indicator stops and the empty view updates after an
			// ApiException too.
			setFindTermEnable();
			closeLoading();
		}
	}
	
	@UiThread
	void setFindTermEnable(){
		mListView.onRefreshComplete();
		if(mList.size() == 0){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mNotDataView.setVisibility(View.VISIBLE);
		}else{
			mNotDataView.setVisibility(View.INVISIBLE);
		}
	}
}
