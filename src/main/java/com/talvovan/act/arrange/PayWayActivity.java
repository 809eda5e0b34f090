/*
 * Loads a pending order's payment details, lets the user choose ZHIFUBAO, WEIXIN or the YZW
 * wallet, pays, confirms the payment with the server, and cancels the order when the countdown
 * ends. init reads the order id, checks login, fills the shared sign and fetches the details in
 * the background. updateDetail then starts the countdown and preselects the pay type. Wallet
 * payment goes straight to Payway, while the other two first fetch pay data from the server and
 * hand it to Payway on the UI thread. mPayListener's success callback triggers server
 * verification, which opens the result screen and finishes this one.
 */
package com.talvovan.act.arrange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.act.MainActivity;
import com.talvovan.act.wallet.SetPwdActivity_;
import com.talvovan.basic.BasicActivity;
import com.talvovan.entity.PaywayStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.DoPayRequest;
import com.talvovan.http.data.req.OrderCancleRequest;
import com.talvovan.http.data.req.PayIsSuccessRequest;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CountdownView;
import com.talvovan.view.RadioGroupView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 选择支付方式并支付订单，超时未支付则取消订单
 */
@EActivity(R.layout.act_payway)
public class PayWayActivity extends BasicActivity implements CountdownView.CountDownListener{
    
    @ViewById
    Button mTitleLeftButton,mTitleRightButton,mPayButton;
    
    @ViewById
    TextView mTitleView,mTotalView, mOrderIdView;
    
    @ViewById
    RadioGroupView mPaywayGroup;
    
    @ViewById
    CountdownView mCountdownView;

    /**
     * One Payway serves every payment path, and each path reports back through mPayListener.
     */
    Payway mPayway = new Payway();
    
    /**
     * Reused across attempts: orderId and sign are set once in init, while payPlatId is
     * overwritten on each pay click.
     */
    DoPayRequest mDoPayData = new DoPayRequest();
    
    /**
     * Null until getWaitPayDetail succeeds; the pay button refuses to continue while it is null.
     */
    WaitPayDetailResponse mWaitPayDetailResponse;
    
    public static final String INTENT_ORDER_ID_KEY = "order_id_key";
    
    long mOrderId;
    
    /**
     * A view position to preselect; init applies it only when it is not -1.
     */
    int mPaywayCode;
    
    private static final int ACTIVITY_SETPAYPWD_REQUEST = 1001;
    
    public static void startActivity(Context context, long driverPageId, long orderId, double payMoney, PaywayStatus paywayStatus, int orderStatus) {
        // Only the order id is put into the intent, under INTENT_ORDER_ID_KEY, which init reads
        // back.
        PayWayActivity_.IntentBuilder_ builder =  PayWayActivity_.intent(context);
        builder.get().putExtra(INTENT_ORDER_ID_KEY, orderId);
        builder.start();
    }
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEvent to be delivered and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }
    
    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("支付订单");
        mTitleRightButton.setText("暂不支付");
        mTitleRightButton.setVisibility(View.VISIBLE);
        mOrderId = getIntent().getLongExtra(INTENT_ORDER_ID_KEY, -1);
        // -1 is the default for a missing extra; init then shows a toast and sends no request.
        if (mOrderId == -1) {
            showToast("参数错误");
            return;
        }
        // When login is required, the login screen is opened and init runs again only if it
        // returns RESULT_OK.
        if(startLoginActivity()){
            return;
        }
        
        mDoPayData.orderId = mOrderId;
        mDoPayData.sign = getSign();
        
        if (mPaywayCode != -1) {
            mPaywayGroup.setChecked(mPaywayCode);
        }
        
        WaitPayDetailRequest waitPayDetailRequest = new WaitPayDetailRequest();
        // The detail request reuses the same sign as the pay request.
        waitPayDetailRequest.sign = mDoPayData.sign;
        waitPayDetailRequest.orderId = mOrderId;
        getWaitPayDetail(waitPayDetailRequest);
    }
    
    /**
     * Called through EventBus for each posted AppointmentOkActivity.OkEvent and closes this
     * screen.
     */
    public void onEvent(AppointmentOkActivity.OkEvent event) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Click({R.id.mTitleLeftButton,R.id.mTitleRightButton, R.id.mPayButton})
    void click(View view){
        int id = view.getId();
        switch (id) {
        case R.id.mPayButton:
            if (null == mWaitPayDetailResponse) {
                showToast("返回上一页，重试");
                return;
            }
            // The checked id is compared with each PaywayStatus view position; -1 means nothing is
            // selected.
            int ctt = mPaywayGroup.getCheckedRadioButtonId();
            if (ctt != -1) {
                if (ctt == PaywayStatus.ZHIFUBAO.getViewPosition()) {
                    mDoPayData.payPlatId = PaywayStatus.ZHIFUBAO.getKey();
                } else if (ctt == PaywayStatus.WEIXIN.getViewPosition()) {
                    mDoPayData.payPlatId = PaywayStatus.WEIXIN.getKey();
                } else if (ctt == PaywayStatus.YZW.getViewPosition()) {
                    // Without a wallet password, a dialog opens SetPwdActivity_ for a result;
                    // onActivityResult continues the wallet payment only on RESULT_OK.
                    if(!mWaitPayDetailResponse.setPayPwd){
                        getAppDialog().setTitle("提示")
                        .setMessage("亲！您的钱包还没有设置密码，赶快去设置吧！")
                        .setButtonText("取消", "去设置")
                        .setOnButtonListener(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SetPwdActivity_.intent(PayWayActivity.this).startForResult(ACTIVITY_SETPAYPWD_REQUEST);
                            }
                        }).show();
                    }else{
                        mPayway.payYzwWallet(this, mOrderId+"", mWaitPayDetailResponse.payMoney, mPayListener);
                    }
                    // The wallet path returns here, so only ZHIFUBAO and WEIXIN reach the server
                    // pay request below.
                    return;
                }
                getPayMessage(mDoPayData);
            }else {
                showToast("请选择支付方式");
            }
            break;
        case R.id.mTitleLeftButton:
            finish();
            break;
        case R.id.mTitleRightButton:
            // Opens the main screen without finishing this one, and the order stays unpaid.
            MainActivity.startActivity(this, 1, 1);
            break;
        default:
            break;
        }
    }
    
    @Background
    void getPayMessage(DoPayRequest p){
        showLoading("请求支付");
        try {
            DoPayResponse doPayResponse = ApiManager.getDefault().payDoPay(p);
            if (null != doPayResponse) {
                // Only the two platform keys are dispatched; a null response or any other
                // payPlatId ends without paying.
                if (p.payPlatId.intValue() == PaywayStatus.ZHIFUBAO.getKey()) {
                    pay(doPayResponse,PaywayStatus.ZHIFUBAO);
                }else if(p.payPlatId.intValue() == PaywayStatus.WEIXIN.getKey()){
                    pay(doPayResponse,PaywayStatus.WEIXIN);
                }
            }
        } catch (ApiException ex) {
            apiException(ex);
        } finally {
            closeLoading();
        }
    }
    
    @UiThread
    void pay(DoPayResponse doPayResponse, PaywayStatus paywayStatus){
        // Payway.pay runs on the UI thread; a non-null returned string is shown as a toast.
        String str = mPayway.pay(this, doPayResponse,mPayListener,paywayStatus);
        if (str != null) {
            showToast(str);
        }
    }

    @Override
    protected void loginActivityResult(int resultCode, Intent data) {
        super.loginActivityResult(resultCode, data);
        if (resultCode == RESULT_OK) {
            init();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_SETPAYPWD_REQUEST) {
            if (resultCode == RESULT_OK) {
                mPayway.payYzwWallet(this, mOrderId+"", mWaitPayDetailResponse.payMoney, mPayListener);
            }
        }
    }
    
    /**
     * A success callback leads to server-side verification, while a failure only shows a toast
     * with the order id.
     */
    Payway.OnPayListener mPayListener = new Payway.OnPayListener() {
        @Override
        public void onSuccess(String payway, String orderId, Long money) {
            payIsSuccess();
        }
        @Override
        public void onLose(String payway, String orderId, Long money) {
            showToast("" + orderId);
        }
    };
    
    @Background
    void payIsSuccess(){
        showLoading(getString(R.string.http_html_text));
        try {
            PayIsSuccessRequest payIsSuccessRequest = new PayIsSuccessRequest();
            payIsSuccessRequest.sign = getSign();
            payIsSuccessRequest.orderId = mOrderId;
            if(ApiManager.getDefault().payIsSuccess(payIsSuccessRequest)){
                AppointmentOkActivity.startActivity(this,SubjectStatus.getCode(mWaitPayDetailResponse.subjectCode),"ok");
            }else{
                AppointmentOkActivity.startActivity(this,SubjectStatus.getCode(mWaitPayDetailResponse.subjectCode),"error");
            }
            setResult(RESULT_OK);
            finish();
        } catch (ApiException ex) {
            apiException(ex);
        } finally {
            closeLoading();
        }
    }
    
    @Background
    void getWaitPayDetail(WaitPayDetailRequest mWaitPayDetailRequest){
        showLoading();
        try {
            // Stored in the field before updateDetail so that later pay clicks and the wallet flow
            // can read payMoney and setPayPwd.
            mWaitPayDetailResponse = ApiManager.getDefault().userGetWaitPayDetail(mWaitPayDetailRequest);
            updateDetail(mWaitPayDetailResponse);
        } catch (ApiException ex) {
            apiException(ex);
        } finally {
            closeLoading();
        }
    }
    
    @UiThread
    void updateDetail(WaitPayDetailResponse res){
        // remainTime drives the countdown; when it ends, down() cancels the order.
        mCountdownView.start(res.remainTime);
        SysLog.e("coundown--", ""+res.remainTime);
        mCountdownView.setCountDownListener(this);
        mTotalView.setText(Utils.formatMoney(res.payMoney));
        mOrderIdView.setText(res.orderSn+"");
        PaywayStatus p = null;
        // payType is a string. Example: "abc" fails isNum and leaves p null, so YZW is selected; a
        // numeric value with no matching key also falls back to YZW.
        if(Utils.isNum(res.payType)){
            p = PaywayStatus.getKey(Integer.valueOf(res.payType));
        }
        if(p == null){
            p = PaywayStatus.YZW;
        }
        mPaywayGroup.setChecked(p.getViewPosition());
    }

    @Override
    public void down() {
        cancleOrder();
    }
    
    @Background
    void cancleOrder(){
        // Cancellation is skipped when there is no order id or login is required. On success it
        // shows a toast and finishes; on failure the screen stays open.
        if(mOrderId != -1 && !startLoginActivity()){
            showLoading();
            try {
                OrderCancleRequest orderCancleRequest = new OrderCancleRequest();
                orderCancleRequest.sign = getSign();
                orderCancleRequest.orderId = mOrderId;
                if(ApiManager.getDefault().orderCancle(orderCancleRequest)){
                    showToast("取消成功");
                    finish();
                }else{
                    showToast("取消失败");
                }
            } catch (ApiException ex) {
                apiException(ex);
            } finally {
                closeLoading();
            }
        }
    }
    
}
