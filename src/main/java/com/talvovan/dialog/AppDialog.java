/*
 * Builds a themed alert dialog with an optional title, a message, up to three bottom buttons and a
 * hidden close button. Each setter stores its value in a field and applies it to the view only
 * once onCreate has found the views. onCreate then replays every stored value, so setters may be
 * chained before or after show. Each button click dismisses the dialog before calling its
 * listener, while cancelling the dialog calls the left button's listener and then any listener
 * given to the constructor.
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
 * app使用的Dialog
 */
public class AppDialog extends AlertDialog implements View.OnClickListener {

    /**
     * View references stay null until onCreate inflates the layout, which is why every setter
     * checks them before use.
     */
    private TextView mTitleView;
    private LinearLayout mButtonParent;
    private TextView mMessageView;
    private Button mCancleButton;
    private Button mCenterButton;
    private Button mEnterButton;
    private ImageButton mCloseButton;

    private View.OnClickListener mCancleListener;
    private View.OnClickListener mCenterListener;
    private View.OnClickListener mEnterListener;
    private View.OnClickListener mCloseListener;

    /**
     * Kept so onCreate can reapply texts and colors that were set before the views existed.
     */
    private String[] buttonTexts;
    private int[] mBtnTxtColor;

    private String mMessage;
    private String mTitleMsg;
    /**
     * The close button stays hidden unless this is true.
     */
    private boolean mIsClose = false;
    /**
     * Kept separately because onCreate installs its own cancel listener, replacing the one passed
     * to the superclass constructor.
     */
    private OnCancelListener mOnCancelListener;

    public AppDialog(Context context) {
        // Uses the app's default dialog style when no theme is passed.
        super(context, R.style.Dialog_Default);
    }

    public AppDialog(Context context, int theme) {
        super(context, theme);
    }

    public AppDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mOnCancelListener = cancelListener;
    }

    /**
     * 设置按钮text的颜色
     *
     * @param textColor 默认顺序【左，中，右】
     * @return
     */
    public AppDialog setButtonTxtColor(int... textColor) {
        // onCreate passes the stored array, which is null when no color was ever set, so this
        // returns early.
        if (textColor == null) {
            return this;
        }
        this.mBtnTxtColor = textColor;
        // Colors beyond the third are ignored; index 0 colors the left button, 1 the center and 2
        // the right, so two colors leave the right button unchanged.
        int length = textColor.length > 3 ? 3 : textColor.length;
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 0:
                    if (this.mCancleButton != null) {
                        this.mCancleButton.setTextColor(mBtnTxtColor[0]);
                    }
                    break;
                case 1:
                    if (this.mCenterButton != null) {
                        this.mCenterButton.setTextColor(mBtnTxtColor[1]);
                    }
                    break;
                case 2:
                    if (this.mEnterButton != null) {
                        this.mEnterButton.setTextColor(mBtnTxtColor[2]);
                    }
                    break;

                default:
                    break;
            }
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public AppDialog setTitle(String title) {
        this.mTitleMsg = title;
        // Before onCreate only the field is set; onCreate calls this again to show the title.
        if (mTitleView != null) {
            this.mTitleView.setText(this.mTitleMsg);
            this.mTitleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置显示的内容
     *
     * @param message
     * @return
     */
    public AppDialog setMessage(String message) {
        this.mMessage = message;
        if (mMessageView != null) {
            this.mMessageView.setText(this.mMessage);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not cancel it, so cancellation comes from the back key or
        // an explicit cancel call.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_app);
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

        // All three buttons start hidden; only setButtonText makes them visible.
        mCancleButton.setVisibility(View.GONE);
        mCenterButton.setVisibility(View.GONE);
        mEnterButton.setVisibility(View.GONE);

        // 添加dialog被取消的时候,触发的监听
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling counts as pressing the left button, so its listener receives
                // mCancleButton as the clicked view; dismiss() in onClick does not fire this
                // callback, so a left-button click is not reported twice.
                if (mCancleListener != null) {
                    mCancleListener.onClick(mCancleButton);
                }
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel(dialog);
                }
            }
        });

        // Setters called before show only filled these fields; each stored value is now pushed
        // into the freshly found views.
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

        // Order matters here: setButtonText sets the left button's default text color, and this
        // call runs last so any custom colors override it.
        setButtonTxtColor(mBtnTxtColor);
    }

    /**
     * 显示dialog
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 添加关闭按钮的监听,这个按钮默认是看不见的,如果调用了这个方法则会使关闭按钮可见,
     * 也可以使用<code>isCloseButton()</code>进行管理
     *
     * @param listener
     * @return
     */
    public AppDialog setOnCloseButtonListener(View.OnClickListener listener) {
        this.mCloseListener = listener;
        // Registering a close listener also makes the close button visible.
        isCloseButton(true);
        return this;
    }

    /**
     * 管理关闭按钮是否显示
     *
     * @param b
     * @return
     */
    public AppDialog isCloseButton(boolean b) {
        this.mIsClose = b;
        setCloseButton(mIsClose);
        return this;
    }

    private void setCloseButton(boolean b) {
        if (mCloseButton != null) {
            if (mIsClose) {
                this.mCloseButton.setVisibility(View.VISIBLE);
            } else {
                this.mCloseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加3个按钮的监听 取消键的监听（cancelListener）在dialog被取消的时候也会回调
     *
     * @param listeners 回调监听的顺序为 【左，中，右】
     * @return
     */
    public AppDialog setOnButtonListener(View.OnClickListener... listeners) {
        if (listeners != null) {
            // At most three listeners are taken, in left, center, right order; a null entry clears
            // that slot, and the left one also runs when the dialog is cancelled.
            int length = listeners.length > 3 ? 3 : listeners.length;
            for (int i = 0; i < length; i++) {
                switch (i) {
                    case 0:
                        this.mCancleListener = listeners[i];
                        break;
                    case 1:
                        this.mCenterListener = listeners[i];
                        break;
                    case 2:
                        this.mEnterListener = listeners[i];
                        break;
                    default:
                        break;
                }
            }
        }
        return this;
    }

    /**
     * 设置按钮上显示的文字，可灵活控制显示的按钮
     *
     * @param texts 按钮1~3个，如果是1个只显示底部的按钮（cancle），2个的话是左边和右边（cancle,centerBtn），
     *              3个的话左，中，右
     * @return
     */
    public AppDialog setButtonText(String... texts) {
        if (texts != null) {
            this.buttonTexts = texts;
            // length is the highest index used, capped at 2; the switch has no break until case 0,
            // so each case also fills every button to its left.
            int length = texts.length > 3 ? 2 : texts.length - 1;
            switch (length) {
                case 2:
                    if (mEnterButton != null) {
                        this.mEnterButton.setText(texts[2]);
                        this.mEnterButton.setVisibility(View.VISIBLE);
                        this.mEnterButton.setBackgroundResource(R.drawable.dialog_rightbtn_selector);
                    }
                // For two texts, length is 1: the center button shows texts[1] with the right-edge
                // background and the left button shows texts[0] with the left-edge background and
                // dark text.
                case 1:
                    if (this.mCenterButton != null) {
                        this.mCenterButton.setText(texts[1]);
                        this.mCenterButton.setVisibility(View.VISIBLE);
                        if (length == 1) {
                            this.mCenterButton
                                    .setBackgroundResource(R.drawable.dialog_rightbtn_selector);
                        } else {
                            this.mCenterButton
                                    .setBackgroundResource(R.drawable.dialog_centerbtn_selector);
                        }
                    }

                // With a single text, length is 0 and only the left button is shown, with the
                // bottom-button background and green text.
                case 0:
                    if (this.mCancleButton != null) {
                        this.mCancleButton.setText(texts[0]);
                        this.mCancleButton.setVisibility(View.VISIBLE);
                        if (length == 0) {
                            this.mCancleButton.setTextColor(getContext().getResources().getColor(R.color.txt_green_color));
                            this.mCancleButton.setBackgroundResource(R.drawable.dialog_bottombtn_selector);
                        } else {
                            this.mCancleButton.setTextColor(getContext().getResources().getColor(R.color.btn_dark));
                            this.mCancleButton.setBackgroundResource(R.drawable.dialog_leftbtn_selector);
                        }
                    }
                    break;

                // An empty array gives length -1, so no button changes, though the empty array is
                // still stored.
                default:
                    break;
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog first, then hands the clicked view to its listener if
        // one is set.
        switch (v.getId()) {
            case R.id.mCloseButton:
                this.dismiss();
                if (this.mCloseListener != null) {
                    this.mCloseListener.onClick(v);
                }
                break;
            case R.id.mCenterButton:
                this.dismiss();
                if (this.mCenterListener != null) {
                    this.mCenterListener.onClick(v);
                }
                break;
            case R.id.mCancleButton:
                this.dismiss();
                if (this.mCancleListener != null) {
                    this.mCancleListener.onClick(v);
                }
                break;
            case R.id.mEnterButton:
                this.dismiss();
                if (this.mEnterListener != null) {
                    this.mEnterListener.onClick(v);
                }
                break;

            default:
                break;
        }
    }

}
