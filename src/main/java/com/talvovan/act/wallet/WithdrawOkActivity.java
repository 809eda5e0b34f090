/*
 * Confirmation screen shown after a withdrawal request succeeds. It sets its title text and closes
 * itself when the user presses the left title button, the enter button or the back key. The enter
 * button and the back key also open the wallet screen. The view fields are filled and the click
 * handling wired before init() is called.
 */
package com.talvovan.act.wallet;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shown after a withdrawal request has been submitted successfully.
 */
@EActivity(R.layout.act_withdraw_ok)
public class WithdrawOkActivity extends BasicActivity {


    /**
     *  Back Type name
     */
    public static String BACK_TYPE_NAME = "back_type_name";

    /**
     *  Back Type value
     */
    public static String BACK_TYPE_VALUE = "back_type_value";


    private final int INTENT_BACK_TYPE = 1001;

    @ViewById
    Button mTitleLeftButton;

    @ViewById
    Button mTitleRightButton;

    @ViewById
    Button EnterBtn;

    @ViewById
    TextView mTitleView;

    @Override
    @AfterViews
    protected void init()
    {
        // By the time this runs, the view fields have already been bound, so mTitleView can be set
        // directly.
        mTitleView.setText("提现申请成功");

    }

    @Click({R.id.mTitleLeftButton,R.id.EnterBtn,R.id.mTitleRightButton})
    void click(View v)
    {
        // Any id without a case, such as the right title button, leaves the switch with no action.
        switch (v.getId())
        {
            case R.id.mTitleLeftButton:
            {
                finish();
                break;
            }
            case R.id.EnterBtn:
            {
                // finish() only marks this screen to close, so the wallet launch that follows
                // still runs.
                finish();
                WalletActivity_.intent(this).start();
                break;
            }
        }
    }


    /**
     * The back key closes this screen and opens the wallet.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only this finish-and-open-wallet path runs and
        // the default back handling is skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();

            WalletActivity_.intent(this).start();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
