/*
 * Receives callbacks from WeChat: each incoming intent goes to api.handleIntent, which calls onReq
 * or onResp. onResp sends the result to every WxCallBack in a static list kept by registerListener
 * and unRegisterListener, then closes the activity. Because the list is static, callbacks stay
 * registered across instances until they are removed.
 */
package com.talvovan.turnright.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	
	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;

	
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201; // 支持朋友圈的微信版本号

	public static interface WxCallBack {
		public void onOk(BaseResp resp, String transaction);

		public void onCancle(BaseResp resp, String transaction,
				int errCode, String errStr);

		public void onLose(BaseResp resp, String transaction,
				int errCode, String errStr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID"); // 将应用注册到微信

		api.handleIntent(getIntent(), this);// 接受微信的登录 或者分享以后给我们返回的相关的信息。
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 微信发送过来的请求
	 */
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(WXEntryActivity.this, "openid = " + req.openId,
				Toast.LENGTH_SHORT).show();

		switch (req.getType()) {
		case 3:// 微信请求获取消息
			goToGetMsg();
			break;
		case 4:// 微信请求显示消息
			// The cast assumes type 4 requests are always ShowMessageFromWX.Req.
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Auth denied and every unknown code both reach onLose; only user cancel reaches onCancle.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 正常返回。 对应于传递过来的参数的结果
			for (WxCallBack back : mOtherLoginListener) {
				back.onOk(resp, resp.transaction);
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 一些权限判断的错误
			for (WxCallBack back : mOtherLoginListener) {
				back.onLose(resp, resp.transaction, resp.errCode, resp.errStr);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消。
			for (WxCallBack back : mOtherLoginListener) {
				back.onCancle(resp, resp.transaction, resp.errCode,resp.errStr);
			}
			break;
		default:
			for (WxCallBack back : mOtherLoginListener) {
				back.onLose(resp, resp.transaction, resp.errCode, resp.errStr);
			}
			break;
		}
		// Runs after every response, so the activity closes once callbacks return.
		finish();
	}

	/**
	 * 显示接收分享以后的信息
	 * 
	 * @param showReq
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// The cast assumes the media object is a WXAppExtendObject.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); 
		msg.append("description: ").append(wxMsg.description)
				.append("\n")
				.append("extInfo: ")
				.append(obj.extInfo)
				.append("\n")
				.append("filePath: ").append(obj.filePath);
	}

	 /** 登录回调集合*/  
    private static List<WxCallBack> mOtherLoginListener = new ArrayList<WxCallBack>();  
      
    /** 
     * 注册回调 
     * @param loginCallBack 登录回调 
     */  
    public static void registerListener(WxCallBack loginCallBack) {  
        // Keeps each callback only once, compared with equals.
        if(!mOtherLoginListener.contains(loginCallBack)) {  
            mOtherLoginListener.add(loginCallBack);  
        }  
    }  
      
    /** 
     * 取消注册回调 
     * @param loginCallBack 登录回调 
     */  
    public static void unRegisterListener(WxCallBack loginCallBack) {  
        if(mOtherLoginListener.contains(loginCallBack)) {  
            mOtherLoginListener.remove(loginCallBack);  
        }  
    }  
      
	private void goToGetMsg() {
	}

}
