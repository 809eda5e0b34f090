/*
 * Lets the user choose between two ways of booking subject-2 or subject-3 practice lessons. The
 * selected site arrives through ActDataMap and the subject arrives as an intent extra. Each button
 * forwards to another activity, depending on the subject.
 */
package com.talvovan.act.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ActDataMap;

public class ClassChoiseActivity extends BaseActivity {


    public static final String INTENT_SUBJECT_KEY = "subject_key";

    public static final int SUBJECT_2 = 2;
    public static final int SUBJECT_3 = 3;
    public static final String INTENT_SITE_KEY = "ClassChoiseActivity_site_key";
    private int subject;
    private SiteItemResponse siteItemResponse;


    public static void startActivity(Context context, SiteItemResponse siteItemResp, int subject) {
        // The site object goes into the shared ActDataMap under one fixed key rather than into the
        // intent, so a second call overwrites the first one's site.
        ActDataMap.put(INTENT_SITE_KEY, siteItemResp);
        context.startActivity(new Intent(context, ClassChoiseActivity.class)
                .putExtra(INTENT_SUBJECT_KEY, subject));
    }


    @Override
    protected int getContentView() {
        return R.layout.act_class_choise;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        siteItemResponse = (SiteItemResponse) ActDataMap.get(INTENT_SITE_KEY);
        // A missing extra defaults to SUBJECT_2. Any value other than 2 is treated as subject 3
        // below; for example, 5 gives the subject-3 title.
        subject = getIntent().getIntExtra(INTENT_SUBJECT_KEY, SUBJECT_2);



        if (subject == SUBJECT_2) {
            setTitle("科目二-练车课程");
        } else {
            setTitle("科目三-练车课程");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        findViewById(R.id.intellRecoBtn).setOnClickListener(this);
        findViewById(R.id.autoRecoBtn).setOnClickListener(this);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.intellRecoBtn:        //智能预约
                if (subject == SUBJECT_2) {
                    // The progress data comes from ScheduleFragment's static state, not from this
                    // screen's extras.
                    Sub2PactActivity.startActivity(mContext, ScheduleFragment.getGetProgressResp());
                } else {
                    Sub3PactActivity.startActivity(mContext, ScheduleFragment.getGetProgressResp());
                }
                break;
            case R.id.autoRecoBtn:
                if (subject == SUBJECT_2) {
                    // Both branches open the same details activity and differ only in the subject
                    // code passed.
                    Sub2FieldDetailsActivity.startActivity(mContext ,siteItemResponse, SUBJECT_2);
                } else {
                    Sub2FieldDetailsActivity.startActivity(mContext, siteItemResponse, SUBJECT_3);
                }
                break;
        }
    }
}
