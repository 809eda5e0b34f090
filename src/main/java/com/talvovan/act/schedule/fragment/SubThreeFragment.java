/*
 * Shows either a booking button or the student's practical-lesson timetable for subject three.
 * initData checks the progress cached by ScheduleFragment. If a subject-three lesson may be
 * applied for, only the booking button is shown; otherwise the first 20 appointments are
 * requested. The listener turns a non-empty page into one row per appointment, reveals the
 * timetable and removes the booking button, and tapping a row opens the training detail for that
 * appointment. Tapping the booking button opens the application screen only when the subject-two
 * score is at least 80.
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
import com.talvovan.act.schedule.Sub3ApplyActivity;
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

/**
 * 科目三
 */
public class SubThreeFragment extends BaseFragment {
    private Button mPactClassBtn; // 预约实操课
    private LinearLayout mMyClassView; // 课程表
    private LinearLayout mListView;
    private ScheduleHttp mScheduleHttp = HttpManager.instance();

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mPactClassBtn = (Button) findViewById(R.id.mPactClassBtn);
        mListView = (LinearLayout) findViewById(R.id.mListView);
        mMyClassView = (LinearLayout) findViewById(R.id.mMyClassView);
        
        // Both start hidden so that nothing appears before initData decides which one to show.
        mPactClassBtn.setVisibility(View.INVISIBLE);
        mMyClassView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mPactClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        GetProgressResp mProgressResp = ScheduleFragment.getGetProgressResp();
        if (mProgressResp != null) {
            // When booking is allowed, the timetable is cleared and hidden and no list request is
            // sent.
            if (mProgressResp.canApplyCourseThree) {
                mMyClassView.setVisibility(View.INVISIBLE);
                mPactClassBtn.setVisibility(View.VISIBLE);
                mListView.removeAllViews();
            } else {
                // Requests the first page with 20 records per page.
                getAppointmentList(1, 20); // 默认
            }
        } else {
            mMyClassView.setVisibility(View.INVISIBLE);
            mPactClassBtn.setVisibility(View.INVISIBLE);
            mListView.removeAllViews();
        }
    }

    /**
     * 获取课程表列表
     */
    private void getAppointmentList(int pageNo, int pageSize) {
        GetAppointmentListPost query = new GetAppointmentListPost();
        query.subjectCode = 2;
        query.pageSize = pageSize;
        query.pageNo = pageNo;
        // The sign comes from the host activity through getAct(), so the fragment must be attached
        // when this runs.
        query.sign = getAct().getSign();
        mScheduleHttp.getAppointmentList(query, mOnHttpListener);
    }

    private OnHttpListener<PageResponse<GetAppointmentListResp>> mOnHttpListener = new OnHttpListener<PageResponse<GetAppointmentListResp>>() {

        @Override
        public void onHttpStart(int requestId) {
        }

        @Override
        public void onHttpFinish(int requestId) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(PageResponse<GetAppointmentListResp> t, int requestId) {
            // Requires a page with at least one appointment. A null or empty page clears the rows
            // and hides the timetable, leaving the booking button as it was.
            if (t != null && t.result != null && t.result.size() > 0) {
                update(t.result);
                mMyClassView.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE, so once appointments exist the button no longer
                // takes layout space.
                mPactClassBtn.setVisibility(View.GONE);
            } else {
                mListView.removeAllViews();
                mMyClassView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onHttpFail(int code, String msg, int requestId) {
            // Every failure is shown as a toast, without the apiException check that the score
            // fragments use.
            showToast(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void onClick(View v) {
        int idvId = v.getId();
        Intent mIntent;
        if (idvId == R.id.mPactClassBtn) {
            GetProgressResp mProgressResp = ScheduleFragment.getGetProgressResp();
            // With no cached progress, the tap does nothing.
            if (mProgressResp != null) {
                // 判断科目二成绩是否合格
                if (mProgressResp.twoScore >= 80) {
                    // For example, a twoScore of 80 opens Sub3ApplyActivity, while 79 shows a
                    // toast asking for the subject-two score instead.
                    mIntent = new Intent(mContext, Sub3ApplyActivity.class);
                    startActivity(mIntent);
                } else {
                    showToast("请先设置科目二成绩");
                }
            }
        }
    }

    private void update(List<GetAppointmentListResp> result) {
        if (result == null) {
            return;
        }
        // Rows are rebuilt from scratch, so each response replaces the previous timetable.
        mListView.removeAllViews();
        int length = result.size();
        for (int i = 0; i < length; i++) {
            Honder iHonder = getItemView();
            GetAppointmentListResp res = result.get(i);
            iHonder.mMonthDayTxt.setText(res.strcalenderDate);
            iHonder.mWeekTxt.setText(res.weekDay);
            // The appointment is stored as the slot's tag so the click listener can read it back
            // from the tapped view. It then opens TrainingDetailActivity_ with that appointment's
            // myAppointmentId as the "order_id" extra.
            iHonder.mTime1Group.setTag(result.get(i));
            iHonder.mTime1Group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GetAppointmentListResp iScheduleRes = (GetAppointmentListResp) v.getTag();

                    TrainingDetailActivity_.IntentBuilder_ iBuilder = TrainingDetailActivity_.intent(getContext());
                    iBuilder.get().putExtra("order_id", iScheduleRes.myAppointmentId);
                    iBuilder.start();
                }
            });
            // Only the first slot is filled, showing start~end time and the user status; the
            // second slot is hidden and blanked for every row.
            iHonder.mHour1Txt.setText(res.strStartTime + "~" + res.strEndTime);
            iHonder.mStatus1Txt.setText(res.userStatusName);
            iHonder.mTime2Group.setVisibility(View.GONE);
            iHonder.mHour2Txt.setText("");
            iHonder.mStatus2Txt.setText("");
        }
    }

    private Honder getItemView() {
        Honder mHonder = new Honder();
        // Inflated without a parent and added at the end of getItemView, so rows appear in the
        // same order as the result list.
        View mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_class, null);
        mHonder.mView = mItemView;
        mHonder.mMonthDayTxt = (TextView) mItemView.findViewById(R.id.mMonthDayTxt);
        mHonder.mWeekTxt = (TextView) mItemView.findViewById(R.id.mWeekTxt);

        // 第一个时间段
        mHonder.mTime1Group = (LinearLayout) mItemView.findViewById(R.id.mTime1Group);
        mHonder.mHour1Txt = (TextView) mItemView.findViewById(R.id.mHour1Txt);
        mHonder.mStatus1Txt = (TextView) mItemView.findViewById(R.id.mStatus1Txt);

        // 第二个时间段
        mHonder.mTime2Group = (LinearLayout) mItemView.findViewById(R.id.mTime2Group);
        mHonder.mHour2Txt = (TextView) mItemView.findViewById(R.id.mHour2Txt);
        mHonder.mStatus2Txt = (TextView) mItemView.findViewById(R.id.mStatus2Txt);

        mListView.addView(mItemView);
        return mHonder;
    }

    /**
     * Holds direct references to one timetable row's views; each row has two time-slot groups, and
     * update fills only the first.
     */
    class Honder {
        public View mView; // 根布局
        public TextView mMonthDayTxt; // 日期
        public TextView mWeekTxt; // 星期

        // 时间段1
        public LinearLayout mTime1Group;
        public TextView mHour1Txt; // 时间
        public TextView mStatus1Txt; // 状态

        // 时间段2
        public LinearLayout mTime2Group;
        public TextView mHour2Txt; // 时间
        public TextView mStatus2Txt; // 状态
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_schedule_subthree;
    }

}
