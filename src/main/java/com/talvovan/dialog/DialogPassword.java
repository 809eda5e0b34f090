/*
 * Shows a full-screen dialog with an optional title and a grid password field that opens the soft
 * keyboard. onCreate binds the views, applies a title stored earlier, and relays the field's
 * text-change and input-complete events to the listener set by the caller. Each show() clears the
 * field and clicks it so input starts empty.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvovan.turnright.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class DialogPassword extends AlertDialog {
    private TextView mTitleView;
    private String mTitleMsg;
    private String mMessage;
    private GridPasswordView mPayPwdEdit;
    private GridPasswordView.OnPasswordChangedListener mOnPasswordChangedListener;

    public DialogPassword(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogPassword(Context context, int theme) {
        super(context, theme);
    }

    public DialogPassword(Context context) {
        super(context);
    }

    public DialogPassword setTitle(String title) {
        mTitleMsg = title;

        // Before onCreate the view is null, so the title is only stored and then applied during
        // creation.
        if (mTitleView != null) {
            mTitleView.setText(mTitleMsg);
            mTitleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_password);

        // -1 is the value of MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        mTitleView = (TextView) findViewById(R.id.mTitleView);
        if (mTitleMsg != null) {
            setTitle(mTitleMsg);
        }
        mPayPwdEdit = (GridPasswordView) findViewById(R.id.mPayPwdEdit);

        // The relay reads the field each time, so a listener set after creation still receives
        // events.
        mPayPwdEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {
                if (mOnPasswordChangedListener != null) {
                    mOnPasswordChangedListener.onTextChanged(s);
                }
            }

            @Override
            public void onInputFinish(String s) {
                if (mOnPasswordChangedListener != null) {
                    mOnPasswordChangedListener.onInputFinish(s);
                }
            }
        });

        // 允许窗口获取焦点并弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be visible as soon as the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void show() {
        super.show();

        // show() runs onCreate the first time, so the field exists here. Clearing it drops any
        // digits from an earlier showing, and the click puts focus back on the field.
        mPayPwdEdit.clearPassword();
        mPayPwdEdit.performClick();
    }

    public DialogPassword setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener) {
        this.mOnPasswordChangedListener = onPasswordChangedListener;
        return DialogPassword.this;
    }
}
