/*
 * Shows the student's mock-exam results for subject four and offers a way into practice. initData
 * reads the progress cached by ScheduleFragment. A score below 90 reveals the practice button, and
 * any progress at all triggers a request for the first page of results. The response listener
 * rebuilds the result rows inside mListView through updateItem and getItemView, and shows the
 * results block only when the page has rows. Every later step uses the views found in bindView, so
 * bindView must run before bindListener, initData and the HTTP callbacks.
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
import com.talvovan.act.theory.TheoryActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.basic.YzwAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.PerformanceReq;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.imitate.PerformancePageRes;
import com.talvovan.http.data.res.imitate.PerformanceRes;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目四
 */
public class SubFourFragment extends BaseFragment {

    /**
     * Holds the latest page returned by the server; it is replaced on each result and is null when
     * the response carried no page.
     */
    private PageResponse<PerformanceRes> mPage;
    private Button mPracticeBtn; // 练习按钮

    private List<String> mList = new ArrayList<String>();
    private YzwAdapter<String, Honder> mYzwAdapter;

    private LinearLayout mMyClassView; // 我的成绩
    private LinearLayout mListView;

    /**
     * Sent as the subject code of every score request; it matches the subject number passed to
     * TheoryActivity in onClick.
     */
    private final int mSubjectType = 4; // 科目类型

    private ImitateHttp mHttpManager = HttpManager.instance();
    /**
     * Handles the score request and makes all result-related UI updates, so the results block
     * stays invisible until a non-empty page arrives.
     */
    private OnHttpListener<PerformancePageRes> mOnHttpScoreListener = new OnHttpListener<PerformancePageRes>() {

        @Override
        public void onHttpStart(int requestId) {
        }

        @Override
        public void onHttpFinish(int requestId) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(PerformancePageRes t, int requestId) {
            mPage = t.myScoreList;
            if (mPage != null) {
                // A first page resets mList before the new rows are shown.
                if (mPage.pageNo == 1) {
                    mList.clear();
                }
                // An empty page hides the results block instead of showing an empty header. For
                // example, zero recorded exams leave it INVISIBLE, which keeps its layout space.
                if (t.myScoreList.result.size() > 0) {
                    updateItem(t.myScoreList.result);
                    mMyClassView.setVisibility(View.VISIBLE);
                } else {
                    mMyClassView.setVisibility(View.INVISIBLE);
                }
            } else {
                mMyClassView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onHttpFail(int code, String msg, int requestId) {
            // apiException decides whether the code has already been handled; only codes it does
            // not handle show the server message as a toast.
            if (!apiException(code)) {
                showToast(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

        mYzwAdapter = new YzwAdapter<String, Honder>(mContext, mList) {

            @Override
            public View getView(Honder t, LayoutInflater mInflater) {
                View mview = View.inflate(mContext, R.layout.item_schedule_sub1, null);
                t.mView = mview;
                return mview;
            }

            @Override
            public Honder getHonder() {
                return new Honder();
            }

            @Override
            public void setData(Honder t, String s, int position) {

            }
        };
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mPracticeBtn = (Button) findViewById(R.id.mPracticeBtn);
        mListView = (LinearLayout) findViewById(R.id.mListView);
        mMyClassView = (LinearLayout) findViewById(R.id.mMyClassView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mPracticeBtn.setOnClickListener(this);

        // The button and the results block both start hidden; initData or the score response
        // reveals them once the data is known.
        mPracticeBtn.setVisibility(View.INVISIBLE); // 默认不显示
        mMyClassView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Null means no progress is cached; then no request is made and both views stay hidden.
        GetProgressResp mProgressResp = ScheduleFragment.getGetProgressResp();
        if (mProgressResp != null) {
            // For example, a fourScore of 90 or more hides the practice button and 89 shows it;
            // the score request is sent in both cases.
            if (mProgressResp.fourScore >= 90) {
                mPracticeBtn.setVisibility(View.INVISIBLE);
            } else {
                mPracticeBtn.setVisibility(View.VISIBLE);
            }
            getScore(1);
        } else {
            mPracticeBtn.setVisibility(View.INVISIBLE);
            mMyClassView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.mPracticeBtn) {
            // 4 selects subject four in the theory practice screen.
            TheoryActivity.startActivity(mContext, 4);
        }
    }

    /**
     * 获取模拟考试信息
     *
     * @param pageNumber
     *            页码
     */
    private void getScore(int pageNumber) {
        PerformanceReq query = new PerformanceReq();
        query.sign = getSign();
        query.subjectCode = mSubjectType;
        // Uses a fixed page of 10 records; this class only ever requests page 1.
        query.pageSize = 10;
        query.pageNo = pageNumber;

        mHttpManager.getPerformance(query, mOnHttpScoreListener);
    }

    /**
     * 更新列表
     *
     * @param performanceReses
     */
    private void updateItem(List<PerformanceRes> performanceReses) {
        if (performanceReses == null) {
            return;
        }
        // Rows are rebuilt from scratch each time, so a later response replaces the earlier rows
        // rather than appending to them.
        mListView.removeAllViews();
        int length = performanceReses.size();
        // Each record becomes one row. For example, score 95 and ranking 3 display as "95分" and
        // "排名3", and FormatUtils formats createTime as year-month-day hour-minute.
        for (int i = 0; i < length; i++) {
            Honder iHonder = getItemView();
            PerformanceRes res = performanceReses.get(i);
            iHonder.mScoreTxt.setText(res.score + "分");
            iHonder.mUseTimeTxt.setText(res.strConsumeTime);
            iHonder.mRankTxt.setText("排名" + res.ranking);
            iHonder.mDateTimeTxt.setText(FormatUtils.formatY_M_D_H_M(res.createTime));
        }
    }

    private Honder getItemView() {
        Honder mHonder = new Honder();
        // With a non-null root, inflate attaches the new row to mListView and returns mListView
        // itself, so the new row is fetched as the last child.
        LayoutInflater.from(mContext).inflate(R.layout.item_schedule_sub1, mListView);
        View mView = mListView.getChildAt(mListView.getChildCount() - 1);
        mHonder.mView = mView;
        mHonder.mScoreTxt = (TextView) mView.findViewById(R.id.mScoreTxt);
        mHonder.mUseTimeTxt = (TextView) mView.findViewById(R.id.mUseTimeTxt);
        mHonder.mRankTxt = (TextView) mView.findViewById(R.id.mRankTxt);
        mHonder.mDateTimeTxt = (TextView) mView.findViewById(R.id.mDateTimeTxt);
        return mHonder;
    }

    /**
     * Holds the text views of one result row so updateItem can fill them without looking them up
     * again.
     */
    class Honder {
        public View mView;
        private TextView mScoreTxt; // 成绩
        private TextView mUseTimeTxt; // 耗时
        private TextView mDateTimeTxt; // 时间
        private TextView mRankTxt; // 排名
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_schedule_subfour;
    }

}
