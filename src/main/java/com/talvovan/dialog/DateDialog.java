/*
 * Builds a prompt dialog with a title, a message, up to three buttons and an optional close icon.
 * Each setter stores its value in a field and also applies it to the view if the view already
 * exists. onCreate inflates the layout and then replays every stored value, so setters may be
 * called before or after show(). A tap on any button first dismisses the dialog and then calls
 * that button's listener. A back-key cancel reuses the first button's listener and then calls the
 * cancel listener passed to the constructor.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.turnright.R;

/**
 * 带标题、内容和最多三个按钮的对话框
 */
public class DateDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Listener for the first (left or only) button. The cancel handler installed in onCreate also
     * calls it.
     */
    private View.OnClickListener mCancleListener;
    private View.OnClickListener mCenterListener;
    private View.OnClickListener mEnterListener;
    private TextView mTitleView;
    private String mTitleMsg;
    private TextView mMessageView;
    private String mMessage;
    private Button mCancleButton;
    private Button mCenterButton;
    private Button mEnterButton;
    private LinearLayout mButtonParent;
    /**
     * Colors kept for replay in onCreate. Index 0 colors the first button, 1 the center button and
     * 2 the enter button.
     */
    private int[] mBtnTxtColor;
    private ImageButton mCloseButton;
    private View.OnClickListener mCloseListener;
    /**
     * Whether the close icon should be visible. It is read by setCloseButton and replayed in
     * onCreate.
     */
    private boolean mIsClose = false;
    /**
     * Last texts passed to setButtonText, kept so onCreate can lay out the buttons once they
     * exist.
     */
    private String[] buttonTexts;
    /**
     * Kept separately because onCreate installs its own cancel listener, which replaces the one
     * the super constructor registered. That handler calls this one at the end, so it still runs.
     */
    private DialogInterface.OnCancelListener mOnCancelListener;

    public DateDialog(Context context) {
        super(context);
    }

    public DateDialog(Context context, int theme) {
        super(context, theme);
    }

    public DateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
        mOnCancelListener = cancelListener;
    }

    /**
     * 设置按钮的文字颜色
     */
    public DateDialog setButtonTxtColor(int... mBtnTxtColor) {
        if (mBtnTxtColor != null) {
            this.mBtnTxtColor = mBtnTxtColor;

            // Only the first three colors are used; any extra values are ignored.
            int count = mBtnTxtColor.length > 3 ? 3 : mBtnTxtColor.length;

            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 0:
                        if (mCancleButton != null) {
                            mCancleButton.setTextColor(this.mBtnTxtColor[0]);
                        }
                        break;
                    case 1:
                        if (mCenterButton != null) {
                            mCenterButton.setTextColor(this.mBtnTxtColor[1]);
                        }
                        break;
                    case 2:
                        if (mEnterButton != null) {
                            mEnterButton.setTextColor(this.mBtnTxtColor[2]);
                        }
                        break;
                }
            }
        }

        return this;
    }

    public DateDialog setTitle(String title) {
        mTitleMsg = title;

        if (mTitleView != null) {
            mTitleView.setText(mTitleMsg);
            mTitleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DateDialog setMessage(String message) {
        mMessage = message;

        if (mMessageView != null) {
            mMessageView.setText(mMessage);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the dialog do not close it, so it closes only through a button, the
        // close icon or a back-key cancel.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_date);

        mTitleView = (TextView) findViewById(R.id.mTitleView);
        mMessageView = (TextView) findViewById(R.id.mMessageView);
        mButtonParent = (LinearLayout) findViewById(R.id.mButtonParent);
        mCancleButton = (Button) findViewById(R.id.mCancleButton);
        mCenterButton = (Button) findViewById(R.id.mCenterButton);
        mEnterButton = (Button) findViewById(R.id.mEnterButton);
        mCloseButton = (ImageButton) findViewById(R.id.mCloseButton);

        mCancleButton.setOnClickListener(this);
        mCenterButton.setOnClickListener(this);
        mEnterButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        // A cancel passes the first button's view to its listener, so callers see a cancel the
        // same way as a tap on that button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancleListener != null) {
                    mCancleListener.onClick(mCancleButton);
                }
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel(dialog);
                }
            }
        });

        // Replays the values stored before the views existed. Each setter now finds its view
        // non-null and applies the value.
        if (buttonTexts != null) {
            setButtonText(buttonTexts);
        }

        if (mMessage != null) {
            setMessage(mMessage);
        }

        if (mTitleMsg != null) {
            setTitle(mTitleMsg);
        }

        if (mIsClose) {
            setCloseButton(mIsClose);
        }

        // Runs even when no colors were set; setButtonTxtColor ignores a null array.
        setButtonTxtColor(mBtnTxtColor);

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置关闭按钮的监听并显示关闭按钮
     */
    public DateDialog setOnCloseButtonListener(View.OnClickListener listener) {
        mCloseListener = listener;
        // Choosing a close listener also makes the close icon visible.
        isCloseButton(true);
        return this;
    }

    public DateDialog isCloseButton(boolean is) {
        mIsClose = is;
        setCloseButton(mIsClose);
        return this;
    }

    /**
     * The visibility comes from the mIsClose field, which both callers set before calling this.
     */
    private void setCloseButton(boolean is) {
        if (mCloseButton != null) {
            if (mIsClose) {
                mCloseButton.setVisibility(View.VISIBLE);
            } else {
                mCloseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置三个按钮的监听
     */
    public DateDialog setOnButtonListener(View.OnClickListener... listener) {
        if (listener != null) {
            // Listeners are matched by position to the first, center and enter buttons. A null
            // entry clears that slot, and entries past the third are ignored.
            int count = listener.length > 3 ? 3 : listener.length;

            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 0:
                        mCancleListener = listener[i];
                        break;
                    case 1:
                        mCenterListener = listener[i];
                        break;
                    case 2:
                        mEnterListener = listener[i];
                        break;
                }
            }
        }

        return this;
    }

    /**
     * 设置文字接口最多设置三个按钮
     */
    public DateDialog setButtonText(String... args) {
        if (args != null) {
            buttonTexts = args;

            // count is the index of the last text to show, capped at 2. An empty array gives -1,
            // which matches no case, so no button text changes.
            final int count;
            if (args.length > 3) {
                count = 2;
            } else {
                count = args.length - 1;
            }

            // The cases fall through on purpose, so each case also fills the buttons to its left.
            // For example, {"No","Yes"} gives count 1: the center button shows "Yes" with the
            // right-corner background and the first button shows "No" with the left-corner
            // background. A single text gives the first button the full-width bottom background.
            // Buttons without a text keep whatever the layout gives them.
            switch (count) {
                case 2:
                    if (mEnterButton != null) {
                        mEnterButton.setText(args[2]);
                        mEnterButton.setVisibility(View.VISIBLE);
                        mEnterButton.setBackgroundResource(R.drawable.dialog_rightbtn_selector);
                    }
                case 1:
                    if (mCenterButton != null) {
                        mCenterButton.setText(args[1]);
                        mCenterButton.setVisibility(View.VISIBLE);
                        if (count == 1) {
                            mCenterButton.setBackgroundResource(R.drawable.dialog_rightbtn_selector);
                        } else {
                            mCenterButton.setBackgroundResource(R.drawable.dialog_centerbtn_selector);
                        }
                    }
                case 0:
                    if (mCancleButton != null) {
                        mCancleButton.setText(args[0]);
                        mCancleButton.setVisibility(View.VISIBLE);
                        if (count == 0) {
                            mCancleButton.setBackgroundResource(R.drawable.dialog_bottombtn_selector);
                        } else {
                            mCancleButton.setBackgroundResource(R.drawable.dialog_leftbtn_selector);
                        }
                    }
                    break;
            }
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses the dialog before it calls its listener, so a listener may show
        // another dialog without this one staying on top.
        switch (v.getId()) {
            case R.id.mCloseButton:
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
                break;
            case R.id.mCancleButton:
                dismiss();
                if (mCancleListener != null) {
                    mCancleListener.onClick(v);
                }
                break;
            case R.id.mCenterButton:
                dismiss();
                if (mCenterListener != null) {
                    mCenterListener.onClick(v);
                }
                break;
            case R.id.mEnterButton:
                dismiss();
                if (mEnterListener != null) {
                    mEnterListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
