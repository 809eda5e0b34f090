/*
 * Shows an unpaid order's details and lets the user pay, cancel, call the driver or navigate to
 * the practice site. init reads the order_id extra and stops if it is missing or the user must log
 * in. Otherwise it fetches the details on a background thread, and updateDetail fills the views on
 * the UI thread and starts a countdown whose end cancels the order. The fetch sets
 * mWaitPayDetailResponse, which the click handlers share; while it is null they ask the user to
 * reload. Navigation uses the last known position, or waits for onLocationChanged under a loading
 * dialog when there is none.
 */
package com.talvovan.act.mine;

import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talvovan.act.arrange.PayWayActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.entity.AppoStatus;
import com.talvovan.entity.OrderStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.OrderCancleRequest;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.StartUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CircleImageView;
import com.talvovan.view.CountdownView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_waitpay)
public class WaitPayDetailActivity extends BasicActivity implements CountdownView.CountDownListener, AMapLocationListener, OrderStatus.OrderStatusKey, AppoStatus.AppoStatusKey{


	@ViewById Button mTitleLeftButton; //返回
	@ViewById Button mTitleRightButton;
	@ViewById TextView mTitleView;
	
	@ViewById CountdownView mCountdownView; //计时器
	@ViewById CircleImageView mDriverImage;
	@ViewById TextView mDriverNameView;   //车手名
	@ViewById TextView mDriverCarTypeView;  //车型
	@ViewById TextView mDriverCardView;  //车牌
	@ViewById TextView mSubjectNameValue; //科目名
	@ViewById TextView mAppoStateValue;  //预约状态
	@ViewById TextView mAppoAddressValue; //预约地址
	@ViewById TextView mAppoDateValue; //预约日期
	@ViewById LinearLayout mAppoTimeView;  //预约时段父view
	@ViewById TextView mOrderSnValue;  //订单号
	@ViewById TextView mOrderTotalValue;  //订单金额
	@ViewById TextView mOrderVoucherValue;  //使用代金券
	@ViewById TextView mOrderPayTotalValue; //总计
	@ViewById TextView mOrderPaywayValue;  //支付方式
	
	@ViewById ImageView mAgainAppoImage;  //再次预约
	@ViewById ImageView mCallDriverImage; //呼叫车手
	
	@ViewById Button mCancleButton;  //取消
    @ViewById Button mNavigationButton; //导航
    @ViewById Button mPayButton;         //支付
    
    @ViewById ImageView mOrderStateImage; //订单状态图片
	
	/**
	 * The last position used for navigation, filled either from LocationUtils or from a successful
	 * location callback.
	 */
	Location mLocation;  //位置信息
	/**
	 * Set while navigation is waiting for a location fix. onLocationChanged starts navigation only
	 * while this is true, then clears it.
	 */
	private boolean mIsLocation=false; //是否是定位

	/**
	 * These form the progress row: five status check boxes joined by two progress bars. setStatus
	 * and setLoseStatus set their checked state, labels and fill.
	 */
	@ViewById CheckBox mStatusEnterBox;
	@ViewById CheckBox mStatusAppoBox;
	@ViewById CheckBox mStatusWaitBox;
	@ViewById CheckBox mStatusQrBox;
    @ViewById CheckBox mStatusPayBox;
	
	@ViewById  ProgressBar mStatusEnterPro;
	@ViewById ProgressBar mStatusWaitPro;


	/**
	 * This request is reused for the detail fetch. Its orderId is also what the pay button passes
	 * on, so it is valid only after init has set it.
	 */
	WaitPayDetailRequest mData=new WaitPayDetailRequest();
	/**
	 * Holds -1 when the extra is absent. cancleOrder treats -1 as meaning there is no order.
	 */
	long mOrderId;
	WaitPayDetailResponse mWaitPayDetailResponse;
	
	@Override
	protected void loginActivityResult(int resultCode,Intent data){
	}
	
	/**
	 * Fills the progress row for a cancelled order, and userStatus 7 falls through into case 6.
	 * With 7, the QR and wait boxes are checked and the wait bar reaches 100. With 6 alone, the
	 * bar shows 50 unless the QR box was already checked. Any other userStatus leaves those boxes
	 * and labels untouched.
	 */
	private void setLoseStatus(int status,int userStatus){
		switch (userStatus) {
		case 7:
			mStatusQrBox.setChecked(true);
			mStatusWaitBox.setChecked(true);
		case 6:
            mStatusAppoBox.setChecked(true);
            
            if(mStatusQrBox.isChecked()){
            	mStatusWaitPro.setProgress(100);
            }else{
            	mStatusWaitPro.setProgress(50);
            }
            
            mStatusWaitBox.setText("退款中");
            mStatusQrBox.setText("退款成功");
            mStatusAppoBox.setText("预约失败");
            mStatusPayBox.setText("支付成功");
            
            break;
		}
        // These three steps and the label below apply whatever the userStatus is.
        mStatusEnterPro.setProgress(100);
        mStatusEnterBox.setChecked(true);
        mStatusPayBox.setChecked(true);
        
        
       // status chooses the label of the first step. Any value other than 4, 8 or 9 keeps the
       // current text.
       switch (status) {
	            case 4:
	            	mStatusEnterBox.setText("教练取消");
	                break;
	            case 8:
	            	mStatusEnterBox.setText("客服取消");
	                break;
	            case 9:
	            	mStatusEnterBox.setText("取消");
	                break;
	        }
	}

	@Deprecated
	private void setStatus(int status,int userStatus) {
		SysLog.e(TAG,"setStatus(int status="+status+", int userStatus="+userStatus+")");
        switch (status) {
            case 3:
            	mStatusQrBox.setChecked(true);
            case 2:
            	mStatusWaitBox.setChecked(true);
            	
            	if(mStatusQrBox.isChecked()){
                	mStatusWaitPro.setProgress(100);
                }else{
                	mStatusWaitPro.setProgress(100);
                }
            	
            case 1:
            	if(!mStatusWaitBox.isChecked()){
            		mStatusWaitPro.setProgress(50);
            	}
            	
            	mStatusAppoBox.setChecked(true);
            	mStatusEnterBox.setChecked(true);
            	mStatusEnterPro.setProgress(100);
            	
            case 0:
            	if(!mStatusAppoBox.isChecked()){
                	mStatusEnterPro.setProgress(50);
                }
            	mStatusPayBox.setChecked(true);
            	mStatusEnterBox.setText("教练确认");
            	mStatusAppoBox.setText("预约成功");
            	mStatusWaitBox.setText("扫码练车");
            	mStatusQrBox.setText("练车结束");
            	mStatusPayBox.setText("支付成功");
            	
                break;
            
            case 4:
            case 8:
            case 9:
            	setLoseStatus(status, userStatus);
            	
            	break;
        }
    }

	@Deprecated
	@UiThread
	void updateDetail(WaitPayDetailResponse mData){
		
		// When the response is null, the method returns without touching any views.
		if(mData==null){
			return;
		}
		// The countdown reads remainTime from the stored field, which getWaitPayDetail sets to the
		// same object it passes in here. This activity becomes the countdown's listener, so when
		// the countdown ends down is called and the order is cancelled.
		mCountdownView.start(mWaitPayDetailResponse.remainTime);
		mCountdownView.setCountDownListener(this);
		ImageUtils.showImage(mDriverImage, mData.driverAvatar, R.drawable.mine_header_default);
		mDriverNameView.setText(mData.driverName);
		mDriverCardView.setText(mData.dirverCarNumber);
		mDriverCarTypeView.setText(mData.driverCarName);
		mSubjectNameValue.setText(mData.subjectName);
		mAppoStateValue.setText("未支付");
		// The address row is shown only when siteName is non-empty. Otherwise it keeps the
		// visibility set in the layout.
		if(mData.siteName!=null&&!mData.siteName.equals("")){
			((View)mAppoAddressValue.getParent()).setVisibility(View.VISIBLE);
			mAppoAddressValue.setText(mData.siteName);
		}
		mOrderSnValue.setText(mData.orderSn+"");
		mOrderTotalValue.setText(Utils.formatMoney(mData.purchaseMoney));
		mOrderVoucherValue.setText(Utils.formatMoney(mData.payDiscountMoney));
		mOrderPayTotalValue.setText(Utils.formatMoney(mData.payMoney));
		((View)mOrderPaywayValue.getParent()).setVisibility(View.GONE);
		
		// Old slots are removed first so that a repeated update does not add duplicate rows.
		mAppoTimeView.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(this);
		for (int i = 0; i < mData.lockScheduleVO.size(); i++) {
			// The date label is overwritten on each pass, so it ends with the last slot's date.
			// With an empty list it keeps its previous text.
			mAppoDateValue.setText(mData.lockScheduleVO.get(i).strCalenderDate);
			// Inflating with mAppoTimeView as root attaches the row and returns the parent. That
			// is why the new row is then fetched as the last child.
			inflater.inflate(R.layout.item_textview, mAppoTimeView);
			((TextView)mAppoTimeView.getChildAt(mAppoTimeView.getChildCount()-1)).setText(mData.lockScheduleVO.get(i).startTime+"-"+mData.lockScheduleVO.get(i).endTime);
		}
	}
	
	@Click({
		R.id.mTitleLeftButton,
		R.id.mNavigationButton,
		R.id.mCallDriverImage,
		R.id.mCancleButton,
		R.id.mAgainAppoImage,
		R.id.mPayButton
	})
	void click(View view){
		// All six views listed in the annotation come here and are told apart by ID.
		switch (view.getId()) {
		
		case R.id.mTitleLeftButton:
			finish();
			break;
			
		case R.id.mNavigationButton:
			navaMethod();
			break;
			
		case R.id.mCallDriverImage:
			// A null response means the detail fetch failed or has not finished yet. If a response
			// exists but driverMobile is null, the user is told to pay first.
			if(mWaitPayDetailResponse==null){
				showToast("请重新获取订单详情数据");
			}else if(mWaitPayDetailResponse.driverMobile!=null){
				StartUtils.callNumber(this, mWaitPayDetailResponse.driverMobile);
			}else{
				showToast("请支付后再尝试");
			}
			
			break;
			
		case R.id.mCancleButton:
			
			// Shows a confirmation dialog. Only the confirm button gets a listener, and it starts
			// the background cancel.
			getAppDialog().setButtonText("取消", "确定").setTitle("取消提示").setMessage("你确定要取消订单吗？")
		    .setOnButtonListener(null,
		     new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  cancleOrder();
		      }
		     }).show();
			
			break;
			
		case R.id.mPayButton: //去支付
			// Uses the orderId from the request built in init, not from the response, so this does
			// not depend on the detail fetch having finished.
			PayWayActivity.startActivity(this, 0L, mData.orderId.longValue(), 0.0, null,1);
			break;
		}
	}
	
	/**
	 * Navigation starts only when the response has both site coordinates. A null response asks for
	 * a reload, and missing coordinates prompt the user to pay first.
	 */
	private void navaMethod() {
		if(mWaitPayDetailResponse==null){
			showToast("请重新获取订单详情数据");
		}else if(mWaitPayDetailResponse.siteLatitude!=null&&mWaitPayDetailResponse.siteLongitude!=null){
			mLocation=LocationUtils.getDefault().getLocation(this);
			// When no position is known, the flag is set and a loading dialog is shown.
			// onLocationChanged acts only while that dialog is visible, and it finishes the
			// navigation.
			if(mLocation!=null){//定位成功
				StartUtils.startNavi(this, mLocation.getLatitude(), mLocation.getLongitude(), "我的位置", mWaitPayDetailResponse.siteLatitude, mWaitPayDetailResponse.siteLongitude, mWaitPayDetailResponse.siteName);
			}else{
				mIsLocation=true;
				showLoading("定位中");
			}
		}else{
			showToast("请支付后再尝试");
		}
	}

	/**
	 * Runs after the views are bound. The extra is checked before login, and the sign is read only
	 * after the login check passes.
	 */
	@AfterViews
    @Override
	protected void init() {
		mTitleView.setText("订单详情");
		// -1 is the default when order_id is absent. In that case the screen shows an error and
		// closes without fetching.
		mOrderId=getIntent().getLongExtra("order_id", -1);
		if(mOrderId==-1){
			showToast("参数错误");
			finish();
			return;
		}
		// When startLoginActivity returns true, the method returns before any request is built.
		if(startLoginActivity()){
			return;
		}

		// sign and orderId are set on the shared mData, which the pay button reads later.
		mData.sign=getSign();
		mData.orderId=mOrderId;
		getWaitPayDetail(mData);
	}
	
	/*获取代付款详情*/
	@Background
	void getWaitPayDetail(WaitPayDetailRequest data){
		// This method runs on a background thread. The finally block closes the loading dialog
		// whether the fetch succeeds or throws an ApiException.
		showLoading();
		try {
			// The response is stored before updateDetail runs, so the click handlers and the
			// countdown read the same object.
			mWaitPayDetailResponse=ApiManager.getDefault().userGetWaitPayDetail(data);
			updateDetail(mWaitPayDetailResponse);
		} catch (ApiException e) {
			showToast(e.getErrorMessage());
		}finally{
			closeLoading();
		}
	}

	/*取消订单*/
	@Background
    void cancleOrder() {
		// Skips the request when there is no order ID or the user is not logged in. down also
		// calls this method when the countdown ends, so cancellation can start without any user
		// input.
		if(mOrderId==-1||!isLogin()){
			return;
		}
		
		showLoading();
		try {
			OrderCancleRequest mOrderCancleRequest=new OrderCancleRequest();
			mOrderCancleRequest.sign=getSign();
			mOrderCancleRequest.orderId=mOrderId;
			// A false result leaves the screen open and shows a failure toast. Only a successful
			// cancel posts the order ID and closes the screen.
			boolean result=ApiManager.getDefault().orderCancle(mOrderCancleRequest);
			if(result){
				post(mOrderCancleRequest.orderId);
				showToast("取消成功");
				finish();
			}else{
				showToast("取消失败");
			}
			
		} catch (ApiException e) {
			// API errors show the server's message. The loading dialog is closed in finally in
			// every case.
			showToast(e.getErrorMessage());
		}finally{
			closeLoading();
		}
    }
 
	/*计时器完成(订单失效)*/
	@Override
	public void down() {
		//取消
		cancleOrder();
	}
	
	@Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Callbacks are ignored unless the loading dialog is showing, which navaMethod opens while
        // it waits for a fix. Any other location update has no effect.
        if (dialogLoading== null || !dialogLoading.isShowing()) {
            return;
        }
        closeLoading();
        // A null location, or any code other than 0 or 12, shows a failure toast.
        if (amapLocation == null) {
    		showToast("获取位置失败");
        } else {
            int code = amapLocation.getErrorCode();
            switch (code) {
            // On error code 0 with a pending request, the method stores the fix, clears the flag
            // and opens navigation from that position to the site.
            case 0:
            	if(mIsLocation){
            		mLocation=amapLocation;
            		mIsLocation=false;
            		StartUtils.startNavi(this, mLocation.getLatitude(), mLocation.getLongitude(), "我的位置", mWaitPayDetailResponse.siteLatitude, mWaitPayDetailResponse.siteLongitude, mWaitPayDetailResponse.siteName);
            	}
            	break;
            case 12:
            	// Code 12 opens a dialog that offers the system settings screen. Choosing cancel
            	// closes this activity.
            	getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？")
                .setButtonText("取消", "设置")
                .setOnButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(mIntent);
                    }
                }).show();
                break;
            default:
            	showToast("获取位置失败");
                break;
            }
        }
    }
	

}
