/*
 * Shows the about screen: it sets the title, displays the installed package's version name, and
 * closes when the left title button is clicked.
 */
package com.talvovan.act.mine;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity(R.layout.act_about)
public class AboutActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    // 版本号
    @ViewById
    TextView mAboutVersionView;

    /**
     * If the package lookup throws NameNotFoundException, the error is only logged and
     * mAboutVersionView keeps its layout text.
     */
    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("关于我们");
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null versionName would appear as "版本 null" through string concatenation.
            mAboutVersionView.setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            SysLog.printStackTrace(e);
        }
    }

    @Click(R.id.mTitleLeftButton)
    void click(View v) {
        finish();
    }
}
