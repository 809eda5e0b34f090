/*
 * Shows the result of a subject-two practice booking: the subject label, the driver, the site name
 * and a numbered list of booked sessions. All of this comes from a FindK23CourseListResp that the
 * static startActivity parks in ActDataMap under a key private to this screen, and initData reads
 * it back once the views are bound. The start button sends a StartCoursePost through ScheduleHttp,
 * and a result forwards the same response to Sub2StartClassActivity. The cancel button asks for
 * confirmation before calling cancleClass.
 */
package com.talvovan.act.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.schedule.StartCoursePost;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.data.res.schedule.StartCourseResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;
import com.talvovan.util.FormatUtils;

import java.util.List;

/**
 * Describe：科目二约车结果界面
 */
public class Sub2PactResultActivity extends BaseActivity {


    /**
     * Key under which the booking response is passed through ActDataMap instead of intent extras;
     * startActivity writes it and initData reads it.
     */
    private static final String INTENT_SITE = "Sub2PactResultActivity_site_key";

    /**
     * Stores the response before launching, so the new instance can find it in initData after its
     * views exist.
     */
    public static void startActivity(Context context, FindK23CourseListResp findPageResp) {
        Intent in = new Intent(context, Sub2PactResultActivity.class);
        ActDataMap.put(INTENT_SITE, findPageResp);
        context.startActivity(in);
    }

    private ScheduleHttp mScheduleHttp = HttpManager.instance();

    private Button mStartClassBtn;
    private Button mCancClassBtn;
    private TextView mSubjectTxt;
    private TextView mDriverTxt;
    private TextView mAddressTxt;
    private LinearLayout mListView;

    private FindK23CourseListResp mFindK2CourseListResp;
    /**
     * The response's schedule list, kept after validation in initData and rendered by updateItem.
     */
    private List<FindK23CourseListResp.BaseScheduleVO> mList;

    @Override
    protected int getContentView() {
        return R.layout.activity_sub2_pact_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("科目二-练车课程");
    }


    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mStartClassBtn = (Button) findViewById(R.id.mStartClassBtn);
        mCancClassBtn = (Button) findViewById(R.id.mCancClassBtn);
        mSubjectTxt = (TextView) findViewById(R.id.mSubjectTxt);
        mDriverTxt = (TextView) findViewById(R.id.mDriverTxt);
        mAddressTxt = (TextView) findViewById(R.id.mAddressTxt);
        mListView = (LinearLayout) findViewById(R.id.mListView);

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mStartClassBtn.setOnClickListener(this);
        mCancClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mSubjectTxt.setText("科目二");

        // If nothing was stored under the key, the screen shows an error toast and closes before
        // any view is filled.
        mFindK2CourseListResp = (FindK23CourseListResp) ActDataMap.get(INTENT_SITE);
        if (mFindK2CourseListResp == null) {
            showToast("参数错误");
            finish();
            return;
        }
        mList = mFindK2CourseListResp.baseScheduleVOList;
        FindK23CourseListResp.BaseSiteVO site = mFindK2CourseListResp.baseSiteVO;
        // The header needs the site and the rows need the schedule list, so a missing site or list
        // ends the screen the same way.
        if (site == null || mList == null) {
            showToast("参数错误");
            finish();
            return;
        }

        mDriverTxt.setText(mFindK2CourseListResp.driverName);
        mAddressTxt.setText(site.siteName);
        updateItem(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mStartClassBtn:
                startClass();
                break;

            case R.id.mCancClassBtn:
                // The first dialog button has an empty listener; only the second one, labelled as
                // the confirm choice, reaches cancleClass.
                getAppDialog()
                        .setMessage("您确定要取消课程吗？")
                        .setButtonText("取消", "确定")
                        .setOnButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancleClass();
                            }
                        }).show();

                break;


        }
    }


    private void startClass() {
        StartCoursePost mStartCoursePost = new StartCoursePost();
        mStartCoursePost.sign = getSign();
        mStartCoursePost.subjectCode = 1;
        // The reply goes to mOnHttpStartClassListener, which handles the loading indicator and
        // moves on to the start-class screen.
        mScheduleHttp.startCourse(mStartCoursePost, mOnHttpStartClassListener);
    }

    private void cancleClass() {

    }

    /**
     * Appends one row per schedule and never clears mListView first, so each call adds to the rows
     * already there. The position label is 1-based: index 0 shows "1.", index 2 shows "3.". The
     * start and end times each go through Long.valueOf and FormatUtils.formatHH_MM and are joined
     * by "~".
     */
    private void updateItem(List<FindK23CourseListResp.BaseScheduleVO> list) {
        if (list == null)
            return;

        for (int i = 0; i < list.size(); i++) {
            Honder holer = getItemView();
            FindK23CourseListResp.BaseScheduleVO schedule = list.get(i);
            holer.mPositionTxt.setText((i + 1) + ".");
            holer.mDateWeekTxt.setText(schedule.scheduleDate);
            holer.mTimesTxt.setText(
                    FormatUtils.formatHH_MM(Long.valueOf(schedule.scheduleStartTime)) + "~" +
                            FormatUtils.formatHH_MM(Long.valueOf(schedule.scheduleEndTime)));
        }

    }

    /**
     * Inflating with mListView as root attaches the row and returns the root, not the row, so the
     * new row is fetched as the last child.
     */
    private Honder getItemView() {
        Honder holder = new Honder();
        getLayoutInflater().inflate(R.layout.item_pact_result, mListView);
        View view = mListView.getChildAt(mListView.getChildCount() - 1);

        holder.mView = view;
        holder.mPositionTxt = (TextView) view.findViewById(R.id.mPositionTxt);
        holder.mDateWeekTxt = (TextView) view.findViewById(R.id.mDateWeekTxt);
        holder.mTimesTxt = (TextView) view.findViewById(R.id.mTimesTxt);
        return holder;
    }

    /**
     * Holds the views of one inflated row so updateItem can fill them without repeated lookups.
     */
    class Honder {
        public View mView;
        public TextView mPositionTxt;
        public TextView mDateWeekTxt;
        public TextView mTimesTxt;
    }


    /**
     * Shows loading when the request starts and hides it when it finishes. On failure the message
     * is toasted only when apiException(e) returns false.
     */
    private OnHttpListener<StartCourseResp> mOnHttpStartClassListener = new OnHttpListener<StartCourseResp>() {
        @Override
        public void onHttpStart(int actionId) {
            showLoading();
        }

        @Override
        public void onHttpResult(StartCourseResp result, int actionId) {
            // The result body is not read; the booking response this screen received is handed on
            // unchanged.
            Sub2StartClassActivity.startActivity(mContext, mFindK2CourseListResp);
        }

        @Override
        public void onHttpFinish(int actionId) {
            dismissLoading();
        }

        @Override
        public void onHttpFail(int e, String message, int actionId) {
            if (!apiException(e))
                showToast(message);
        }
    };

}
