/*
 * Shows the navigation screen with a title bar and a map area. The annotated view fields are
 * filled in before init runs, and init then sets the title text and makes the left title button
 * close the screen.
 */
package com.talvovan.act.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 导航
 */
@EActivity(R.layout.act_navi)
public class NaviActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    // 地图区域
    @ViewById
    View mMapView;

    /**
     * Runs only after the annotated views are bound, so the title fields can be used here.
     * mMapView and the right button are not touched.
     */
    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("导航");
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is the only action on this screen; no result is set.
                finish();
            }
        });
    }
}
