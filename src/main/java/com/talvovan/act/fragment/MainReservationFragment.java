/*
 * Shows the user's booking orders as a paged pull-to-refresh list, switching between a
 * status-filtered order list and a separate waiting-payment list through a five-button radio
 * group. A tab change, a pull-down, a login event or a pending update calls up(), which empties
 * the active list and fetches page 1. A pull-up calls down() for the next page. Network calls run
 * on ExecutorsUtils and post results back through runOnUiThread in pullListUpdateView and
 * setFindTermEnable. mIsOrder selects which list, adapter, request and page fields are active, and
 * a static instance and index let updatePage pick a tab from outside.
 */
package com.talvovan.act.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BaseFragment;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.entity.OrderRequestStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.UserOrderRequest;
import com.talvovan.http.data.req.WaitingPayOrderRequest;
import com.talvovan.http.data.res.AppoOrderCountResponse;
import com.talvovan.http.data.res.MyOrderResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.service.OrderService;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.SysLog;
import com.talvovan.view.MyOrderItemView_;
import com.talvovan.view.RadioOrderButton;
import com.talvovan.view.RadioOrderGroup;
import com.talvovan.view.WaitingPayItemView_;

import java.util.ArrayList;
import java.util.List;

public class MainReservationFragment extends BaseFragment implements UserService.LoginListener, UserService.EnrollListner, UserService.IdentifyListener, OrderService.OrderChangeListener {

    /**
     * Tab index checked in initData. updatePage writes it only while no instance is registered,
     * and only for values 0 to 4.
     */
    private static int mRadioOrderCheckId;
    /**
     * Points at the live instance from initData until onDestroy, so the static updatePage can
     * reach it.
     */
    public static MainReservationFragment mMainMineFragment;

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {

    }

    Button mTitleLeftButton;
    Button mTitleRightButton;
    TextView mTitleView;

    TextView mItemExpenseValue;
    TextView mItemSubjectTwoValue;
    TextView mItemSubjectThreeValue;
    TextView mItemRefreshValue;

    TextView mNotDataView;
    PullToRefreshListView mListView;
    RadioOrderGroup mRadioOrderGroup;

    /**
     * Merges a fetched page into the backing list on the UI thread. A pull-down (down true)
     * replaces the list and enables both pull directions while more pages remain; otherwise the
     * page is appended. pageNo equal to nextPage, or totalCount 0, means the list is exhausted:
     * the refresh ends and only pull-from-start stays. Example: after a pull-down, pageNo 2 with
     * nextPage 3 gives BOTH, while pageNo 3 with nextPage 3 gives PULL_FROM_START.
     */
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result leaves both the list and the pull mode as they are.
                if (mPage.result == null) {
                    return;
                }
                if (down) {
                    mList.clear();
                    mList.addAll(mPage.result);
                    if (mPage != null && mPage.pageNo != mPage.nextPage) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    mList.addAll(mPage.result);
                }

                if (mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
                    mListView.onRefreshComplete();
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Request state for each list. The tab listener sets mData.status, and the fetch methods set
     * pageNo and sign before each call.
     */
    UserOrderRequest mData = new UserOrderRequest();
    WaitingPayOrderRequest mWaitingPayData = new WaitingPayOrderRequest();
    /**
     * Last accepted page of each list. Its nextPage picks the page for the next pull-up, and null
     * forces page 1.
     */
    PageResponse<MyOrderResponse> mPage;
    PageResponse<WaitingPayOrderResponse> mPageWait;

    @Override
    protected int getContentView() {
        return R.layout.frag_main_reservation;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reloads the active tab from page 1. It clears mIsUpdate first so onResume does not reload
     * again. If startLoginActivity returns false, the list is emptied at once so old rows vanish,
     * then page 1 and the tab counts are fetched under the loading indicator. If it returns true,
     * the list is emptied, all badges are zeroed and the 404 hint is shown.
     */
    void up() {
        mIsUpdate = false;
        if (!getAct().startLoginActivity()) {
            showLoading();
            if (mIsOrder) {
                mListOrder.clear();
                mAdapterOrder.notifyDataSetChanged();
                getOrderList(true);
            } else {
                mListWait.clear();
                mAdapterWait.notifyDataSetChanged();
                getWaitingOrder(true);
            }
            getTopData();
        } else {
            if (mIsOrder) {
                mListOrder.clear();
                mAdapterOrder.notifyDataSetChanged();
            } else {
                mListWait.clear();
                mAdapterWait.notifyDataSetChanged();
            }
            updateTopView(null);
            setFindTermEnable(false, 404);
        }
    }

    /**
     * Pull-up handler. It appends the next page of the active list, with the same fallback as up()
     * when startLoginActivity returns true.
     */
    void down() {
        if (!getAct().startLoginActivity()) {
            if (mIsOrder) {
                getOrderList(false);
            } else {
                getWaitingOrder(false);
            }
        } else {
            if (mIsOrder) {
                mListOrder.clear();
                mAdapterOrder.notifyDataSetChanged();
            } else {
                mListWait.clear();
                mAdapterWait.notifyDataSetChanged();
            }
            updateTopView(null);
            setFindTermEnable(false, 404);
        }
    }

    /**
     * Starts at page 1 with the key of OrderRequestStatus.ALL, unlike the All tab, which sets
     * status to null.
     */
    void initData() {
        if (!getAct().startLoginActivity()) {
            showLoading();
            mData.pageNo = 1;
            mData.status = OrderRequestStatus.ALL.getKey();
            getOrderList(true);
        }
    }

    /**
     * Reloads whenever the fragment becomes visible again, as long as startLoginActivity returns
     * false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!getAct().startLoginActivity()) {
                up();
            }
        }
    }

    EsayAdapter<MyOrderResponse, MyOrderItemView_> mAdapterOrder;
    EsayAdapter<WaitingPayOrderResponse, WaitingPayItemView_> mAdapterWait;

    /**
     * Incremented on every getOrderList call. A response is applied only if no newer call started
     * and the order tab is still active.
     */
    private volatile int mOrderRequestSeq;

    /**
     * Fetches one page of the status-filtered orders on a worker thread. A true down value means
     * page 1 with the list replaced, and false means the next page appended.
     */
    void getOrderList(final boolean down) {
        final int seq = ++mOrderRequestSeq;
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean stale = false;
                try {
                    // Computed on the worker thread when the task runs, from the last accepted
                    // page.
                    mData.pageNo = (down || mPage == null) ? 1 : mPage.nextPage;
                    mData.sign = getAct().getSign();
                    PageResponse<MyOrderResponse> response = ApiManager.getDefault().userGetOrder(mData);
                    // Example: two quick tab taps take seq 5 and 6. When response 5 arrives,
                    // mOrderRequestSeq is already 6, so it is dropped and mPage is not
                    // overwritten.
                    stale = seq != mOrderRequestSeq || !mIsOrder;
                    if (!stale) {
                        mPage = response;
                        pullListUpdateView(mListView, mAdapterOrder, mListOrder, mPage, down);
                    }
                } catch (ApiException e) {
                    getAct().apiException(e);
                } finally {
                    // A stale response leaves the empty hint to the newer request. dismissLoading
                    // still runs in every case, including failure.
                    if (!stale) {
                        setFindTermEnable(false, mData.status);
                    }
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Shows the empty-list hint for the current tab; type is the order status, -1 for waiting payment
     * and 404 when not logged in.
     */
    void setFindTermEnable(final boolean isWaiting, final Integer type) {
        // The refresh indicator is always closed first. An empty active list also limits pulling
        // to the start, since there is nothing to page. Codes 0, 1 and 6 match the mData.status
        // values set by the tab listener. Null (the All tab) and any unknown value get the generic
        // hint.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    if (isWaiting) {
                        if (mListWait.size() == 0) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mNotDataView.setVisibility(View.VISIBLE);
                            mNotDataView.setText("亲，没有待支付订单哦~");
                        } else {
                            mNotDataView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (mListOrder.size() == 0) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mNotDataView.setVisibility(View.VISIBLE);
                            if (type == null) {
                                mNotDataView.setText("亲，没有任何订单哦~");
                            } else if (type.intValue() == -1) {
                                mNotDataView.setText("亲，没有待支付订单哦~");
                            } else if (type.intValue() == 0) {
                                mNotDataView.setText("亲，没有待确认的订单哦~");
                            } else if (type.intValue() == 1) {
                                mNotDataView.setText("亲，没有未开始的订单哦~");
                            } else if (type.intValue() == 6) {
                                mNotDataView.setText("亲，没有评论/退款的订单哦~");
                            } else if (type.intValue() == 404) {
                                mNotDataView.setText("亲，您还未登录哦~");
                            } else {
                                mNotDataView.setText("亲，没有任何订单哦~");
                            }
                        } else {
                            mNotDataView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Waiting-payment counterpart of getOrderList. It takes its page from mPageWait and reads the
     * active list through mListWait. Its finally block always dismisses loading and refreshes the
     * hint with the waiting flag.
     */
    void getWaitingOrder(final boolean down) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mWaitingPayData.pageNo = (down || mPageWait == null) ? 1 : mPageWait.nextPage;
                    mWaitingPayData.sign = getAct().getSign();
                    mPageWait = ApiManager.getDefault().userGetWaitingPayOrder(mWaitingPayData);
                    pullListUpdateView(mListView, mAdapterWait, mListWait, mPageWait, down);
                } catch (ApiException e) {
                    getAct().apiException(e);
                } finally {
                    dismissLoading();
                    setFindTermEnable(true, -1);
                }
            }
        });
    }

    /**
     * Fetches the per-status counts shown as badges on the tabs. On ApiException the failure goes
     * to the activity and the badges keep their old values.
     */
    void getTopData() {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseLoginRequest request = new BaseLoginRequest();
                    request.sign = getAct().getSign();
                    AppoOrderCountResponse response = ApiManager.getDefault().userGetAppoOrderCount(request);
                    updateTopView(response);
                } catch (ApiException e) {
                    getAct().apiException(e);
                }
            }
        });
    }

    /**
     * Reads the group's buttons by child position 0 to 4, and the All button at 0 gets no count. A
     * null bean zeroes the other four badges. The last badge sums two counts, so an evaluateNum of
     * 2 and a refundingNum of 1 show 3.
     */
    void updateTopView(final AppoOrderCountResponse bean) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final RadioOrderButton buttonAll = (RadioOrderButton) mRadioOrderGroup.getChildAt(0);
                    final RadioOrderButton buttonWaiting = (RadioOrderButton) mRadioOrderGroup.getChildAt(1);
                    final RadioOrderButton buttonEnter = (RadioOrderButton) mRadioOrderGroup.getChildAt(2);
                    final RadioOrderButton buttonNotStart = (RadioOrderButton) mRadioOrderGroup.getChildAt(3);
                    final RadioOrderButton buttonTuiKuan = (RadioOrderButton) mRadioOrderGroup.getChildAt(4);
                    if (bean != null) {
                        buttonWaiting.setTopText(bean.wattingPayNum);
                        buttonEnter.setTopText(bean.wattgingNum);
                        buttonNotStart.setTopText(bean.confirmNum);
                        buttonTuiKuan.setTopText(bean.evaluateNum + bean.refundingNum);
                    } else {
                        buttonWaiting.setTopText(0);
                        buttonEnter.setTopText(0);
                        buttonNotStart.setTopText(0);
                        buttonTuiKuan.setTopText(0);
                    }
                }
            });
        }
    }

    /**
     * True for the status-filtered list, false for waiting payment. It steers up(), down() and the
     * hint, and while it is false getOrderList drops its responses.
     */
    boolean mIsOrder = true;

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton = (Button) findViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) findViewById(R.id.mTitleRightButton);
        mTitleView = (TextView) findViewById(R.id.mTitleView);

        mItemExpenseValue = (TextView) findViewById(R.id.mItemExpenseValue);
        mItemSubjectTwoValue = (TextView) findViewById(R.id.mItemSubjectTwoValue);
        mItemSubjectThreeValue = (TextView) findViewById(R.id.mItemSubjectThreeValue);
        mItemRefreshValue = (TextView) findViewById(R.id.mItemRefreshValue);

        mNotDataView = (TextView) findViewById(R.id.mNotDataView);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mRadioOrderGroup = (RadioOrderGroup) findViewById(R.id.mRadioOrderGroup);
    }

    /**
     * Shared with the adapters by reference through setList, so clearing a list and calling
     * notifyDataSetChanged empties the view.
     */
    List<MyOrderResponse> mListOrder = new ArrayList();
    List<WaitingPayOrderResponse> mListWait = new ArrayList();

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mMainMineFragment = this;
        mAdapterOrder = new EsayAdapter<MyOrderResponse, MyOrderItemView_>(getActivity()) {

        };
        mAdapterWait = new EsayAdapter<WaitingPayOrderResponse, WaitingPayItemView_>(getActivity()) {

        };
        mAdapterOrder.setList(mListOrder);
        mAdapterWait.setList(mListWait);
        // The order list is shown first, with only pull-down until a loaded page reports more
        // pages.
        mListView.setAdapter(mAdapterOrder);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                MainReservationFragment.this.up();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                MainReservationFragment.this.down();
            }
        });
        // Each tab sets mIsOrder, the status filter and the adapter before up(), because up() and
        // getOrderList read them. The waiting tab leaves mData.status unchanged.
        mRadioOrderGroup.setOnCheckedChangeListener(new RadioOrderGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioOrderGroup group, int checkedId) {
                SysLog.e(TAG, "onCheckedChanged(RadioOrderGroup " + group + ", int " + checkedId + ")");
                switch (checkedId) {
                    case R.id.mAllRadioButton:
                        mIsOrder = true;
                        mData.status = null;
                        mListView.setAdapter(mAdapterOrder);
                        up();
                        break;
                    case R.id.mWaitingRadioButton:
                        mIsOrder = false;
                        mListView.setAdapter(mAdapterWait);
                        up();
                        break;
                    case R.id.mEnterRadioButton:
                        mIsOrder = true;
                        mData.status = 0;
                        mListView.setAdapter(mAdapterOrder);
                        up();
                        break;
                    case R.id.mNotStartRadioButton:
                        mIsOrder = true;
                        mData.status = 1;
                        mListView.setAdapter(mAdapterOrder);
                        up();
                        break;
                    case R.id.mTuiKuanRadioButton:
                        mIsOrder = true;
                        mData.status = 6;
                        mListView.setAdapter(mAdapterOrder);
                        up();
                        break;
                }
            }
        });
        // Selects the tab at mRadioOrderCheckId, which stays 0 unless updatePage stored another
        // index before an instance existed.
        RadioOrderButton button = (RadioOrderButton) mRadioOrderGroup.getChildAt(mRadioOrderCheckId);
        button.setChecked(true);
        getAct().startLoginActivity();
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // Registers with four listener lists, and onDestroy removes the same four.
        setTitle("约车记录");
        mLeftBtn.setVisibility(View.INVISIBLE);
        UserService.addLoginListener(this);
        UserService.addEnrollListner(this);
        UserService.addIdentifyListener(this);
        OrderService.addOrderChangeListener(this);
    }

    /**
     * Reloads now if the fragment is visible. Otherwise it sets mIsUpdate so onResume reloads
     * later.
     */
    @Override
    public void login() {
        if (!isHidden()) {
            up();
        } else {
            mIsUpdate = true;
        }
    }

    @Override
    public void logout() {
        if (!isHidden()) {
            // On logout while visible, up() opens the login screen and clears the shown data.
            up();
        } else {
            mIsUpdate = true;
        }
    }

    @Override
    public void enrollChange(int changeType) {

    }

    @Override
    public void indentify(int changeType) {

    }

    /**
     * Clearing the static reference makes later updatePage calls store the index instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserService.removeLoginListener(this);
        UserService.removeEnrollListner(this);
        UserService.removeIdentifyListener(this);
        OrderService.removeOrderChangeListener(this);
        mMainMineFragment = null;
    }

    private boolean mIsUpdate = false;

    /**
     * Only marks the data outdated. The reload happens in onResume once getSign() is non-null.
     */
    @Override
    public void orderChange(int changeType) {
        mIsUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // up() clears mIsUpdate, so later resumes do not reload again until another change is
        // flagged.
        if (mIsUpdate && getSign() != null) {
            up();
        }
    }

    /**
     * Index must be 0 to 4, as noticeUpdateUI checks, because getChildAt returns null outside the
     * child range.
     */
    private void checkUpdatePage(int index) {
        ((RadioOrderButton) mRadioOrderGroup.getChildAt(index)).setChecked(true);
    }

    /**
     * Switches the visible tab from static code. With a live instance it checks the button right
     * away; otherwise it stores the index for initData. In both cases indices outside 0 to 4 are
     * ignored.
     */
    public static void updatePage(int index) {
        if (mMainMineFragment != null) {
            mMainMineFragment.noticeUpdateUI(index);
        } else {
            if (index > -1 && index < 5) {
                mRadioOrderCheckId = index;
            }
        }
    }

    @Deprecated
    private void noticeUpdateUI(int index) {
        // The range test keeps checkUpdatePage from casting a missing child.
        if (index > -1 && index < 5) {
            checkUpdatePage(index);
        }
    }
}
