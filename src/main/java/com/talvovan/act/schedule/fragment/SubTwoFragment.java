/*
 * Shows the user's subject-two bookings, or a button to book one, based on the progress object
 * that ScheduleFragment holds. initData reads that progress and either shows the booking button or
 * requests the first 20 appointments; mOnHttpListener receives the page and passes non-empty
 * results to update, which rebuilds mListView one inflated row per appointment through
 * getItemView. Clicking the booking button opens Sub2ApplyActivity only when the stored
 * subject-one score is at least 90. Tapping a row's first time slot opens TrainingDetailActivity_
 * with that appointment's id.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.mine.TrainingDetailActivity_;
import com.talvovan.act.schedule.Sub2ApplyActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.schedule.GetAppointmentListPost;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.schedule.GetAppointmentListResp;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.turnright.R;

import java.util.List;

public class SubTwoFragment extends BaseFragment{
	
	
	private Button mPactClassBtn;
	private LinearLayout mListView,mMyClassView;
	
	private ScheduleHttp mScheduleHttp = HttpManager.instance();
	//请求回调
	private OnHttpListener<PageResponse<GetAppointmentListResp>> mOnHttpListener = new OnHttpListener<PageResponse<GetAppointmentListResp>>() {

		@Override
		public void onHttpStart(int requestId) {
			
		}

		@Override
		public void onHttpFinish(int requestId) {
			// Runs when the request ends and hides the loading indicator.
			dismissLoading();
		}

		@Override
		public void onHttpResult(PageResponse<GetAppointmentListResp> result, int requestId) {
			// A null page, null result list or zero rows clears the rows and hides the list area;
			// the booking button keeps whatever visibility initData gave it.
			if(result != null && result.result != null && result.result.size() > 0){
				update(result.result);
				mMyClassView.setVisibility(View.VISIBLE);
				mPactClassBtn.setVisibility(View.GONE);
			}else{
				mListView.removeAllViews();
				mMyClassView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onHttpFail(int requestId, String errorInfo, int errorId) {
			showToast(errorInfo);
		}
	};
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_schedule_subtwo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		mPactClassBtn = (Button) findViewById(R.id.mPactClassBtn);
		mListView = (LinearLayout) findViewById(R.id.mListView);
		mMyClassView = (LinearLayout) findViewById(R.id.mMyClassView);
		// Both areas start invisible until initData or the request result decides which one to
		// show.
		mPactClassBtn.setVisibility(View.INVISIBLE);
		mMyClassView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mPactClassBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		// The progress is read from ScheduleFragment each time, so this fragment depends on it
		// being loaded there first; with no progress both areas stay hidden.
		GetProgressResp mGetProgressResp = ScheduleFragment.getGetProgressResp();
		if(mGetProgressResp != null){
			if(mGetProgressResp.canApplyCourseTwo){
				mMyClassView.setVisibility(View.INVISIBLE);
				mPactClassBtn.setVisibility(View.VISIBLE);
				mListView.removeAllViews();
			}else{
				// Existing bookings are fetched only when a new booking is not allowed, starting
				// at page 1 with 20 rows.
				getAppointmentList(1, 20);
			}
		}else{
			mMyClassView.setVisibility(View.INVISIBLE);
			mPactClassBtn.setVisibility(View.INVISIBLE);
			mListView.removeAllViews();
		}
	}
	
	private void getAppointmentList(int pageNo,int pageSize){
		GetAppointmentListPost data = new GetAppointmentListPost();
		// The subject code is sent as 1 for this list.
		data.subjectCode = 1;
		data.pageSize = pageSize;
		data.pageNo = pageNo;
		data.sign = getAct().getSign();
		mScheduleHttp.getAppointmentList(data, mOnHttpListener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPactClassBtn:
			//预约科目2
			GetProgressResp mGetProgressResp = ScheduleFragment.getGetProgressResp();
			if(mGetProgressResp != null){
				// The check is inclusive, so a score of 90 opens the booking screen and 89 shows
				// the toast; with no progress object the click does nothing.
				if(mGetProgressResp.oneScore >= 90){
					startActivity(new Intent(mContext,Sub2ApplyActivity.class));
				}else{
					showToast("请先设置科目一成绩");
				}
			}
			break;
		}
	}


	@Override
	protected void dispatchMessage(Message msg) {
		
	}
	/**
	 * 设置我的约课列表
	 */
	private void update(List<GetAppointmentListResp> result){
		if(result == null){
			return;
		}
		// Old rows are removed first so repeated results replace the list rather than stacking.
		mListView.removeAllViews();
		int size = result.size();
		for(int i = 0; i < size; i++){
			Honder h = getItemView();
			GetAppointmentListResp item = result.get(i);
			h.mMonthDayTxt.setText(item.strcalenderDate);		//日期
			h.mWeekTxt.setText(item.weekDay);			//星期
			// The appointment is stored as the view's tag so the click handler can read it back
			// without capturing the loop variable.
			h.mTime1Group.setTag(result.get(i));
			h.mTime1Group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetAppointmentListResp attchment = (GetAppointmentListResp)v.getTag();
					TrainingDetailActivity_.IntentBuilder_ builder = TrainingDetailActivity_.intent(getContext());
					builder.get().putExtra("order_id", attchment.myAppointmentId);
					builder.start();
				}
			});
			h.mHour1Txt.setText(item.strStartTime + "~" + item.strEndTime);				//时间段
			h.mStatus1Txt.setText(item.userStatusName);				//状态
			
			// Each row uses only the first time slot; the second slot is hidden and cleared.
			h.mTime2Group.setVisibility(View.GONE);
			h.mHour2Txt.setText("");
			h.mStatus2Txt.setText("");
		}
	}
	
	/**
	 * Holds the views of one inflated appointment row.
	 */
	class Honder{
		public TextView mHour1Txt;
		public TextView mHour2Txt;
		public TextView mMonthDayTxt;		//月份字符串
		public TextView mStatus1Txt;
		public TextView mStatus2Txt;
		public LinearLayout mTime1Group;
		public LinearLayout mTime2Group;
		public TextView mWeekTxt;			//星期
		public View mView;
		
	}
	private Honder getItemView(){
		Honder h = new Honder();
		// The row is inflated without a parent and then attached to mListView here, so the caller
		// gets a row that is already on screen.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_class, null);
		h.mView = view;
		h.mMonthDayTxt = (TextView) view.findViewById(R.id.mMonthDayTxt);
		h.mWeekTxt = (TextView) view.findViewById(R.id.mWeekTxt);
		h.mTime1Group = (LinearLayout) view.findViewById(R.id.mTime1Group);
		h.mHour1Txt = (TextView) view.findViewById(R.id.mHour1Txt);
		h.mStatus1Txt = (TextView) view.findViewById(R.id.mStatus1Txt);
		
		h.mTime2Group = (LinearLayout) view.findViewById(R.id.mTime2Group);
		h.mHour2Txt = (TextView) view.findViewById(R.id.mHour2Txt);
		h.mStatus2Txt = (TextView) view.findViewById(R.id.mStatus2Txt);
		
		mListView.addView(view);
		return h;
	}
}
