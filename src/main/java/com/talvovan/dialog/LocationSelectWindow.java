/*
 * A full-screen popup showing a list of RegionResponse entries in a grid, built once in init from
 * the list given to the constructor. Grid clicks and selection changes are forwarded to listeners
 * set later. ItemChecked marks grid items as checked by position or by regionId. A tap on the
 * outside view dismisses the popup.
 */
package com.talvovan.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.LocationWidowItem_;

import java.util.List;

public class LocationSelectWindow extends PopupWindow implements
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = "LocationSelectWindow";
    private View mOutSideView;
    private View mRoot;
    private GridView mWindowGridView;
    private List<RegionResponse> mList;
    private EsayAdapter<RegionResponse, LocationWidowItem_> mAdapter;
    private Context mContext;

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public LocationSelectWindow(Context mContext, List<RegionResponse> list) {
        super(mContext);
        this.mList = list;
        init(mContext);
    }

    void init(Context mContext) {
        this.mContext = mContext;
        mAdapter = new EsayAdapter<RegionResponse, LocationWidowItem_>(mContext) {

        };
        mAdapter.setList(mList);

        mRoot = LayoutInflater.from(mContext).inflate(
                R.layout.widget_location_select, null);
        mWindowGridView = (GridView) mRoot.findViewById(R.id.mLocationGriView);
        mOutSideView = mRoot.findViewById(R.id.mOutSideView);
        mWindowGridView.setAdapter(mAdapter);
        mWindowGridView.setOnItemSelectedListener(this);
        mWindowGridView.setOnItemClickListener(this);

        // Matching the parent in both directions makes the popup cover the screen, so mOutSideView
        // can catch taps beside the grid.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(mRoot);
        // An empty BitmapDrawable gives the popup a background, which PopupWindow needs on older
        // platforms to react to the back key and outside touches; focusable lets it take key
        // events.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);

        mOutSideView.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onNothingSelected(parent);
        }
    }

    public void ItemChecked(long regionId) {
        // Checks every position whose regionId equals the argument, because the loop does not stop
        // at the first match; no match changes nothing.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).regionId == regionId) {
                ItemChecked(i);
            }
        }
    }

    @SuppressLint("NewApi")
    public void ItemChecked(int position) {
        // Shows a checked state only if the grid has a choice mode; the lint suppression covers
        // setItemChecked, which AbsListView has from API 11.
        mWindowGridView.setItemChecked(position, true);
    }

    public void setOnItemSelectedListener(
            AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        // mOutSideView is the only view registered with this click listener, so any click here
        // closes the popup.
        dismiss();
    }

}
