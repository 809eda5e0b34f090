/*
 * Shows a toast-style dialog with a text and an image that closes when tapped anywhere.
 * show(String) records the OK type and sets the text. showError records ERR, sets the text and
 * changes the image. Every dismissal reports the recorded type to an optional listener.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.turnright.R;

public class DialogToast extends AlertDialog implements View.OnClickListener {

    DialogInterface.OnCancelListener listener;
    TextView mProgressText;
    ImageView mDialogToastImg;

    DialogToast.OnDismissListener mOnDismissListener;
    private ShowType mShowType;

    /**
     * Convenience factory that uses the default-style constructor.
     */
    public static DialogToast builder(Context context) {
        return new DialogToast(context);
    }

    public DialogToast(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogToast(Context context, int theme) {
        super(context, theme);
    }

    public DialogToast(Context context) {
        super(context, R.style.Dialog_Default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_toast);

        // Tapping anywhere on the root view dismisses the dialog.
        findViewById(R.id.mDialogRootView).setOnClickListener(this);
        mProgressText = (TextView) findViewById(R.id.mProgressText);
        mDialogToastImg = (ImageView) findViewById(R.id.mDialogToastImg);
    }

    public void show(String text) {
        // The views exist only after onCreate, which runs inside the first show, so the text is
        // set after super.show().
        super.show();

        mShowType = ShowType.OK;
        mProgressText.setText(text);
    }

    public void showError(String text) {
        // Changes the type, text and image but does not show the dialog, so the views must already
        // exist from an earlier show.
        mShowType = ShowType.ERR;
        mProgressText.setText(text);
        mDialogToastImg.setImageResource(R.drawable.arrange_item_checked);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The type reported to the listener is null if neither show method has been called yet.
        super.dismiss();

        if (mOnDismissListener != null) {
            mOnDismissListener.dismiss(mShowType);
        }
    }

    public void setDismissListener(DialogToast.OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void dismiss(ShowType showType);
    }

    public enum ShowType {
        OK, ERR
    }
}
