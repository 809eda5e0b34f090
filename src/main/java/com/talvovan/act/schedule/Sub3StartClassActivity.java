/*
 * Shows that the subject three practice course has started, with the subject name, driver name and
 * site name from the FindK23CourseListResp passed through ActDataMap. The screen closes if no
 * response was stored. Its single button opens MainActivity with the arguments 2 and 3.
 */
package com.talvovan.act.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.act.MainActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.http.data.res.schedule.FindK23CourseListResp;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;

/**
 * 科目三开始上课
 */
public class Sub3StartClassActivity extends BaseActivity {
    /*Intent Key*/
    private static final String INTENT_SITE = "Sub3StartClassActivity_site_key";

    /*Body*/
    private Button mMyClassBtn;
    private TextView mSubjectTxt, mDriverTxt;
    private TextView mAddressTxt;

    /*Parameters*/
    private FindK23CourseListResp mBaseSiteVO;

    /**
     * The response travels through ActDataMap under INTENT_SITE, and initData reads it back with
     * the same key.
     */
    public static void startActivity(Context context, FindK23CourseListResp baseSiteVO) {
        Intent intent = new Intent(context, Sub3StartClassActivity.class);
        ActDataMap.put(INTENT_SITE, baseSiteVO);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("科目三-练车课程");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub3_start_class;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mMyClassBtn = (Button) findViewById(R.id.mMyClassBtn);
        mSubjectTxt = (TextView) findViewById(R.id.mSubjectTxt);
        mDriverTxt = (TextView) findViewById(R.id.mDriverTxt);
        mAddressTxt = (TextView) findViewById(R.id.mAddressTxt);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mMyClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Despite the field name, this holds the whole course-list response; its nested baseSiteVO
        // supplies the site name.
        mBaseSiteVO = (FindK23CourseListResp) ActDataMap.get(INTENT_SITE);
        if (mBaseSiteVO == null) {
            showToast("参数错误");
            finish();
        } else {
            mSubjectTxt.setText(mBaseSiteVO.subjectTypeName);
            mDriverTxt.setText(mBaseSiteVO.driverName);
            // The nested baseSiteVO is taken as present. Sub3PactResultActivity, which opens this
            // screen, finishes itself when baseSiteVO is null.
            mAddressTxt.setText(mBaseSiteVO.baseSiteVO.siteName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMyClassBtn:
                // Opens MainActivity with the values 2 and 3; their meaning is defined in
                // MainActivity.
                MainActivity.startActivity(mContext, 2, 3);
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
