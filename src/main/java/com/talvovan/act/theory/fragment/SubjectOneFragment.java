/*
 * Shows a menu of subject-1 theory practice tiles and keeps the local subject-1 question bank
 * current. Taps on tiles open exam, chapter, practice, special or score screens for subjectType 1.
 * When the fragment is created, the server version is fetched. A lower local version triggers a
 * paged download of 100 questions per request into PracticeService, followed by an updateVersion
 * call once the final page arrives. The request objects live in fields and are overwritten on each
 * send, and the server's date is kept in SharedUtils for the mUpdateTxt label.
 */
package com.talvovan.act.theory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovan.act.theory.ChapterListActivity;
import com.talvovan.act.theory.ImitateHomeActivity;
import com.talvovan.act.theory.PracticeActivity;
import com.talvovan.act.theory.ScoreRankActivity;
import com.talvovan.act.theory.SpecialActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.GetVersionReq;
import com.talvovan.http.data.req.imitate.SyscQuestionReq;
import com.talvovan.http.data.req.imitate.UpdateVersionReq;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.imitate.GetVersionRes;
import com.talvovan.http.data.res.imitate.PracticeRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

/**
 * BaseFragment subclass that registers itself as the click listener for every tile, so all taps
 * end up in onClick.
 */
public class SubjectOneFragment extends BaseFragment {

    RelativeLayout mArticleView, mOrderView, mRandomView, mSpecialView,
            mMyErrorView, mMyStoreView, mMyScoreView, mSeniorityView;
    ImitateHttp mHttpManager = HttpManager.instance();
    PracticeService mPracticeService = new PracticeService();
    TextView mUpdateTxt,mMoniTestView;

    /**
     * Sent to each screen opened from onClick; the sync and PracticeService calls use the literal
     * 1 instead, so this field does not decide which bank is updated.
     */
    final int subjectType = 1;

    @Override
    public void onClick(View v) {

        // PracticeActivity receives an integer first argument (2, 3, 6 or 7) and a title, and
        // ScoreRankActivity receives 0 or 1; any other id falls through with no action.
        switch (v.getId()) {

            case R.id.mMoniTestView://模拟考试
                ImitateHomeActivity.startActivity(getAct(), subjectType);
                break;

            case R.id.mArticleView://章节练习
                ChapterListActivity.startActivity(getAct(), subjectType);
                break;

            case R.id.mOrderView://顺序练习
                PracticeActivity.startActivity(getAct(), 2, "顺序练习", subjectType);
                break;

            case R.id.mRandomView://随机练习
                PracticeActivity.startActivity(getAct(), 3, "随机练习", subjectType);
                break;

            case R.id.mSpecialView://专项练习
                SpecialActivity.startActivity(getAct(), subjectType);
                break;

            case R.id.mMyErrorView://我的错题
                PracticeActivity.startActivity(getAct(), 6, "我的错题", subjectType);
                break;

            case R.id.mMyStoreView://我的收藏
                PracticeActivity.startActivity(getAct(), 7, "我的收藏", subjectType);
                break;

            case R.id.mMyScoreView://我的成绩
                ScoreRankActivity.startActivity(getAct(), 0, subjectType);
                break;

            case R.id.mSeniorityView://成绩排名
                ScoreRankActivity.startActivity(getAct(), 1, subjectType);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        //刚进来先检查更新有没有版本过期了，没有就不顺便拉题了
        getVersion();
    }


    /**
     * Reused for every version request; getVersion fills sign, cityId and subjectCode afresh each
     * time.
     */
    private GetVersionReq mGetVersionReq = new GetVersionReq();
    private OnHttpListener<GetVersionRes> mOnGetVersionHttpListener = new OnHttpListener<GetVersionRes>() {
        @Override
        public void onHttpStart(int cmd) {

        }

        @Override
        public void onHttpResult(GetVersionRes response, int cmd) {
            // Local version keyed by subject, city and province; the requests carry only the city
            // code.
            int locVer = mPracticeService.getVersion(1
                    , LocationUtils.getDefault().getCityCode(), LocationUtils.getDefault().getProvinceCode());
            SysLog.d(TAG, "科目1-->locVer:" + locVer + ",serVer" + response.version + ",lasDat:" + response.date);
            // Only a strictly greater server version starts a sync: local 2 against server 4
            // fetches from page 1, while local 4 against server 4 skips the download.
            if (locVer < response.version) {
                // Kept on the shared request so every page request carries it, since syscQuestion
                // leaves this field untouched.
                mSyscQuestionReq.version = response.version;
                syscQuestion(1, 100);
            }
            // Stored and displayed whether or not a sync started, so the label follows the server
            // after each successful check.
            SharedUtils.getDefault().putString("subject_one_update_date", response.date);
            mUpdateTxt.setText("更新日期:" + SharedUtils.getDefault().getString("subject_one_update_date", "2017年09月10日"));
        }

        @Override
        public void onHttpFail(int cmd, String msg, int statusCode) {

        }

        @Override
        public void onHttpFinish(int cmd) {

        }

    };


    /**
     * First step of the chain, with the reply handled by mOnGetVersionHttpListener; a failure
     * leaves the bank and the label as they were.
     */
    private void getVersion() {
        mGetVersionReq.sign = getSign();
        mGetVersionReq.cityId = LocationUtils.getDefault().getCityCode();
        mGetVersionReq.subjectCode = 1;
        mHttpManager.getVersion(mGetVersionReq, mOnGetVersionHttpListener);
    }

    private UpdateVersionReq mUpdateVersionReq = new UpdateVersionReq();
    private OnHttpListener<Integer> mOnUpdateVersionListener = new OnHttpListener<Integer>() {
        @Override
        public void onHttpStart(int cmd) {

        }

        @Override
        public void onHttpResult(Integer response, int cmd) {
            SysLog.d(TAG, response + "同步完成");
        }

        @Override
        public void onHttpFail(int cmd, String msg, int statusCode) {

        }

        @Override
        public void onHttpFinish(int cmd) {

        }

    };

    /**
     * Invoked only when paging has finished, with the version PracticeService now holds; the
     * result is only logged.
     */
    private void updateVersion(int version) {
        mUpdateVersionReq.sign = getSign();
        mUpdateVersionReq.cityId = LocationUtils.getDefault().getCityCode();
        mUpdateVersionReq.subjectCode = 1;
        mUpdateVersionReq.version = version;
        mHttpManager.updateVersion(mUpdateVersionReq, mOnUpdateVersionListener);
    }


    /**
     * Shared by all page requests; its pageNo is the page last requested, which the result handler
     * weighs against nextPage.
     */
    private SyscQuestionReq mSyscQuestionReq = new SyscQuestionReq();
    private OnHttpListener<PageResponse<PracticeRes>> mOnSyscQuestionListener = new OnHttpListener<PageResponse<PracticeRes>>() {
        @Override
        public void onHttpStart(int cmd) {

        }

        @Override
        public void onHttpResult(PageResponse<PracticeRes> response, int cmd) {
            SysLog.d(TAG, "科目1更新题库：" + response.result.size());
            // Rows from each page are stored under subject 1 before the next page is considered.
            mPracticeService.addPractice(response.result, 1);
            // Fetches again while nextPage exceeds the page just received; for example, page 3
            // with nextPage 4 asks for page 4, and page 4 with nextPage 4 ends with updateVersion.
            if (mSyscQuestionReq.pageNo < response.nextPage) {
                syscQuestion(response.nextPage, 100);
            } else {
                // Read again after all pages are stored, so the server is told the version the
                // local bank ended up with.
                updateVersion(mPracticeService.getVersion(1
                        , LocationUtils.getDefault().getCityCode(), LocationUtils.getDefault().getProvinceCode()));
            }
        }

        @Override
        public void onHttpFail(int cmd, String msg, int statusCode) {
            // A failure stops paging and skips updateVersion, while pages stored earlier remain in
            // the bank.
            SysLog.w(TAG, "同步失败了！");
        }

        @Override
        public void onHttpFinish(int cmd) {

        }

    };

    /**
     * Callers always pass 100 as the size; the page number and size are written onto the shared
     * request before it is sent.
     */
    private void syscQuestion(int pageNo, int pageSize) {
        mSyscQuestionReq.sign = getSign();
        mSyscQuestionReq.cityId = LocationUtils.getDefault().getCityCode();
        mSyscQuestionReq.subjectCode = 1;
        mSyscQuestionReq.pageNo = pageNo;
        mSyscQuestionReq.pageSize = pageSize;
        mHttpManager.syscQuestion(mSyscQuestionReq, mOnSyscQuestionListener);
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }

    @Override
    protected int getContentView() {
        return R.layout.subject_one_fragment;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        // Casts follow the layout's widget types: mMoniTestView is a TextView and the other tiles
        // are RelativeLayouts.
        mArticleView = (RelativeLayout) findViewById(R.id.mArticleView);
        mOrderView = (RelativeLayout) findViewById(R.id.mOrderView);
        mRandomView = (RelativeLayout) findViewById(R.id.mRandomView);
        mSpecialView = (RelativeLayout) findViewById(R.id.mSpecialView);
        mMyErrorView = (RelativeLayout) findViewById(R.id.mMyErrorView);
        mMyStoreView = (RelativeLayout) findViewById(R.id.mMyStoreView);
        mMyScoreView = (RelativeLayout) findViewById(R.id.mMyScoreView);
        mSeniorityView = (RelativeLayout) findViewById(R.id.mSeniorityView);
        mUpdateTxt = (TextView) findViewById(R.id.mUpdateTxt);
        mMoniTestView = (TextView) findViewById(R.id.mMoniTestView);
    }

    /**
     * Uses the fields set in bindView, so it must run after that method.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mArticleView.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        mRandomView.setOnClickListener(this);
        mSpecialView.setOnClickListener(this);
        mMyErrorView.setOnClickListener(this);
        mMyStoreView.setOnClickListener(this);
        mMyScoreView.setOnClickListener(this);
        mSeniorityView.setOnClickListener(this);
        mMoniTestView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Displays the saved date, or a fixed default text if nothing is saved yet; a successful
        // version reply updates it later.
        mUpdateTxt.setText("更新日期:" + SharedUtils.getDefault().getString("subject_one_update_date", "2017年09月10日"));
    }
}
