/*
 * A list row that shows one region's name in a CheckBox. The subclass LocationWidowItem_ inflates
 * location_window_item and assigns mLocationName, after which getView prepares the box and
 * bindData sets its text. Checked state is kept in a field and mirrored onto the layout's first
 * child.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.location_window_item)
public class LocationWidowItem extends LinearLayout implements AdapterView<RegionResponse>, Checkable {

    public LocationWidowItem(Context context) {
        super(context);
    }

    public LocationWidowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationWidowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById
    CheckBox mLocationName;

    @Override
    public View getView() {
        // The box is made non-focusable and non-clickable so taps reach the row instead of being
        // consumed by the CheckBox, and its check mark is cleared.
        mLocationName.setFocusableInTouchMode(false);
        mLocationName.setFocusable(false);
        mLocationName.setClickable(false);
        mLocationName.setChecked(false);
        return this;
    }

    @Override
    public void bindData(int position, RegionResponse data) {
        mLocationName.setText(data.name);
    }

    private boolean mIsChecked = false;

    @Override
    public void setChecked(boolean StatusBean) {
        // Stores the flag, then mirrors it onto this layout's first child, which must be a
        // CheckBox or the cast throws.
        mIsChecked = StatusBean;
        ((CheckBox) getChildAt(0)).setChecked(StatusBean);
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {

    }
}
