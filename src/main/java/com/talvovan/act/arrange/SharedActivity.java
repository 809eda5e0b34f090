/*
 * Lets the user share a link or an image to the WeChat timeline, a WeChat chat, or Weibo. A static
 * starter puts the text, title, description, URL and a share type into Intent extras and keeps the
 * bitmap in a static field; onCreate copies them into instance fields, and initData sets up the
 * WeChat API and the Weibo share handler. onClick picks the target and the matching share method
 * from the share type. WeChat results come back through the callback registered with
 * WXEntryActivity, Weibo results through onNewIntent, and most outcomes close the screen.
 */
package com.talvovan.act.arrange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BaseActivity;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.turnright.wxapi.WXEntryActivity;
import com.talvovan.util.SysLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * 分享
 * 
 */

public class SharedActivity extends BaseActivity {

	private static final String WX_TRANSACTION_SHARED = "wx_share";
	/**
	 * Every transaction id starts with the WX_TRANSACTION_SHARED prefix, which lets the callback's
	 * contains check match all share requests and ignore other WeChat responses.
	 */
	private static final String WX_TRANSACTION_SHARED_TEXT = WX_TRANSACTION_SHARED
			+ "_text";
	private static final String WX_TRANSACTION_SHARED_IMG = WX_TRANSACTION_SHARED
			+ "_img";
	private static final String WX_TRANSACTION_SHARED_URL = WX_TRANSACTION_SHARED
			+ "_url";

	private static final String SHARED_TEXT = "shared_text";

	private static final String SHARED_TITLE = "shared_title";

	private static final String SHARED_DESC = "shared_desc";

	private static final String SHARED_URL = "shared_url";

	/**
	 * Carries the bitmap from the static starter to the new instance outside the Intent; onDestroy
	 * clears it only while it still refers to the bitmap that instance took.
	 */
	private static Bitmap mBitmap;

	@Deprecated
	public static void startSharedTextActivity(Context context, String text) {
		Intent intent = new Intent(context, SharedActivity.class);
		// Only the share type is sent here; onClick has branches for the URL and image types only.
		intent.putExtra(WX_TRANSACTION_SHARED, WX_TRANSACTION_SHARED_TEXT);

		context.startActivity(intent);
	}

	public static void startSharedUrlActivity(Context context, String text,
			Bitmap bitmap, String title, String desc, String url) {

		Intent intent = new Intent(context, SharedActivity.class);
		intent.putExtra(WX_TRANSACTION_SHARED, WX_TRANSACTION_SHARED_URL);
		intent.putExtra(SHARED_TEXT, text);
		intent.putExtra(SHARED_TITLE, title);
		intent.putExtra(SHARED_DESC, desc);
		intent.putExtra(SHARED_URL, url);
		// Set before startActivity so the bitmap is in place when the new instance's onCreate
		// reads it; a second starter call before that point would replace it.
		mBitmap = bitmap;

		context.startActivity(intent);
	}

	private ImageView mWeixinImg;
	private ImageView mXinLangImg;

	private ImageView mWeixinFriendsImg;

	@Override
	protected void dispatchMessage(Message msg) {

	}

	private String mText = null;

	private String mTitle = null;

	private String mDesc = null;

	private String mUrl = null;

	private String mShareType = null;

	private Bitmap mOwnBitmap = null;

	/**
	 * Registered in initData; the id check makes it react only to transactions started by this
	 * screen.
	 */
	private WXEntryActivity.WxCallBack mOtherLoginListener = new WXEntryActivity.WxCallBack() {
		@Override
		public void onOk(BaseResp baseRespl, String id) {
			if (id != null && id.contains(WX_TRANSACTION_SHARED)) {
				showToast("分享成功");

				finish();
			}

		}

		@Override
		public void onLose(BaseResp baseRespl, String id, int type,
				String message) {
			if (id != null && id.contains(WX_TRANSACTION_SHARED)) {
				showToast("分享失败");

				finish();
			}

		}

		// A cancel closes the screen without a toast.
		@Override
		public void onCancle(BaseResp baseRespl, String id, int type,
				String message) {
			if (id != null && id.contains(WX_TRANSACTION_SHARED)) {

				finish();
			}
		}
	};

	/**
	 * bindView must have run first, because the three image fields are assigned there. A tap on
	 * the root view closes the screen.
	 */
	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mWeixinImg.setOnClickListener(this);
		mXinLangImg.setOnClickListener(this);
		mWeixinFriendsImg.setOnClickListener(this);

		findViewById(R.id.mRootView).setOnClickListener(this);

	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		mWeixinImg = (ImageView) findViewById(R.id.shared_weixin_img);
		mXinLangImg = (ImageView) findViewById(R.id.shared_xinlang_img);

		mWeixinFriendsImg = (ImageView) findViewById(R.id.shared_weixin_friends_img);
	}

	@Override
	protected int getContentView() {

		return R.layout.dialog_pop_shared;
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		WXEntryActivity.registerListener(mOtherLoginListener);

		mWIwxapi = Payway.getWeiXinAPI(mContext);

		AppConfig.getInstance().initWeiBo();

		mShareHandler = new WbShareHandler(this);
		if (!mShareHandler.registerApp()) {
			SysLog.d(TAG, "微博注册失败");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		// The share type is stored under the WX_TRANSACTION_SHARED key itself, and its value is
		// one of the _text, _img or _url ids.
		mShareType = intent.getStringExtra(WX_TRANSACTION_SHARED);

		// Keeps its own reference so onDestroy can recycle this exact bitmap even if the static
		// field is replaced later.
		mOwnBitmap = mBitmap;

		mText = intent.getStringExtra(SHARED_TEXT);

		mTitle = intent.getStringExtra(SHARED_TITLE);

		mDesc = intent.getStringExtra(SHARED_DESC);

		mUrl = intent.getStringExtra(SHARED_URL);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shared_weixin_img: {

			// mShareType must be non-null here, so this screen expects to be opened through a
			// starter that sets the type.
			if (mShareType.equals(WX_TRANSACTION_SHARED_URL)) {
				weixinShareUrl(mText, mBitmap, mTitle, mDesc, mUrl);
			} else if (mShareType.equals(WX_TRANSACTION_SHARED_IMG)) {
				weixinShareImg(mText, mBitmap);
			}
		}
			break;

		case R.id.shared_weixin_friends_img: {

			if (mShareType.equals(WX_TRANSACTION_SHARED_URL)) {
				weixinFriendsShareUrl(mText, mBitmap, mTitle, mDesc, mUrl);
			} else if (mShareType.equals(WX_TRANSACTION_SHARED_IMG)) {
				weiboShareImg(mText, mBitmap);
			}
			// Unlike the other two targets, this case closes the screen right after sending,
			// without waiting for a callback.
			finish();
		}
			break;

		case R.id.shared_xinlang_img: {

			if (mShareType.equals(WX_TRANSACTION_SHARED_URL)) {
				weiboShareUrl(mText, mBitmap, mTitle, mDesc, mUrl);
			} else if (mShareType.equals(WX_TRANSACTION_SHARED_IMG)) {
				weiboShareImg(mText, mBitmap);
			}
		}
			break;

		case R.id.mRootView: {
			finish();
		}
			break;
		}
	}

	void weixinShareImg(String text, Bitmap pic) {
		// 初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject(pic);

		// 初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		Bitmap thumBmp = Bitmap.createScaledBitmap(pic, 200, 200, true);
		pic.recycle();
		// The thumbnail is a fixed 200 by 200 scaling of the picture, turned into PNG bytes by
		// bitmapToByteArray.
		msg.thumbData = bitmapToByteArray(thumBmp);

		// 构造一个Req
		SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
		// transaction字段用于唯一标识一个请求
		sendReq.transaction = WX_TRANSACTION_SHARED_IMG;
		sendReq.message = msg;
		// The timeline scene posts to the user's WeChat timeline; if sendReq returns false, a
		// toast asks the user to install the app.
		sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;

		boolean isSuccess = mWIwxapi.sendReq(sendReq);
		if (!isSuccess) {
			showToast("请先安装微信应用");
		}
	}

	/**
	 * Encodes as PNG, which is lossless, so the quality value of 100 has no effect; returns null
	 * if compress throws, and the stream is closed either way.
	 */
	byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			SysLog.printStackTrace(e);
			return null;
		} finally {

			try {
				baos.close();
			} catch (IOException e) {
				SysLog.printStackTrace(e);
			}

		}
	}

	void weixinShareUrl(String text, Bitmap bitmap, String title, String desc,
			String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		// Builds a webpage message whose thumbnail is the whole bitmap encoded as PNG, sent with
		// the URL transaction id so the registered callback recognises the reply.
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = desc;
		msg.description = desc;

		byte[] bytes = bitmapToByteArray(bitmap);

		msg.thumbData = bytes;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WX_TRANSACTION_SHARED_URL;
		req.message = msg;
		// 分享到朋友圈
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		boolean isSuccess = mWIwxapi.sendReq(req);
		// A false result means the request was not handed to WeChat, so the screen closes at once
		// instead of waiting for a callback.
		if (!isSuccess) {
			showToast("请先安装微信应用");

			finish();
		}

	}

	void weixinFriendsShareUrl(String text, Bitmap bitmap, String title,
			String desc, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;

		byte[] bytes = bitmapToByteArray(bitmap);

		msg.thumbData = bytes;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WX_TRANSACTION_SHARED_URL;
		req.message = msg;
		// 分享给朋友
		req.scene = SendMessageToWX.Req.WXSceneSession;

		boolean isSuccess = mWIwxapi.sendReq(req);
		if (!isSuccess) {
			showToast("请先安装微信应用");

			finish();
		}

	}

	private void weiboShareImg(String text, Bitmap bitmap) {
		TextObject mTextObject = new TextObject();
		mTextObject.text = text;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = mTextObject;
		weiboMessage.imageObject = imageObject;

		// Checks for the Weibo app before sending; the outcome of shareMessage returns through
		// onNewIntent and mWbShareCallback.
		boolean isSuccess = mShareHandler.isWbAppInstalled();
		if (isSuccess) {
			mShareHandler.shareMessage(weiboMessage, false);
		} else {
			showToast("请先安装微博应用");

		}

	}

	void weiboShareUrl(String text, Bitmap bitmap, String title, String desc,
			String url) {
		TextObject textObject = new TextObject();

		textObject.text = text;

		WebpageObject mediaObject = new WebpageObject();
		// Each share gets a fresh GUID as the media object's identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = title;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = textObject;
		weiboMessage.mediaObject = mediaObject;

		boolean isSuccess = mShareHandler.isWbAppInstalled();
		if (isSuccess) {
			mShareHandler.shareMessage(weiboMessage, false);
		} else {
			showToast("请先安装微博应用");

			finish();
		}

	}

	WbShareHandler mShareHandler = null;

	private IWXAPI mWIwxapi = null;

	private WbShareCallback mWbShareCallback = new WbShareCallback() {
		@Override
		public void onWbShareSuccess() {
			showToast("分享成功");

			finish();
		}

		@Override
		public void onWbShareCancel() {
			finish();
		}

		@Override
		public void onWbShareFail() {
			showToast("分享失败");

			finish();
		}
	};

	// 从view的绘图缓存中截取指定区域
	public static Bitmap shotScreen(View view, int x, int y, int x1, int y1) {
		// 获取截屏
		Bitmap finalBitmap = view.getDrawingCache();
		// x1 and y1 go to createBitmap as width and height, not as end coordinates: x=10, y=20,
		// x1=100, y1=50 copies a 100 by 50 region starting at (10, 20). The view's drawing cache
		// should be enabled before the call, because this method turns it off and destroys it
		// afterwards.
		Bitmap retImg = Bitmap.createBitmap(finalBitmap, x, y, x1, y1);
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return retImg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap only if it is still live, then clears the static field only if it
		// still points at that same bitmap, so a bitmap set by a newer starter call is kept.
		if (mOwnBitmap != null && !mOwnBitmap.isRecycled()) {
			mOwnBitmap.recycle();
		}
		if (mBitmap == mOwnBitmap) {
			mBitmap = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Weibo returns its share result as a new Intent to this activity; doResultIntent routes
		// it to mWbShareCallback, and each of that callback's outcomes closes the screen.
		mShareHandler.doResultIntent(intent, mWbShareCallback);

	}
}
