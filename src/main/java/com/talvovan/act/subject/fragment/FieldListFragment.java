/*
 * Shows a paged list of sites near a location, fetched from ApiManager with pull-to-refresh, and
 * an address search box backed by AMap input tips. initData calls pushDown, which reads the
 * current location. If one exists, getSiteList runs on an executor: it fills the shared
 * SiteKeyWardsRequest with a page number and coordinates, then passes the returned page to
 * pullListUpdateView. If no location exists, mIsLocation defers the fetch to onLocationChanged.
 * Typing calls queryIPO, whose tips fill an overlay list; picking a tip that has a point sets
 * mSearchPoint, which takes priority over the device location, and reloads page one.
 */
package com.talvovan.act.subject.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.basic.YzwAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The fragment is its own list item click listener and AMap location listener; it is also passed
 * as the location consumer in pushDown.
 */
public class FieldListFragment extends BaseFragment implements AdapterView.OnItemClickListener,AMapLocationListener {
    private final  String TAG = "YardListFragment";
    /**
     * Key of a stored string set that onCreate reads once to seed mAutoList.
     */
    private final static String SEARCH_SHARED_KEY = "search_yard_key";

    private PullToRefreshListView mListView;
    private TextView mNotDataView;

    private AutoCompleteTextView mSearchEdit;
    private ImageButton mClearSearchBtn;
    YzwAdapter<SiteItemResponse,Honder> mYzwAdapter;
    private SharedUtils mSharedUtils = SharedUtils.getDefault();
    private List<String> mAutoList = new ArrayList<String>();
    /**
     * On each edit, a non-empty trimmed text starts a tip query. The exception is an edit caused
     * by picking a suggestion, which is skipped once.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            String newText = mSearchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(newText)){
                // The tip click handler sets this flag just before calling setText, so the
                // resulting callback does not query again. Clearing it here lets the next
                // keystroke query normally.
                if (!mIsSearchItemOnclick){
                    queryIPO(newText);
                } else {
                    mIsSearchItemOnclick = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private ListView mSearchListview;
    AMapLocation mLocation;
    boolean mIsSearch = false;
    private List<Tip> mSearchList = new ArrayList<Tip>();
    private SearchAdapter mSearchAdapter = new SearchAdapter();

    /**
     * A null list only logs rCode and leaves the old suggestions showing. Otherwise the
     * suggestions are replaced and the overlay list is made visible.
     */
    Inputtips.InputtipsListener mInputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (tipList == null) {
                SysLog.e(TAG,"查询ipo错误"+rCode);
                return;
            }
            mIsSearch = false;
            for (int i = 0; i < tipList.size();i++) {
                LatLonPoint point = tipList.get(i).getPoint();
            }

            mSearchList.clear();
            mSearchList.addAll(tipList);
            mSearchAdapter.notifyDataSetChanged();
            mSearchListview.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Coordinates of the picked suggestion. While non-null, getSiteList searches around this point
     * instead of the device location; the clear button resets it to null.
     */
    LatLonPoint mSearchPoint;


    /**
     * The city comes from the last known location and is null when none exists. setCityLimit(true)
     * asks for tips inside that city only. The request is asynchronous, and results arrive in
     * mInputtipsListener.
     */
    private void queryIPO(String newText) {
        String cityName = null;
        if (mLocation != null){
            cityName = mLocation.getCity();
        }
        InputtipsQuery inputQuery = new InputtipsQuery(newText, cityName);// 第一个参数表示提示关键字，第二个参数为当前城市
        inputQuery.setCityLimit(true);// 设置是否限制城市
        Inputtips inputTips = new Inputtips(getAct(), inputQuery);
        inputTips.setInputtipsListener(mInputtipsListener);// 注册输入提示监听
        inputTips.requestInputtipsAsyn();
    }






    /**
     * A single request object reused for every fetch. getSiteList overwrites its page, keyword and
     * coordinates on the executor thread before each call.
     */
    SiteKeyWardsRequest mData = new SiteKeyWardsRequest();
    /**
     * The last page response. It decides the next page number and whether pulling up may load
     * more.
     */
    PageResponse<SiteItemResponse> mPage;
    List<SiteItemResponse> mList = new ArrayList<SiteItemResponse>();


    /**
     * Read from the "model_key" extra, default 0. It selects the site filter below and the item
     * click behaviour in onItemClick.
     */
    int mModel;
    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        mModel = intent.getIntExtra("model_key",0);
        // Mode 1 gives siteType 2 with subType 1, and mode 2 gives siteType 2 with subType 2. Any
        // other value, including the default 0, gives siteType 0 with subType 1.
        if (mModel == 1){
            mData.siteType = 2;
            mData.siteSubType = 1;
        }else if (mModel == 2){
            mData.siteType = 2;
            mData.siteSubType = 2;
        }else {
            mData.siteType = 0;
            mData.siteSubType = 1;
        }
        if (mModel == 1 || mModel == 2){
            mData.siteType = 2;
        }

        // The null default means no stored set was found, and mAutoList stays empty.
        Set<String> set = mSharedUtils.getStringSet(SEARCH_SHARED_KEY,null);
        if (set != null){
            mAutoList.addAll(set);
        }

        // getView inflates a support_train_item row and records its views in the holder. setData
        // then binds one SiteItemResponse into those views.
        mYzwAdapter = new YzwAdapter<SiteItemResponse, Honder>(mContext,mList) {
            @Override
            public Honder getHonder() {
                return new Honder();
            }

            @Override
            public View getView(Honder hold, LayoutInflater inflater) {
                View convertView = inflater.inflate(R.layout.support_train_item,null);
                hold.mView = convertView;
                hold.mTrainItemImg = (ImageView)convertView.findViewById(R.id.mTrainItemImg);
                hold.mTrainItemName = (TextView)convertView.findViewById(R.id.mTrainItemName);
                hold.mTrainItemAdd = (TextView)convertView.findViewById(R.id.mTrainItemAdd);
                hold.mTrainItemInterval = (TextView)convertView.findViewById(R.id.mTrainItemInterval);
                hold.mTrainItemStar = (TextView)convertView.findViewById(R.id.mTrainItemStar);
                hold.mDriverCountView = (TextView)convertView.findViewById(R.id.mDriverCountView);
                hold.mTagsGroup = (LinearLayout)convertView.findViewById(R.id.mTagsGroup);
                return convertView;
            }

            @Override
            public void setData(Honder hold, SiteItemResponse susu, int pos) {
                // The options are rebuilt on every bind. ic_launcher is the placeholder while
                // loading, for an empty URI and on failure. Images are cached in memory and on
                // disk, decoded as RGB_565 and drawn with a rounded-corner radius of 15.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_launcher)
                        .showImageForEmptyUri(R.drawable.ic_launcher)
                        .showImageOnFail(R.drawable.ic_launcher)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(15))//是否设置为圆角，弧度为多少
                        .build();//构建完成
                ImageLoader.getInstance().displayImage(susu.siteAvatar,hold.mTrainItemImg,options);
                hold.mTrainItemName.setText(susu.siteName);
                hold.mTrainItemAdd.setText("地址："+susu.siteAddr);
                // The distance is formatted by Utils.formatDistance and suffixed with kilometres;
                // the star rating below goes through the same formatter.
                hold.mTrainItemInterval.setText(Utils.formatDistance(susu.distance)+"公里");
                hold.mDriverCountView.setText("已有"+susu.driverNum+"位教练在该场地发布");
                hold.mTrainItemStar.setText(Utils.formatDistance(susu.siteStar)+"分");
                setTag(susu.siteTag,hold.mTagsGroup);
            }

            // Splits siteTag on commas and assumes every child of the group is a TextView. Child i
            // shows tag i, and surplus children become INVISIBLE, so they still take up space. For
            // "a,b" with three children, the third is hidden. A null or empty siteTag hides all of
            // them, and tags beyond the child count are not shown.
            private void setTag(String siteTag, LinearLayout mTagsGroup) {
                String[] tags = null;
                if (null != siteTag && siteTag.length() > 0){
                    tags = siteTag.split(",");
                }
                int cout = mTagsGroup.getChildCount();
                for (int i = 0 ; i < cout ;i++){
                    TextView txt = (TextView)mTagsGroup.getChildAt(i);
                    if (tags != null && i < tags.length){
                        txt.setVisibility(View.VISIBLE);
                        txt.setText(tags[i]);
                    }else {
                        txt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mListView = (PullToRefreshListView)findViewById(R.id.mListView);
        mNotDataView = (TextView)findViewById(R.id.mNotDataView);
        mSearchEdit = (AutoCompleteTextView)findViewById(R.id.search_edit);
        mClearSearchBtn = (ImageButton)findViewById(R.id.clear_search_btn);
        mSearchListview = (ListView)findViewById(R.id.mSearchListview);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the suggestion list is showing, a touch outside it only hides it and is consumed,
        // so the touch does not reach the views beneath.
        if (mSearchListview.getVisibility() == View.VISIBLE && !isTouchInView(mSearchListview, event)){
            mSearchListview.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates of the touch with the view's on-screen rectangle, with the
     * right and bottom edges excluded. A view at x=100 with width 50 accepts x from 100 up to but
     * not including 150.
     */
    private boolean isTouchInView(View v, MotionEvent event) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // BOTH enables pull-down reload and pull-up paging. updateSiteView narrows this to
        // PULL_FROM_START once the last page is reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        mClearSearchBtn.setOnClickListener(this);


        mClearSearchBtn.setOnClickListener(this);


        mSearchEdit.addTextChangedListener(mTextWatcher);

        // Pulling down re-reads the location and reloads page one without a loading dialog.
        // Pulling up fetches the next page only when no page is loaded yet or pageNo differs from
        // nextPage; equal values mean the last page is already shown.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pushDown(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (mPage == null || mPage.pageNo != mPage.nextPage){
                    getSiteList(false);
                }
            }
        });

        mListView.setAdapter(mYzwAdapter);

        // The IME search action uses the untrimmed text. Non-empty text requests tips and hides
        // the keyboard, while empty text shows a toast asking for an address. Returning true
        // consumes the action either way.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String text = mSearchEdit.getText().toString();
                    if (text != null && text.length() > 0){
                        mIsSearch = true;
                        queryIPO(text);
                        closeInputMethodManager();
                    }else {
                        showToast("请输入地址");
                    }
                    return true;
                }
                return false;
            }
        });






        // 首次获得焦点时打上标记
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The view tag is used as a first-focus mark: a null tag on gaining focus becomes
                // false, so later focus changes leave it alone.
                if ((Boolean)view.getTag() == null && b) {
                    view.setTag(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // A tip with a point hides the overlay and fills the box, with the flag suppressing a new
        // query. It then moves the cursor to the end, stores the point and reloads. A tip without
        // a point clears the suggestions, and because the flag stays false, setText queries tips
        // again for that name.
        mSearchListview.setAdapter(mSearchAdapter);
        mSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> Parent, View view, int i, long l) {
                Tip tip = mSearchList.get(i);
                if (tip.getPoint() != null){
                    mIsSearchItemOnclick = true;
                    mSearchListview.setVisibility(View.INVISIBLE);
                    mSearchEdit.setText(tip.getName());
                    mSearchEdit.setSelection(tip.getName().length());
                    mSearchPoint = tip.getPoint();
                    pushDown(false);
                }else {
                    mSearchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchEdit.setText(tip.getName());
                    mSearchEdit.setSelection(tip.getName().length());
                    SysLog.i(TAG,"选择不为明确地址");
                }
            }
        });
        // The first load shows the loading dialog, which is dismissed by getSiteList or
        // onLocationChanged.
        pushDown(false);
    }
    /**
     * Consumed by the TextWatcher after one suppressed query.
     */
    boolean mIsSearchItemOnclick = false;
    /**
     * True while a load is waiting for a location fix. onLocationChanged clears it only on a
     * successful fix.
     */
    boolean mIsLocation = false;

    @Override
    public void onClick(View view) {
        int rID = view.getId();
        // setText(null) leaves the box empty, so the watcher starts no query. Dropping
        // mSearchPoint makes the reload search around the device location again.
        if (rID == R.id.clear_search_btn){
            mData.keyword = null;
            mSearchEdit.setText(null);
            mSearchListview.setVisibility(View.INVISIBLE);
            mSearchPoint = null;
            pushDown(false);
        }
    }
    /**
     * isPall is true for a pull gesture, whose header already shows progress, so no loading dialog
     * is shown. Without a location the fetch is deferred to onLocationChanged, which acts while
     * the loading dialog is showing or a fix is awaited.
     */
    private void pushDown(boolean isPall){
        mLocation = LocationUtils.getDefault().getLocation(this);
        if (mLocation != null){
            if (!isPall){
                showLoading();
            }
            getSiteList(true);
        }else {
            mIsLocation = true;
            if (!isPall){
                showLoading();
            }
        }
    }
    int select = 0;
    int radioGroupChecked = 0;
    int lastPage = 1;

    /**
     * Called from the executor's finally block, so the view changes are posted to the UI thread.
     * It stops the refresh indicator and shows the empty-state text when no sites are loaded. It
     * returns early when mContext is null.
     */
    void setFindTermEnable(){
        if (mContext == null){
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                if(mList.size() == 0) {
                    mNotDataView.setVisibility(View.VISIBLE);
                } else {
                    mNotDataView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * With isRe, the list is replaced and pull-up is re-enabled if more pages remain; otherwise
     * the items are appended. When the last page is reached or the total is zero, only pull-down
     * stays enabled. For example, pageNo 3 with nextPage 3 switches to PULL_FROM_START.
     */
    void updateSiteView(List<SiteItemResponse> list, boolean isRe) {
        if (list == null) return ;
        if (isRe) {
            mList.clear();
            mList.addAll(list);
            if(mPage!=null && mPage.pageNo != mPage.nextPage){
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            mList.addAll(list);
        }
        if(mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mYzwAdapter.notifyDataSetChanged();
    }


    /**
     * The page is 1 for a reload or before any page exists; otherwise it is mPage.nextPage. After
     * a page with nextPage 3, a pull-up requests page 3. If neither a search point nor a location
     * exists, the request keeps its previous coordinates.
     */
    void getSiteList(final boolean re){
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mData.keyword = null;
                    mData.pageNo = re||mPage==null?1:mPage.nextPage;
                    if (mSearchPoint != null){
                        mData.latitude = mSearchPoint.getLatitude();
                        mData.longitude = mSearchPoint.getLongitude();
                    }else if (mLocation != null){
                        mData.latitude = mLocation.getLatitude();
                        mData.longitude = mLocation.getLongitude();
                    }

                    // On an ApiException, mPage keeps its previous value and a toast shows the
                    // message. The finally block still stops the refresh indicator and dismisses
                    // the loading dialog.
                    mPage = ApiManager.getDefault().siteGetByKeyWords(mData);
                    // Gives the new page, the list view, the adapter and the backing list to
                    // pullListUpdateView; the re flag tells it whether this was a reload.
                    pullListUpdateView(mListView, mYzwAdapter, mList, mPage, re);
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    setFindTermEnable();
                    dismissLoading();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SiteItemResponse responses = null;
        if (mListView instanceof PullToRefreshListView){
            // The pull-to-refresh list puts a header row first, so positions are one ahead of
            // mList. Position 1 maps to the first site.
            responses = mList.get(position-1);
        }else {
            responses = mList.get(position);
        }
        // Taps do nothing in modes 1 and 2. Mode 3 returns siteId and siteName with result code 88
        // and finishes the host. Any other mode opens the site details screen.
        if (mModel != 1 && mModel != 2){
            if(mModel == 3){
                Intent intent = new Intent();
                intent.putExtra("siteId",responses.id);
                intent.putExtra("siteName",responses.siteName);
                mContext.setResult(88,intent);
                mContext.finish();
            }else {
                Sub2FieldDetailsActivity.startActivity(getContext(),responses);
            }
        }
    }




    /**
     * Builds rows for the suggestion overlay from mSearchList, reusing each row's holder through
     * the view tag.
     */
    private class SearchAdapter extends BaseAdapter{
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Tip item = mSearchList.get(i);
            SeearchHonder honder = null;
            if (convertView == null){
                honder = new SeearchHonder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yard_search_item,null);
                honder.mIsHistoryImg = (ImageView)convertView.findViewById(R.id.ico_img);
                honder.mNameTxt = (TextView)convertView.findViewById(R.id.name_txt);
                honder.mAddressTxt = (TextView)convertView.findViewById(R.id.address_txt);
                convertView.setTag(honder);
            }else {
                honder = (SeearchHonder)convertView.getTag();
            }
            // A tip without a district gets the history icon, and a tip with one gets the location
            // icon.
            if (item.getDistrict() == null){
                honder.mIsHistoryImg.setImageResource(R.drawable.yard_history_ico);
            }else {
                honder.mIsHistoryImg.setImageResource(R.drawable.yard_location_ico);
            }
            honder.mNameTxt.setText(item.getName());
            honder.mAddressTxt.setText(item.getAddress());
            return convertView;
        }

        class SeearchHonder{
            public ImageView mIsHistoryImg;
            public TextView mNameTxt;
            public TextView mAddressTxt;
        }

        @Override
        public Object getItem(int position) {
            return mSearchList.get(position);
        }

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Error code 0 is a fix. When a load was waiting, the fix is stored and page one is fetched,
     * with the dialog left for getSiteList to dismiss. Otherwise only the dialog is dismissed. On
     * any error mIsLocation stays set, so a later good fix still triggers the deferred load.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are handled only while the loading dialog is up or a load is waiting on
        // location. Otherwise updates are ignored.
        if ((mLoadingDialog != null && mLoadingDialog.isShowing()) || mIsLocation){
            if (aMapLocation == null){
                dismissLoading();
                showToast("获取位置失败");
            }else {
                int code = aMapLocation.getErrorCode();
                if (code == 0) {
                    if (mIsLocation) {
                        mLocation = aMapLocation;
                        mIsLocation = false;
                        getSiteList(true);
                    } else {
                        dismissLoading();
                    }
                } else {
                    switch (code){
                        // Dismisses the loading and offers a dialog whose second button opens the
                        // system settings screen; the cancel button does nothing.
                        case 12:
                            dismissLoading();

                            getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                                    .setButtonText("取消","设置").setOnButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            }).show();
                            break;
                        default:
                            dismissLoading();
                            showToast("获取位置失败");
                    }
                }
            }
        }
    }







    @Override
    protected int getContentView() {
        return R.layout.fragment_field_list;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    /**
     * Holds one site row's views. getView fills it once per inflated row, and setData writes the
     * site's data into it.
     */
    class Honder{
        public View mView;
        public ImageView mTrainItemImg;
        public TextView mTrainItemName;
        public TextView mTrainItemAdd;
        public TextView mTrainItemInterval;
        public TextView mTrainItemStar;
        public TextView mDriverCountView;
        public LinearLayout mTagsGroup;
    }
}
