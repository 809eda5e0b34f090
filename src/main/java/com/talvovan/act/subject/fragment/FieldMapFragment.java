/*
 * Shows a map of sites around the map centre and a place-search box above it. A centre marker
 * follows the camera, and each time the camera stops, getSiteList queries sites near the new
 * target on a background thread using the shared request mData; drawMap then replaces the site
 * markers. Each marker's title is its index in mList, which the info window and click handlers
 * parse back to reach the site. Typing fetches input tips limited to the current city, and the
 * first focus shows saved history. Picking a tip that has a point recentres the map and stores the
 * tip in history. initMap needs mMapView from bindView, so bindView must run before initData.
 */
package com.talvovan.act.subject.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.db.SearchService;
import com.talvovan.db.entity.SearchBean;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SiteKeyWardsRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SysLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 场地地图Fragment
 */
public class FieldMapFragment extends BaseFragment implements
    AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
    AMap.OnInfoWindowClickListener,
    AMap.InfoWindowAdapter, LocationSource, AMapLocationListener
{
    private final String TAG = "YardMapFragment";

    /**
     * 标记位
     */
    final private int[] poiMarkerRes = {
            R.drawable.poi_marker_1,
            R.drawable.poi_marker_2,
            R.drawable.poi_marker_3,
            R.drawable.poi_marker_4,
            R.drawable.poi_marker_5,
            R.drawable.poi_marker_6,
            R.drawable.poi_marker_7,
            R.drawable.poi_marker_8,
            R.drawable.poi_marker_9,
            R.drawable.poi_marker_10};
    /**
     * Stays null until initMap, so any code that draws markers or moves the camera must run after
     * initData.
     */
    private AMap aMap;
    private TextureMapView mMapView;

    private ImageView mSearchClearImg;
    private AutoCompleteTextView mSearchEdit;
    private ListView mListView;
    private TextView mFooterTxt;

    LocationSource.OnLocationChangedListener mListener;//定位监听

    private LatLng mCenterPoint;

    /**
     * 搜索记录及搜索地址
     */
    private SearchService mSearchService = new SearchService();

    private Inputtips.InputtipsListener mInputtipsListener;
    /**
     * Reads the field's own text rather than the CharSequence argument. If the text equals the
     * name of a tip already in mSearchList, it returns without a new query. This is what happens
     * when a list pick or search result writes the tip name into the field.
     */
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String charSequence = mSearchEdit.getText().toString();
            String newText = mSearchEdit.getText().toString();

            for (Tip tip : mSearchList) {
                if (tip.getName().equals(newText)) {
                    SysLog.i(TAG, "点击");
                    return;
                }
            }
            if (charSequence != null && charSequence.length() > 0) {
                // Empty text never queries, so clearing the field leaves the old entries in the
                // list until something else hides or replaces them.
                queryIPO(charSequence);
            }
            // removeFooter also nulls mFooterTxt, so once typing starts, later calls to it do
            // nothing.
            removeFooter();
            SysLog.i(TAG, "onTextChanged(CharSequence s, int start, int before, int count)");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Read from the intent extra "model_key", defaulting to 0. Values 1 and 2 pick a site filter
     * in onCreate and turn off opening site details in itemClick.
     */
    int mModel;
    /**
     * Set only by the keyboard search action and cleared by the next success response (code 1000),
     * which then jumps to the first tip that has a point.
     */
    private boolean mIsSearch;
    /**
     * Backs SearchAdapter and holds either live tips or history entries turned into tips. Its
     * order gives the list positions used by onItemClick.
     */
    private List<Tip> mSearchList = new ArrayList<Tip>();
    private SearchAdapter mSearchAdapter = new SearchAdapter();
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * The last successful fix. Its city limits tip queries, and the locate button centres on it.
     */
    AMapLocation mLocation;//定位
    /**
     * Site markers in the same order as mList, so entry i has the title "i".
     */
    List<Marker> mListMarker = new ArrayList<Marker>();
    /**
     * The one centre marker. drawMapCenterL destroys it and creates a new one, and camera moves
     * only reposition it.
     */
    Marker marker;//移动标记


    /**
     * The city stays null until a fix exists, so early queries are made without a city. The
     * request is asynchronous, and results arrive at mInputtipsListener.
     */
    private void queryIPO(String value)
    {
        String city = null;

        if (mLocation != null) {
            city = mLocation.getCity();
        }
        InputtipsQuery inputquery = new InputtipsQuery(value, city);
        inputquery.setCityLimit(true);//限制在当前城市

        Inputtips inputTips = new Inputtips(getAct(), inputquery);
        inputTips.setInputtipsListener(mInputtipsListener);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * The tips listener is built here and shared by every query that queryIPO starts.
     */
    public FieldMapFragment()
    {

        /**
         * 获取提示词结果
         */
        mInputtipsListener = new Inputtips.InputtipsListener()
        {

            @Override
            public void onGetInputtips(List<Tip> list, int i)
            {
                if (list == null) {
                    return;
                }
                for (Tip tip : list) {
                    if (tip.getPoint() == null) {
                        SysLog.i(TAG, tip.toString());
                    } else {
                        SysLog.i(TAG, tip.toString() + "," + tip.getPoint().toString());
                    }
                }
                // The code treats 1000 as success; any other code is shown as a toast and leaves
                // the list as it was.
                if (i == 1000) {
                    // Search mode: the code takes the first tip with a point, loads the list but
                    // keeps it hidden, writes the name into the field and moves the map there. For
                    // example, with [A (no point), B (point)], the field shows B and the map
                    // centres on B. If no tip has a point, it falls through and shows the
                    // suggestions.
                    if (mIsSearch) {
                        mIsSearch = false;
                        for (int index = 0; index < list.size(); index++) {
                            Tip tip = list.get(index);
                            if (tip.getPoint() != null) {
                                mSearchList.clear();
                                mSearchList.addAll(list);
                                mSearchAdapter.notifyDataSetChanged();
                                mListView.setVisibility(View.INVISIBLE);
                                // mSearchList already holds this tip, so the watcher finds the
                                // name and does not query again.
                                mSearchEdit.setText(tip.getName());
                                mSearchEdit.setSelection(tip.getName().length());
                                toTip(tip);
                                return;
                            }
                        }
                    }

                    // Suggestion mode replaces the list contents, shows the list and scrolls it to
                    // the top.
                    mSearchList.clear();
                    mSearchList.addAll(list);
                    mSearchAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setSelection(0);
                } else {
                    showToast(i + ":失败");
                }

            }
        };
    }

    /**
     * 点击
     */
    private void toTip(Tip tip)
    {
        // Tips without a point are only logged. Otherwise the map is recentred on the tip and
        // SearchService records it as history.
        LatLonPoint latLonPoint = tip.getPoint();
        if (latLonPoint != null) {
            drawMapCenterL(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            mSearchService.addSearch(tip);
        } else {
            SysLog.e(TAG, "tip.getPoint() is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent params)
    {
        // Sets the site filter: model 1 gives type 2, subtype 1; model 2 gives type 2, subtype 2;
        // any other value, including a missing extra, gives type 0, subtype 1. mData is set at its
        // declaration, so it already exists here.
        mModel = params.getIntExtra("model_key", 0);
        if (mModel == 1) {
            mData.siteType = 2;
            mData.siteSubType = 1;
        } else if (mModel == 2) {
            mData.siteType = 2;
            mData.siteSubType = 2;
        } else {
            mData.siteType = 0;
            mData.siteSubType = 1;
        }

        if (mModel == 1 || mModel == 2) {
            mData.siteType = 2;
        }
        // The footer is inflated once. Its click clears stored history and the visible list, hides
        // the list and then drops the footer.
        mFooterTxt = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_clear_txt, null, false);
        mFooterTxt.setText("清除历史记录");
        mFooterTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSearchService.clearAll();
                mSearchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.INVISIBLE);
                removeFooter();
            }
        });
    }

    /**
     * Nulling the reference makes later calls do nothing and stops it being removed twice.
     */
    private void removeFooter()
    {
        if (mFooterTxt != null) {
            mListView.removeFooterView(mFooterTxt);
            mFooterTxt = null;
        }
    }


    @Override
    protected int getContentView()
    {
        return R.layout.fragment_field_map;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent params)
    {
        // The map view is given the saved state here. Its lifecycle is then passed on in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mMapView = (TextureMapView) findViewById(R.id.mMapView);
        mMapView.onCreate(savedInstanceState);//记得要设置

        mSearchEdit = (AutoCompleteTextView) findViewById(R.id.yard_search_edit);
        mSearchClearImg = (ImageView) findViewById(R.id.yeard_clear_img);
        mListView = (ListView) findViewById(R.id.listview);
    }

    /**
     * While the suggestion list is visible, a touch only hides it and returns true, so the touch
     * goes no further.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent params)
    {
        // Both views are handled by the fragment's onClick switch.
        mSearchClearImg.setOnClickListener(this);
        findViewById(R.id.mLocationBtn).setOnClickListener(this);
        mSearchEdit.addTextChangedListener(mTextWatcher);

        //设置软键盘搜索
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                // The search key sets mIsSearch before the query so that the response picks the
                // first tip with a point instead of just listing suggestions. It returns true for
                // the search action whether or not the text was empty.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String charSequence = mSearchEdit.getText().toString();
                    if (charSequence != null && charSequence.length() > 0) {
                        mIsSearch = true;
                        queryIPO(charSequence);
                        closeInputMethodManager();
                    } else {
                        showToast("请输入地址");
                    }
                    return true;
                }
                return false;
            }
        });

        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The view tag works as a one-time flag: the first gain of focus sets it, so
                // history is loaded only once per view. The entries are added to what mSearchList
                // already holds, and the footer is added only when there is history.
                if (v.getTag() == null && hasFocus) {
                    v.setTag(false);
                    List<SearchBean> list = mSearchService.getHistory();
                    if (list != null && list.size() > 0) {
                        List<Tip> tips = new ArrayList<Tip>(list.size());
                        for (SearchBean bean : list) {
                            Tip tip = new Tip();
                            tip.setName(bean.mName);
                            tip.setAddress(bean.mAddress);
                            tip.setPostion(new LatLonPoint(bean.mLatitude, bean.mLongitude));
                            tips.add(tip);
                        }

                        mSearchList.addAll(tips);
                        mSearchAdapter.notifyDataSetChanged();
                        mListView.setVisibility(View.VISIBLE);
                        mListView.addFooterView(mFooterTxt);
                    }
                }
            }
        });
        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tip with a point is still in mSearchList when its name is written, so the
                // watcher returns early and the map moves. A tip without a point clears the list
                // first, so the watcher finds no match and queries the name again, which refines
                // the suggestions.
                Tip tip = mSearchList.get(position);
                if (tip.getPoint() != null) {
                    mListView.setVisibility(View.INVISIBLE);
                    mSearchEdit.setText(tip.getName());
                    mSearchEdit.setSelection(tip.getName().length());
                    toTip(tip);
                } else {
                    mSearchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchEdit.setText(tip.getName());
                    mSearchEdit.setSelection(tip.getName().length());
                    SysLog.i(TAG, "选择不为明确地址");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent params)
    {
        // initMap has to come first because location() draws through aMap. The fragment passes
        // itself as the listener, and a cached location, if any, places the centre marker at once.
        initMap();
        mLocation = LocationUtils.getDefault().getLocation(this);
        if (mLocation != null) {
            location(mLocation);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLocation.getLatitude(),
                mLocation.getLongitude())));
        }
    }

    /**
     * Draws the centre marker at the fix; drawMapCenterL also moves the camera there.
     */
    private void location(AMapLocation location)
    {
        drawMapCenterL(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onClick(View v)
    {
        // The locate button does nothing until a fix exists. The clear button empties the field
        // and hides the list.
        switch (v.getId()) {
            case R.id.mLocationBtn://定位
                if (mLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
                }
                break;
            case R.id.yeard_clear_img:
                mSearchEdit.setText(null);
                mListView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap()
    {
        // Runs its setup only once, while aMap is null. Zoom is held between 3 and 15 and starts
        // at 12.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setMaxZoomLevel(15);//最大
            aMap.setMinZoomLevel(3);//最小

            setupLocationStyle();//定位样式
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

            // While the camera moves, only the centre marker follows the target. When the move
            // ends, sites are queried for the final target, so a drag costs one request.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
            {
                @Override
                public void onCameraChangeFinish(CameraPosition position)
                {
                    getSiteList(position.target.latitude, position.target.longitude);

                }

                @Override
                public void onCameraChange(CameraPosition position)
                {
                    if (marker != null) {
                        marker.setPosition(new LatLng(position.target.latitude, position.target.longitude));
                    } else {
                        drawMapCenterL(position.target.latitude, position.target.longitude);
                    }

                }
            });
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle()
    {
        // LOCATION_TYPE_LOCATE is used with a custom icon. The circle uses a translucent blue
        // outline (alpha 180) and a nearly clear fill (alpha 10).
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
            .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the shared location updates before the map view is destroyed.
        LocationUtils.getDefault().stopLocation();
        mMapView.onDestroy();
    }

    /**
     * The search request shared by every getSiteList task. Its filter comes from onCreate, and the
     * coordinates change with each query.
     */
    SiteKeyWardsRequest mData = new SiteKeyWardsRequest();
    PageResponse<SiteItemResponse> mPage;
    /**
     * Sites drawn as markers. A marker title "i" points at entry i.
     */
    List<SiteItemResponse> mList = new ArrayList<SiteItemResponse>();

    /**
     * Runs on the ExecutorsUtils pool. Locking mData keeps the coordinates, page size of 20 and
     * the API call of one task from mixing with another's. Results are posted to the UI thread
     * only when mContext is set and at least one site came back, so an empty result keeps the
     * previous markers. An ApiException becomes a toast. dismissLoading runs in every case because
     * it sits in finally.
     */
    void getSiteList(final double latitude, final double longitude)
    {
        ExecutorsUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    final PageResponse<SiteItemResponse> page;
                    synchronized (mData) {
                        mData.latitude = latitude;
                        mData.longitude = longitude;
                        mData.pageSize = 20;
                        page = ApiManager.getDefault().siteGetByKeyWords(mData);
                        mPage = page;
                    }
                    if (mContext != null && page.result != null && page.result.size() > 0) {
                        mContext.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mList.clear();
                                mList.addAll(page.result);
                                drawMap();
                                // This puts the centre marker on the target that triggered the
                                // query without moving the camera.
                                if (marker != null) {
                                    // Keeps the existing centre marker and only moves it;
                                    // drawMapCenterL would move the camera as well.
                                    marker.setPosition(new LatLng(latitude, longitude));
                                } else {
                                    drawMapCenterL(latitude, longitude);
                                }
                            }
                        });
                    }
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Replaces the centre marker with a new centred icon at the point and moves the camera there.
     * The marker has no title, so onMarkerClick never opens an info window for it.
     */
    void drawMapCenterL(final double latitude, final double longitude)
    {
        //先移除中心点标记
        if (marker != null) {
            marker.destroy();
        }
        //在定位点中心显示标记为全新的圆形点
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);//图标位于上方，故Y轴修改为0.5f
        markerOptions.setInfoWindowOffset(getResources().getDimensionPixelSize(R.dimen.marker_offx), 0);
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.center_lo)));
        marker = aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * Destroys every old site marker before adding new ones, one per entry in mList. The first ten
     * get numbered icons poi_marker_1 to poi_marker_10, and the rest get the default marker with
     * hue 0. With 12 sites, indexes 10 and 11 use the default. The first marker opens its info
     * window straight away.
     */
    void drawMap()
    {
        while (mListMarker.size() > 0) {
            mListMarker.remove(0).destroy();
        }
        mListMarker.clear();


        MarkerOptions markerOptions;
        for (int i = 0; i < mList.size(); i++) {
            markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f);//图标位于上方，故Y轴修改为0.5f
            markerOptions.setInfoWindowOffset(getResources().getDimensionPixelSize(R.dimen.marker_offx), 0);
            markerOptions.position(new LatLng(mList.get(i).siteLatitude, mList.get(i).siteLongitude));
            if (i < 10) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), poiMarkerRes[i])));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0));
            }
            // 标题记录在列表中的下标
            markerOptions.title(i + "").snippet(i + "");
            markerOptions.draggable(true);
            markerOptions.period(0);
            Marker marker = aMap.addMarker(markerOptions);
            if (i == 0) {
                marker.showInfoWindow();//开启信息窗口
            }
            mListMarker.add(marker);
        }
    }

    /**
     * Opens the details screen only when the model is neither 1 nor 2.
     */
    void itemClick(final int position)
    {

        SiteItemResponse item = mList.get(position);
        if (mModel != 1 && mModel != 2) {
            Sub2FieldDetailsActivity.startActivity(getContext(), item);
        }
    }

    /**
     * Returning true stops the map's own click handling. Only titled markers, which here means
     * site markers, open their info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        SysLog.e("TAG", marker.getId() + "," + marker.getPeriod() + ",");

        if (marker.getTitle() != null) {
            marker.showInfoWindow();
        }
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        SysLog.e(TAG, "onInfoWindowClick(Marker " + marker.getTitle() + ")");
        // Parses the title back into the index in mList that drawMap stored.
        itemClick(Integer.valueOf(marker.getTitle()));
    }

    @Override
    public View getInfoContents(Marker marker)
    {

        SysLog.e(TAG, "getInfoContents(Marker " + marker.getTitle() + ")");
        // Inflates the same layout as getInfoWindow but fills in no data.
        return mContext.getLayoutInflater().inflate(R.layout.map_marker_a_layout, null);
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        SysLog.e(TAG, "getInfoWindow(Marker " + marker.getTitle() + ")");
        View view = mContext.getLayoutInflater().inflate(R.layout.map_marker_a_layout, null);
        TextView mMarkerName = (TextView) view.findViewById(R.id.mMarkerName);
        TextView mMarkerAdd = (TextView) view.findViewById(R.id.mMarkerAdd);
        RatingBar mMarkerStar = (RatingBar) view.findViewById(R.id.mMarkerStar);
        // The title index picks the site. A star value of 0 is shown as 3.5.
        int position = Integer.valueOf(marker.getTitle());
        mMarkerName.setText(mList.get(position).siteName);
        mMarkerStar.setRating(mList.get(position).siteStar == 0 ? 3.5f : mList.get(position).siteStar);
        return view;
    }

    @Override
    public void onMapLoaded()
    {
        if (mListMarker.size() == 0) {
            return;
        }
    }

    /**
     * The first successful fix draws the centre marker, and every successful fix replaces
     * mLocation. Failures are reported only while no sites have loaded, so a later failure after a
     * successful query stays silent.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {

        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            if (mLocation == null) {
                location(aMapLocation);
            }
            mLocation = aMapLocation;

        }

        if (mList.size() == 0) {
            dismissLoading();
            if (aMapLocation == null) {
                this.showToast("获取位置失败");
                return;
            }
            int errorCode = aMapLocation.getErrorCode();
            if (errorCode != 0) {
                // 12：缺少定位权限，引导用户前往设置
                if (errorCode == 12) {
                    // The cancel button does nothing; the other opens the system settings screen.
                    getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                        .setButtonText("取消", "设置")
                        .setOnButtonListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                            }
                        }, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        }).show();
                } else {
                    this.showToast("获取位置失败");
                }
            }
        }

        if (isFirst) {
            isFirst = false;
        }
    }

    boolean isFirst = true;

    /**
     * Stores the listener the map hands over when location is activated.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener)
    {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate()
    {

    }

    @Override
    protected void dispatchMessage(Message msg)
    {

    }

    /**
     * 搜索地址
     */
    private class SearchAdapter extends BaseAdapter
    {

        /**
         * Caches a row's three views in the row's tag so reused rows skip findViewById.
         */
        class SeearchHonder
        {
            public ImageView mIsHistoryImg;
            public TextView mNameTxt;
            public TextView mAddressTxt;
        }

        @Override
        public int getCount()
        {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mSearchList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SeearchHonder honder = null;
            // Reuses convertView when present. Otherwise it inflates a row and attaches a new
            // holder.
            Tip mSearch = mSearchList.get(position);
            if (convertView == null) {
                honder = new SeearchHonder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yard_search_item, null);
                honder.mIsHistoryImg = (ImageView) convertView.findViewById(R.id.ico_img);
                honder.mNameTxt = (TextView) convertView.findViewById(R.id.name_txt);
                honder.mAddressTxt = (TextView) convertView.findViewById(R.id.address_txt);
                convertView.setTag(honder);
            } else {
                honder = (SeearchHonder) convertView.getTag();
            }
            // 历史记录没有区域信息
            if (mSearch.getDistrict() == null) {
                honder.mIsHistoryImg.setImageResource(R.drawable.yard_history_ico);
            } else {
                honder.mIsHistoryImg.setImageResource(R.drawable.yard_location_ico);
            }
            honder.mNameTxt.setText(mSearch.getName());
            honder.mAddressTxt.setText(mSearch.getAddress());
            return convertView;
        }
    }


}
