/*
 * Shows the summary after a score has been saved: the subject label, score, hours, fee and pass
 * date, all read from the launch intent built by startActivity. Subjects 1 and 4 hide the hours
 * and fee rows. The share button opens SharedActivity with a subject-specific title and link that
 * include the current user's id. The back action returns to MainActivity with the subject.
 */
package com.talvovan.act.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.MainActivity;
import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.dialog.DateWindow;
import com.talvovan.http.method.HttpManager;
import com.talvovan.turnright.R;

/**
 * 上传成绩
 */
public class SetMarkOkActivity extends BaseActivity {

    /**
     * These keys are written by startActivity and read by initData, so both sides must keep using
     * these same constants.
     */
    private static String INTENT_SUBJECT_KEY = "subject_key";

    private static String INTENT_SCORE_KEY = "score_key";

    private static String INTENT_TIMES_KEY = "total_times_key";

    private static String INTENT_PAY_KEY = "totla_pay_key";

    private static String INTENT_DATE_KEY = "date_key";

    private final String TAG = SetMarkOkActivity.class.getSimpleName();

    /**
     * 1=科目1
     * 2=科目2
     * 3=科目3
     * 4=科目4
     */
    private int mSubjectType;
    private String mScore;
    private int mTimes;
    private int mPay;
    private String mDate;

    /**
     * totalTime and totalFee fill the hours and fee rows; the caller in SetMarkActivity passes 0
     * for both.
     */
    public static void startActivity(Context context, int subjectType,String achievement,int totalTime,
                                    int totalFee,String passDay) {
        Intent intent = new Intent(context, SetMarkOkActivity.class);
        intent.putExtra(INTENT_SUBJECT_KEY, subjectType);
        intent.putExtra(INTENT_SCORE_KEY, achievement);
        intent.putExtra(INTENT_TIMES_KEY, totalTime);
        intent.putExtra(INTENT_PAY_KEY, totalFee);
        intent.putExtra(INTENT_DATE_KEY, passDay);
        context.startActivity(intent);
    }

    /**科目*/
    private TextView mSubjectTxt;
    /**成绩*/
    private TextView mMarkTxt;
    /**课时*/
    private TextView mTimeTotalTxt;
    /**费用*/
    private TextView mPayTotalTxt;
    /**通过时间*/
    private TextView mPassDayTxt;
    /**分享按钮*/
    private Button mShareBtn;

    /** 日期选择对话框 */
    private DateWindow mDateWindow;

    private LinearLayout mTimeTotalView;
    private LinearLayout mPayTotalView;

    @Override
    protected int getContentView() {
        return R.layout.activity_setmark_ok;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("设置成绩");
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSubjectTxt = (TextView) findViewById(R.id.mSubjectTxt);
        mMarkTxt = (TextView) findViewById(R.id.mMarkTxt);
        mTimeTotalTxt = (TextView) findViewById(R.id.mTimeTotalTxt);
        mPayTotalTxt = (TextView) findViewById(R.id.mPayTotalTxt);
        mPassDayTxt = (TextView) findViewById(R.id.mPassDayTxt);
        mShareBtn = (Button) findViewById(R.id.mShareBtn);
        mTimeTotalView = (LinearLayout) findViewById(R.id.mTimeTotalView);
        mPayTotalView = (LinearLayout) findViewById(R.id.mPayTotalView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mShareBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mShareBtn.setText("分享");
        // When the extra is missing, subject 1 is assumed, which also hides the hours and fee
        // rows.
        mSubjectType = intent.getIntExtra(INTENT_SUBJECT_KEY, 1);
        mScore = intent.getStringExtra(INTENT_SCORE_KEY);
        mTimes = intent.getIntExtra(INTENT_TIMES_KEY, 0);
        mPay = intent.getIntExtra(INTENT_PAY_KEY, 0);
        mDate = intent.getStringExtra(INTENT_DATE_KEY);
        // Any subject outside 0 to 5 keeps this label. Besides the four exam subjects, the switch
        // also labels 0 and 5.
        String sub = "无";
        switch (mSubjectType) {
            case 0:// 报名
                sub = "报名";
                break;
            case 1:// 科目一
                sub = "科目一";
                mTimeTotalView.setVisibility(View.GONE);
                mPayTotalView.setVisibility(View.GONE);
                break;
            case 2:// 科目二
                sub = "科目二";
                break;
            case 3:// 科目三
                sub = "科目三";
                break;
            case 4:// 科目四
                sub = "科目四";
                mTimeTotalView.setVisibility(View.GONE);
                mPayTotalView.setVisibility(View.GONE);
                break;
            case 5:// 拿证
                sub = "拿证";
                break;
        }
        mSubjectTxt.setText(sub);
        // Units are appended to the raw values. For example, score "92", 0 hours and 0 fee show as
        // "92分", "0课时" and "0元". A missing score extra shows as "null分".
        mMarkTxt.setText(mScore + "分");
        mTimeTotalTxt.setText(mTimes + "课时");
        mPayTotalTxt.setText(mPay + "元");
        mPassDayTxt.setText(mDate);
    }

    @Override
    protected void onLeftClick(View v) {
        // Overrides the title bar's left action to open MainActivity with 2 and the current
        // subject.
        MainActivity.startActivity(mContext, 2,mSubjectType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mShareBtn:
                // The user id is fetched before the switch, so it is read even when the subject
                // has no share case.
                long userId = getUserResponse().getUserId();
                // Only subjects 1 to 4 share; for any other subject the tap does nothing. Each
                // case differs only in the subject label and the page pattern passed to
                // getShareUrl with userId.
                switch (mSubjectType) {
                    case 1:
                        // The arguments are passed in this order: a title, the launcher icon
                        // decoded as a bitmap, a shorter description, an empty string, and the
                        // share URL.
                        SharedActivity.startSharedUrlActivity(mContext,
                                String.format("%1$s,考试通过啦,炫耀一下！", "科目一"),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                                String.format("%1$s,考试通过啦！", "科目一"),
                                "",
                                HttpManager.instance().getShareUrl("%1$s/c/classone.html?id=%2$s", userId));
                        break;
                    case 2:
                        SharedActivity.startSharedUrlActivity(mContext,
                                String.format("%1$s,考试通过啦,炫耀一下！", "科目二"),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                                String.format("%1$s,考试通过啦！", "科目二"),
                                "",
                                HttpManager.instance().getShareUrl("%1$s/c/classtwo.html?id=%2$s", userId));
                        break;
                    case 3:
                        SharedActivity.startSharedUrlActivity(mContext,
                                String.format("%1$s,考试通过啦,炫耀一下！", "科目三"),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                                String.format("%1$s,考试通过啦！", "科目三"),
                                "",
                                HttpManager.instance().getShareUrl("%1$s/c/classthree.html?id=%2$s", userId));
                        break;
                    case 4:
                        SharedActivity.startSharedUrlActivity(mContext,
                                String.format("%1$s,考试通过啦,炫耀一下！", "科目四"),
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                                String.format("%1$s,考试通过啦！", "科目四"),
                                "",
                                HttpManager.instance().getShareUrl("%1$s/c/classfour.html?id=%2$s", userId));
                        break;
                }
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
