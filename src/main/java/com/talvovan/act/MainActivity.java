/*
 * Hosts the four bottom-tab pages and switches between them with fragments that are created on
 * first use and then hidden or shown. Each page constant matches both the index in mFragments and
 * the child index in the RadioGroup, so a radio check and a page number map to the same slot.
 * selectPage is the single entry for switching: it is reached from the radio listener, from
 * startup extras, from onNewIntent and from setCurent. The static startActivity overloads pass the
 * target page and status as extras, which are read again when the activity is reused. Back must be
 * pressed twice within a second to leave.
 */
package com.talvovan.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvovan.act.fragment.MainHomePageFragment;
import com.talvovan.act.fragment.MainMineFragment;
import com.talvovan.act.fragment.MainReservationFragment;
import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

    public static final int PAGE_MAIN = 0;
    public static final int PAGE_RESERVATION = 1;
    public static final int PAGE_PROGRESS = 2;
    public static final int PAGE_MIN = 3;


    public static final int IMITATE_OBJECT_ONE = 0;
    public static final int IMITATE_OBJECT_FOURE = 1;
    public static final int RESERVATION_ALL = 0;
    public static final int RESERVATION_WAIT_PAY = 1;
    public static final int RESERVATION_UNSTART = 2;
    public static final int RESERVATION_UNENTER = 3;
    public static final int RESERVATION_EVAL_REFUND = 4;


    private RadioGroup mRadioGroup;

    /**
     * Index equals the page constant; a slot stays null until that page is first shown.
     */
    private Fragment[] mFragments;
    /**
     * Page opened by initView; initData overwrites it from the "object" extra.
     */
    int mDefault = PAGE_MAIN;
    /**
     * 当前显示的页面
     */
    private int mCursorId = -1;

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing extra gives -1, which matches no page in selectPage, so the current page is
        // kept.
        int toPage = intent.getIntExtra("to_page", -1);
        int toStatus = intent.getIntExtra("to_status", -1);
        SysLog.d(TAG, "toPage=" + toPage + ",toStatus=" + toStatus);
        selectPage(toPage, toStatus);
    }

    public static void startActivity(Context context) {
        startActivity(context, -1, -1);
    }

    public static void startActivity(Context context, int toPage, int toStatus) {
        startActivity(context, toPage, toStatus, null);
    }

    /**
     * flags is optional; when it is null the intent is started without extra flags.
     */
    public static void startActivity(Context context, int toPage, int toStatus, Integer flags) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("to_page", toPage);
        intent.putExtra("to_status", toStatus);
        if (flags != null) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
        switch (toPage) {
            case PAGE_RESERVATION:
                switch (toStatus) {
                    default:
                        return;
                }
            default:
                break;
        }
    }

    private void initView() {
        mFragments = new Fragment[4];

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position of the checked child is used directly as the page index, so the
                // RadioGroup's children must be in the same order as the page constants.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    final View childView = group.getChildAt(i);
                    if (childView.getId() == checkedId) {
                        selectPage(i);
                    }
                }
            }
        });
        // Opens the default page, which also checks its radio button through selectPage.
        selectPage(mDefault);
    }

    /**
     * 获取当前选中的页面
     */
    public int getSelectCursor() {
        return mCursorId;
    }

    private void selectPage(int idx) {
        selectPage(idx, -1);
    }

    /**
     * Each call hides every visible fragment in a new transaction, but the transaction is only
     * committed when the page changes; for the current page or an unknown index such as -1 nothing
     * is committed and the display stays as it was.
     */
    private void selectPage(int idx, int status) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (idx) {
            case PAGE_MAIN:
                if (mCursorId != PAGE_MAIN) {
                    //切换了页面之后要处理的
                    mCursorId = PAGE_MAIN;
                    if (mFragments[0] == null) {
                        mFragments[0] = new MainHomePageFragment();
                        transaction.add(R.id.main_content, mFragments[0]);
                    }
                    ((RadioButton) mRadioGroup.getChildAt(idx)).setChecked(true);
                    // Checking the button above fires the radio listener, which calls selectPage
                    // again for the same index; because mCursorId is already set, that nested call
                    // commits nothing.
                    transaction.show(mFragments[idx]);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case PAGE_RESERVATION:
                if (mCursorId != PAGE_RESERVATION) {
                    //切换了页面之后要处理的
                    mCursorId = PAGE_RESERVATION;
                    if (mFragments[1] == null) {
                        mFragments[1] = new MainReservationFragment();
                        transaction.add(R.id.main_content, mFragments[1]);
                    }
                    ((RadioButton) mRadioGroup.getChildAt(idx)).setChecked(true);
                    transaction.show(mFragments[idx]);
                    transaction.commitAllowingStateLoss();
                }
                // Runs on every call for this page, even when it is already shown, so a new status
                // reaches the reservation list without switching tabs.
                MainReservationFragment.updatePage(status);
                break;
            case PAGE_PROGRESS:
                if (mCursorId != PAGE_PROGRESS) {
                    //切换了页面之后要处理的
                    mCursorId = PAGE_PROGRESS;
                    if (mFragments[2] == null) {
                        mFragments[2] = new ScheduleFragment();
                        transaction.add(R.id.main_content, mFragments[2]);
                    }
                    ((RadioButton) mRadioGroup.getChildAt(idx)).setChecked(true);
                    transaction.show(mFragments[idx]);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case PAGE_MIN:
                if (mCursorId != PAGE_MIN) {
                    //切换了页面之后要处理的
                    mCursorId = PAGE_MIN;
                    // Unlike the reservation page, the status is passed only when switching to
                    // this page, and before its fragment is created.
                    MainMineFragment.updatePage(status);
                    if (mFragments[3] == null) {
                        mFragments[3] = new MainMineFragment();
                        transaction.add(R.id.main_content, mFragments[3]);
                    }
                    ((RadioButton) mRadioGroup.getChildAt(idx)).setChecked(true);
                    transaction.show(mFragments[idx]);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments that exist and are visible are hidden; the others are already out of
        // view.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null && mFragments[i].isVisible())
                transaction.hide(mFragments[i]);
        }
    }

    public void setCurent(int pageId) {
        // Switching is posted to the UI thread, so callers on other threads can change the tab.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectPage(pageId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 8888, a successful result is forwarded to the page on screen; any other
        // result returns to the home page.
        if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                // 如果正在当前页
                if (mCursorId != -1 && mFragments[mCursorId] != null)
                    mFragments[mCursorId].onActivityResult(requestCode, resultCode, data);
            } else {
                selectPage(0);
            }
            return;
        }
        // All other request codes go to the page currently shown.
        mFragments[mCursorId].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long t = SystemClock.elapsedRealtime();
            // Example: a first press at 5000 ms shows the toast and records 5000; a press at 5600
            // ms is 600 ms later, under 1000, so the process-kill event is sent and super handles
            // back; a press at 6200 ms would show the toast again.
            if (t - mDoubleKeyBackTime >= 1000l) {
                showToast("再按一次返回键退出");
                mDoubleKeyBackTime = t;
                // Consuming the first press keeps the activity open.
                return true;
            } else {
                MobclickAgent.onKillProcess(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    long mDoubleKeyBackTime = 0l;

    @Override
    protected int getContentView() {
        return R.layout.act_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // Turns off the analytics library's automatic per-activity duration tracking for this
        // activity.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mRadioGroup = (RadioGroup) findViewById(R.id.buttom_nav);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // This is read before initView, which opens this page. "to_page" and "to_status" are
        // then applied as in onNewIntent.
        mDefault = getIntent().getIntExtra("object", PAGE_MAIN);
        initView();
        // Applies the same target page and status as onNewIntent; with no extras, both are -1 and
        // the default page remains.
        selectPage(getIntent().getIntExtra("to_page", -1), getIntent().getIntExtra("to_status", -1));
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, when this screen is already destroyed.
        SysLog.instance().saveFile();
    }

    private void initData() {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
