/*
 * Confirms that a subject-two practice lesson has started, showing the subject label, the driver
 * name and the site name. These come from the FindK23CourseListResp that startActivity stores in
 * ActDataMap. If that entry is absent, initData closes the screen with a toast. The single button
 * opens MainActivity with the arguments 2 and 2.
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
 * Describe：科目二课程开始
 */
public class Sub2StartClassActivity extends BaseActivity {


    /**
     * Differs from the key used by Sub2PactResultActivity, so the two screens read separate
     * ActDataMap entries.
     */
    private static final String INTENT_SITE = "Sub2StartClassActivity_site_key";

    public static void startActivity(Context context, FindK23CourseListResp findPageResp) {
        Intent in = new Intent(context, Sub2StartClassActivity.class);
        ActDataMap.put(INTENT_SITE, findPageResp);
        context.startActivity(in);
    }

    private Button mMyClassBtn;
    private TextView mSubjectTxt;
    private TextView mDriverTxt;
    private TextView mAddressTxt;

    /**
     * Despite its name, this holds the whole booking response, not just the site.
     */
    private FindK23CourseListResp mBaseSiteVO;

    @Override
    protected int getContentView() {
        return R.layout.activity_sub2_start_class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState,Intent intent) {
        setTitle("科目二-练车课程");

    }


    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mMyClassBtn = (Button)findViewById(R.id.mMyClassBtn);
        mSubjectTxt = (TextView)findViewById(R.id.mSubjectTxt);
        mDriverTxt = (TextView)findViewById(R.id.mDriverTxt);
        mAddressTxt = (TextView)findViewById(R.id.mAddressTxt);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mMyClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mBaseSiteVO = (FindK23CourseListResp) ActDataMap.get(INTENT_SITE);
        if(mBaseSiteVO == null) {
            showToast("参数错误");
            finish();
            return;
        }
        mSubjectTxt.setText("科目二");
        mDriverTxt.setText(mBaseSiteVO.driverName);
        // Sub2PactResultActivity passes on only a response whose baseSiteVO it has already checked
        // for null, and this line reads that nested site.
        mAddressTxt.setText(mBaseSiteVO.baseSiteVO.siteName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.mMyClassBtn:
                MainActivity.startActivity(mContext,2,2);
                break;
        }
    }



}
