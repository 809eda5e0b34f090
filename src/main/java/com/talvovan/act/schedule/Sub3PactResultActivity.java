/*
 * Shows the subject three course schedule returned by the request and lets the user start it or
 * ask to cancel it. startActivity stores the FindK23CourseListResp in ActDataMap. initData reads
 * it and closes the screen if it, its site or its schedule list is missing; otherwise it fills the
 * subject, driver and site name and adds one row per schedule entry. The start button sends a
 * StartCoursePost, and on success the same response is passed to Sub3StartClassActivity. The
 * cancel button asks for confirmation first.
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
 * 科目三-练车课程
 */
public class Sub3PactResultActivity extends BaseActivity {
    /*Intent Key*/
    private static final String INTENT_SITE = "Sub3PactResultActivity_site_key";

    /*Body*/
    private Button mStartClassBtn, mCancClassBtn;
    private TextView mSubjectTxt, mDriverTxt;
    private TextView mAddressTxt;
    private LinearLayout mListView;

    /*Parameters*/
    private FindK23CourseListResp mFindK3CourseListResp;
    /**
     * Schedule entries from the response; each becomes one numbered row in mListView.
     */
    private List<FindK23CourseListResp.BaseScheduleVO> mList;

    /*Http*/
    private ScheduleHttp mScheduleHttp = HttpManager.instance();

    public static void startActivity(Context context, FindK23CourseListResp findK1CourseListResp) {
        Intent intent = new Intent(context, Sub3PactResultActivity.class);
        ActDataMap.put(INTENT_SITE, findK1CourseListResp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("科目三-练车课程");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub3_pact_result;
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
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mStartClassBtn.setOnClickListener(this);
        mCancClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mFindK3CourseListResp = (FindK23CourseListResp) ActDataMap.get(INTENT_SITE);
        if (mFindK3CourseListResp == null) {
            showToast("参数错误");
            finish();
            return;
        }
        // The subject name is set before the site and list checks, so it is written even when the
        // screen then closes.
        mSubjectTxt.setText(mFindK3CourseListResp.subjectTypeName);
        mList = mFindK3CourseListResp.baseScheduleVOList;
        FindK23CourseListResp.BaseSiteVO baseSiteVO = mFindK3CourseListResp.baseSiteVO;
        // If either part is missing the screen closes. The driver, address and rows are filled
        // only when both exist.
        if (baseSiteVO == null || mList == null) {
            showToast("参数错误");
            finish();
        } else {
            mDriverTxt.setText(mFindK3CourseListResp.driverName);
            mAddressTxt.setText(baseSiteVO.siteName);
            updateItem(mList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mStartClassBtn:
                startClass();
                break;
            case R.id.mCancClassBtn:
                // In the confirmation dialog the first button (取消) has an empty handler. Only the
                // second button (确定) calls cancleClass.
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

    /**
     * On success this passes mFindK3CourseListResp, not the StartCourseResp, to the next screen,
     * so that screen shows the same subject, driver and site.
     */
    private OnHttpListener<StartCourseResp> mOnHttpStartClassListener = new OnHttpListener<StartCourseResp>() {

        @Override
        public void onHttpStart(int type) {
            showLoading();
        }

        @Override
        public void onHttpResult(StartCourseResp response, int type) {
            Sub3StartClassActivity.startActivity(mContext, mFindK3CourseListResp);
        }

        @Override
        public void onHttpFinish(int type) {
            dismissLoading();
        }

        @Override
        public void onHttpFail(int type, String msg, int code) {
            if (!apiException(type)) {
                showToast(msg);
            }
        }
    };

    private void startClass() {
        StartCoursePost post = new StartCoursePost();
        post.sign = getSign();
        // The request carries only the sign and subjectCode 2; no site or schedule id from the
        // list is sent.
        post.subjectCode = 2;
        mScheduleHttp.startCourse(post, mOnHttpStartClassListener);
    }

    /**
     * Holds the three text views of one inflated row, plus the row itself, so updateItem can fill
     * them.
     */
    class Honder {
        public TextView mPositionTxt;
        public TextView mDateWeekTxt;
        public TextView mTimesTxt;

        public View mView;
    }

    /**
     * Rows are appended, not replaced, so each call adds rows. Numbering starts at 1: the first
     * entry reads "1." and the second "2.". Start and end times go through Long.valueOf and
     * FormatUtils.formatHH_MM and are joined with "~".
     */
    private void updateItem(List<FindK23CourseListResp.BaseScheduleVO> list) {
        if (list == null) {
            return;
        }
        for (int position = 0; position < list.size(); position++) {
            Honder honder = getItemView();
            FindK23CourseListResp.BaseScheduleVO item = list.get(position);
            honder.mPositionTxt.setText((position + 1) + ".");
            honder.mDateWeekTxt.setText(item.scheduleDate);
            honder.mTimesTxt.setText(FormatUtils.formatHH_MM(Long.valueOf(item.scheduleStartTime)) + "~" + FormatUtils.formatHH_MM(Long.valueOf(item.scheduleEndTime)));
        }
    }

    private Honder getItemView() {
        Honder honder = new Honder();
        // inflate with a root attaches the new row to mListView and returns the root, not the row,
        // so the row is taken as the last child.
        getLayoutInflater().inflate(R.layout.item_pact_result, mListView);
        View inflate = mListView.getChildAt(mListView.getChildCount() - 1);
        honder.mView = inflate;
        honder.mPositionTxt = (TextView) inflate.findViewById(R.id.mPositionTxt);
        honder.mDateWeekTxt = (TextView) inflate.findViewById(R.id.mDateWeekTxt);
        honder.mTimesTxt = (TextView) inflate.findViewById(R.id.mTimesTxt);
        return honder;
    }

    private void cancleClass() {

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
