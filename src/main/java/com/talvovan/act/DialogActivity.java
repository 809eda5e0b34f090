/*
 * Shows a message dialog chosen by an int extra, with no layout of its own, and closes itself once
 * the user picks a button. onCreate reads the type from the launching intent and calls
 * showUpdateDialog or showLocation. Both dialogs are built on the dialog from getAppDialog, and
 * each dialog's two listeners end with finish(). One listener also first starts a system settings
 * screen or HtmlAllActivity.
 */
package com.talvovan.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.talvovan.basic.BaseActivity;
import com.talvovan.http.api.ApiManager;

/**
 * 根据启动类型弹出提示对话框的界面
 */
public class DialogActivity extends BaseActivity {
    /**
     * Intent extra key for the int type that onCreate reads to pick the dialog; callers put
     * TYPE_DEFAULT or TYPE_LOCATION under it.
     */
    public static final String INTENT_TYPE_KEY = "start_type";

    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_LOCATION = 0;
    /**
     * Holds the type read in onCreate; it starts at TYPE_DEFAULT, so an intent without the extra
     * behaves like the default case.
     */
    int mType = TYPE_DEFAULT;

    @Override
    protected int getContentView() {
        // Returning 0 here, together with the empty setContentView override, keeps any layout from
        // being inflated, so only the dialog from getAppDialog is visible.
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // 不加载任何布局，只显示对话框
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle bundle, Intent intent) {

    }

    @Override
    public void onClick(View v) {

    }

    private void showLocation() {
        // Cancel only finishes; the settings button first opens the system location-source
        // settings screen and then finishes, so the dialog activity never stays behind it.
        getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                .setButtonText("取消", "设置").setOnButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationIntent);
                finish();
            }
        }).show();

    }

    void showUpdateDialog() {
        // The confirm button opens HtmlAllActivity titled "更新" on the URL ApiManager.getWebUrl
        // builds from a pattern with a %1$s placeholder, then finishes; cancel just finishes.
        getAppDialog().setMessage("右转弯发现新版本，是否需要更新？").setButtonText("取消", "确定").setOnButtonListener
                (new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HtmlAllActivity.startActivity(DialogActivity.this, "更新",
                        ApiManager.getWebUrl("%1$s/c/downloadStudent.html"));
                finish();
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // A missing extra yields TYPE_DEFAULT (-1), so a plain launch shows the update dialog; 0
        // shows the location dialog, and any other value matches no case and shows nothing.
        mType = getIntent().getIntExtra(INTENT_TYPE_KEY, TYPE_DEFAULT);
        switch (mType) {
            case TYPE_DEFAULT:
                showUpdateDialog();
                break;
            case TYPE_LOCATION:
                showLocation();
                break;
        }
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {

    }
}
