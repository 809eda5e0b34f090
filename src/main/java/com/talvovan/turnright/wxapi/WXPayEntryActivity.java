/*
 * Receives the WeChat payment callback intent and lets the SDK dispatch it to onResp. onResp hands
 * the response to Payway and closes the page.
 */
package com.talvovan.turnright.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvovan.service.pay.Payway;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页面: 把支付结果交给 Payway.weixinCaback, 然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不是微信的回调时直接关闭
		if (!Payway.getWeiXinAPI(this).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it, then dispatches it the same way onCreate
		// does.
		setIntent(intent);
		Payway.getWeiXinAPI(this).handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Finishes straight after handing over the result, so the page does not stay open.
		Payway.weixinCaback(resp);
		finish();
	}
}
