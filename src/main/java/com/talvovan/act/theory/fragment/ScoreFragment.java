/*
 * Lists the user's own mock exam results for one subject, page by page, with pull-to-refresh, and
 * shows their best result above the list. onCreate builds the row adapter and reads the subject,
 * bindView and bindListener wire the views and pull handlers, and initData loads page 1.
 * mOnHttpScoreListener clears the shared list on page 1, appends other pages, writes the
 * best-result line and sets the pull mode from the paging fields kept in mPage. Each row shows
 * score, time used, rank, a pass icon and the exam's creation time.
 */
package com.talvovan.act.theory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BaseFragment;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.PerformanceReq;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.imitate.MyBestRankingRes;
import com.talvovan.http.data.res.imitate.PerformancePageRes;
import com.talvovan.http.data.res.imitate.PerformanceRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.turnright.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final String TAG = ScoreFragment.class.getSimpleName();
	
	/**
	 * Shared with the adapter and changed only in place, so a notification refreshes the rows.
	 */
	private List<PerformanceRes> mListViewList = new ArrayList<PerformanceRes>();
	private BaseListAdapter<PerformanceRes> mListViewAdapter;
	
	private int mSubjectType = -1;
	
	private TextView mInfoTxt;
	private PullToRefreshListView mListView;
	private TextView mNotesTxt;
	
	private ImitateHttp mHttpManager = HttpManager.instance();
	/**
	 * Last page metadata; null before any response or when myScoreList is missing, in which case a
	 * pull-up restarts at page 1.
	 */
	private PageResponse<PerformanceRes> mPage;

	@Override
	protected int getContentView() {
		return R.layout.fragment_score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		getHanler();
		mSubjectType = intent.getIntExtra("subject_type", 1);
		
		mListViewAdapter = new BaseListAdapter<PerformanceRes>(mContext, mListViewList){
			@Override
			public View getView(PerformanceRes item, View convertView,int position) {
				// View holder reuse: new rows inflate score_item once and cache their views in the
				// tag.
				Honder mHonder = null;
				if(convertView == null){
					mHonder = new Honder();
					convertView = LayoutInflater.from(ScoreFragment.this.getContext()).inflate(R.layout.score_item, null);
					mHonder.mScoreTxt = (TextView)convertView.findViewById(R.id.mScoreTxt);
					mHonder.mImitateTimeTxt = (TextView)convertView.findViewById(R.id.mImitateTimeTxt);
					mHonder.mRankTxt = (TextView)convertView.findViewById(R.id.mRankTxt);
					mHonder.mImitateDateTimeTxt = (TextView)convertView.findViewById(R.id.mImitateDateTimeTxt);
					mHonder.mIcoTxt = (ImageView)convertView.findViewById(R.id.mIcoTxt);
					convertView.setTag(mHonder);
				}else{
					mHonder = (Honder)convertView.getTag();
				}
				mHonder.mScoreTxt.setText(Integer.toString(item.score) + "分");
				mHonder.mImitateTimeTxt.setText(item.strConsumeTime);
				mHonder.mRankTxt.setText("(排行榜" + item.ranking + ")");
				// A score of 90 or more gets the eligibility icon; for example 90 shows it and 89
				// shows the other icon.
				if(item.score >= 90){
					mHonder.mIcoTxt.setImageResource(R.drawable.eligibility_ico);
				}else{
					mHonder.mIcoTxt.setImageResource(R.drawable.uneligibility_ico);
				}
				// SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds; a
				// new formatter is built for every bound row.
				mHonder.mImitateDateTimeTxt.setText(new SimpleDateFormat("yyyy.MM.dd HH.mm").format(Long.valueOf(item.createTime)));
				return convertView;
			}
			class Honder{
				public TextView mScoreTxt;
				public TextView mImitateTimeTxt;
				public TextView mRankTxt;
				public TextView mImitateDateTimeTxt;
				public ImageView mIcoTxt;
			}
		};
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		mInfoTxt = (TextView)findViewById(R.id.mInfoTxt);
		mListView = (PullToRefreshListView)findViewById(R.id.mListView);
		mNotesTxt = (TextView)findViewById(R.id.mNotesTxt);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getScore(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Same paging rule as the leaderboard: no page loads page 1, a different nextPage
				// loads that page, and the last page loads nothing.
				if(mPage == null){
					getScore(1);
				}else if(mPage.pageNo != mPage.nextPage){
					getScore(mPage.nextPage);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		mListView.setAdapter(mListViewAdapter);
		mInfoTxt.setVisibility(View.GONE);
		showLoading();
		getScore(1);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void getScore(int pageNo) {
		PerformanceReq req = new PerformanceReq();
		req.sign = getSign();
		req.subjectCode = mSubjectType;
		// Requests 20 results per page.
		req.pageSize = 20;
		req.pageNo = pageNo;
		mHttpManager.getPerformance(req, mOnHttpScoreListener);
	}

	private OnHttpListener<PerformancePageRes> mOnHttpScoreListener = new OnHttpListener<PerformancePageRes>(){
		@Override
		public void onHttpStart(int method) {
			showLoading();
		}
		@Override
		public void onHttpFinish(int method) {
			dismissLoading();
			mListView.onRefreshComplete();
		}
		@Override
		public void onHttpResult(PerformancePageRes data, int method) {
			mPage = data.myScoreList;
			if(mPage != null){
				// Page 1 resets the list so a refresh replaces rows instead of stacking them.
				if(mPage.pageNo == 1){
					mListViewList.clear();
					mListViewAdapter.notifyDataSetChanged();
				}
				updateView(data.myScoreList.result);
			}
			// The info line is shown after every successful response, even when it carries no
			// myBestRanking.
			mInfoTxt.setVisibility(View.VISIBLE);
			updateView(data.myBestRanking);
			// Allow pulling up only while another page is available
			if(mPage != null && mPage.pageNo != mPage.nextPage){
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}else{
				mListView.onRefreshComplete();
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// Runs after the best-result text is set, so with no results at all the no-exam notice
			// replaces it; a non-empty list leaves the text as it is.
			if(mListViewList.size() <= 0){
				mInfoTxt.setText("您还没有模拟考试，赶快去模拟考试吧！");
			}
		}
		@Override
		public void onHttpFail(int statusCode, String error_msg, int method) {
			if(!apiException(statusCode)){
				showToast(error_msg);
			}
		}
	};
	
	private void updateView(MyBestRankingRes item){
		if(item == null){
			return;
		}
		// Unlike the leaderboard, a ranking of 0 gets no special text here and is printed as it
		// is.
		mInfoTxt.setText("您最好的成绩为：" + item.score + "分，用时：" + item.strConsumeTime + "，排名：" + item.ranking);
	}
	
	private void updateView(List<PerformanceRes> list){
		// A null or empty page changes nothing and does not notify the adapter.
		if(list != null && list.size() > 0){
			mListViewList.addAll(list);
			mListViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	protected void dispatchMessage(Message msg) {
		
	}

}
