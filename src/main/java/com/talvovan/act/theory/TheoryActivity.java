/*
 * Hosts the theory-study screen, a two-page ViewPager whose pages are the subject-one and
 * subject-four fragments, kept in step with a RadioGroup. The launch intent's subject type picks
 * the start page, tapping a radio button moves the pager and swiping the pager checks the matching
 * radio button. A second long press on the subject-one button within five seconds of the first
 * runs PracticeService.getAllPractice with a loading indicator and a timing toast.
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
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.act.theory.fragment.SubjectFourFragment;
import com.talvovan.act.theory.fragment.SubjectOneFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: TheoryActivity
 * @Description: 理论学习
 */
public class TheoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String TAG = TheoryActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mSubjectOneRadio, mSubjectFourRadio;
    private FragmentStatePagerAdapter mPageAdapter;
    private static int mRadioOrderCheckId = 0;
    private boolean mIsUpdate;

    private static final String SUBJECT_TYPE_KEY = "subjectType";
    /**
     * Read from the launch intent in onCreate; only the value 4 changes anything, in initData.
     */
    private int mSubjectType = 1;// 默认科目一

    /**
     * 启动理论学习
     * 
     * @param context
     * @param type
     *            科目类型
     */
    public static void startActivity(Context context, int type) {
	context.startActivity(new Intent(context, TheoryActivity.class).putExtra(SUBJECT_TYPE_KEY, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
	MobclickAgent.openActivityDurationTrack(false);
	setTitle("理论学习");
	mSubjectType = intent.getIntExtra(SUBJECT_TYPE_KEY, 1);
    }

    private List<BaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
	mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
	mSubjectOneRadio = (RadioButton) findViewById(R.id.mSubjectOneRadio);
	mSubjectFourRadio = (RadioButton) findViewById(R.id.mSubjectFourRadio);

	mFragmentList.add(new SubjectOneFragment());
	mFragmentList.add(new SubjectFourFragment());

	mViewPager.setPageMargin(1);
	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }

	    @Override
	    public void onPageSelected(int position) {
		((RadioButton) (mRadioGroup.getChildAt(position))).setChecked(true);
	    }
	});
	mPageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

	    @Override
	    public Fragment getItem(int position) {
		return mFragmentList.get(position);
	    }

	    @Override
	    public int getCount() {
		return mFragmentList.size();
	    }

	    // With an empty body the adapter never removes a page's fragment when it leaves the
	    // pager's range, so both fragments stay attached.
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    }

	};
	mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
	    }
	});
	mViewPager.setAdapter(mPageAdapter);

	mSubjectOneRadio.setOnLongClickListener(new View.OnLongClickListener() {
	    long lastLongClickTime = 0;

	    @Override
	    public boolean onLongClick(View v) {
		// The first long press only records its time; a later press counts only if it comes within
		// 5000 ms of the previous one.
		if (lastLongClickTime == 0) {

		} else {
		    if (System.currentTimeMillis() - lastLongClickTime < 5000) {
			PracticeService.getAllPractice(1, 1, getSign(), new PracticeService.OnAllPracticeListener() {
			    long startTime = System.currentTimeMillis();

			    @Override
			    public void onProgress(String message) {
				showLoading(message);
			    }

			    @Override
			    public void onFinish(int code, String message) {
				dismissLoading();
				// Whole seconds, truncated by integer division: a run of 2700 ms is shown as 2.
				long useTime = (System.currentTimeMillis() - startTime) / 1000;
				showToast(message + ",用时" + useTime + "秒");
			    }
			});
		    }
		}
		lastLongClickTime = System.currentTimeMillis();
		// Returning false leaves the long press unconsumed.
		return false;
	    }
	});
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
	mSubjectOneRadio.setOnClickListener(this);
	mSubjectFourRadio.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
	// When startLoginActivity() returns true nothing else runs here, so the subject-four jump is
	// skipped.
	if (startLoginActivity()) {
	    return;
	}

	// 跳转至指定界面
	if (mSubjectType == 4) {
	    // Goes through onClick, so it moves the pager to page 1 only if bindListener has already
	    // registered this activity as the button's click listener.
	    mSubjectFourRadio.performClick();
	}
    }

    @Override
    protected int getContentView() {
	return R.layout.imitate_fragment;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.mSubjectOneRadio:
	    mViewPager.setCurrentItem(0);
	    break;
	case R.id.mSubjectFourRadio:
	    mViewPager.setCurrentItem(1);
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
