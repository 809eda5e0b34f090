/*
 * Shows one site on an AMap map and starts navigation to it. A caller launches the screen through
 * startActivity, which puts the site name and coordinates into the intent. init reads them back,
 * titles the screen and calls initData, which creates the MapView, registers this activity as the
 * map's listeners and info-window adapter, and places a single marker with its info window open.
 * Tapping the info window calls navaMethod, which reuses a cached location or asks LocationUtils
 * for one; onLocationChanged then caches the fix and starts navigation. The activity's lifecycle
 * methods are forwarded to the MapView.
 */
package com.talvovan.act.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.StartUtils;
import com.talvovan.util.SysLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yard_details_map)
public class Sub2FieldMapActivity extends BasicActivity implements
		AMap.OnMapLoadedListener, AdapterView.OnItemClickListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMapLocationListener {

	private final String TAG = "YardDetailsActivity";
	public static final String INTENT_SITE_NAME_KEY = "site_name";
	public static final String INTENT_LONGITUDE = "longitude";
	public static final String INTENT_LATITUDE = "latitude";

	@ViewById
	Button mTitleLeftButton, mTitleRightButton;
	@ViewById
	TextView mTitleView;

	@ViewById
	MapView mMapView;

	private AMap aMap;

	private String mSiteName;
	private double mLongitude;
	private double mLatitude;

	MarkerOptions mMarkOptiopns = new MarkerOptions();
	AMapLocation mLocation;
	boolean mIsLocation = false;

	long mSateKey = 0;

	/**
	 * 启动方法
	 */
	public static void startActivity(Context ctx, String siteName,
			double longitude, double latitude) {
		// Builds the intent through the underscore subclass, since that class sets the layout,
		// binds the view fields and calls init; launching this class directly would leave those
		// fields null.
		Intent intent = Sub2FieldMapActivity_.intent(ctx).get();
		intent.putExtra(INTENT_SITE_NAME_KEY, siteName);
		intent.putExtra(INTENT_LONGITUDE, longitude);
		intent.putExtra(INTENT_LATITUDE, latitude);
		ctx.startActivity(intent);
	}

	@AfterViews
	@Override
	protected void init() {
		mSiteName = getIntent().getStringExtra(INTENT_SITE_NAME_KEY);
		mLongitude = getIntent().getDoubleExtra(INTENT_LONGITUDE, 0);
		mLatitude = getIntent().getDoubleExtra(INTENT_LATITUDE, 0);
		// A zero latitude or longitude counts as missing, so a site lying exactly on the equator
		// or prime meridian is rejected the same way as an absent extra, and the activity closes
		// after the toast.
		if (mSiteName == null || mLongitude == 0 || mLatitude == 0) {
			showToast("传递参数错误");
			finish();
			// Returning here keeps initView and initData from touching the map on an activity that
			// is already finishing.
			return;
		}
		initView(mSiteName);
		initData();
	}

	void initView(String title) {
		mTitleView.setText(title);
	}

	void initData() {
		// The MapView must get onCreate before getMap; null is passed, so no saved map state is
		// restored even though onSaveInstanceState writes to its bundle.
		mMapView.onCreate(null);
		// The null check keeps listener and adapter registration to once per activity instance.
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
		}

		// Centres the marker image on the site point, and shifts the info window sideways by a
		// dimension resource.
		mMarkOptiopns.anchor(0.5f, 0.5f);
		mMarkOptiopns.setInfoWindowOffset(
				getResources().getDimensionPixelSize(R.dimen.marker_details_offx), 0);
		// LatLng takes latitude first, the reverse of the parameter order used by startActivity.
		mMarkOptiopns.position(new LatLng(mLatitude, mLongitude));
		mMarkOptiopns.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		// The window drawn by getInfoWindow shows mSiteName, not this title or snippet; the title
		// only appears in its log line.
		mMarkOptiopns.title("0").snippet("0")
				.draggable(true).period(50);
		Marker mark = aMap.addMarker(mMarkOptiopns);
		mark.showInfoWindow();
		// Centres on the marker first, then sets zoom level 15 in a second move, which keeps the
		// site at the centre.
		aMap.moveCamera(CameraUpdateFactory.newLatLng(mark.getPosition()));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle step passed on to draw and release its map; these
		// overrides call it after super.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false does not consume the click, so the map's default marker handling still
		// runs.
		return false;
	}

	@Click({ R.id.mTitleLeftButton })
	void click(View view) {
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		}
	}

	@Override
	public View getInfoContents(final Marker marker) {
		SysLog.e(TAG, "getInfoContents(Marker " + marker.getTitle() + ")");
		// Inflates the same layout as getInfoWindow but leaves the name unset.
		return getLayoutInflater().inflate(R.layout.map_marker_layout,null);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		SysLog.e(TAG, "getInfoWindow(Marker " + marker.getTitle() + ")");
		View view = getLayoutInflater().inflate(
				R.layout.map_marker_layout, null);
		final TextView mTextV = (TextView) view.findViewById(R.id.mMarkerName);
		// Every marker gets the one site name passed at launch.
		mTextV.setText(mSiteName);
		return view;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		navaMethod();
	}

	/**
	 * 导航方法
	 */
	private void navaMethod() {
		// Repeats init's check, so zero coordinates are again treated as invalid.
		if (mSiteName == null || mLongitude == 0 || mLatitude == 0) {
			showToast("无效场地数据");
			return;
		}
		// A fix cached by an earlier successful location request is reused, so only the first tap
		// waits for locating.
		if (mLocation != null) {
			StartUtils.startNavi(this, mLocation.getLatitude(),
					mLocation.getLongitude(), "我的位置", mLatitude, mLongitude,
					mSiteName);
			return;
		}
		// The flag marks a pending navigation; onLocationChanged navigates only while it is set
		// and then clears it.
		mIsLocation = true;
		showLoading("定位中");
		LocationUtils.getDefault().getLocation(this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Callbacks arriving while the loading dialog from navaMethod is not showing are ignored,
		// so only a requested fix is acted on.
		if (dialogLoading == null || !dialogLoading.isShowing())
			return;
		// 关闭加载对话框
		closeLoading();

		if (location == null) {
			showToast("获取位置失败");
			return;
		}

		int code = location.getErrorCode();
		switch (code) {
		// Error code 0: cache the fix for later taps and navigate from it to the site.
		case 0:
			if (mIsLocation) {
				mLocation = location;
				mIsLocation = false;
				StartUtils.startNavi(this, mLocation.getLatitude(),
						mLocation.getLongitude(), "我的位置", mLatitude, mLongitude,
						mSiteName);
			}
			break;
		// For error code 12 a dialog offers two buttons: the first does nothing, the second opens
		// the system Settings screen.
		case 12:
			getAppDialog()
					.setMessage("右转弯需要访问您的位置，是否前往设置？")
					.setButtonText("取消", "设置")
					.setOnButtonListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					}).show();
			break;
		default:
			showToast("获取位置失败");
			break;
		}
	}

}
