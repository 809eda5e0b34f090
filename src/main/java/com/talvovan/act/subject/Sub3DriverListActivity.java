/*
 * Shows a paged, pull-to-refresh list of drivers for the subject type passed in the intent (2 or
 * 3), queried around a position that is either the device location or a point picked from AMap
 * input tips. pushDown looks for a location and calls getDriverList3 once one exists, otherwise it
 * waits for onLocationChanged to deliver a fix and make the first request. Responses reach
 * mOnHttpListener, which stores the page in mPage and calls updateDriverView3 to merge rows into
 * mList on the UI thread; onHttpFinish then ends the refresh and toggles the empty view. Typing in
 * the search box sends tip queries whose results fill an overlay list, and tapping a tip that has
 * coordinates sets mSearchPoint and reloads from page one. mAdapter is built in onCreate and only
 * attached in initData, so onCreate has to run before initData.
 */
package com.talvovan.act.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseListAdapter;
import com.talvovan.dialog.LocationSelectWindow;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.DriverListRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.SubjectHttp;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * desc:科目三、陪练复训教练列表
 */
public class Sub3DriverListActivity extends BaseActivity implements AMapLocationListener {

    //intent参数科目类型
    private static final String INTENT_TYPE = "intent_type";

    private final String TAG = "DriverActivity";

    /**
     * Preference key for a string set that onCreate copies into mAutoList.
     */
    private final String SEARCH_SHARED_KEY = "search_driver_key";
    private PullToRefreshListView mListView;
    private TextView mNotDataView;

    /**
     * Renders mList; it is created in onCreate, so it is null until then.
     */
    BaseListAdapter<DriverListResponse> mAdapter;
    /**
     * Rows from every loaded page: a first-page response replaces the contents and later pages are
     * appended.
     */
    List<DriverListResponse> mList = new ArrayList<>();
    //科目类型 2科目三 3复训
    int mType = -1;

    private SharedUtils mSharedUtils = SharedUtils.getDefault();

    /**
     * Last known fix; it supplies the city for tip queries and the coordinates whenever no search
     * point is chosen.
     */
    AMapLocation mLocation;
    /**
     * True while pushDown is waiting for a fix; onLocationChanged clears it and makes the first
     * request once a good fix arrives.
     */
    boolean mIsLocation = false;

    private AutoCompleteTextView mSearchEdit;
    private ImageButton mClearSearchBtn;
    private List<String> mAutoList = new ArrayList<>();
    private LocationSelectWindow mLocationSelectWindow;
    /**
     * Set just before a tapped tip's name is written into the search box, so the watcher skips
     * exactly one query for that programmatic change.
     */
    boolean mIsSearchItemOnclick = false;
    /**
     * Set when the keyboard search action fires and reset when tips arrive.
     */
    private boolean mIsSearch = false;

    /**
     * Overlay list of input tips; the Back key hides it before the activity handles Back.
     */
    private ListView mSearchListview;
    private List<Tip> mSearchList = new ArrayList<>();
    private SearchAdapter mSearchAdapter = new SearchAdapter();
    /**
     * Sends a tip query on each edit whose trimmed text is non-empty, so deleting all text or
     * typing only spaces queries nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newText = mSearchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(newText)) {
                // A change caused by tapping a tip consumes the flag here instead of querying,
                // which stops the picked name from reopening the overlay.
                if (!mIsSearchItemOnclick) {
                    queryIPO(newText);
                } else {
                    mIsSearchItemOnclick = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Receives asynchronous tip results; a null list only logs the error code, leaving the
     * previous tips on screen.
     */
    Inputtips.InputtipsListener mInputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int error) {
            if (list == null) {
                SysLog.e(TAG, "查询ipo错误" + error);
                return;
            }
            mIsSearch = false;
            for (int i = 0; i < list.size(); i++) {
                Tip itemIpo = list.get(i);
                LatLonPoint latLonPoint = itemIpo.getPoint();
            }

            // The whole tip list is replaced and the overlay shown, even when the result is empty.
            mSearchList.clear();
            mSearchList.addAll(list);
            mSearchAdapter.notifyDataSetChanged();
            mSearchListview.setVisibility(View.VISIBLE);
        }

    };

    /**
     * 根据用户输入输入提示，
     * 返回输入提示
     *
     * @param newText
     */
    private void queryIPO(String newText) {
        // Tips are scoped to the city of the last fix, and setCityLimit(true) keeps results inside
        // that city.
        String cityCode = null;
        if (mLocation != null) {
            cityCode = mLocation.getCity();
        }
        InputtipsQuery inputquery = new InputtipsQuery(newText, cityCode);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(Sub3DriverListActivity.this,
                inputquery);
        inputTips.setInputtipsListener(mInputtipsListener);
        // Returns at once; results come back through mInputtipsListener.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open tip overlay and consumes the key; only a second press reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchListview.getVisibility() == View.VISIBLE) {
                mSearchListview.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Coordinates of the tip the user picked; when set they override mLocation in getDriverList3,
     * and the clear button resets them to null.
     */
    LatLonPoint mSearchPoint;

    /**
     * eye is true for a pull-down refresh, where the list's own indicator replaces the loading
     * dialog. A cached fix from LocationUtils is tried first; if there is still none, the request
     * waits for onLocationChanged, even when mSearchPoint is already set.
     */
    private void pushDown(boolean eye) {
        if (mLocation == null) {
            mLocation = LocationUtils.getDefault().getLocation(this);
        }
        if (mLocation == null) {
            mIsLocation = true;
            if (!eye) {
                showLoading("正在获取位置");
            }
        } else {
            if (!eye) {
                showLoading("正在获取数据");
            }
            getDriverList3(true);
        }
    }

    int mLastPageNo = 1;

    /**
     * Enables both pull directions: pull-down reloads page one through pushDown, and pull-up loads
     * the next page.
     */
    void initView() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                pushDown(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // With no coordinates at all, the pull-up spinner is just stopped, because
                // getDriverList3 needs mSearchPoint or mLocation.
                if (mSearchPoint == null && mLocation == null) {
                    mListView.onRefreshComplete();
                } else if (mPage == null || mPage.pageNo != mPage.nextPage) {
                    getDriverList3(false);
                }
            }
        });
    }

    /**
     * A null list is ignored, and onHttpFinish still ends the refresh. The work runs on the UI
     * thread because mList backs the adapter.
     */
    void updateDriverView3(final List<DriverListResponse> list, final boolean eye) {
        if (list == null) {
            return;
        }
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        // Each row is stamped with the appointment type from mType, e.g. mType 2
                        // gives SubjectStatus.getCode("2"), which item clicks later pass on.
                        list.get(i).appoType = SubjectStatus.getCode(mType + "");
                    }
                    if (eye) {
                        mList.clear();
                        mList.addAll(list);
                        // A fresh first page re-enables pull-up when more pages exist, undoing an
                        // earlier switch to PULL_FROM_START.
                        if (mPage != null && mPage.pageNo != mPage.nextPage) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        mList.addAll(list);
                    }

                    // Last page detection: a response with pageNo 3 and nextPage 3, or any
                    // response with totalCount 0, stops the refresh and allows only pull-down from
                    // then on.
                    if (mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
                        mListView.onRefreshComplete();
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    DriverListRequest mData2 = new DriverListRequest();
    /**
     * One request object reused for every call; each call overwrites its paging and position
     * fields, and the clear button also nulls keyword.
     */
    com.talvovan.http.data.req.subject.DriverListRequest mData = new com.talvovan.http.data.req.subject.DriverListRequest();

    void getDriverList3(boolean eye) {
        // Paging: a pull-up after a response with nextPage 2 asks for page 2, while a first load
        // or refresh asks for page 1.
        mData.pageNo = !eye && mPage != null ? mPage.nextPage : 1;
        mData.subjectCode = mType;
        // The phone number is sent only for an enrolled user.
        mData.userTel = UserService.getDefault().isEnroll() ? getMobile() : null;
        // Precondition: when no search point is set mLocation must be non-null; pushDown and the
        // pull-up handler check this before calling.
        if (mSearchPoint != null) {
            mData.latitude = mSearchPoint.getLatitude();
            mData.longitude = mSearchPoint.getLongitude();
        } else {
            mData.latitude = mLocation.getLatitude();
            mData.longitude = mLocation.getLongitude();
        }
        mHttpClient.driverList(mData, mOnHttpListener);
    }

    private SubjectHttp mHttpClient = HttpManager.instance();

    /**
     * Handles every driver-list request: start shows the dialog, finish dismisses it and updates
     * refresh and empty states whether the call succeeded or failed.
     */
    private OnHttpListener<PageResponse<DriverListResponse>> mOnHttpListener = new OnHttpListener<PageResponse<DriverListResponse>>() {
        @Override
        public void onHttpStart(int commandId) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int commandId) {
            dismissLoading();
            setFindTermEnable();
        }

        @Override
        public void onHttpResult(PageResponse<DriverListResponse> response, int commandId) {
            // Replace versus append is decided by the response's own pageNo, e.g. pageNo 1 clears
            // mList and pageNo 2 appends.
            mPage = response;
            updateDriverView3(mPage.result, mPage.pageNo == 1);
        }

        @Override
        public void onHttpFail(int commandId, String error, int code) {
            // Falls back to a generic message when the server gives none; the toast is posted to
            // the UI thread.
            final String message = TextUtils.isEmpty(error) ? "获取数据失败" : error;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        }
    };

    /**
     * Runs after each request ends. The empty view depends only on mList, so a failed refresh
     * keeps earlier rows and hides the empty view.
     */
    void setFindTermEnable() {
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    if (mList.size() == 0) {
                        mNotDataView.setVisibility(View.VISIBLE);
                    } else {
                        mNotDataView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Most recent page response; null until the first result, and it drives pull-up paging and
     * last page detection.
     */
    PageResponse<DriverListResponse> mPage;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Location callbacks only count while the loading dialog is up or while pushDown is
        // waiting for a position. Updates that arrive at any other time are ignored.
        if (!mIsLocation && (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
            return;
        }
        if (aMapLocation == null) {
            dismissLoading();
            showToast("获取位置失败");
            return;
        }
        // Error code 0 is a usable fix: if pushDown was waiting, the fix is stored and page one
        // requested, otherwise only the dialog is closed.
        int code = aMapLocation.getErrorCode();
        switch (code) {
            case 0:
                if (mIsLocation) {
                    mLocation = aMapLocation;
                    mIsLocation = false;
                    getDriverList3(true);
                } else {
                    dismissLoading();
                }
                break;
            // Error code 12 closes the dialog and offers to open system settings; the cancel
            // button does nothing beyond closing the dialog.
            case 12:
                dismissLoading();
                getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                        .setButtonText("取消", "设置").setOnButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }).show();
                break;
            default:
                dismissLoading();
                showToast("获取位置失败");
                break;
        }
    }

    /**
     * Only types 2 and 3 are accepted; any other value, including the -1 default for a missing
     * extra, titles the screen as an error and finishes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

        mType = getIntent().getIntExtra(INTENT_TYPE, -1);
        if (mType == 2) {
            setTitle("科目三");
        } else if (mType == 3) {
            setTitle("陪练复训");
        } else {
            setTitle("参数错误");
            finish();
        }
        //用户选择数据
        Set<String> list = mSharedUtils.getStringSet(SEARCH_SHARED_KEY, null);
        if (list != null) {
            mAutoList.addAll(list);
        }
        mAdapter = new BaseListAdapter<DriverListResponse>(mContext, mList) {
            @Override
            public View getView(DriverListResponse entity, View convertView, int position) {
                Honder honder;
                View view;
                if (convertView == null) {
                    honder = new Honder();
                    view = Sub3DriverListActivity.this.getLayoutInflater().inflate(R.layout.sub3_driverlist_item, null);
                    honder.mSDItemHeader = (CircleImageView) view.findViewById(R.id.mSDItemHeader);
                    honder.mSDItemDriver = (TextView) view.findViewById(R.id.mSDItemDriver);
                    honder.mSexView = (TextView) view.findViewById(R.id.mSexView);
                    honder.mTeachAgeView = (TextView) view.findViewById(R.id.mTeachAgeView);
                    honder.mIdentifyView = (TextView) view.findViewById(R.id.mIdentifyView);
                    honder.mCarTypeView = (TextView) view.findViewById(R.id.mCarTypeView);
                    honder.mAddressView = (TextView) view.findViewById(R.id.mAddressView);
                    honder.mSDItemservice = (TextView) view.findViewById(R.id.mSDItemservice);
                    honder.mServiceStar = (RatingBar) view.findViewById(R.id.mServiceStar);
                    honder.mDistanceView = (TextView) view.findViewById(R.id.mDistanceView);
                    honder.mGlodDriverImg = (ImageView) view.findViewById(R.id.mGlodDriverImg);
                    view.setTag(honder);
                } else {
                    view = convertView;
                    honder = (Honder) view.getTag();
                }
                ImageUtils.showImage(honder.mSDItemHeader, entity.avatar, R.drawable.mine_header_default);
                honder.mSDItemDriver.setText(entity.alias);
                // Sex and auth status codes map through getKey; an unknown code gives null, and
                // the label is removed with GONE.
                SexStatus sex = SexStatus.getKey(Integer.valueOf(entity.sex));
                if (sex == null) {
                    honder.mSexView.setVisibility(View.GONE);
                } else {
                    honder.mSexView.setVisibility(View.VISIBLE);
                    honder.mSexView.setText(sex.getDesc());
                }
                if (entity.age > 0) {
                    honder.mTeachAgeView.setText(Integer.toString(entity.age) + "年");
                } else {
                    honder.mTeachAgeView.setText(Integer.toString(entity.age) + "年");
                }
                AuthStatus authStatus = AuthStatus.getKey(Integer.valueOf(entity.authStatus));
                if (authStatus != null) {
                    honder.mIdentifyView.setVisibility(View.VISIBLE);
                    honder.mIdentifyView.setText(authStatus.getDesc());
                } else {
                    honder.mIdentifyView.setVisibility(View.GONE);
                }
                // Levels 1 and 2 show the badge; other levels use INVISIBLE, so the space stays
                // reserved and rows stay aligned.
                if (entity.driverLevel == 1 || entity.driverLevel == 2) {
                    honder.mGlodDriverImg.setVisibility(View.VISIBLE);
                } else {
                    honder.mGlodDriverImg.setVisibility(View.INVISIBLE);
                }
                honder.mCarTypeView.setText(entity.carName);
                honder.mAddressView.setText(entity.siteName);
                // The same score is shown as text and as the star rating.
                honder.mSDItemservice.setText(Float.toString(entity.score));
                honder.mServiceStar.setRating(entity.score);
                honder.mDistanceView.setText(Utils.formatDistance(entity.distance));
                return view;
            }

            // Holder for one driver row's views, stored in the row's tag.
            class Honder {
                CircleImageView mSDItemHeader;
                TextView mSDItemDriver;
                TextView mSexView;
                ImageView mGlodDriverImg;
                TextView mTeachAgeView;
                TextView mIdentifyView;
                TextView mCarTypeView;
                TextView mAddressView;
                TextView mSDItemservice;
                RatingBar mServiceStar;
                TextView mDistanceView;
            }
        };
    }

    @Override
    protected int getContentView() {
        return R.layout.act_sub3_driverlist;
    }

    /**
     * Looks up the views; the listeners and adapters set later depend on these fields being
     * assigned.
     */
    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mNotDataView = (TextView) findViewById(R.id.mNotDataView);
        mClearSearchBtn = (ImageButton) findViewById(R.id.clear_search_btn);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mSearchEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);
        mSearchListview = (ListView) findViewById(R.id.mSearchListview);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // Clicks are routed to this activity's onClick, which checks for the clear button id.
        mClearSearchBtn.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(mTextWatcher);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the watcher, this text is not trimmed, so an entry of only spaces still
                // sends a query; an empty box shows a prompt instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String newText = mSearchEdit.getText().toString();
                    if (newText != null && newText.length() > 0) {
                        mIsSearch = true;
                        queryIPO(newText);
                        closeInputMethodManager();
                    } else {
                        showToast("请输入地址");
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The tag starts out null, so the branch runs only on the first focus gain and
                // then marks the tag to skip later ones.
                boolean isNull = (Boolean) mSearchEdit.getTag() == null;
                if (isNull && b) {
                    mSearchEdit.setTag(false);

                    mAutoList.size();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one for the header row the pull-to-refresh list puts
                // before the data.
                DriverListResponse entity = mList.get(position - 1);
                ArrangeYardActivity.startActivity(getContext(), entity.appoType, entity.id,
                        entity.siteId, entity.siteName,
                        entity.longitude, entity.latitude, entity.driverLevel);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Wires the tip overlay, attaches the driver adapter built in onCreate, sets up paging and
        // starts the first load.
        mSearchListview.setAdapter(mSearchAdapter);
        mSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tip ipo = mSearchList.get(position);
                if (ipo.getPoint() != null) {
                    // The flag is raised before setText so the watcher does not query again for
                    // the chosen name.
                    mIsSearchItemOnclick = true;
                    mSearchListview.setVisibility(View.INVISIBLE);
                    mSearchEdit.setText(ipo.getName());
                    mSearchEdit.setSelection(ipo.getName().length());
                    mSearchPoint = ipo.getPoint();
                    pushDown(false);
                } else {
                    // A tip without coordinates cannot anchor the query, so its name just fills
                    // the box; that setText runs the watcher, which queries tips for the new text.
                    mSearchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchEdit.setText(ipo.getName());
                    mSearchEdit.setSelection(ipo.getName().length());
                    SysLog.i(TAG, "选择不为明确地址");
                }
            }
        });
        pushDown(false);
        mListView.setAdapter(mAdapter);
        initView();
        pushDown(false);
    }

    /**
     * The clear button drops the keyword, text, overlay and search point, then reloads page one
     * around the device location; setting null text makes the watcher skip its query.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_search_btn) {
            mData.keyword = null;
            mSearchEdit.setText(null);
            mSearchListview.setVisibility(View.INVISIBLE);
            mSearchPoint = null;
            pushDown(false);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }


    /**
     * Backs the tip overlay directly from mSearchList, so callers must call notifyDataSetChanged
     * after changing that list.
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int i) {
            return mSearchList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Tip ipo = mSearchList.get(i);
            View itemView;
            SeearchHonder viewHonder;
            if (view == null) {
                viewHonder = new SeearchHonder();
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.yard_search_item, null);
                viewHonder.mIsHistoryImg = (ImageView) itemView.findViewById(R.id.ico_img);
                viewHonder.mNameTxt = (TextView) itemView.findViewById(R.id.name_txt);
                viewHonder.mAddressTxt = (TextView) itemView.findViewById(R.id.address_txt);
                itemView.setTag(viewHonder);
            } else {
                itemView = view;
                viewHonder = (SeearchHonder) itemView.getTag();
            }
            // A tip with no district gets the history icon; any other tip gets the location icon.
            if (ipo.getDistrict() == null) {
                viewHonder.mIsHistoryImg.setImageResource(R.drawable.yard_history_ico);
            } else {
                viewHonder.mIsHistoryImg.setImageResource(R.drawable.yard_location_ico);
            }
            viewHonder.mNameTxt.setText(ipo.getName());
            viewHonder.mAddressTxt.setText(ipo.getAddress());
            return itemView;
        }

        /**
         * Holder for one tip row's views, stored in the row's tag.
         */
        class SeearchHonder {
            public ImageView mIsHistoryImg;
            public TextView mNameTxt;
            public TextView mAddressTxt;
        }
    }

    /**
     * type should be 2 or 3; any other value makes onCreate finish the new screen.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, Sub3DriverListActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }
}
