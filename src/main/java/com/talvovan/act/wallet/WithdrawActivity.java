/*
 * Lets the user withdraw a balance to a bank card. init loads the withdraw view in the background
 * unless a login screen is opened instead, and updatePage fills in the holder name, bank and
 * withdrawable amount. The bank comes either from that response or from the SelectBackActivity_
 * result, and is kept both in backTypeValue and in mData.bankId. On the withdraw button a valid
 * bank and card number open a password dialog. Finishing the password input calls withDrawSubmit,
 * which completes mData, submits it and opens WithdrawOkActivity_ when a nonzero amount comes
 * back.
 */
package com.talvovan.act.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.dialog.DialogPassword;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.WithDrawSubmitRequest;
import com.talvovan.http.data.res.WithDrawViewResp;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.jungly.gridpasswordview.GridPasswordView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzw_withdraw)
public class WithdrawActivity extends BasicActivity {
    @ViewById
    Button mTitleRightButton;
    @ViewById
    Button mTitleLeftButton;
    @ViewById
    TextView mTitleView;

    @ViewById
    TextView mUserNameValue;
    @ViewById
    TextView mUserBackNameValue;
    @ViewById
    LinearLayout mUserBackNameView;

    @ViewById
    LinearLayout mUserNameView;
    @ViewById
    LinearLayout mUserBackNoView;
    @ViewById
    EditText mUserBackNoEdit;

    @ViewById
    TextView mWidthDrawMoneyView;
    @ViewById
    Button mYzwWithDrawButton;

    /**
     * Request code for the bank picker; onActivityResult handles only results that carry it.
     */
    private final int INTENT_BACK_TYPE = 1001;
    /**
     * Extra keys read from the picker's result intent.
     */
    public static String BACK_TYPE_NAME = "back_type_name";
    public static String BACK_TYPE_VALUE = "back_type_value";


    /**
     * The value -1 means no bank has been chosen yet; onActivityResult and updatePage are the two
     * places that set a real id.
     */
    private long backTypeValue = -1;

    @Click({
            R.id.mTitleLeftButton,
            R.id.mTitleRightButton,
            R.id.mUserBackNameView,
            R.id.mYzwWithDrawButton

    })
    void click(View view) {
        // mTitleRightButton is wired to this method but has no case here, so tapping it does
        // nothing.
        switch (view.getId()) {
            case R.id.mUserBackNameView:
                SelectBackActivity_
                        .intent(this)
                        .startForResult(INTENT_BACK_TYPE);
                break;
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mYzwWithDrawButton:
                // The checks run in order: with no bank chosen the bank prompt shows even if the
                // card is filled in; a 14-character card number fails, and a 16-digit one passes.
                String userBackNo = mUserBackNoEdit.getText().toString();
                if (backTypeValue == -1) {
                    showToast("请选择银行类型");
                } else if (userBackNo.length() < 15) {
                    showToast("请输入银行卡号");
                } else {
                    // The dialog is created once, on the first valid tap, with the password
                    // listener attached; later taps reuse it.
                    if (mDialogPassword == null) {
                        mDialogPassword = new DialogPassword(this).setOnPasswordChangedListener(mOnPasswordChangedListener);
                    }
                    mDialogPassword.show();
                    //提现提交！
                }
                break;
        }
    }

    private DialogPassword mDialogPassword;

    private GridPasswordView.OnPasswordChangedListener mOnPasswordChangedListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onTextChanged(String s) {
        }

        @Override
        public void onInputFinish(String s) {
            // The dialog closes before submitting, and the finished password string is passed on
            // as pwd.
            mDialogPassword.dismiss();
            withDrawSubmit(s);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_BACK_TYPE && resultCode == RESULT_OK) {
            if (data != null) {

                String userBackName = data.getStringExtra(BACK_TYPE_NAME);
                // backTypeValue takes the id before the check, so a result without the id sets it
                // to -1. The label and mData.bankId change only when both name and id are present.
                backTypeValue = data.getLongExtra(BACK_TYPE_VALUE, -1);
                if (userBackName != null && backTypeValue != -1) {
                    mUserBackNameValue.setText(userBackName);

                    mData.bankId = backTypeValue;
                }
            }
        }
    }

    /**
     * mData is shared state: bankId comes from the picker or the server, and sign, pwd and cardNo
     * are filled only at submit time.
     */
    WithDrawViewResp mPage;
    WithDrawSubmitRequest mData = new WithDrawSubmitRequest();

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("提现");
        // The view request is made only when startLoginActivity returns false, but the card-number
        // watcher is attached either way.
        if (!startLoginActivity()) {
            withDrawView();
        }
        // The watcher only logs edit positions; it never changes the text.
        mUserBackNoEdit.addTextChangedListener(new TextWatcher() {
            final int maxLength = 4;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SysLog.e(TAG, "onTextChanged(CharSequence, int " + start + ", int " + before + ", int " + count + ")");
                int selectionStart = mUserBackNoEdit.getSelectionStart();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                SysLog.e(TAG, "beforeTextChanged(CharSequence, int " + start + ", int " + count + ",int " + after + ")");
                int selectionStart = mUserBackNoEdit.getSelectionStart();
                SysLog.e(TAG, "getSelectionStart()=" + selectionStart);
            }

            @Override
            public void afterTextChanged(Editable s) {
                SysLog.e(TAG, "afterTextChanged(Editable s)");
            }
        });
    }


    @Background
    void withDrawSubmit(String pwd) {
        // closeLoading sits in finally, so the loading indicator closes after both a successful
        // call and an ApiException.
        showLoading();
        try {
            mData.sign = getSign();
            mData.pwd = pwd;
            // The card number is read again here, at submit time, from the edit field.
            mData.cardNo = mUserBackNoEdit.getText().toString();
            Long withDrawMoney = ApiManager.getDefault().withDrawSubmit(mData);
            // A zero amount leaves the user on this screen without a message; any other value
            // opens the success screen.
            if (withDrawMoney != 0) {
                WithdrawOkActivity_.intent(this)
                        .start();
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            closeLoading();
        }
    }

    @Background
    void withDrawView() {
        showLoading();
        BaseLoginRequest data = new BaseLoginRequest();
        data.sign = getSign();
        try {
            // The response is kept in mPage and then handed to updatePage, which runs on the main
            // thread.
            mPage = ApiManager.getDefault().withDrawView(data);
            updatePage(mPage);
        } catch (ApiException e) {
            apiException(e);
        } finally {
            closeLoading();
        }
    }


    @UiThread
    void updatePage(WithDrawViewResp page) {
        // A null response changes nothing on screen, including the amount.
        if (page == null) {
            return;
        }
        if (page.userBankcard != null) {
            String userName = page.userBankcard.userName;
            // An empty or missing card-holder name falls back to the logged-in user's name, when
            // user data is available.
            if (userName == null || userName.length() == 0) {
                if (getUserResponse() != null) {
                    userName = getUserResponse().getUserName();
                }
            }
            mUserNameValue.setText(userName);
            String bankType = page.userBankcard.bankType;
            // Bank type, bankId and the chosen bank change only for a non-empty bankType, so an
            // earlier selection is kept otherwise.
            if (bankType != null && bankType.length() > 0) {
                mUserBackNameValue.setText(bankType);
                mData.bankId = page.userBankcard.bankId;
                backTypeValue = page.userBankcard.bankId;
            }
        }
        // The withdrawable amount is converted to a double before being formatted for display.
        mWidthDrawMoneyView.setText(Utils.formatMoney(page.canWithdrawMoney.doubleValue()));
    }
}
