/*
 * Lets the user choose the week, day and time codes for subject-two practice at the site carried
 * in a GetProgressResp, then queries the matching course list. The progress response arrives
 * through ActDataMap under INTENT_SITE rather than through the intent, so startActivity must be
 * used to open this screen. Each popup maps the chosen row to a numeric code and mirrors its label
 * with setCode. Tapping the submit button sends the site id, codes and sign through the schedule
 * HTTP layer, and a successful reply opens the result screen with the course list.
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
import com.talvovan.http.data.req.schedule.FindK2CourseListPost;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;

/**
 * 科目二:签约练车时间
 */
public class Sub2PactActivity extends BaseActivity {
    /**
     * Key shared by startActivity, which stores the progress response, and initData, which reads
     * it.
     */
    private static final String INTENT_SITE = "Sub2PactActivity_site_key";
    /**
     * 签约
     */
    private Button mSubPactBtn;
    /**
     * 练车场地节点，地址节点,每周,每天,每次
     */
    private LinearLayout mFieldView, mAddrView, mWeekView, mDayView, mTimeView;
    /**
     * 描述的文本
     */
    private TextView mFieldDescTxt, mAddrDescTxt, mWeekDescTxt, mDayDescTxt, mTimeDescTxt;
    /**
     * 练车场地，练车时间
     */
    private TextView mFieldTxt, mAddrTxt, mWeekTxt, mDayTxt, mTimeTxt;
    private TextView mNoticeTxt;
    /**
     * Supplies the site name and address shown and the siteId sent in the course query.
     */
    private GetProgressResp mSiteObject;

    public static void startActivity(Context context, GetProgressResp getProgressResp) {
        Intent intent = new Intent(context, Sub2PactActivity.class);
        // The object goes into ActDataMap and not into the intent, so it need not be serializable.
        ActDataMap.put(INTENT_SITE, getProgressResp);
        context.startActivity(intent);
    }

    private ScheduleHttp mScheduleHttp = HttpManager.instance();
    /**
     * The row order here must match the position-to-code mappings in onClick and the code-to-index
     * mappings in initData.
     */
    final String[] WEEK = {"全周", "工作日", "周末"};
    final String[] DAY = {"上午", "下午"};
    final String[] TIME = {"1课时"};

    /**
     * Defaults map to WEEK[0], DAY[0] and TIME[0], so every row shows a label and the submit
     * button has codes before any choice is made.
     */
    private Integer mWeekCode = 3;
    private Integer mDayCode = 1;
    private Integer mTimeCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent data) {
        setTitle("科目二-练车课程申请");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub2_pact;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent data) {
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
    protected void bindListener(Bundle savedInstanceState, Intent data) {
        mWeekView.setOnClickListener(this);
        mDayView.setOnClickListener(this);
        mTimeView.setOnClickListener(this);
        mSubPactBtn.setOnClickListener(this);

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent data) {
        // Read before the login check, so it is available whenever initData goes past that check.
        mSiteObject = (GetProgressResp) ActDataMap.get(INTENT_SITE);
        // When this returns true, initData stops here and shows no data.
        if (startLoginActivity()) {
            return;
        }
        if (mSiteObject == null) {
            showToast("参数错误");
            finish();
            return;
        }
        mFieldTxt.setText(mSiteObject.siteName);
        mAddrTxt.setText(mSiteObject.siteAddr);
        // Week code 3 is the first row, with 1 and 2 as rows one and two; the default 3 therefore
        // shows WEEK[0].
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
     * A null position shows the placeholder text, and an index past the end of items leaves the
     * current text unchanged.
     */
    private void setCode(TextView mTxt, String[] items, Integer position) {
        if (mTxt == null) return;
        if (position != null) {
            // For example, time code 2 asks for TIME[1], but TIME holds one entry, so nothing is
            // written.
            if (items.length > position) {
                mTxt.setText(items[position]);
            }
        } else {
            mTxt.setText("请选择");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mWeekView:
                PopWindow mWeekPopWindow = new PopWindow(mContext, WEEK);
                mWeekPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Inverse of the initData mapping: row 0 gives code 3, row 1 gives 1 and
                        // row 2 gives 2.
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
                });
                mWeekPopWindow.show(v);
                break;
            case R.id.mDayView:
                PopWindow mDayPopWindow = new PopWindow(mContext, DAY);
                mDayPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Day rows map one-based: morning row 0 gives 1, afternoon row 1 gives 2.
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
                });
                mDayPopWindow.show(v);
                break;
            case R.id.mTimeView:
                PopWindow mTimePopWindow = new PopWindow(mContext, TIME);
                mTimePopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // TIME offers one row, so in practice only code 1 is picked here.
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
                });
                mTimePopWindow.show(v);
                break;
            case R.id.mSubPactBtn:
                // 每周时间
                if (mWeekCode == null) {
                    showToast("请选择每周时间");
                    return;
                }

                // 每天时间
                if (mDayCode == null) {
                    showToast("请选择每天时间");
                    return;
                }
                // 每次时间
                if (mTimeCode == null) {
                    showToast("请选择每次时间");
                    return;
                }

                // The request runs only when all three codes are set.
                findK2Courselist();
                break;
        }

    }
    /**-----------------------------------后台接口------------------------------------------**/

    /**
     * 查询科目二课程列表
     */
    private void findK2Courselist() {
        FindK2CourseListPost mFindK2CourseList = new FindK2CourseListPost();
        // Sign comes from BaseActivity and is sent with the site id and the three codes.
        mFindK2CourseList.sign = getSign();
        mFindK2CourseList.siteId = mSiteObject.siteId;
        mFindK2CourseList.weekCode = mWeekCode;
        // When the day code is null, dayCode keeps the default of FindK2CourseListPost.
        if (mDayCode != null) {
            mFindK2CourseList.dayCode = mDayCode;
        }
        mFindK2CourseList.timeCode = mTimeCode;
        // The result arrives through mOnHttpListener, which drives the loading view and opens the
        // result screen.
        mScheduleHttp.findK2Courselist(mFindK2CourseList, mOnHttpListener);
    }

    /**
     * 课程列表接口回调
     */
    private OnHttpListener<FindK23CourseListResp> mOnHttpListener = new OnHttpListener<FindK23CourseListResp>() {
        @Override
        public void onHttpStart(int requestCode) {
            showLoading();
        }

        @Override
        public void onHttpResult(FindK23CourseListResp data, int requestCode) {
            // The response goes on to the result screen, and this screen stays open beneath it.
            Sub2PactResultActivity.startActivity(mContext, data);
        }

        @Override
        public void onHttpFinish(int requestCode) {
            dismissLoading();
        }

        @Override
        public void onHttpFail(int errcode, String errmsg, int requestCode) {
            // apiException gets the first chance to handle the error code; the server message is
            // shown only when it returns false.
            if (!apiException(errcode)) {
                showToast(errmsg);
            }
        }
    };
}
