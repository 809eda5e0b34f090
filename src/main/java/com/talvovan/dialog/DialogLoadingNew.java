/*
 * A loading dialog that shows an optional line of text under the loading view. Its text view is
 * found in onCreate, which the first show() runs. For that reason both show methods touch the text
 * view only after super.show().
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvovan.turnright.R;

public class DialogLoadingNew extends AlertDialog {
    TextView mProgressText;

    public DialogLoadingNew(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogLoadingNew(Context context, int theme) {
        super(context, theme);
    }

    public DialogLoadingNew(Context context) {
        // Without an explicit theme, the dialog uses the app's loading style.
        super(context, R.style.Dialog_Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);

        mProgressText = (TextView) findViewById(R.id.mProgressText);
    }

    @Override
    public void show() {
        super.show();

        // A plain show hides any text left over from an earlier show(String).
        mProgressText.setVisibility(View.GONE);
    }

    public void show(String text) {
        super.show();

        // A null text hides the label; any other value, even an empty one, is shown.
        if (text == null) {
            mProgressText.setVisibility(View.GONE);
        } else {
            mProgressText.setText(text);
            mProgressText.setVisibility(View.VISIBLE);
        }
    }
}
