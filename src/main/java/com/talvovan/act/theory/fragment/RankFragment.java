/*
 * Shows a paged leaderboard of exam scores for one subject, loaded through ImitateHttp and
 * refreshed by pulling the list. onCreate builds the row adapter over mListViewList, bindView and
 * bindListener look up the views and attach the pull handlers, and initData requests page 1. Every
 * response arrives in mOnHttpRankListener, which empties the list for page 1, appends later pages,
 * shows the user's best ranking and turns pull-up on or off. mPage keeps the last page's paging
 * fields and decides which page a pull-up asks for.
 */
package com.talvovan.act.theory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BaseFragment;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.dialog.PopItem;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.ScoreTopReq;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.imitate.MyBestRankingRes;
import com.talvovan.http.data.res.imitate.ScoreTopPageRes;
import com.talvovan.http.data.res.imitate.ScoreTopRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final String TAG = RankFragment.class.getSimpleName();
	
	/**
	 * Backing list shared with the adapter; it is only cleared or appended in place, so
	 * notifyDataSetChanged is enough and the adapter is never rebuilt.
	 */
	private List<ScoreTopRes> mListViewList = new ArrayList<ScoreTopRes>();
	private BaseListAdapter<ScoreTopRes> mListViewAdapter;
	
	/**
	 * Holds -1 until onCreate reads the intent extra, and is then sent as subjectCode with every
	 * request.
	 */
	private int mSubjectType = -1;
	
	private PopItem mPopWindow;
	private TextView mInfoTxt;
	private TextView mRankTypeBtn;
	private PullToRefreshListView mListView;
	private TextView mNotesTxt;
	
	private ImitateHttp mHttpManager = HttpManager.instance();
	/**
	 * Null before the first response and whenever a response has no rankingList; a pull-up then
	 * starts again from page 1.
	 */
	private PageResponse<ScoreTopRes> mPage;
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_rank;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		getHanler();
		// Falls back to subject 1 when the intent carries no "subject_type" extra.
		mSubjectType = intent.getIntExtra("subject_type", 1);
		
		mListViewAdapter = new BaseListAdapter<ScoreTopRes>(mContext, mListViewList){
			@Override
			public View getView(ScoreTopRes item, View convertView,int position) {
				// View holder: a fresh row inflates rank_item once and keeps its four TextViews in
				// the tag, so recycled rows skip findViewById.
				Honder mHonder = null;
				if(convertView == null){
					mHonder = new Honder();
					convertView = LayoutInflater.from(RankFragment.this.getContext()).inflate(R.layout.rank_item, null);	
					mHonder.mPositionTxt = (TextView)convertView.findViewById(R.id.mPositionTxt);
					mHonder.mUserNameTxt = (TextView)convertView.findViewById(R.id.mUserNameTxt);
					mHonder.mScoreTxt = (TextView)convertView.findViewById(R.id.mScoreTxt);
					mHonder.mDateTimeTxt = (TextView)convertView.findViewById(R.id.mDateTimeTxt);
					convertView.setTag(mHonder);
				}else{
					mHonder = (Honder)convertView.getTag();
				}
				mHonder.mPositionTxt.setText(Integer.toString(item.ranking));
				mHonder.mUserNameTxt.setText(Utils.formatName(item.userName));
				mHonder.mScoreTxt.setText(Integer.toString(item.score));
				mHonder.mDateTimeTxt.setText(item.strConsumeTime);
				return convertView;
			}
			class Honder{
				public TextView mPositionTxt;
				public TextView mUserNameTxt;
				public TextView mScoreTxt;
				public TextView mDateTimeTxt;
			}
		};
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		mInfoTxt = (TextView)findViewById(R.id.mInfoTxt);
		
		mListView = (PullToRefreshListView)findViewById(R.id.mListView);
		
		mRankTypeBtn = (TextView)findViewById(R.id.mRankTypeBtn);
		mRankTypeBtn.setVisibility(View.GONE);
		mNotesTxt = (TextView)findViewById(R.id.mNotesTxt);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mRankTypeBtn.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getRank(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// No page yet means start at page 1; equal pageNo and nextPage marks the last
				// page, so nothing is requested. Example: pageNo 2, nextPage 3 loads page 3;
				// pageNo 3, nextPage 3 loads nothing.
				if(mPage == null){
					getRank(1);
				}else if(mPage.pageNo != mPage.nextPage){
					getRank(mPage.nextPage);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		mListView.setAdapter(mListViewAdapter);
		// Starts with pull-down only; onHttpResult switches to BOTH once the server reports a
		// further page.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Stays hidden until a response carries a myBestRanking.
		mInfoTxt.setVisibility(View.GONE);
		showLoading();
		getRank(1);
	}

	@Override
	protected void dispatchMessage(Message msg) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.mRankTypeBtn:
				showPopWindow(v);
				break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPopWindow != null && mPopWindow.isShowing()){
			mPopWindow.dismiss();
		}
	}
	
	private void showPopWindow(View v){
		if(mPopWindow == null){
			mPopWindow = new PopItem(mContext, new String[]{"日榜单", "周榜单"});
		}
		mPopWindow.showAsDropDown(v);
	}
	
	private OnHttpListener<ScoreTopPageRes> mOnHttpRankListener = new OnHttpListener<ScoreTopPageRes>(){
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
		public void onHttpResult(ScoreTopPageRes data, int method) {
			mPage = data.rankingList;
			if(mPage != null){
				// Page 1 replaces the contents, so a pull-down refresh does not duplicate rows;
				// every other page is appended.
				if(mPage.pageNo == 1){
					mListViewList.clear();
					mListViewAdapter.notifyDataSetChanged();
				}
				updateView(data.rankingList.result);
			}
			// Runs even when rankingList is null, so the best ranking still shows without a
			// leaderboard page.
			updateView(data.myBestRanking);
			// With no page or on the last page, pull-up is switched off and the pending refresh
			// animation is ended.
			if(mPage == null || mPage.pageNo == mPage.nextPage){
				mListView.onRefreshComplete();
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// The empty-board notice depends on the whole accumulated list, not just this page,
			// and it is cleared again once rows exist.
			if(mListViewList.size() <= 0){
				mNotesTxt.setText("亲，当前排行榜暂未公布");
			}else{
				mNotesTxt.setText("");
			}
		}
		@Override
		public void onHttpFail(int statusCode, String error_msg, int method) {
			if(!apiException(statusCode)){
				showToast(error_msg);
			}
		}
	};
	
	private void getRank(int pageNo) {
		ScoreTopReq req = new ScoreTopReq();
		req.sign = getSign();
		req.subjectCode = mSubjectType;
		// Asks for up to 100 rows per page.
		req.pageSize = 100;
		req.pageNo = pageNo;
		mHttpManager.getStoreTop(req, mOnHttpRankListener);
	}
	
	private void updateView(MyBestRankingRes item){
		if(item == null){
			return;
		}
		mInfoTxt.setVisibility(View.VISIBLE);
		// A ranking of 0 means the user is not on the board, so an encouragement message is shown
		// instead of score, time and rank.
		if(item.ranking == 0){
			mInfoTxt.setText("您未进入模拟考试排行榜，请继续加油哦！");
		}else{
			mInfoTxt.setText("您最好的成绩为：" + item.score + "分，用时：" + item.strConsumeTime + "，排名：" + item.ranking);
		}
	}
	
	private void updateView(List<ScoreTopRes> list){
		// A null or empty page leaves the list untouched and skips the adapter notification.
		if(list != null && list.size() > 0){
			mListViewList.addAll(list);
			mListViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
