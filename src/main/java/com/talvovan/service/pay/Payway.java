/*
 * Starts a payment on one of four channels picked by PaywayStatus and reports the outcome through
 * OnPayListener, reading most inputs from the server's DoPayResponse. The Alipay path runs PayTask
 * on a worker thread and posts the parsed result back to the UI thread. The WeChat path sends a
 * PayReq and parks the listener and order id in static fields, so the static weixinCaback, called
 * later with WeChat's response, can reach them. The wallet path opens PayWalletActivity, and the
 * offline path reports the server's rs flag at once. One static WeChat API handle is shared by
 * getWeiXinAPI and payWeiXin.
 */
package com.talvovan.service.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.talvovan.act.wallet.PayWalletActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.entity.PaywayStatus;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Payway {
	/**
	 * Created lazily by whichever of getWeiXinAPI or payWeiXin runs first, and then reused by
	 * both.
	 */
	private static IWXAPI mWeiXinApi;
	/**
	 * Listener of the latest WeChat payment; a second payWeiXin before the first response arrives
	 * overwrites it, so only the newer listener hears back.
	 */
	private static OnPayListener mWeiXinlistener;
	/**
	 * Order id passed back through weixinCaback; it is overwritten together with the listener.
	 */
	private static Long mWeiXinOrderId;

	public static IWXAPI getWeiXinAPI(Context context) {
		if (mWeiXinApi == null) {
			mWeiXinApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
			mWeiXinApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
		return mWeiXinApi;
	}
	
	/**
	 * 根据支付方式调用对应的支付
	 * @param activity
	 * @param payBean 访问服务器返回的支付接口的Bean
	 * @param listener 返回的监听事件
	 * @param status 支付方式
	 * @return 调用成功返回null，否则返回失败原因
	 */
	public String pay(Activity activity, DoPayResponse payBean, 
			OnPayListener listener, PaywayStatus status) {
		boolean result = false;
		String failReason = null;
		if (PaywayStatus.ZHIFUBAO == status) {
			failReason = "支付宝调用失败";
			result = payZhiFuBao(activity, payBean, listener);
		} else if (PaywayStatus.WEIXIN == status) {
			failReason = "微信调用失败";
			result = payWeiXin(activity, payBean, listener);
		} else if (PaywayStatus.YZW == status) {
			failReason = "钱包调用失败";
			// The order id becomes a string by concatenation (42 gives "42"), and the amount
			// passed is always 0.
			result = payYzwWallet(activity,""+payBean.orderId, 0d, listener);
		} else if (PaywayStatus.OFFLINE == status) {
			failReason = "离线调用失败";
			result = payOffLine(activity, payBean, listener);
		} else {
			result = false;
			failReason = "没有找到支付方式";
		}
		// A null return means the channel was started or was answered directly; the text is
		// returned only when the channel method returned false.
		return result ? null : failReason;
	}

	/**
	 * 调用支付宝的服务
	 * @param context 启动当前的页面的context
	 * @param payBean 返回的数据的参数,里面主要的参数在对象List<KeyValue> PayParams;
	 * @param listener 支付结果和返回的时候，更改的UI的结果的接口
	 * @return 返回值true标示正常  false失败
	 */
	public boolean payZhiFuBao(final Activity context, final DoPayResponse payBean, final OnPayListener listener) {
		final AtomicBoolean isInstall = new AtomicBoolean(true);
		boolean exist = Utils.isAppExists(context, Utils.APP_ZHIFUBAO_PACKAGE);
		// When the app is missing, onLose gets code "-1" and true is returned, so pay() still
		// returns null.
		if (!exist) {
			if (listener != null) {
				listener.onLose("-1", "请先安装支付宝", payBean.orderId);
			}
			return true;
		}

		// 取参数中最后一个 "info" 的值
		String info = null;
		if (payBean != null && payBean.PayParams != null) {
			for (int i = 0; i < payBean.PayParams.size(); i++) {
				DoPayResponse.KeyValue value = payBean.PayParams.get(i);
				if ("info".equals(value.key)) {
					info = value.value;
				}
			}
		}
		// Without an "info" entry there is nothing to send, and pay() returns "支付宝调用失败".
		if (info == null) {
			return false;
		}
		final String payMsg = info;
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				// 调用支付接口
				if (isInstall.get()) {
					// Runs on the worker thread started below; the raw result string is then
					// handed to the UI thread, where every listener call happens.
					final String result = alipay.pay(payMsg, true);
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PayResult payBack = new PayResult(result);
							payBack.getResult();
							String code = payBack.getResultStatus();
							// "9000" and "8000" both go to onSuccess, so a payment still in
							// process counts as success; any other code, known or not, goes to
							// onLose with the code passed on as is.
							switch (code) {
							case "9000":
								listener.onSuccess(code, "支付成功", payBean.orderId);
								break;
							case "8000":
								listener.onSuccess(code, "正在处理中", payBean.orderId);
								break;
							case "4000":
								listener.onLose(code, "支付失败", payBean.orderId);
								break;
							case "6001":
								listener.onLose(code, "支付取消", payBean.orderId);
								break;
							case "6002":
								listener.onLose(code, "网络错误", payBean.orderId);
								break;
							default:
								listener.onLose(code, "其他错误", payBean.orderId);
								break;
							}
						}
					});
				}
			}
		};
		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();

		return true;
	}

	/**
	 * 微信的回调方法
	 */
	public static void weixinCaback(BaseResp baseResp) {
		if (baseResp != null && mWeiXinlistener != null) {
			// Only 0, -1 and -2 produce a callback; any other errCode is dropped silently, and a
			// null response gives onLose "-1".
			switch (baseResp.errCode) {
			case 0:
				mWeiXinlistener.onSuccess("0", "支付成功", mWeiXinOrderId);
				break;
			case -1:
				mWeiXinlistener.onLose("-1", "支付失败", mWeiXinOrderId);
				break;
			case -2:
				mWeiXinlistener.onLose("-2", "支付取消", mWeiXinOrderId);
				break;
			default:
				break;
			}
		} else if (mWeiXinlistener != null) {
			mWeiXinlistener.onLose("-1", "微信返回值空", mWeiXinOrderId);
		}
	}

	/**
	 * 调用微信的服务
	 * @param activity 启动当前的页面的context
	 * @param payBean 返回的数据的参数,里面主要的参数在对象List<KeyValue> PayParams;
	 * @param mWeiXinlistener 支付结果和返回的时候，更改的UI的结果的接口
	 * @return 返回值true标示正常  false失败
	 */
	public boolean payWeiXin(Activity activity, DoPayResponse payBean, OnPayListener mWeiXinlistener) {
		// The parameter shadows the static field of the same name, which is why the field is
		// written later as Payway.mWeiXinlistener.
		boolean exist = Utils.isAppExists(activity, Utils.APP_WEIXIN_PACKAGE);
		if (!exist) {
			if (mWeiXinlistener != null) {
				mWeiXinlistener.onLose("-1", "请先安装微信", payBean.orderId);
			}
			return true;
		}
		PayReq req = null;
		IWXAPI msgApi = null;
		Map<String, String> payMap = new HashMap<String, String>();
		if (payBean != null && payBean.PayParams != null) {
			for (int i = 0; i < payBean.PayParams.size(); i++) {
				DoPayResponse.KeyValue value = payBean.PayParams.get(i);
				// Null or empty keys are skipped; for a repeated key the last value wins.
				if (value.key != null && value.key.length() > 0)
					payMap.put(value.key, value.value);
			}
		}
		// Counts distinct non-empty keys only; the six fields set below are looked up by name and
		// are null when absent.
		if (payMap.size() < 5) {
			return false;
		}
		// Stored before sendReq so that weixinCaback can find the order and listener when WeChat
		// answers.
		mWeiXinOrderId = payBean.orderId;
		Payway.mWeiXinlistener = mWeiXinlistener;
		req = new PayReq();
		if (mWeiXinApi == null) {
			IWXAPI msgApiH = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
			msgApiH.registerApp("YOUR_WEIXIN_APP_ID");
			// Compares before assigning, so with the field still null this logs "false".
			SysLog.e("Com==", (mWeiXinApi == msgApiH) + "");
			mWeiXinApi = msgApiH;
		}
		msgApi = mWeiXinApi;
		req.appId = "YOUR_WEIXIN_APP_ID";
		req.partnerId = payMap.get("partnerId");
		req.prepayId = payMap.get("prepayId");
		req.packageValue = payMap.get("package");
		req.nonceStr = payMap.get("nonceStr");
		req.timeStamp = payMap.get("timeStamp");
		req.sign = payMap.get("sign");
		// The SDK's result only tells whether the request went out; the payment outcome arrives
		// later through weixinCaback.
		return msgApi.sendReq(req);
	}

	/**
	 * 离线上传
	 * @param activity
	 * @param payBean 返回的数据的参数,里面主要的参数在对象List<KeyValue> PayParams;
	 * @param listener 支付结果和返回的时候，更改的UI的结果的接口
	 * @return 返回值true标示正常  false失败
	 */
	public boolean payOffLine(Activity activity, DoPayResponse payBean, OnPayListener listener) {
		if (payBean != null && payBean.rs != null) {
			// Only rs equal to 1 counts as submitted; both callbacks pass a null order id.
			boolean isSubmit = payBean.rs.intValue() == 1 ? true : false;
			if (listener != null) {
				if (isSubmit) {
					listener.onSuccess("1", "提交成功", null);
				} else {
					listener.onLose("0", "提交失败", null);
				}
			}
		} else {
			// A missing bean or rs returns false, so pay() returns "离线调用失败" and the listener is
			// not called.
			return false;
		}
		return true;
	}
	
	/**
	 * 钱包支付
	 * @param activity
	 * @param orderId 当前的订单的id
	 * @param amon	当前要支付的金额
	 * @param listener 支付结果和返回的时候，更改的UI的结果的接口
	 * @return
	 */
	public boolean payYzwWallet(Activity activity,  String orderId, Double amon, OnPayListener listener) {
		// The user's sign comes from the stored login bean; the wallet activity reports back
		// through the listener, and this method returns true without waiting.
		PayWalletActivity.startActivity(activity, (orderId), amon,SpHelper.getDefault().getLoginUserBean().getSign(), listener);
		return true;
	}

	/**
	 * Code strings depend on the channel: Alipay status codes, WeChat errCode values, or "1" and
	 * "0" for offline.
	 */
	public interface OnPayListener {
		public void onSuccess(String code, String reason, Long orderid);
		public void onLose(String code, String reason, Long orderid);
	}

}
