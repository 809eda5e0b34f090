/*
 * Two-page screen holding a score page and a ranking page, switched by swiping a ViewPager or by a
 * RadioGroup. Pages and radio buttons are kept in step both ways: checking a button moves the
 * pager, and selecting a page checks the button at the same child index. The starting page comes
 * from the POSITION_ID extra, where SCORE_ID is 0 and RANK_ID is 1. Pages are built only in
 * initData and only when startLoginActivity() returns false.
 */
package com.talvovan.act.theory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.act.theory.fragment.RankFragment;
import com.talvovan.act.theory.fragment.ScoreFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.turnright.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩/排行Activity
 */
public class ScoreRankActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private final String TAG = ScoreRankActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mMyScoreBtn;
    private RadioButton mRankBtn;
    private FragmentStatePagerAdapter mPageAdapter;
    /**
     * Fixed list of pages whose order defines the page indexes: ScoreFragment at 0, RankFragment
     * at 1.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
    /**
     * Page to open first, read from POSITION_ID and defaulting to 0, the score page.
     */
    private int mPostionId = 0;
    private int mSubjectType = -1;
    public static final int SCORE_ID = 0;
    public static final int RANK_ID = 1;
    public static final String POSITION_ID = "position_id";
    public static final String SUBJECT_TYPE = "subject_type";

    /**
     * 跳转到成绩/排行界面
     *
     * @param context
     * @param positionId
     */
    public static void startActivity(Context context, int positionId, int type) {
        context.startActivity(new Intent(context, ScoreRankActivity.class).putExtra(POSITION_ID, positionId).putExtra(
                SUBJECT_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle instanceState, Intent intent) {
        setTitle("成绩/排行");
        mPostionId = intent.getIntExtra(POSITION_ID, 0);
        mSubjectType = intent.getIntExtra(SUBJECT_TYPE, 1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_score_rank;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mMyScoreBtn = (RadioButton) findViewById(R.id.mMyScoreBtn);
        mRankBtn = (RadioButton) findViewById(R.id.mRankBtn);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // When startLoginActivity() returns true, this returns before any fragment or adapter is
        // created, leaving the pager empty.
        if (startLoginActivity()) return;
        mFragmentList.add(new ScoreFragment());
        mFragmentList.add(new RankFragment());

        mPageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            // Left empty so that paging away does not remove or save a fragment through the base
            // class; the same instances in mFragmentList are reused.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        mViewPager.setAdapter(mPageAdapter);
        // Opens the page from the extra, e.g. POSITION_ID 1 shows the ranking page.
        mViewPager.setCurrentItem(mPostionId);
        mViewPager.setPageMargin(1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = checkedId;
        switch (id) {
        case R.id.mMyScoreBtn:
            mViewPager.setCurrentItem(SCORE_ID);
            break;

        case R.id.mRankBtn:
            mViewPager.setCurrentItem(RANK_ID);
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the RadioGroup's children being the two buttons in page order, so page 1
        // checks child 1; checking it calls onCheckedChanged, which sets the pager to the page
        // already shown.
        RadioButton childAt = (RadioButton) mRadioGroup.getChildAt(position);
        childAt.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
