/*
 * Lets the user drill down through a region hierarchy and returns the chosen province, city and
 * area. Each list tap adds a breadcrumb view tagged with the tapped region, then fetches that
 * region's children through getCity, whose result replaces the shared mList through updateList.
 * Tapping a breadcrumb reloads its parent's children and removes that breadcrumb and every one
 * after it. The confirm button reads up to three breadcrumbs back out of mAddContenView, so the
 * child order of that layout is the selection itself.
 */
package com.talvovan.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.AreaItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_area)
public class AreaActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton, mTitleRightButton;

	@ViewById
	TextView mTitleView;

	@ViewById
	ListView mListView;

	@ViewById
	LinearLayout mAddContenView;

	@ViewById
	TextView mLastSelectCity;

	/**
	 * Built in initView over mList, so clearing or refilling mList changes what the list shows
	 * once the adapter is notified or set again.
	 */
	EsayAdapter<RegionResponse, AreaItemView_> mAdapter;

	List<RegionResponse> mList = new ArrayList<RegionResponse>();

	/**
	 * Written by getCity on the background thread and read by the retry click on the main thread;
	 * volatile makes the latest id visible across the two. It stays null until the first getCity
	 * body has started.
	 */
	volatile Long mLastRequestId;

	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mLastSelectCity })
	void click(View v) {
		switch (v.getId()) {
		case R.id.mLastSelectCity:
			// Repeats the most recent region request, so the list matches the breadcrumb trail.
			Long lastRequestId = mLastRequestId;
			// Null only before any request has begun, and then the tap does nothing.
			if (lastRequestId != null) {
				getCity(lastRequestId);
			}
		    break;
		case R.id.mTitleLeftButton:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.mTitleRightButton:

			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// Breadcrumb position decides the level: child 0 is the province, 1 the city, 2 the
			// area. getChildAt returns null past the last child, so levels not yet chosen are left
			// out of the bundle.
			if (mAddContenView.getChildAt(0) != null) {

				RegionResponse response_0 = (RegionResponse) mAddContenView.getChildAt(0).getTag();

				if (response_0 != null) {
					bundle.putInt("userProvinceCode", (int) response_0.regionId);
					bundle.putString("userProvinceName", response_0.name);
					bundle.putDouble("userLongitude", response_0.lng);
					bundle.putDouble("userLatitude", response_0.lat);
				}
			}

			if (mAddContenView.getChildAt(1) != null) {

				RegionResponse response_1 = (RegionResponse) mAddContenView.getChildAt(1).getTag();

				if (response_1 != null) {
					bundle.putInt("userCityCode", (int) response_1.regionId);
					bundle.putString("userCityName", response_1.name);
					// Each deeper level overwrites userLongitude and userLatitude, so the
					// coordinates returned belong to the deepest level chosen: with a province and
					// a city picked but no area, the city's lng and lat are the ones returned.
					bundle.putDouble("userLongitude", response_1.lng);
					bundle.putDouble("userLatitude", response_1.lat);
				}
			}

			if (mAddContenView.getChildAt(2) != null) {

				RegionResponse response_2 = (RegionResponse) mAddContenView.getChildAt(2).getTag();

				if (response_2 != null) {
					bundle.putInt("userAreaCode", (int) response_2.regionId);
					bundle.putString("userAreaName", response_2.name);
					bundle.putDouble("userLongitude", response_2.lng);
					bundle.putDouble("userLatitude", response_2.lat);
				}
			}

			intent.putExtras(bundle);
			// -1 is RESULT_OK, and only this path hands the bundle back; the left button returns
			// RESULT_CANCELED with no data.
			this.setResult(-1, intent);
			finish();

			break;
		default:
			break;
		}
	}

	@AfterViews
	@Override
	protected void init() {

		initView();
		initData();

	}

	@Background
	void getCity(long rid) {

		// Stored before the request so that, if it fails, tapping mLastSelectCity repeats exactly
		// this id.
		mLastRequestId = rid;
		showLoading("");
		try {
			updateList(ApiManager.getDefault().regionGetByParentId(rid));
			// The retry view is enabled only after a failure, and a success disables it again, so
			// the retry tap is available only while the last request has failed.
			setLastSelectCityEnable(false);
		} catch (ApiException e) {
			showToast("获取数据失败，请从新获取");
			setLastSelectCityEnable(true);
		} finally {
			// Runs on success and on ApiException alike; any other exception still propagates
			// after the loading indicator is closed.
			closeLoading();
		}

	}

	@UiThread
	void updateList(List<RegionResponse> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		// Setting the adapter again makes the ListView rebuild from the refilled mList.
		mListView.setAdapter(mAdapter);
		// The tag is set only by a breadcrumb tap, so after going back up a level the region the
		// user came from is checked and scrolled into view. Regions are matched by regionId, not
		// by reference.
		RegionResponse child = (RegionResponse) mLastSelectCity.getTag();
		if (child != null) {
			for (int i = 0; i < mList.size(); i++) {
				if (child.regionId == mList.get(i).regionId) {
					mListView.setItemChecked(i, true);
					mListView.setSelection(i);
					break;
				}
			}
		}

	}

	@UiThread
	void addAddChild(RegionResponse area) {
		// Each breadcrumb is a TextView tagged with its region further down; both the confirm
		// button and the breadcrumb's own click read that tag.
		TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.area_top_item, null);
		view.setText(area.name);
		mLastSelectCity.setText(area.name);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				RegionResponse child = (RegionResponse) clicked.getTag();
				// Loading the parent's children shows the clicked region among its siblings, and
				// the tag set just after lets updateList check it.
				getCity(child.parentId);
				mLastSelectCity.setText(child.name);
				mLastSelectCity.setTag(child);
				// Finds the clicked breadcrumb's position by identity; k stays -1 if it is no
				// longer in the layout.
				int k = -1;
				for (int i = 0; i < mAddContenView.getChildCount(); i++) {
					if ((TextView) mAddContenView.getChildAt(i) == clicked) {
						k = i;
						break;
					}
				}

				// drop the clicked level and everything below it
				if (k != -1) {
					for (int i = mAddContenView.getChildCount() - 1; i >= k; i--) {
						mAddContenView.removeViewAt(i);
					}
				}

			}
		});
		view.setTag(area);
		mAddContenView.addView(view);

	}

	@UiThread
	void setLastSelectCityEnable(boolean able) {
		mLastSelectCity.setEnabled(able);
	}

	void initData() {

		// The first level shown is the children of region id 100000.
		getCity(100000);

	}

	void initView() {

		mTitleView.setText("地区");
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText("确定");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				// position indexes mList directly, which holds because the adapter is backed by
				// mList.
				RegionResponse response = (RegionResponse) mList.get(position);

				// Clearing and notifying blanks the list while the children load, so the old
				// level's rows cannot be tapped again in the meantime.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				addAddChild(response);
				getCity(response.regionId);

			}
		});
		mAdapter = new EsayAdapter<RegionResponse, AreaItemView_>(this) {
		};
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);

	}
}
