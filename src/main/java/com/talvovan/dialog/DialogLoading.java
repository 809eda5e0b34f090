/*
 * A loading dialog fragment with one optional line of progress text. Text set before the view
 * exists is stored and applied in init once the text view is bound; the subclass DialogLoading_
 * binds the view and runs setProgressText on the UI thread.
 */
package com.talvovan.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Dialog加载动画
 */
@Deprecated
@SuppressLint("NewApi")
@EFragment(R.layout.dialog_loading)
public class DialogLoading extends DialogFragment {

    @ViewById
    TextView mProgressText;

    private String mProgressStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog uses a translucent theme with no title bar, so only the loading layout shows.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @AfterViews
    void init() {
        if (mProgressStr != null) {
            mProgressText.setText(mProgressStr);
        }
    }

    @UiThread
    public void setProgressText(String msg) {
        mProgressStr = msg;
        if (mProgressText != null) {
            mProgressText.setText(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
