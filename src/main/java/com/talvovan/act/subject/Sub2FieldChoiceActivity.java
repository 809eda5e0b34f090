/*
 * Lets the user choose a training site for a driver and returns the chosen site's id and name as
 * the activity result. init reads the driver id, sets up a pull-to-refresh list and starts the
 * first load through pushDown. That load either uses a location that is already available or waits
 * for onLocationChanged. getSiteList runs in the background with the driver id, page number and
 * coordinates, then hands the page to updateSiteView and setFindTermEnable on the UI thread. mPage
 * keeps the last page received and decides whether more pages can be pulled up.
 */
package com.talvovan.act.subject;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SysLog;
import com.talvovan.view.SupportTrainItemTemp_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 科目2训练场列表
 * 
 */
@EActivity(R.layout.act_field_choice)
public class Sub2FieldChoiceActivity extends BasicActivity implements AMapLocationListener{
	
	@ViewById
	Button mTitleRightButton, mTitleLeftButton;
	@ViewById
	TextView mTitleView;
	@ViewById
	PullToRefreshListView mListView;
	@ViewById
	TextView mNotDataView;
	
	List<SiteItemResponse> mList = new ArrayList<SiteItemResponse>();
	EsayAdapter<SiteItemResponse, SupportTrainItemTemp_> mAdapter;
	/**
	 * Last page returned by the server; its pageNo and nextPage are compared to detect the final
	 * page.
	 */
	PageResponse<SiteItemResponse> mPage;
	Long mDriverId;
	AMapLocation mLocation;
	/**
	 * True while a load is waiting for a location fix.
	 */
	boolean mIsLocation = false;
	SiteKeyWardsRequest mData = new SiteKeyWardsRequest();
		
	/**
	 * Callbacks are ignored unless the loading dialog is showing or a load is waiting for a fix.
	 * Pull-down refresh never shows that dialog.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if(!mIsLocation && (dialogLoading == null || !dialogLoading.isShowing())){
			return;
		}
		if(amapLocation != null){
			int errorCode = amapLocation.getErrorCode();
			switch (errorCode) {
			case 0:
				// A successful fix with a load pending stores the location, clears the flag and
				// loads page 1. Without a pending load it only closes the dialog.
				if(mIsLocation){
					mLocation = amapLocation;
					mIsLocation = false;
					getSiteList(true);
				}else{
					closeLoading();
				}
				break;
			// For this error code the loading dialog closes and a dialog offers to open the system
			// settings screen.
			case 12:
				closeLoading();
				getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？").
				setButtonText("取消", "设置").
				setOnButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
				}).show();
				break;
			// mIsLocation stays true on failure, so a later successful fix still starts the
			// pending load.
			default:
				closeLoading();
				showToast("获取位置失败");
				break;
			}
		}else{
			closeLoading();
			showToast("获取位置失败");
		}
	}
	@Click(R.id.mTitleLeftButton)
	void click(View v){
		switch(v.getId()){
		case R.id.mTitleLeftButton:
			this.finish();
			break;
		}
		
	}
	@AfterViews
	protected void init() {
		mTitleView.setText("教练场地选择");
		mDriverId = getIntent().getLongExtra("deriver_id", -1l);
		// A missing extra yields the -1 default; init returns before the adapter and listeners are
		// set up, so nothing loads.
		if(mDriverId == -1){
			showToast("参数错误");
			return ;
		}
		mData.driverId = mDriverId;
		
		mAdapter = new EsayAdapter<SiteItemResponse, SupportTrainItemTemp_>(this) {
		};
		mList = new ArrayList<SiteItemResponse>();
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one because the pull-to-refresh list reports its header
				// as position 0.
				long id1 = mList.get(position-1).id;
				String siteName = mList.get(position-1).siteName;
				setResult(RESULT_OK, new Intent().putExtra("site_id", id1).putExtra("site_name", siteName));
				finish();
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pushDown(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Another page is requested only when no page has been received yet or the current
				// page is not the last one.
				if(mPage == null || mPage.pageNo != mPage.nextPage){
					getSiteList(false);
				}
			}
		});
		
		pushDown(false);
	}	
	
	private void pushDown(boolean isRefresh){
		// A refresh skips the loading dialog. When no location is cached, the load waits for the
		// flag to be picked up in onLocationChanged.
		mLocation =  LocationUtils.getDefault().getLocation(this);
		if(mLocation != null){
			if(!isRefresh)
				showLoading("正在获取数据");
			getSiteList(true);
		}else {
			mIsLocation = true;
			if(!isRefresh)
				showLoading("正在获取位置");
		}
	}
		
	
	@UiThread void updateSiteView(List<SiteItemResponse> list,boolean isRefresh){
		if(list == null){
			return ;
		}
		// A refresh replaces the rows and re-enables pulling up when more pages exist; otherwise
		// the new rows are appended.
		if(isRefresh){
			mList.clear();
			mList.addAll(list);
			if(mPage != null && mPage.pageNo != mPage.nextPage){
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			mList.addAll(list);
		}
		// When pageNo equals nextPage (for example 3 and 3), or the total is 0, there is nothing
		// more to fetch, so only pull-down stays enabled.
		if(mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)){
			mListView.onRefreshComplete();
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		mAdapter.notifyDataSetChanged();
	}
	@UiThread void setFindTermEnable(){
		mListView.onRefreshComplete();
		// The empty-data view is shown only when no rows are held.
		if(mList.size() == 0){
			mNotDataView.setVisibility(View.VISIBLE);
		}else {
			mNotDataView.setVisibility(View.INVISIBLE);
		}
	}
	@Background void getSiteList(boolean isRefresh){
		try {
			// A refresh always requests page 1; loading more requests nextPage, for example page 3
			// after a page whose nextPage is 3.
			mData.pageNo = isRefresh ? 1 : (mPage == null ? 1 : mPage.nextPage);
			if(mLocation != null){
				mData.latitude = mLocation.getLatitude();
				mData.longitude = mLocation.getLongitude();
			}
			// mPage is replaced before the UI update so updateSiteView sees the new paging values;
			// a null result list leaves the rows unchanged.
			mPage = ApiManager.getDefault().siteGetByKeyWords(mData);
			List<SiteItemResponse> list = mPage.result;
			updateSiteView(list, isRefresh);
		} catch (ApiException e) {
			SysLog.printStackTrace(e);
			showToast(e.getErrorMessage());
		}finally{
			// Runs after success or an ApiException, so the dialog closes, the refresh indicator
			// stops and the empty view is updated either way.
			closeLoading();
			setFindTermEnable();
		}
	}
	
	
	
}
