/*
 * Shows the often-driver entries as a paged pull-to-refresh list, with a label for the empty case.
 * init binds the adapter to mList, sets the refresh listener and starts the first load.
 * getOftenDriverList runs off the main thread and stores the returned page in mPage. It then hands
 * the page to the shared list helper, and every load ends in setFindTermEnable, which stops the
 * refresh gesture and switches between the info and no-data views. mData is reused for every
 * request, with its sign and page number rewritten before each call.
 */
package com.talvovan.act.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.OftenDriverRequest;
import com.talvovan.http.data.res.OftenDriverResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.OftenDriverListItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 常约教练
 */
@EActivity(R.layout.act_often_driver)
public class OftenDriverActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;

    @ViewById
    Button mTitleRightButton;

    @ViewById
    TextView mTitleView;

    @ViewById
    PullToRefreshListView mListView;

    @ViewById
    TextView mInfoView;

    @ViewById
    TextView mNotDataView;       //无数据显示。

    /**
     * Backing list shared with the adapter and filled by the list helper; setFindTermEnable checks
     * its size to choose the empty view.
     */
    List<OftenDriverResponse> mList = new ArrayList<>();

    EsayAdapter<OftenDriverResponse, OftenDriverListItemView_> mAdapter;

    OftenDriverRequest mData = new OftenDriverRequest();

    /**
     * Last page returned by the server, null until the first successful load; pull-up reads its
     * nextPage.
     */
    PageResponse<OftenDriverResponse> mPage;

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("常约教练");

        // When a login screen is started, setup stops here, so no adapter, listener or request is
        // created.
        if(startLoginActivity()) return;

        mData.sign = getSign();
        mData.pageNo = 1;

        mAdapter = new EsayAdapter<OftenDriverResponse, OftenDriverListItemView_>(this) {};
        // The adapter holds the same mList instance that pullListUpdateView fills, so it never
        // needs a new list.
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);


        // In this mode only the pull-down gesture is offered by the widget.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without a sign no request is sent; the gesture is only ended so the spinner does
                // not stay up.
                if(getSign() != null) {
                    getOftenDriverList(true);
                } else {
                    setFindTermEnable();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


                // The next page is requested only when isPullUpEnable accepts the current page;
                // otherwise the gesture is just closed.
                if(isPullUpEnable(mPage)) {
                    getOftenDriverList(false);
                } else {
                    setFindTermEnable();
                }
            }
        });

        showLoading(getString(R.string.http_html_text));
        // down is true, so the first request asks for page 1.
        getOftenDriverList(true);
    }

    @Click(R.id.mTitleLeftButton)
    void click(View view) {

        switch (view.getId()) {

            case R.id.mTitleLeftButton:

                finish();
                break;

            default:
                break;
        }
    }



    @Background
    void getOftenDriverList(boolean down) {

        try {

            // A refresh, or any call before the first page arrives, asks for page 1; otherwise the
            // server's nextPage is used, e.g. a last page with nextPage 3 makes the pull-up
            // request page 3.
            mData.pageNo = down || mPage == null ? 1 : mPage.nextPage;
            mData.sign = getSign();

            // On ApiException this assignment is skipped, so mPage keeps the previous page.
            mPage = ApiManager.getDefault().userOftenDriver(mData);

            pullListUpdateView(mListView, mAdapter, mList, mPage, down);

        } catch (ApiException e) {

            apiException(e);

        } finally {

            // Runs after both success and failure, so the loading dialog and refresh indicator are
            // always cleared.
            closeLoading();
            setFindTermEnable();
        }
    }


    /**
     * 结束刷新并切换无数据提示
     */
    @UiThread
    void setFindTermEnable() {

        mListView.onRefreshComplete();

        // An empty list hides the info view and shows the no-data label; otherwise the label is
        // only made invisible, so it keeps its space.
        if(mList.size() == 0) {

            mInfoView.setVisibility(View.GONE);

            mNotDataView.setVisibility(View.VISIBLE);

        } else {

            mInfoView.setVisibility(View.VISIBLE);

            mNotDataView.setVisibility(View.INVISIBLE);
        }

    }
}
