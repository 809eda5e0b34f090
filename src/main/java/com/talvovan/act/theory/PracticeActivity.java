/*
 * Runs one practice session of driving-theory questions for a subject and a practice type (1
 * chapter, 2 order, 3 random, 4 special, 5 mock exam, 6 wrong answers, 7 favorites), showing each
 * question as a pager page. initData loads or creates the UserPracticeTotal record, reads stored
 * questions through PracticeService into mList, and for some types fetches pages from ImitateHttp;
 * the inner adapter turns mList entries into PracticeFragment pages. Fragments report answers back
 * through setPracticeCount, which updates the counters, saves the answer and wrong-answer state
 * and rewrites the totals record. Types 1, 2 and 4 save and restore the current question with the
 * server. For type 5 a 45-minute countdown in dispatchMessage ends the exam through stopPractice,
 * which posts the score.
 */
package com.talvovan.act.theory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvovan.act.theory.fragment.PracticeFragment;
import com.talvovan.basic.BaseActivity;
import com.talvovan.db.UserPracticeTotal;
import com.talvovan.dialog.PopPracticeWindow;
import com.talvovan.entity.PracticeType;
import com.talvovan.entity.SubjectType;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.ChapterPracticeReq;
import com.talvovan.http.data.req.imitate.GetProgressReq;
import com.talvovan.http.data.req.imitate.ImitateTestReq;
import com.talvovan.http.data.req.imitate.OrderPracticeReq;
import com.talvovan.http.data.req.imitate.RadomPratacticeReq;
import com.talvovan.http.data.req.imitate.RecordScoreReq;
import com.talvovan.http.data.req.imitate.SaveProgressReq;
import com.talvovan.http.data.req.imitate.SpecialPracticeReq;
import com.talvovan.http.data.res.imitate.PracticeIndexRes;
import com.talvovan.http.data.res.imitate.PracticePageRes;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.FormatUtils;
import com.talvovan.util.JsonUtil;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SysLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟 与刷题
 * 练习类型: 1章节, 2顺序, 3刷题, 4专项, 5模拟考试, 6错题, 7收藏
 */
public class PracticeActivity extends BaseActivity implements PracticeType,SubjectType,ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener{
    /**
     * Log tag passed to SysLog when reporting how many questions each local read returned.
     */
    private final String TAG = "PracticeActivity";

    @Deprecated
    public static final int PT_ = 1;
    /** 模拟考试倒计时消息*/
    private static final int IMITATE_TIME = 100;

    /**练习的类型(章节,顺序,刷题,专项,模拟考试,错题,收藏)*/
    private int mPricticeType = 0;
    /** 练习科目*/
    private int mSubjectType = 0;
    /** 章节或者专项练习*/
    private int mChapterId= -1;
    /*ViewPaper分页*/
    private ViewPager mViewPgaer;
    /** 本地已下载的题目数量**/
    private int mDownSize;

    /** 是否收藏*/
    private CheckBox mStoreBtn;
    /** 交卷按钮,只在模拟考试显示*/
    private TextView mSubmitBtn;
    /** 分析*/
    private TextView mAnalyesBtn;
    /** 顶部错题数量*/
    private TextView mErrorTxt;
    /** 顶部正确数量*/
    private TextView mOkTxt;
    // 顶部是否菜单
    private TextView mMenuTxt,mNotesTxt;
    /** 保存目录对象*/
    private List<PracticeIndexRes> mPracticeIndexList = new ArrayList<>();

    /*需要保存参数*/

    /**
     * 错题的总数
     */
    private int mErrorCount;

    /**
     * 用户ID
     */
    private long mUserId;
    /** 用户练习总数*/
    private UserPracticeTotal mUserPracticeTotal;
    /**
     * Created in initData once the login check passes; until then mUserPracticeTotal is also null,
     * which is what makes updateUserPracticeTotal return early.
     */
    private PracticeService mPracticeService;
    /** 已经使用的累积时间*/
    long mUseTime;
    /** 已计入总时间的使用时间*/
    private long mSavedUseTime;
    /** 开始计时的时间戳*/
    long mStartTime;
    /** 记录最后停留ID**/
    private int mExitSelectId = 0;
    /** 弹出目录框*/
    private PopPracticeWindow mPopPracticeWindow;

    /** 模拟考试开始时间*/
    @Deprecated
    private long mImitateStartTime = System.currentTimeMillis();

    /** 目录点击*/
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            mViewPgaer.setCurrentItem(position);
        }
    };
    private boolean mIsClearAnswer = true;
    /** 正确数量*/
    private int mOkCount;
    /**
     * Page size of 10, the same number sent as pageSize in every request except the mock exam, and
     * the divisor used in initViewPageCu.
     */
    final int mPageSize = 10;

    /** 总数*/
    private int mTotalCount;
    /**
     * Questions in pager order; the adapter's page count is this list's size. Local reads and
     * network pages only append, and each PracticeRes caches the fragment built for it in its
     * mView field.
     */
    private List<PracticeRes> mList = new ArrayList<PracticeRes>();
    /** 网络请求对象*/
    private ImitateHttp mImitateHttp = HttpManager.instance();
    /*网络请求监听*/

    private OnHttpListener<PracticePageRes> mOnHttpImitatePratacticeListener;
    /**
     * Each page listener is created lazily by its getter and set back to null in onHttpFinish, so
     * a new request of that kind is sent only when no earlier one is still pending.
     */
    private OnHttpListener<PracticePageRes> mOnHttpStorePratacticeListener;
    private OnHttpListener<PracticePageRes> mOnHttpMyErrorPratacticeListener;
    private OnHttpListener<PracticePageRes> mOnHttpSpecialPratacticeListener;
    private OnHttpListener<PracticePageRes> mOnHttpChapterPracticeListener;
    private OnHttpListener<PracticePageRes> mOnHttpOrderPratacticeListener;

    /**
     * Listener for random-practice pages, same lazy create-and-clear pattern as the others.
     */
    private OnHttpListener<PracticePageRes> mOnHttpRadomPratacticeListener;

    /**
     * Listener for the score upload; it is created on the first stopPractice call and kept
     * afterwards.
     */
    private OnHttpListener<Integer> mOnHttpStopPracticePratacticeListener;
    /**标题*/
    private String mTitle;
    /**
     * Pattern with only minutes and seconds, used to show the remaining mock-exam time in the
     * title.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm分ss秒");

    /**
     * Countdown tick for the mock exam; each tick adds the time since mStartTime to mUseTime, so
     * with onPause stopping the ticks only foreground time counts against the limit.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        if(msg.what ==IMITATE_TIME){
            long currentTimeMillis = System.currentTimeMillis();
            mUseTime+= currentTimeMillis-mStartTime;//累加
            mStartTime = currentTimeMillis;//刷新开始时间
            // The limit is 45*60*1000 = 2,700,000 ms; after 44 min 30 s of use lastTime is 30,000
            // ms and the title shows 00分30秒.
            long lastTime = 45*60*1000-mUseTime;
            setTitle(mSimpleDateFormat.format(lastTime));
            // Once time runs out the exam is submitted and no further tick is posted, so the
            // countdown stops.
            if(lastTime<=0){//时间到了
                stopPractice(5);
                return;
            }
            // Re-posts itself every second while time remains; onPause removes the pending
            // message.
            mHandler.sendEmptyMessageDelayed(IMITATE_TIME,1000);
        }
    }

    /**
     * Starts a session without a chapter; onCreate then leaves mChapterId at -1.
     */
    public static void startActivity(Context context,  int practiceType,String title,int subjectType) {
        context.startActivity(new Intent(context, PracticeActivity.class)
                .putExtra(PracticeActivity.PRACTICE_TYPE, practiceType).putExtra(PracticeActivity.PRACTICE_TITLE, title).putExtra(PracticeActivity.SUBJECT_TYPE,subjectType));
    }

    /**
     * Intent extra keys read back in onCreate.
     */
    public static final String PRACTICE_TYPE = "practice_type";
    public static final String PRACTICE_TITLE = "practice_title";
    public static final String SUBJECT_TYPE = "subject_type";

    /**
     * Starts a session for one chapter or special category; the id is sent as chapterCode for type
     * 1 and as specialType for type 4.
     */
    public static void startActivity(Context context, int practiceType, int chapterId, String title,int subjectType) {
        context.startActivity(new Intent(context, PracticeActivity.class)
                .putExtra(PracticeActivity.PRACTICE_TYPE, practiceType).putExtra(PracticeActivity.PRACTICE_TITLE, title).putExtra(PracticeActivity.SUBJECT_TYPE,subjectType)
                .putExtra(PracticeActivity.CHAPTER_ID_KEY, chapterId));
    }

    public final static String CHAPTER_ID_KEY = "chapter_id";

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // Missing extras fall back to order practice (type 2) and subject 1.
        mTitle = intent.getStringExtra(PracticeActivity.PRACTICE_TITLE);
        setTitle(mTitle);
        mPricticeType = intent.getIntExtra(PracticeActivity.PRACTICE_TYPE, 2);
        mSubjectType = intent.getIntExtra(PracticeActivity.SUBJECT_TYPE, 1);
        mChapterId = intent.getIntExtra(CHAPTER_ID_KEY, -1);
    }

    @Override
    protected void onDestroy() {
        // Before the window goes away, the totals are written and the current question is sent to
        // the server, then an open directory popup is closed so it does not outlive the activity's
        // window.
        super.onDestroy();
        updateUserPracticeTotal();// 更新数据库
        saveProgress();
        if(mPopPracticeWindow!=null){
            if(mPopPracticeWindow.isShowing()){
                mPopPracticeWindow.dismiss();
            }
        }
    }
    /**
     * Shows the question directory under the title. The index list is trimmed or padded to count
     * entries first: with 12 entries and count 10 the last 2 are removed, with 0 entries and count
     * 25 it gets 25 empty PracticeIndexRes. Picking an entry moves the pager through
     * mOnItemClickListener.
     */
    public void showPopPracticeWindow(int currentPosition, int count) {
        if (mPopPracticeWindow != null) {
            if (mPopPracticeWindow.isShowing())
                mPopPracticeWindow.dismiss();
        }
        if (mPracticeIndexList.size() > count) {
            int size = mPracticeIndexList.size() - count;
            for (int i = 0; i < size; i++) {
                mPracticeIndexList.remove(mPracticeIndexList.size() - 1);
            }
        } else if (mPracticeIndexList.size() < count) {
            int size = count - mPracticeIndexList.size();
            for (int i = 0; i < size; i++) {
                mPracticeIndexList.add(new PracticeIndexRes());
            }
        }
        mPopPracticeWindow = new PopPracticeWindow(mContext,
                mPracticeIndexList, currentPosition);
        mPopPracticeWindow
                .setOnItemClickListener(mOnItemClickListener);
        mPopPracticeWindow.showAsDropDown(mTitleTxt);
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        // The adapter is attached here, so its field must already exist; it is created as a field
        // initializer.
        mViewPgaer = (ViewPager) findViewById(R.id.mViewPgaer);
        mViewPgaer.setPageMargin(2);
        mViewPgaer.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPgaer.setOffscreenPageLimit(1);

        mStoreBtn = (CheckBox) findViewById(R.id.mStoreBtn);
        mAnalyesBtn = (TextView) findViewById(R.id.mAnalyesBtn);
        mErrorTxt = (TextView) findViewById(R.id.mErrorTxt);
        mOkTxt = (TextView) findViewById(R.id.mOkTxt);
        mSubmitBtn = (TextView) findViewById(R.id.mSubmitBtn);
        mMenuTxt = (TextView) findViewById(R.id.mMenuTxt);
        mNotesTxt = (TextView) findViewById(R.id.mNotesTxt);
        /* 模拟考试 处理*/
        if (mPricticeType == 5) {
            // This block depends on mPricticeType having been read from the intent in onCreate. A
            // mock exam has no favorite or analysis buttons and shows the submit button instead.
            mStoreBtn.setVisibility(View.GONE);
            mAnalyesBtn.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // Page changes drive paging, title counter, favorite checkbox and totals updates in
        // onPageSelected.
        mViewPgaer.setOnPageChangeListener(this);
        mStoreBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // onCheckedChanged is empty, so favorites are saved only from onClick; the setChecked call
        // in onPageSelected therefore never writes the store.
        mStoreBtn.setOnCheckedChangeListener(this);
        mAnalyesBtn.setOnClickListener(this);
        mMenuTxt.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts foreground timing; onPause adds the interval to mUseTime.
        mStartTime=System.currentTimeMillis();//记录开始时间
        // The countdown resumes only after exam questions have loaded; before that, the exam
        // listener starts it when its page arrives.
        if(mPricticeType == 5 && mList.size()>0) {
            mHandler.sendEmptyMessage(IMITATE_TIME);
        }
    }
    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first

        // Adds the time since onResume (or since the exam page loaded) to the total.
        mUseTime+=System.currentTimeMillis()-mStartTime;//当暂停得到休息的时间

        if(mPricticeType == 5) {
            // Stops the countdown so time spent away is not counted.
            mHandler.removeMessages(IMITATE_TIME);
        }
    }

    /**
     * 更新总的数据.
     */
    private void updateUserPracticeTotal(){
        // Nothing to write before initData has built the record, for example when the login check
        // redirected.
        if(mUserPracticeTotal ==null){
            return;
        }
        mUserPracticeTotal.userId = mUserId;
        mUserPracticeTotal.subjectType= mSubjectType;
        mUserPracticeTotal.practiceType= mPricticeType;
        mUserPracticeTotal.downSize= mDownSize;
        // The current pager index is stored as the position to reopen at.
        mUserPracticeTotal.lastPosition= mViewPgaer.getCurrentItem();
        mUserPracticeTotal.practiceTotal= mTotalCount;
        mUserPracticeTotal.errorCount= mErrorCount;
        mUserPracticeTotal.okCount= mOkCount;
        mUserPracticeTotal.endTime = System.currentTimeMillis();
        // Used time adds to the stored total rather than replacing it. Only the part of mUseTime
        // not yet saved is added.
        mUserPracticeTotal.countTime+= mUseTime - mSavedUseTime;
        // Moves the saved mark up so the next call adds only newer time: with mUseTime at 60 s and
        // the mark at 40 s, 20 s is added and the mark becomes 60 s.
        mSavedUseTime = mUseTime;
        mPracticeService.updateUserTotal(mUserPracticeTotal);
    }

    /***
     * 错题本处理
     * 是否显示全部都是正确的
     */
    private void error(){
        // In the wrong-answer book, reports that no wrong answers are left once every question in
        // the list has been answered right; the zero check keeps an empty book from showing it.
        // For 5 questions all answered right, okCount 5 equals practiceTotal 5.
        if(6==mPricticeType){//如果在错题本的话
            if(mUserPracticeTotal.practiceTotal!=0&&(mUserPracticeTotal.practiceTotal == mUserPracticeTotal.okCount)){//error.
                showToast("已无错题");
            }
        }
    }

    /**
     * 初始化View操作
     *
     * @param savedInstanceState
     * @param intent
     */
    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Returns before any setup when the user must log in, leaving the service and the totals
        // record null.
        if (startLoginActivity()) {// 登录判断
            return;
        }
        mUserId = getUserResponse().getUserId();
        // The service and the stored totals are keyed by user, subject and practice type; the
        // stored record is also looked up by chapter id.
        mPracticeService = new PracticeService(mUserId, mSubjectType, mPricticeType);
        mUserPracticeTotal = mPracticeService.getUserTotal(mUserId, mSubjectType, mPricticeType, mChapterId);
        mOkTxt.setText(Integer.toString(mOkCount));
        mErrorTxt.setText(Integer.toString(mErrorCount));
        /*模拟考试,刷题都不需要读取之前的练习数据*/
        if (5 == mPricticeType || 3 == mPricticeType) {
            // Random practice and mock exams discard any stored record, so each such session
            // starts from zero counts and position 0.
            mUserPracticeTotal = null;//
            getHanler();
        }
        if (mUserPracticeTotal == null) {// create sql
            // A new record starts with zero counts, no score and both timestamps at now.
            mUserPracticeTotal = new UserPracticeTotal();
            mUserPracticeTotal.userId = mUserId ;
            mUserPracticeTotal.subjectType = mSubjectType ;
            mUserPracticeTotal.practiceType = mPricticeType ;
            mUserPracticeTotal.chapterId = mChapterId ;
            mUserPracticeTotal.lastPosition = 0 ;
            mUserPracticeTotal.practiceTotal = 0 ;
            mUserPracticeTotal.score  = 0;// 未成绩
            mUserPracticeTotal.errorCount = 0 ;
            mUserPracticeTotal.okCount = 0;
            mUserPracticeTotal.countTime = 0;
            mUserPracticeTotal.startTime = System.currentTimeMillis();
            mUserPracticeTotal.endTime = System.currentTimeMillis();
        } else {// 读取原始数据
            // Restores counters, the local question count and the last position from the stored
            // record.
            mTotalCount = mUserPracticeTotal.practiceTotal;
            mDownSize = mUserPracticeTotal.downSize;
            mOkCount = mUserPracticeTotal.okCount;
            mErrorCount = mUserPracticeTotal.errorCount;
            mExitSelectId = mUserPracticeTotal.lastPosition;
            // Wrong-answer and favorite lists are reread each time, so their counts and position
            // restart at zero.
            if(mPricticeType == 6 ||mPricticeType == 7){//错题和收藏重新计数
                mOkCount = 0;
                mErrorCount = 0;
                mExitSelectId=0;
            }
            mOkTxt.setText(Integer.toString(mOkCount));
            mErrorTxt.setText(Integer.toString(mErrorCount));
        }
        // Asks the server for the last question only when no local position exists; the answer
        // moves the pager when it arrives.
        if (mExitSelectId == 0) {// 没有本地进度时查询服务器
            getProgress();
        }
        switch (mPricticeType) {
            case 2:// 顺序练习
                // Order, special and chapter practice count the locally stored questions matching
                // subject, chapter or special id, city and province; that count becomes both
                // mDownSize and the total shown until a page response replaces the total.
                mDownSize = mPracticeService.getDownSize(mSubjectType, -1, -1,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                mMenuTxt.setVisibility(View.VISIBLE);
                mTotalCount = mDownSize;
                break;
            case 4:// 专项练习
                mDownSize = mPracticeService.getDownSize(mSubjectType, -1,mChapterId,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                mMenuTxt.setVisibility(View.VISIBLE);
                mTotalCount = mDownSize;
                break;
            case 1:// 章节练习
                mDownSize = mPracticeService.getDownSize(mSubjectType, mChapterId, -1,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                mMenuTxt.setVisibility(View.VISIBLE);
                mTotalCount = mDownSize;
                break;
        }
        // Reads stored questions into mList, which also sets mRightPage and restores the position.
        getLocalPage(mDownSize);
        // Wrong-answer and favorite sessions work only from the local list, so its size is the
        // total and the counter starts at 1.
        if((mPricticeType == 6 ||mPricticeType == 7)){
            mTotalCount = mList.size();
            if (mTotalCount > 0) {
                // This branch runs only with a positive total, so position is 1 here.
                int position = (mTotalCount > 0) ? 1 : 0;
                if (mMenuTxt.getVisibility() == View.VISIBLE) {
                    setTitle(mTitle);
                    mMenuTxt.setText(position + "/" + mTotalCount);
                } else {
                    setTitle(mTitle + "-" + (position) + "/" + mTotalCount);
                }
            }
        }else {
            if(mTotalCount<=0){// 重新读取网络
                // Only random practice and mock exams fetch their first page here; types 1, 2 and
                // 4 with no stored questions do not request one at this point.
                if(1 != mPricticeType && 2 != mPricticeType && 4 != mPricticeType){
                    showLoading();
                    // mRightPage was set by initViewPageCu during getLocalPage; with mDownSize 0
                    // it is 0/10+1 = 1.
                    getPage(mRightPage, true);
                }
            }else{
                if (mExitSelectId == 0) {
                    // ViewPager does not report a selection for the item that is already current,
                    // so position 0 is handled by calling onPageSelected directly.
                    onPageSelected(mExitSelectId);
                } else {
                    mViewPgaer.setCurrentItem(mExitSelectId);
                }
            }
        }
        // With an empty list only the wrong-answer and favorite types show a note; the others
        // clear the text.
        if(mList.size()<=0){
            switch (mPricticeType) {
                case 4:// 专项练习
                    mNotesTxt.setText("");
                    break;
                case 3:// 刷题
                    mNotesTxt.setText("");
                    break;
               case 5:// 模拟考试
                    mNotesTxt.setText("");
                    break;
                case 1:// 章节
                    mNotesTxt.setText("");
                    break;
                case 2:// 顺序
                    mNotesTxt.setText("");
                    break;
                case 6:// 错题
                    mNotesTxt.setText("亲，您没有任何错题了");
                    break;
                case 7:// 收藏
                    mNotesTxt.setText("亲，您还没有任何收藏");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mStoreBtn:{
                // With no questions there is nothing to mark, so the checkbox is reset.
                if(mList.size()<=0){
                    mStoreBtn.setChecked(false);
                    return;
                }
                PracticeRes practiceRes = mList.get(mViewPgaer.getCurrentItem());
                // A question id of 0 is treated as not storable, and the favorite flag is left
                // unchanged.
                if(0==practiceRes.baseQuestionVO.questionId){
                    showToast("收藏失败");
                }else {
                    // The flag is stored on the item so onPageSelected can restore the checkbox
                    // later, and in the local store.
                    practiceRes.favorite = mStoreBtn.isChecked();
                    mPracticeService.saveStore(practiceRes.baseQuestionVO.questionId, practiceRes.favorite);
                }
                break;
            }
            case R.id.mSubmitBtn://交卷
            {
                // Submitting needs at least one answer. The shown score divides before
                // multiplying: with 100 questions and 90 right it is 100/100*90 = 90.
                if (mOkCount + mErrorCount > 0) {//已做过题
                    getAppDialog().setButtonText("继续做题", "交卷")
                    .setButtonTxtColor(
                            getResources().getColor(R.color.txt_green_color),
                            getResources().getColor(R.color.txt_green_color))
                    .setMessage(
                            "您已完成了" + (mErrorCount + mOkCount) + "题，得"
                                    +( 100 / mTotalCount * mOkCount )+ "分,确定要交卷吗？")
                    .setOnButtonListener(new View.OnClickListener() {

                        // The first button ("continue") does nothing beyond what the dialog itself
                        // does on click.
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //交卷out
                            stopPractice(5);
                        }
                    }).show();
                } else {
                    showToast("还没有做题哦");
                }
            }
                break;
            case R.id.mMenuTxt:
                // Only the types that show mMenuTxt offer the directory, sized to the local
                // question count.
                if (mPricticeType == 1 || mPricticeType == 4 || mPricticeType == 2) {
                int selectId = mViewPgaer.getCurrentItem();
                    showPopPracticeWindow(selectId,mDownSize);
                }
                break;
            case R.id.mAnalyesBtn:
                // Analysis is shown by the page's own fragment, taken from the PracticeRes cache;
                // nothing happens before that page's fragment exists.
                if(mList.size()<=0)return;
                /*具体View 调用主界面 分析方法*/
                int currentItem = mViewPgaer.getCurrentItem();
                PracticeFragment practiceFragment = mList.get(currentItem).mView;
                if (null != practiceFragment && practiceFragment instanceof PracticeFragment){
                    practiceFragment.showAnalyes();
                }
                break;
            default:
                break;
        }
    }

    /** 停止练习*/
    private void stopPractice(int examTypeCode) {
        // Stopping the countdown first keeps a later tick from submitting again while the upload
        // is pending.
        mHandler.removeMessages(IMITATE_TIME);
        RecordScoreReq req = new RecordScoreReq();
        req.sign = getSign();
        req.subjectCode = mSubjectType;
        // Both calls in this class pass 5, the mock-exam code.
        req.examTypeCode = examTypeCode;
        final RecordScoreReq.RecordScore bean = req.getRecordScore();
        bean.doNum = mOkCount+mErrorCount;
        bean.rightNum = mOkCount;
        // The score uses integer division. For example, 100 questions with 90 correct gives
        // 100*90/100 = 90.
        bean.score = (100*mOkCount/mTotalCount);
        // The start time is taken when the activity object was created.
        bean.startTime = FormatUtils.formatY_M_D_H_M_S(mImitateStartTime);
        // Seconds of foreground use: 1,800,000 ms becomes 1800.
        bean.useTime = (int) (mUseTime/1000);
        bean.endTime = FormatUtils.formatY_M_D_H_M_S(System.currentTimeMillis());
        bean.totalNum = mTotalCount;
        bean.wrongNum = mErrorCount;
        // The score fields travel as one JSON string in questionScore.
        req.questionScore = JsonUtil.objectToJson(bean);

        if (mOnHttpStopPracticePratacticeListener == null) {
            mOnHttpStopPracticePratacticeListener = new OnHttpListener<Integer>() {
                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(Integer result, int what) {
                    // A null or -1 result counts as a failed save; otherwise the returned value
                    // goes to the score screen and this session closes.
                    if(result==null||result==-1){
                        showToast("保存失败");
                    }else {
                        ImitateScoreActivity.startActivity(mContext, mSubjectType,bean.useTime,bean.score,result);
                        finish();
                    }

                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };
        }
        mImitateHttp.getStopPractice(req, mOnHttpStopPracticePratacticeListener);
    }

    /**
     * 练习页面调用,当做完题后调用
     * @param answers //用户的选择
     * @param isRight//true 显示下一题并且刷新提示
     */
    public void setPracticeCount(Long []answers,boolean isRight){
        // The item is taken before a right answer moves the pager forward, so the answer is stored
        // on the question actually answered.
        PracticeRes practiceRes = mList.get(mViewPgaer.getCurrentItem());
        if (isRight) {
            mOkCount++;
            mOkTxt.setText(mOkCount + "");
            int selectId = mViewPgaer.getCurrentItem() + 1;
            // A right answer on the last loaded question leaves the pager where it is.
            if (selectId < mList.size()){
                mViewPgaer.setCurrentItem(selectId);
            }

        } else {
            mErrorCount++;
            mErrorTxt.setText(mErrorCount + "");
        }
        // Answers are joined with commas, e.g. [3, 5] gives "3,5"; at least one answer is needed
        // since element 0 is read directly.
        String content =answers[0].toString();
        for (int i = 1; i < answers.length; i++) {
            content+=","+answers[i];
        }
        practiceRes.answerIds = content;

        /*保存用户选择数据，如果为模拟考试的话，在显示界面时显示为成功，其他都显示为全对或者全错*/
        if(practiceRes.baseQuestionVO.questionId == 0){
            showToast("保存失败");
            return;
        }
        mPracticeService.saveAnswer(practiceRes.baseQuestionVO.questionId,content);//保存答案
        /*答错时记为错题，错题本中答对时移出错题*/
        if (!isRight || mPricticeType == 6) {
            // A wrong answer marks the question as wrong; in the wrong-answer book a right answer
            // passes false.
            mPracticeService.saveError(practiceRes.baseQuestionVO.questionId, !isRight);
        }
        // Totals are written after every answer, then the wrong-answer book checks whether any are
        // left.
        updateUserPracticeTotal();
        error();
    }

    /**
     * Next server page to request; set from the local count in initViewPageCu and increased after
     * each appended page.
     */
    private int mRightPage = 0;//准备加载下一页的页码数
    private boolean mIsFirst = false;

    /**
     *  初始化,
     */
    private void initViewPageCu() {
        // Skips the pages the local questions already fill: 20 stored questions give 20/10+1 = 3,
        // none give 1.
        mRightPage = mDownSize/10+1;
        // A position beyond the loaded list is not applied here.
        if (mExitSelectId < mList.size()) {
            if (mExitSelectId == 0) {
                onPageSelected(mExitSelectId);
            } else {
                mViewPgaer.setCurrentItem(mExitSelectId);
            }
        }
    }

    /**
     * 读取本地保存的题目
     * */
    private void getLocalPage(int downSize) {
        // Each type reads its own stored list; random practice and mock exams have no case and
        // start empty. Wrong answers and favorites are read without chapter or size limits.
        switch (mPricticeType) {
            case 4:// 专项练习
            {
                List<PracticeRes> practicList = mPracticeService
                        .getPracticeSpecial(mSubjectType, mChapterId,-1, downSize,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                if (practicList != null) {
                    mList.addAll(practicList);
                    mPagerAdapter.notifyDataSetChanged();
                }
                SysLog.d(TAG, "专项->total:" + (practicList != null ? practicList.size() : 0));
            }
                break;
            case 6:// 错题
            {
                List<PracticeRes> practicList = mPracticeService
                        .getPracticeError(mSubjectType, -1,-1);
                if (practicList != null) {
                    mList.addAll(practicList);
                    mPagerAdapter.notifyDataSetChanged();
                }
                SysLog.d(TAG, "错题->total:" + (practicList != null ? practicList.size() : 0));
            }
                break;
            case 1:// 章节
            {
                List<PracticeRes> practicList = mPracticeService.getPracticeChapter(mSubjectType, mChapterId, -1, downSize,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                if (practicList != null) {
                    mList.addAll(practicList);
                    mPagerAdapter.notifyDataSetChanged();
                }
                SysLog.d(TAG, "章节->total:" + (practicList != null ? practicList.size() : 0));
            }
                break;
            case 2:// 顺序
            {
                List<PracticeRes> practicList = mPracticeService.getPracticeOrder(mSubjectType,-1, downSize,LocationUtils.getDefault().getCityCode(),LocationUtils.getDefault().getProvinceCode());
                if (practicList != null) {
                    mList.addAll(practicList);
                    mPagerAdapter.notifyDataSetChanged();
                }
                SysLog.d(TAG, "顺序->total:" + (practicList != null ? practicList.size() : 0));
            }
                break;
            case 7:// 收藏
            {
                List<PracticeRes> practicList = mPracticeService.getPracticeStore(mSubjectType, -1,-1);
                if (practicList != null) {
                    mList.addAll(practicList);
                    mPagerAdapter.notifyDataSetChanged();
                }
                SysLog.d(TAG, "收藏->total:" + (practicList != null ? practicList.size() : 0));
            }
                break;
        }
        // Runs for every type, even when nothing was read.
        initViewPageCu();
    }

    /**
     * 根据不同的PracticeType去不同的网络去读取数据
     * @param pageNo
     * @param isSaveData 是否要把数据添加到列表
     */
    private void getPage(int pageNo, boolean isSaveData){

        // Routes a page request to the getter for the current type; each getter sends nothing
        // while its earlier request is still pending.
        switch (mPricticeType) {
            case 2://顺序练习
                getOrderPratactice(pageNo,isSaveData);
                break;
            case 4://专项
                getSpecial(pageNo,isSaveData);
                break;
            case 7:// 收藏
                getStore(pageNo,isSaveData);
                break;
            case 5:// 模拟考试
                getImitate(pageNo,isSaveData);
                break;
            case 6:// 我的错题
                getMyError(pageNo,isSaveData);
                break;
            case 1:// 章节练习
                getChapter(pageNo,isSaveData);
                break;
            case 3://刷题
                getRadom(pageNo,isSaveData);
                break;
        }
    }

    /**
     * Last page response; onPageSelected uses its pageNo and nextPage to decide whether more pages
     * exist. It stays null until a response arrives.
     */
    PracticePageRes mPracticePage;

    /**
     * Every non-empty page is stored locally through ExecutorsUtils, even when it is not shown,
     * then appended to the pager only when isSaveData is set and the activity is not destroyed.
     */
    private void upateView(final List<PracticeRes> practices, boolean isSaveData) {
        SysLog.d(TAG, "upateView(final List<PracticeRes> " + (practices == null ? 0 : practices.size()) + ", final boolean " + isSaveData + ")");
        if (practices != null && practices.size() > 0) {
            ExecutorsUtils.execute(new Runnable() {
                @Override
                public void run() {
                    mPracticeService.addPractice(practices, mSubjectType);//保存到本地
                }
            });
            if (isDestroyed()) {
                return;
            }
            /*右边加载数据*/
            if(isSaveData) {
                mList.addAll(practices);
                mPagerAdapter.notifyDataSetChanged();
                mRightPage++;//右边下一页累加
                // While only the first page (at most 10 questions) is loaded, the saved position
                // is applied again now that those pages exist.
                if(mList.size()<=10){
                    initViewPageCu();
                }
                // The local count follows the list so later paging and the totals record match
                // what is shown.
                mDownSize = mList.size();
                updateUserPracticeTotal();//更新
            }
        }
    }

    /**
     * The server's totalCount replaces the total shown in the counters; a response without
     * questionInfo changes nothing.
     */
    private void doUpdate(PracticePageRes practicePageRes,boolean isSaveData){
        if(practicePageRes.questionInfo!=null) {
            mTotalCount = practicePageRes.questionInfo.totalCount;
            upateView(practicePageRes.questionInfo.result, isSaveData);
        }
    }

    /*章节练习*/
    private void getChapter(int pageNo, final boolean isSaveData) {
        // Requests one page of 10 questions for the chapter in mChapterId. isSaveData is captured
        // by the listener, so a call made while a request is pending is dropped, flag included.
        if(mOnHttpChapterPracticeListener == null) {// 获取章节练习对象
            mOnHttpChapterPracticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    // Clearing the listener is what allows the next page request.
                    mOnHttpChapterPracticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            ChapterPracticeReq request = new ChapterPracticeReq();
            // The chapter id is sent as the chapter code.
            request.chapterCode = mChapterId;
            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getChapterPractice(request,mOnHttpChapterPracticeListener);
        }
    }
    /*顺序*/
    private void getOrderPratactice(int pageNo, final boolean isSaveData) {
        // Order practice: one page of 10 questions across the subject, same create-send-clear
        // pattern as the chapter request.
        if(mOnHttpOrderPratacticeListener == null) {//  顺序练习对象
            mOnHttpOrderPratacticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpOrderPratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            OrderPracticeReq request = new OrderPracticeReq();
            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getOrderPractice(request,mOnHttpOrderPratacticeListener);
        }
    }

    /*刷题*/
    private void getRadom(int pageNo, final boolean isSaveData) {
        // Random practice: one page of 10 questions per request, same pattern as the others.
        if(mOnHttpRadomPratacticeListener == null) {// 刷题对象
            mOnHttpRadomPratacticeListener= new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpRadomPratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            RadomPratacticeReq request = new RadomPratacticeReq();
            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getRadomPratactice(request,mOnHttpRadomPratacticeListener);
        }
    }
    /*专项*/
    private void getSpecial(int pageNo,final boolean isSaveData) {
        // Special practice: same pattern, with mChapterId sent as the special category.
        if(mOnHttpSpecialPratacticeListener == null) {//  专项练习对象
            mOnHttpSpecialPratacticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpSpecialPratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            SpecialPracticeReq request = new SpecialPracticeReq();
            // The id passed at start goes out as specialType for this type.
            request.specialType = mChapterId;
            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getSpecialPractice(request,mOnHttpSpecialPratacticeListener);
        }
    }

    /*模拟考试*/
    private void getImitate(int pageNo,final boolean isSaveData) {
        // Loads the mock-exam questions; the countdown starts only once they arrive.
        if(mOnHttpImitatePratacticeListener == null) {// 模拟题目
            mOnHttpImitatePratacticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                    /*模拟考试复位*/
                    mStartTime = System.currentTimeMillis();
                    if(mHandler !=null){
                        mHandler.sendEmptyMessage(IMITATE_TIME);
                    }
                    SysLog.d(TAG, "收藏->total:" + (mPracticePage.questionInfo != null && mPracticePage.questionInfo.result != null ? mPracticePage.questionInfo.result.size() : 0));
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpImitatePratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            ImitateTestReq request = new ImitateTestReq();

            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            // The exam comes as one page of up to 100 questions; onPageSelected never asks type 5
            // for another page.
            request.pageSize = 100;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getImitateTest(request,mOnHttpImitatePratacticeListener);
        }
    }
    /**
     * Wrong-answer questions from the server, 10 per page, sent with the same request type as the
     * exam.
     */
    private void getMyError(int pageNo, final boolean isSaveData) {
        if(mOnHttpMyErrorPratacticeListener == null) {// 错题对象
            mOnHttpMyErrorPratacticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpMyErrorPratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            ImitateTestReq request = new ImitateTestReq();

            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getErrorPractice(request,mOnHttpMyErrorPratacticeListener);
        }
    }
    /**
     * Favorite questions from the server, 10 per page, same request type as the exam.
     */
    private void getStore(int pageNo, final boolean isSaveData) {
        if(mOnHttpStorePratacticeListener == null) {// 收藏对象
            mOnHttpStorePratacticeListener = new OnHttpListener<PracticePageRes>() {

                @Override
                public void onHttpStart(int what) {
                    showLoading();
                }

                @Override
                public void onHttpResult(PracticePageRes result, int what) {
                    mPracticePage = result;
                    doUpdate(mPracticePage,isSaveData);
                }

                @Override
                public void onHttpFinish(int what) {
                    dismissLoading();
                    mOnHttpStorePratacticeListener = null;
                }

                @Override
                public void onHttpFail(int what, String result, int returnCode) {
                    if(!apiException(what)){
                        showToast(result);
                    }
                }
            };

            ImitateTestReq request = new ImitateTestReq();
            request.subjectCode = mSubjectType;
            request.pageNo = pageNo;
            request.pageSize = 10;
            request.sign = getSign();
            request.cityId = LocationUtils.getDefault().getCityCode();
            mImitateHttp.getFavoritePractice(request,mOnHttpStorePratacticeListener);
        }
    }
    @Override
    public void onPageSelected(int position) {

        // Loads more only on the last loaded page: with 10 items, position 9 is greater than 8 and
        // triggers, position 8 does not. Mock exams, wrong answers and favorites never page.
        if (position > mList.size() - 2 && mPricticeType != 6 && mPricticeType != 7&& 5!=mPricticeType) {
            /* (默认10页)还有一页没有加载完*/
            if (mPracticePage != null) {
                // The server marks the last page by giving the same nextPage as pageNo.
                if (mPracticePage.questionInfo != null && mPracticePage.questionInfo.nextPage != mPracticePage.questionInfo.pageNo) {
                    getPage(mPracticePage.questionInfo.nextPage, true);
                }
            } else {
                // Before any response, more is requested only while the known total exceeds the
                // local count.
                if(mTotalCount>mDownSize){
                    getPage(mRightPage,true);
                }
            }
        }
        // Saves the new position in the totals on each page change.
        updateUserPracticeTotal();//更新数据库
        if(position<mList.size()){
            // Restores the favorite checkbox; since onCheckedChanged is empty this does not write
            // the store.
            mStoreBtn.setChecked(mList.get(position).favorite);
        }
        // The exam title holds the countdown, so the counter is not shown there; other types show
        // position + 1 over the total, either in mMenuTxt or after the title.
        if(mPricticeType != 5) {
            if (mMenuTxt.getVisibility() == View.VISIBLE) {
                setTitle(mTitle);
                mMenuTxt.setText((position + 1) + "/" + mTotalCount);
            } else {
                setTitle(mTitle + "-" + (position + 1) + "/" + mTotalCount);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pager adapter over mList; the fragment for each question is cached on its PracticeRes and
     * reused.
     */
    class FragmentPageAdapter extends FragmentStatePagerAdapter {
        List<PracticeFragment> mPageList = new ArrayList<PracticeFragment>();

        FragmentPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as changed makes the pager rebuild its pages after each
            // notifyDataSetChanged, so appended questions appear.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            PracticeFragment f = mList.get(position).mView;
            // A cached fragment is reused unless it is missing or detached; a new one gets the
            // counter label with the total known at that moment.
            if (f == null || f.isDetached()) {// 为空或已分离时重新创建
                f = new PracticeFragment(PracticeActivity.this, mList.get(position), mPricticeType, (position + 1) + "/" + mTotalCount);
                mList.get(position).mView = f;
            }
            return f;
        }

        /**
         * Left empty, so the parent class does not remove page fragments when they leave the
         * offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Created with the object, before bindView attaches it to the pager.
     */
    private FragmentPageAdapter mPagerAdapter = new FragmentPageAdapter();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_practice;
    }

    @Override
    protected void onLeftClick(View mLeftBtn) {
        // Leaving a mock exam with answers shows the submit dialog instead; with none it closes
        // without recording a score.
        if(mPricticeType == 5){
            if (mOkCount + mErrorCount > 0) {//中途退出时提示交卷
                mSubmitBtn.performClick();
            }else {
                finish();
            }
        }else {
            super.onLeftClick(mLeftBtn);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mPricticeType == 5){
                // On back in a mock exam, the submit confirmation is shown first. With answers
                // given, the key event is consumed so the exam stays open.
                mSubmitBtn.performClick();
                // Without answers the click only showed a toast, and back proceeds normally.
                if (mOkCount + mErrorCount > 0) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存当前处在哪一题
     */
    private void saveProgress() {
        // Only order, special and chapter practice keep a server-side position.
        switch (mPricticeType) {
            case 2:// 顺序练习
            case 4:// 专项练习
            case 1:// 章节练习
                break;
            default:
                return;
        }
        // Nothing is sent when the position has not moved from the one restored at start.
        if(mViewPgaer.getCurrentItem() ==mExitSelectId){
            return;
        }
        // The outcome of the save is ignored.
        OnHttpListener<Integer> onHttpListener= new OnHttpListener<Integer>() {

            @Override
            public void onHttpStart(int what) {

            }

            @Override
            public void onHttpResult(Integer result, int what) {

            }

            @Override
            public void onHttpFinish(int what) {

            }

            @Override
            public void onHttpFail(int what, String result, int returnCode) {

            }
        };
        SaveProgressReq request = new SaveProgressReq();
        request.sign = getSign();
        request.cityId = LocationUtils.getDefault().getCityCode();
        request.subjectCode = mSubjectType;
        // Server type codes: order 1, chapter 3, special 4.
        switch (mPricticeType) {
            case 2:// 顺序练习
                request.type = 1;
                break;
            case 1:// 章节练习
                request.type = 3;
                break;
            case 4:// 专项练习
                request.type = 4;
                break;
        }
        request.code = mChapterId;
        // The zero-based pager index is sent.
        request.number = mViewPgaer.getCurrentItem();
        mImitateHttp.saveProgress(request,onHttpListener);
    }

    /**
     * 从服务器读取当前处在哪一题
     */
    private void getProgress() {
        // Same types and type codes as saveProgress.
        switch (mPricticeType) {
            case 2:// 顺序练习
            case 4:// 专项练习
            case 1:// 章节练习
                break;
            default:
                return;
        }
        GetProgressReq request = new GetProgressReq();
        request.sign = getSign();
        request.cityId = LocationUtils.getDefault().getCityCode();
        request.subjectCode = mSubjectType;
        switch (mPricticeType) {
            case 2:// 顺序练习
                request.type = 1;
                break;
            case 1:// 章节练习
                request.type = 3;
                break;
            case 4:// 专项练习
                request.type = 4;
                break;
        }
        request.code = mChapterId;
        OnHttpListener<Integer> onHttpListener= new OnHttpListener<Integer>() {

            @Override
            public void onHttpStart(int what) {

            }

            @Override
            public void onHttpResult(Integer result, int what) {
                // The returned index moves the pager; a null result leaves it in place.
                if(result!=null){
                    mViewPgaer.setCurrentItem(result);
                }
            }

            @Override
            public void onHttpFinish(int what) {

            }

            @Override
            public void onHttpFail(int what, String result, int returnCode) {

            }
        };
        mImitateHttp.getProgress(request,onHttpListener);
    }

    /**
     * Favorites are handled in onClick instead, so programmatic checkbox changes are not saved.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
