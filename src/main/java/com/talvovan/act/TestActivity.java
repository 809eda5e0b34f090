/*
 * A development test screen that tries out sharing text, a stitched screenshot and a web link to
 * WeChat Moments and to Weibo, plus a sample server request, a dialog and a deliberate crash.
 * Buttons wired in bindListener route through onClick to the share helpers. WeChat share results
 * come back through a listener registered with WXEntryActivity in onCreate and removed in
 * onDestroy. Weibo results arrive through onNewIntent and go to the handler built in regBlog.
 * onClick and onNewIntent dereference the two SDK fields that initData sets, so they rely on
 * initData having run first. Static helpers check connectivity and permissions and build a
 * device-identifier JSON string.
 */
package com.talvovan.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BaseActivity;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.imitate.ChapterPracticeReq;
import com.talvovan.http.data.res.imitate.PracticePageRes;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.turnright.wxapi.WXEntryActivity;
import com.talvovan.util.SysLog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TestActivity extends BaseActivity {

	/**
	 * Each share transaction tag starts with this prefix, so the callback's contains check matches
	 * text, image and URL shares alike, and responses carrying any other transaction are ignored.
	 */
	final private String WX_TRANSACTION_SHARED = "wx_share";
	final private String WX_TRANSACTION_SHARED_TEXT = WX_TRANSACTION_SHARED + "_text";
	final private String WX_TRANSACTION_SHARED_IMG = WX_TRANSACTION_SHARED + "_img";
	final private String WX_TRANSACTION_SHARED_URL = WX_TRANSACTION_SHARED + "_url";

	// 微信回调接口
	private WXEntryActivity.WxCallBack mOtherLoginListener = new WXEntryActivity.WxCallBack() {

		@Override
		public void onOk(BaseResp resp, String transaction) {
			// A null transaction returns early because contains would throw on it; the other two
			// callbacks guard the same way.
			if (null == transaction) {
				return;
			}
			if (transaction.contains(WX_TRANSACTION_SHARED)) {// 微信分享
				showToast("onOk");
			}
		}

		@Override
		public void onLose(BaseResp resp, String transaction, int code, String result) {
			if (null == transaction) {
				return;
			}
			if (transaction.contains(WX_TRANSACTION_SHARED)) {// 微信分享
				showToast("onLose");
			}
		}

		@Override
		public void onCancle(BaseResp resp, String transaction, int code, String result) {
			if (null == transaction) {
				return;
			}
			if (transaction.contains(WX_TRANSACTION_SHARED)) {// 微信分享
				showToast("onCancle");
			}
		}
	};

	/**
	 * Only reached through mShareHandler.doResultIntent in onNewIntent; the three outcomes show
	 * the same toasts as the WeChat listener.
	 */
	private WbShareCallback mWbShareCallback = new WbShareCallback() {
		@Override
		public void onWbShareSuccess() {
			showToast("onOk");
		}

		@Override
		public void onWbShareFail() {
			showToast("onLose");
		}

		@Override
		public void onWbShareCancel() {
			showToast("onCancle");
		}
	};
	/**
	 * Stays null until initData; the WeChat share methods call sendReq on it without a null check.
	 */
	private IWXAPI mWIwxapi = null;
	/**
	 * Built in regBlog; onNewIntent and the Weibo share methods use it directly.
	 */
	WbShareHandler mShareHandler = null;

	@Override
	protected int getContentView() {
		return R.layout.act_test;
	}

	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		// Paired with unRegisterListener in onDestroy, so the listener is registered only while
		// this screen exists.
		WXEntryActivity.registerListener(mOtherLoginListener);// 注册微信回调

		getHanler();// 实例化Handler
		setTitle("开发测试");
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		SysLog.i(TAG, " bindView(Bundle bundle, Intent intent)");
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		findViewById(R.id.mShareTxtBtn).setOnClickListener(this);
		findViewById(R.id.mShareImgBtn).setOnClickListener(this);
		findViewById(R.id.mShareUrlBtn).setOnClickListener(this);
		findViewById(R.id.mBlogShareTxtBtn).setOnClickListener(this);
		findViewById(R.id.mBlogShareImgBtn).setOnClickListener(this);
		findViewById(R.id.mBlogShareUrlBtn).setOnClickListener(this);
		findViewById(R.id.mNetPermissionBtn).setOnClickListener(this);
		findViewById(R.id.mDialogBtn).setOnClickListener(this);

		// The lambda throws on the main thread, so clicking this button crashes the app unless an
		// uncaught-exception handler intercepts it.
		findViewById(R.id.creatErrorBtn).setOnClickListener(v -> {
			throw new NullPointerException("测试app异常处理");
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		// Both SDK handles are set here, and initWeiBo runs before regBlog, so the share handler
		// is registered after that setup.
		mWIwxapi = Payway.getWeiXinAPI(mContext);
		AppConfig.getInstance().initWeiBo();
		regBlog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WXEntryActivity.unRegisterListener(mOtherLoginListener);// 销毁微信回调
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mShareTxtBtn:
				weixinShareTxt("微信分享：你好，欢迎加入Today!");
				break;
			case R.id.mShareImgBtn:
				// The full scroll content and the current window are captured separately and
				// stacked with the window on top. For a 1080x1920 window and 1080x3000 content,
				// the shared image is 1080x4920.
				Bitmap bitmap = shotScreen((ScrollView) findViewById(R.id.mSchrollView));
				Bitmap screenBmp = shotScreen(this);
				bitmap = splitJointBitmap(screenBmp, bitmap);
				weixinShareImg(bitmap);
				break;
			case R.id.mShareUrlBtn:
				weixinShareUrl();
				break;

			case R.id.mBlogShareTxtBtn:
				blogShareTxt("微信分享：你好，欢迎加入Today!");
				break;
			case R.id.mBlogShareImgBtn:
				Bitmap bmp;
				bmp = shotScreen((ScrollView) findViewById(R.id.mSchrollView));
				// Same stitching as the WeChat image share, but the result goes to Weibo.
				bmp = splitJointBitmap(shotScreen(this), bmp);
				blogShareImg(bmp);
				break;
			case R.id.mBlogShareUrlBtn:
				blogShareUrl();
				break;
			case R.id.mNetPermissionBtn:
				// Connectivity is checked first, so the request is never sent while offline and
				// only a toast appears.
				if (isNetworkAvailable(this)) {
					netPermission();
				} else {
					showToast("网络不可用");
				}
				break;
			case R.id.mDialogBtn:
				getAppDialog().setTitle("测试对话框").setMessage("你好，测试对话框怎么样？").setButtonText("确定").isCloseButton(true)
						.show();
				break;
		}
	}

	/**
	 * Returns true only when an active network exists, is connected and reports the CONNECTED
	 * state; a missing manager or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			//如果 cm 为空，我们就当做当前没有可用网络
			return false;
		} else {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			return (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED);
		}
	}

	//测试访问服务器
	void netPermission() {
		// onHttpStart shows the loading indicator and onHttpFinish hides it. onHttpFail shows the
		// tag and message only when apiException(tag) returns true.
		OnHttpListener<PracticePageRes> loginListener = new OnHttpListener<PracticePageRes>() {
			@Override
			public void onHttpStart(int tag) {
				showLoading();
			}

			@Override
			public void onHttpResult(PracticePageRes info, int tag) {
				showToast("访问成功");
			}

			@Override
			public void onHttpFinish(int tag) {
				dismissLoading();
			}

			@Override
			public void onHttpFail(int tag, String message, int httpCode) {
				if (apiException(tag)) {
					showToast(tag + ":" + message);
				}
			}
		};

		// The request uses fixed chapter and subject codes of 1, signed with getSign before it is
		// handed to HttpManager.
		ChapterPracticeReq practiceReq = new ChapterPracticeReq();
		practiceReq.chapterCode = 1;
		practiceReq.subjectCode = 1;
		practiceReq.sign = getSign();
		HttpManager.instance().getChapterPractice(practiceReq, loginListener);
	}

	/**
	 * 分享文本到微信朋友圈
	 *
	 * @param txt
	 */
	void weixinShareTxt(String txt) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = txt;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = txt;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// This tag is what the WXEntryActivity callback matches on to recognise the response as a
		// share.
		req.transaction = WX_TRANSACTION_SHARED_TEXT;
		// 表示发送给朋友圈  WXSceneSession表示的是发送给微信好友
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送消息到微信
		if (!mWIwxapi.sendReq(req)) {
			// A false return from sendReq is always reported as the WeChat app not being
			// installed.
			showToast("请先安装微信应用");
		}
	}

	/**
	 * 分享图片到微信朋友圈
	 *
	 * @param bmp
	 */
	void weixinShareImg(Bitmap bmp) {
		// 初始化 WXImageObject 和 WXMediaMessage 对象
		if (null == bmp) {
			showToast("图片抓取失败");
			return;
		}
		// A null bitmap, for example when a capture fails, stops here before any message is built.
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
		bmp.recycle();
		// The thumbnail is forced to 200x200 whatever the aspect ratio, so a 1080x4920 screenshot
		// is squeezed into a square, then PNG-encoded as the preview bytes.
		msg.thumbData = bitmapToByteArray(thumbBmp);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WX_TRANSACTION_SHARED_IMG;
		req.message = msg;
		// 表示发送给朋友圈  WXSceneSession表示的是发送给微信好友
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送消息到微信
		if (!mWIwxapi.sendReq(req)) {
			showToast("请先安装微信应用");
		}
	}

	/**
	 * Bitmap 转 byte[]
	 *
	 * @param mBitmap
	 * @return
	 */
	byte[] bitmapToByteArray(Bitmap mBitmap) {
		// Returns null if compress throws; the stream is closed in the finally block on both
		// paths.
		byte[] bitmapBytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bitmapBytes = baos.toByteArray();
		} catch (Exception e1) {
			SysLog.printStackTrace(e1);
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				SysLog.printStackTrace(e);
			}

		}
		return bitmapBytes;
	}

	/**
	 * 分享URL到微信朋友圈
	 */

	void weixinShareUrl() {

		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = "http://www.sample-share.example";
		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		localWXMediaMessage.mediaObject = localWXWebpageObject;
		localWXMediaMessage.title = "网页标题";
		localWXMediaMessage.description = "网页描述";
		// The launcher icon is decoded and PNG-encoded through bitmapToByteArray to serve as the
		// link preview.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		localWXMediaMessage.thumbData = bitmapToByteArray(bmp);
		// 构造一个req
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = WX_TRANSACTION_SHARED_URL;
		localReq.message = localWXMediaMessage;
		localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		if (!mWIwxapi.sendReq(localReq)) {
			showToast("请先安装微信应用");
		}

	}

	/**
	 * 获取当前屏幕截图，包含状态栏
	 *
	 * @param activity
	 * @return
	 */
	public Bitmap shotScreen(Activity activity) {
		// The decor view covers the whole window, status bar included. Its drawing cache is
		// cropped to the measured size before caching is switched off and destroyed.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 获取指定View的截图
	 *
	 * @param view
	 * @return
	 */
	public Bitmap shotScreen(View view) {
		// 允许当前View保存缓存信息
		view.setDrawingCacheEnabled(true);
		// Same steps as the Activity overload, but for any single view, so only that view's
		// laid-out area is captured.
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * 获取ScrollView全部内容的截图
	 */
	public static Bitmap shotScreen(ScrollView scrollView) {

		// Child heights are summed so that the bitmap covers all of the scrolled content, not just
		// the visible part.
		int h = 0;
		Bitmap bitmap;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			// Children are painted white first because RGB_565 has no alpha, so transparent areas
			// would otherwise come out black. The new background stays on the views after capture.
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// At 2 bytes per pixel, 1080x3000 content needs about 6.5 MB.
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * bmp1 sets the width and pixel config, and bmp2 is drawn starting at y = bmp1's height. A
	 * wider bmp2 is cut off at bmp1's right edge.
	 */
	private Bitmap splitJointBitmap(Bitmap bmp1, Bitmap bmp2) {
		//创建拼接后大小的图片
		Bitmap bitmap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + bmp2.getHeight(),
				bmp1.getConfig());
		//开始合成图片
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);
		return bitmap;
	}

	/**
	 * 初始化SDK
	 */
	@Deprecated
	private void initBlog() {
		//创建微博实例
		WbSdk.install( this,
				new AuthInfo(this,
						"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
	}

	/**
	 * 注册APP
	 */
	private void regBlog() {
		// The handler is kept even when registration fails, so the later share calls still go
		// through it.
		mShareHandler = new WbShareHandler(this);
		if (!mShareHandler.registerApp()) {
			showToast("微博注册APP失败");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Results that arrive as a new intent are passed to mWbShareCallback; mShareHandler must
		// already be set by initData.
		mShareHandler.doResultIntent(intent, mWbShareCallback);
	}

	/***
	 * 发送文本消息到微博
	 */
	private void blogShareTxt(String txt) {
		TextObject textObject = new TextObject();
		textObject.text = txt;
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		// The share is attempted only when the Weibo app is detected; otherwise a toast asks the
		// user to install it.
		if (mShareHandler.isWbAppInstalled()) {
			mShareHandler.shareMessage(weiboMessage, false);
		} else {
			showToast("请先安装微博应用");
		}
	}

	/***
	 * 发送图片消息到微博
	 */
	private void blogShareImg(Bitmap bmp) {
		TextObject textObject = new TextObject();
		textObject.text = "让我们都酷起来吧!";
		ImageObject imageObject = new ImageObject();
		// Unlike the WeChat path, the stitched bitmap goes in full size, with no thumbnail scaling
		// and no null check.
		imageObject.setImageObject(bmp);
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		weiboMessage.imageObject = imageObject;
		if (mShareHandler.isWbAppInstalled()) {
			mShareHandler.shareMessage(weiboMessage, false);
		} else {
			showToast("请先安装微博应用");
		}
	}

	/***
	 * 发送网页消息到微博
	 */
	private void blogShareUrl() {
		TextObject textObject = new TextObject();
		textObject.text = "让我们逍遥吧!";
		WebpageObject webpageObject = new WebpageObject();
		// Each share gets a freshly generated GUID as its identifier.
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = "网页标题";
		webpageObject.description = "网页描述";
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		webpageObject.setThumbImage(bmp);
		webpageObject.actionUrl = "http://www.sample-share.example";
		webpageObject.defaultText = "Webpage 默认";
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		weiboMessage.mediaObject = webpageObject;
		if (mShareHandler.isWbAppInstalled()) {
			mShareHandler.shareMessage(weiboMessage, false);
		} else {
			showToast("请先安装微博应用");
		}
	}

	/**
	 * @Description: 是否有某权限
	 * @Param: 权限名称
	 * @return: 有该权限返回true，否则返回false；
	 * >= 23版本使用反射调用checkSelfPermission获取是否有权限
	 */
	public static boolean checkPermission(Context context, String permission) {
		// Starts false, so a denied permission, any reflection or invocation exception, or a
		// PackageManager answer other than granted all return false.
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				Class<?> clazz = Class.forName("android.content.Context");
				Method method = clazz.getMethod("checkSelfPermission", String.class);
				// The reflected call returns an Integer that is unboxed and compared with
				// PERMISSION_GRANTED.
				int rest = (Integer) method.invoke(context, permission);
				if (rest == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			// Below API 23 the answer comes from PackageManager for this app's own package name.
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}



	/**
	 * * 获取设备唯一标志
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		// The result is JSON with "mac" and "device_id". The method returns null if any exception
		// escapes.
		try {
			// device_id falls back in order: the telephony device ID if READ_PHONE_STATE is
			// granted, then the MAC, then ANDROID_ID. With no permission and neither address file,
			// mac is null and ANDROID_ID is used.
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = null;
			if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				device_id = tm.getDeviceId();
			}
			String mac = null;
			FileReader fstream = null;
			try {
				// wlan0 is tried first; eth0 is read only when the wlan0 file does not exist.
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException e) {
				// If wlan0 has no address file, eth0 is tried. If that file is also missing or
				// unreadable, mac stays null.
				try {
					fstream = new FileReader("/sys/class/net/eth0/address");
				} catch (FileNotFoundException e2) {
					fstream = null;
				}
			}

			BufferedReader in = null;
			if (fstream != null) {
				try {
					in = new BufferedReader(fstream, 1024);
					// Only the first line of the address file is read; an IOException leaves mac
					// null and is silently ignored.
					mac = in.readLine();
				} catch (IOException e) {
				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (IOException e) {
							SysLog.printStackTrace(e);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							SysLog.printStackTrace(e);
						}
					}
				}
			}
			// org.json drops a key put with a null value, so the output has no "mac" entry when no
			// address was read.
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			// isEmpty treats both null and "" as missing, so an empty MAC also falls through to
			// ANDROID_ID.
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			SysLog.printStackTrace(e);
		}
		return null;
	}
}
