/*
 * Grid of practice topics for one subject, where each tile shows an icon, a topic name and a
 * question count, with pull-down to reload. The subject number comes in as an Intent extra and is
 * used both in the count request and when a tile opens PracticeActivity. getChapterList() sends a
 * TestLibsCountReq, and its listener replaces mGridViewList and notifies the adapter that draws
 * from that same list. The adapter is created in onCreate and attached in bindListener, so it must
 * exist first.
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.TestLibsCountReq;
import com.talvovan.http.data.res.imitate.TestLibsCountRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ImitateHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private final String TAG = SpecialActivity.class.getSimpleName();
    private PullToRefreshGridView mGridView;
    private BaseListAdapter<TestLibsCountRes> mGridViewAdapter;
    /**
     * Backing list shared by the adapter and the HTTP listener; the grid shows whatever it holds.
     */
    private List<TestLibsCountRes> mGridViewList = new ArrayList<TestLibsCountRes>();
    private int mSubjectType = -1;
    private ImitateHttp mImitateHttp = HttpManager.instance();
    /**
     * Reused request: each getChapterList() call overwrites all four of its fields before sending.
     */
    private TestLibsCountReq mDataHttp = new TestLibsCountReq();
    private static final String SUBJECT_TYPE = "subject_type";

    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, SpecialActivity.class).putExtra(SUBJECT_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle instanceState, Intent intent) {
        setTitle("专题练习");
        mSubjectType = intent.getIntExtra(SUBJECT_TYPE, 1);
        mGridViewAdapter = new BaseListAdapter<TestLibsCountRes>(mContext, mGridViewList) {
            // Twenty icon resources, used in turn by tile position.
            int[] icos = {R.drawable.special_1, R.drawable.special_2, R.drawable.special_3, R.drawable.special_4,
                    R.drawable.special_5, R.drawable.special_6, R.drawable.special_7, R.drawable.special_8,
                    R.drawable.special_9, R.drawable.special_10, R.drawable.special_11, R.drawable.special_12,
                    R.drawable.special_13, R.drawable.special_14, R.drawable.special_15, R.drawable.special_16,
                    R.drawable.special_17, R.drawable.special_18, R.drawable.special_19, R.drawable.special_20};

            @Override
            public View getView(TestLibsCountRes obj, View convertView, int position) {
                // View-holder pattern: new tiles are inflated and their three TextViews cached in
                // the tag, and recycled tiles reuse the cached ones.
                Honder honder = null;
                if (convertView == null) {
                    honder = new Honder();
                    convertView = LayoutInflater.from(SpecialActivity.this.getContext()).inflate(R.layout.special_item, null);
                    honder.mIcoTxt = (TextView) convertView.findViewById(R.id.mIcoTxt);
                    honder.mTitleTxt = (TextView) convertView.findViewById(R.id.mTitleTxt);
                    honder.mCountTxt = (TextView) convertView.findViewById(R.id.mCountTxt);
                    convertView.setTag(honder);
                } else {
                    honder = (Honder) convertView.getTag();
                }
                // The modulo cycles through the icons when there are more tiles than icons, e.g.
                // position 23 gives 23 % 20 = 3 and the fourth icon.
                honder.mIcoTxt.setBackgroundResource(icos[position % icos.length]);
                honder.mTitleTxt.setText(obj.typeName);
                // total is turned into a String first so setText does not read it as a resource
                // id.
                honder.mCountTxt.setText(Integer.toString(obj.total));
                return convertView;
            }

            class Honder {
                public TextView mIcoTxt;
                public TextView mTitleTxt;
                public TextView mCountTxt;
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_special;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mGridView = (PullToRefreshGridView) findViewById(R.id.mGridView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(SpecialActivity.this);
        // Only pulling from the top is allowed, and that pull reloads the topics.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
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
        // The grid position is used directly as the list index; typeCode is parsed as an integer
        // and passed with the topic name and subject.
        TestLibsCountRes data = mGridViewList.get(position);
        PracticeActivity.startActivity(mContext, 4, Integer.valueOf(data.typeCode), data.typeName,
                mSubjectType);
    }

    /**
     * Get the list of chapters
     */
    private void getChapterList() {
        showLoading();
        // countType is set to 2 on every call, while subject, sign and city come from the current
        // state.
        mDataHttp.countType = 2 ;
        mDataHttp.subjectCode = mSubjectType;
        mDataHttp.sign = getSign();
        mDataHttp.cityId = LocationUtils.getDefault().getCityCode();
        mImitateHttp.getTestLibsCount(mDataHttp, mOnHttpTestLibsCountListener);
    }

    /**
     * callback
     */
    private OnHttpListener<List<TestLibsCountRes>> mOnHttpTestLibsCountListener = new OnHttpListener<List<TestLibsCountRes>>() {
        @Override
        public void onHttpStart(int id) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int id) {
            dismissLoading();
            // Also stops the pull-to-refresh animation started by a pull-down.
            mGridView.onRefreshComplete();
        }

        @Override
        public void onHttpResult(List<TestLibsCountRes> data, int id) {
            // A null or empty reply keeps the current tiles and shows a toast; otherwise the whole
            // list is replaced, so a reload does not stack onto the old tiles.
            if (data != null && data.size() > 0) {
                mGridViewList.clear();
                mGridViewList.addAll(data);
                mGridViewAdapter.notifyDataSetChanged();
            } else {
                showToast("未查询到数据");
            }
        }

        public void onHttpFail(int id, String failMsg, int errCode) {
            // failMsg is toasted only when apiException(id) returns false.
            if (!apiException(id)) {
                showToast(failMsg);
            }
        }
    };


    private void updateSpecial(final List<TestLibsCountRes> data) {
        // Runs on the UI thread because the adapter's list is changed there; it appends to the
        // current tiles rather than replacing them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGridViewList.addAll(data);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
    }
}
