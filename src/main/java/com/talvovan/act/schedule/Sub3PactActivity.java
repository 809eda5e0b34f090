/*
 * Lets the user pick weekly, daily and per-session practice times for a driving site, then
 * requests the matching subject three course list and opens the result screen. startActivity
 * stores the site progress item in ActDataMap, and initData reads it back, fills the site name and
 * address, and turns the preset week, day and time codes into row labels. Each picker row opens a
 * PopWindow whose item click converts the list position into a request code and relabels the row.
 * The submit button checks that all three codes are set and sends a FindK3CourseListPost, and
 * mOnHttpListener forwards the reply to Sub3PactResultActivity.
 */
package com.talvovan.act.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.dialog.PopWindow;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.schedule.FindK3CourseListPost;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;

/**
 * 科目三-练车课程申请
 */
public class Sub3PactActivity extends BaseActivity {

    /*Intent Key*/
    private static final String INTENT_DRIVER = "Sub3PactActivity_driver_info";

    /*Body*/
    private Button mSubPactBtn;
    private LinearLayout mFieldView, mAddrView;
    private LinearLayout mWeekView, mDayView;
    private LinearLayout mTimeView;
    private TextView mFieldDescTxt, mAddrDescTxt;
    private TextView mWeekDescTxt, mDayDescTxt;
    private TextView mTimeDescTxt;
    private TextView mFieldTxt, mAddrTxt;
    private TextView mWeekTxt, mDayTxt;
    private TextView mTimeTxt, mNoticeTxt;


    /*Parameters*/
    private GetProgressResp mSiteItemResponse;

    /*Http*/
    private ScheduleHttp mScheduleHttp = HttpManager.instance();

    /**
     * Hands the item over through ActDataMap under INTENT_DRIVER rather than as an Intent extra;
     * initData reads it back with the same key.
     */
    public static void startActivity(Context context, GetProgressResp item) {
        Intent intent = new Intent(context, Sub3PactActivity.class);
        ActDataMap.put(INTENT_DRIVER, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("科目三-练车课程申请");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub3_pact;
    }


    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSubPactBtn = (Button) findViewById(R.id.mSubPactBtn);
        mFieldView = (LinearLayout) findViewById(R.id.mFieldView);
        mAddrView = (LinearLayout) findViewById(R.id.mAddrView);
        mWeekView = (LinearLayout) findViewById(R.id.mWeekView);
        mDayView = (LinearLayout) findViewById(R.id.mDayView);
        mTimeView = (LinearLayout) findViewById(R.id.mTimeView);
        mFieldDescTxt = (TextView) findViewById(R.id.mFieldDescTxt);
        mAddrDescTxt = (TextView) findViewById(R.id.mAddrDescTxt);
        mWeekDescTxt = (TextView) findViewById(R.id.mWeekDescTxt);
        mDayDescTxt = (TextView) findViewById(R.id.mDayDescTxt);
        mTimeDescTxt = (TextView) findViewById(R.id.mTimeDescTxt);
        mFieldTxt = (TextView) findViewById(R.id.mFieldTxt);
        mAddrTxt = (TextView) findViewById(R.id.mAddrTxt);
        mWeekTxt = (TextView) findViewById(R.id.mWeekTxt);
        mDayTxt = (TextView) findViewById(R.id.mDayTxt);
        mTimeTxt = (TextView) findViewById(R.id.mTimeTxt);
        mNoticeTxt = (TextView) findViewById(R.id.mNoticeTxt);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // Only the three picker rows and the submit button react to taps; the field and address
        // rows are display only.
        mWeekView.setOnClickListener(this);
        mDayView.setOnClickListener(this);
        mTimeView.setOnClickListener(this);
        mSubPactBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // The item is read first, but when startLoginActivity() returns true setup stops here and
        // no label is filled.
        mSiteItemResponse = (GetProgressResp) ActDataMap.get(INTENT_DRIVER);
        if (startLoginActivity()) {
            return;
        }
        // A missing item closes the screen, since findK3Courselist later needs its roadSiteId.
        if (mSiteItemResponse == null) {
            showToast("参数错误");
            finish();
            return;
        }
        mFieldTxt.setText(mSiteItemResponse.roadSiteName);
        mAddrTxt.setText(mSiteItemResponse.roadSiteAddr);
        // Week codes are not list positions: code 1 shows index 1 (工作日), code 2 shows index 2
        // (周末), and code 3 shows index 0 (全周). With the preset mWeekCode of 3 the row first reads
        // 全周.
        if (mWeekCode != null) {
            switch (mWeekCode) {
                case 1:
                    setCode(mWeekTxt, WEEK, 1);
                    break;
                case 2:
                    setCode(mWeekTxt, WEEK, 2);
                    break;
                case 3:
                    setCode(mWeekTxt, WEEK, 0);
                    break;
            }
        }
        // Day codes are positions plus one: code 1 shows index 0 (上午) and code 2 shows index 1
        // (下午).
        if (mDayCode != null) {
            switch (mDayCode) {
                case 1:
                    setCode(mDayTxt, DAY, 0);
                    break;
                case 2:
                    setCode(mDayTxt, DAY, 1);
                    break;
            }
        }
        // Time code 1 shows index 0 (1课时); code 2 asks for index 1, which TIME does not have, so
        // setCode leaves the label unchanged.
        if (mTimeCode != null) {
            switch (mTimeCode) {
                case 1:
                    setCode(mTimeTxt, TIME, 0);
                    break;
                case 2:
                    setCode(mTimeTxt, TIME, 1);
                    break;
            }
        }
    }

    /**
     * Writes strings[code] into textView. A null code shows the 请选择 prompt instead, and a code not
     * below strings.length changes nothing. A null textView is ignored.
     */
    private void setCode(TextView textView, String[] strings, Integer code) {
        if (textView != null) {
            if (code != null) {
                if (strings.length > code) {
                    textView.setText(strings[code]);
                }
            } else {
                textView.setText("请选择");
            }
        }
    }

    /**
     * Labels in list order; each PopWindow is built from one of these arrays, so an item click's
     * position indexes the same array.
     */
    final String[] WEEK = new String[]{"全周", "工作日", "周末"};
    final String[] DAY = new String[]{"上午", "下午"};
    final String[] TIME = new String[]{"1课时"};

    /**
     * Request codes, preset so the screen starts as 全周, 上午 and 1课时. Field initializers run at
     * construction, before initData reads them. A null code blocks submission in onClick.
     */
    private Integer mWeekCode = 3;
    private Integer mDayCode = 1;
    private Integer mTimeCode = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTimeView:
                // The picked position both indexes TIME for the label and sets mTimeCode: position
                // 0 gives code 1.
                new PopWindow(mContext, TIME)
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        mTimeCode = 1;
                                        break;
                                    case 1:
                                        mTimeCode = 2;
                                        break;
                                }
                                setCode(mTimeTxt, TIME, position);
                            }
                        })
                        .show(v);
                break;
            case R.id.mWeekView:
                // Week positions map out of order: 0 (全周) gives 3, 1 (工作日) gives 1, and 2 (周末)
                // gives 2. This mirrors the reverse mapping in initData.
                new PopWindow(mContext, WEEK)
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        mWeekCode = 3;
                                        break;
                                    case 1:
                                        mWeekCode = 1;
                                        break;
                                    case 2:
                                        mWeekCode = 2;
                                        break;
                                }
                                setCode(mWeekTxt, WEEK, position);
                            }
                        })
                        .show(v);
                break;
            case R.id.mDayView:
                // Day position 0 gives code 1 and position 1 gives code 2.
                new PopWindow(mContext, DAY)
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        mDayCode = 1;
                                        break;
                                    case 1:
                                        mDayCode = 2;
                                        break;
                                }
                                setCode(mDayTxt, DAY, position);
                            }
                        })
                        .show(v);
                break;
            case R.id.mSubPactBtn:
                // Each check shows a toast and leaves the switch without sending. The request goes
                // out only when all three codes are non-null.
                if (mWeekCode == null) {
                    showToast("请选择每周时间");
                    break;
                }
                if (mDayCode == null) {
                    showToast("请选择每天时间");
                    break;
                }
                if (mTimeCode == null) {
                    showToast("请选择每次时间");
                    break;
                }
                findK3Courselist();
                break;
        }
    }

    /**
     * Builds the course-list request from the sign, the site's roadSiteId and the three codes. It
     * reads mSiteItemResponse, which initData loaded from ActDataMap.
     */
    private void findK3Courselist() {
        FindK3CourseListPost post = new FindK3CourseListPost();
        post.sign = getSign();
        post.siteId = mSiteItemResponse.roadSiteId;
        post.weekCode = mWeekCode;
        // When mDayCode is null, dayCode keeps the post's own default instead of being assigned.
        if (mDayCode != null) {
            post.dayCode = mDayCode;
        }
        post.timeCode = mTimeCode;
        mScheduleHttp.findK3Courselist(post, mOnHttpListener);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    /**
     * The loading indicator spans start to finish. A result opens Sub3PactResultActivity with the
     * reply, and a failure shows msg only when apiException(type) returns false.
     */
    private OnHttpListener<FindK23CourseListResp> mOnHttpListener = new OnHttpListener<FindK23CourseListResp>() {

        @Override
        public void onHttpStart(int type) {
            showLoading();
        }

        @Override
        public void onHttpResult(FindK23CourseListResp response, int type) {
            Sub3PactResultActivity.startActivity(mContext, response);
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
}
