/*
 * Shows the chapters of one subject as a pull-to-refresh list and opens practice for the tapped
 * chapter. The subject number arrives as an Intent extra and is kept in mSubjectType. It is sent
 * with every chapter request and passed on when a chapter is opened. getChapterList() runs from
 * initData and again on each pull-down, and its listener replaces mList, the list the adapter
 * draws from. The adapter is built in onCreate and attached in bindListener, so it must exist
 * before listeners are bound.
 */
package com.talvovan.act.theory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.GetChapterListReq;
import com.talvovan.http.data.res.imitate.GetChapterListRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习activity
 */
public class ChapterListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private final String TAG = ChapterListActivity.class.getSimpleName();
    private PullToRefreshListView mListView;
    private BaseListAdapter<GetChapterListRes> mListAdapter;
    private ImitateHttp mImitateHttp = HttpManager.instance();
    /**
     * Backing list shared by the adapter and the HTTP listener; rows change only when onHttpResult
     * clears and refills it.
     */
    private List<GetChapterListRes> mList = new ArrayList<GetChapterListRes>();
    /**
     * One request object is reused; getChapterList() overwrites its city, subject and sign fields
     * before each send.
     */
    private GetChapterListReq mDataHttp = new GetChapterListReq();
    private int mSubjectType = 0;
    public static final String SUBJECT_TYPE_KEY = "subject_type";

    /**
     * Puts the subject number under SUBJECT_TYPE_KEY, which onCreate reads back with 1 as the
     * fallback.
     */
    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, ChapterListActivity.class).putExtra(SUBJECT_TYPE_KEY, type));
    }

    @Override
    protected void onCreate(Bundle instanceState, Intent intent) {
        setTitle("章节练习");
        mSubjectType = intent.getIntExtra(SUBJECT_TYPE_KEY, 1);
        mListAdapter = new BaseListAdapter<GetChapterListRes>(this, mList) {

            @Override
            public View getView(GetChapterListRes obj, View convertView, int position) {
                // View-holder pattern: a newly inflated row has both TextViews found once and
                // stored in its tag, and a recycled row takes them from the tag.
                Honder honder;
                if (convertView == null) {
                    honder = new Honder();
                    convertView = LayoutInflater.from(ChapterListActivity.this.getContext()).inflate(R.layout.chapterlist_item, null);
                    honder.mChaperTileTxt = (TextView) convertView.findViewById(R.id.mChaperTitleTxt);
                    honder.mChaperCountTxt = (TextView) convertView.findViewById(R.id.mChaperCountTxt);
                    convertView.setTag(honder);
                } else {
                    honder = (Honder) convertView.getTag();
                }
                honder.mChaperTileTxt.setText(obj.chapterName);
                // Prefixing an empty string passes text rather than an int, which setText would
                // treat as a resource id.
                honder.mChaperCountTxt.setText("" + obj.totalCount);
                return convertView;
            }

            class Honder {
                public TextView mChaperTileTxt;
                public TextView mChaperCountTxt;
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mListAdapter);
        // Only pulling from the top is allowed, and that pull reloads the whole chapter list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getChapterList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        getChapterList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts 1 from the clicked position before indexing mList, so row position 1 maps to
        // the first chapter; chapterCode is parsed as an integer and passed with the chapter name
        // and subject.
        GetChapterListRes data = mList.get(position - 1);
        PracticeActivity.startActivity(mContext, 1, Integer.valueOf(data.chapterCode), data.chapterName,
                mSubjectType);
    }

    /**
     * Get the list of chapters
     */
    private void getChapterList() {
        // Shows the loading indicator at once; onHttpStart shows it again and onHttpFinish hides
        // it.
        showLoading();
        mDataHttp.cityId = LocationUtils.getDefault().getCityCode();
        mDataHttp.subjectCode = mSubjectType;
        mDataHttp.sign = getSign();
        mImitateHttp.getChapterList(mDataHttp, mOnHttpTestLibsCountListener);
    }

    /**
     * callback
     */
    private OnHttpListener<List<GetChapterListRes>> mOnHttpTestLibsCountListener = new OnHttpListener<List<GetChapterListRes>>() {

        @Override
        public void onHttpStart(int id) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int id) {
            dismissLoading();
            // Ends the pull-to-refresh animation together with the loading indicator.
            mListView.onRefreshComplete();
        }

        @Override
        public void onHttpResult(List<GetChapterListRes> data, int id) {
            // A null or empty result keeps the rows already shown and only shows a toast; a
            // non-empty one replaces them all, e.g. 3 old rows and 5 new ones leave 5.
            if (data != null && data.size() > 0) {
                mList.clear();
                mList.addAll(data);
                mListAdapter.notifyDataSetChanged();
            } else {
                showToast("未查询到数据");
            }
        }

        public void onHttpFail(int id, String failMsg, int errCode) {
            // The failure message is toasted only when apiException(id) returns false.
            if (!apiException(id)) {
                showToast(failMsg);
            }
        }
    };
}
