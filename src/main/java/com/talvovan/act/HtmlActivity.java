/*
 * Shows a web page in a WebView under a title bar with a progress bar and an error text view, and
 * lets the user switch to a full-screen landscape mode. Callers use the static startActivity,
 * which puts the title and URL in the intent. onCreate reads them back, bindView looks up the
 * views, and initData configures the WebView and loads the URL. The WebViewClient and
 * WebChromeClient share the mIsLose flag and the views. Together they swap the page for the error
 * text, drive the progress bar and replace the title. Button clicks and key presses request an
 * orientation, and onConfigurationChanged shows or hides the bars to match.
 */
package com.talvovan.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;

public class HtmlActivity extends BaseActivity {
    
    private final String TAG = "HtmlActivity";

    /**
     * Intent extra keys written by startActivity and read back in onCreate.
     */
    public static final String TITLE = "title";
    
    public static final String URL = "url";
    
    private String mTitleStr = "标题";
    
    private String mUrlStr = "";
    
    
    private Button mTitleLeftButton;
    
    private Button mTitleRightButton;

    private Button mTitleCloseButton;
    
    private Button mTitleLeftTempButton;
    private TextView mTitleView;

    private TextView mErrorInfoView;
    
    private WebView mWebView;
    
    private View mRootView;

    private ProgressBar mProgressBar;

    private boolean mCloseKeyBoard;

    /**
     * Set when the current load reported an error and cleared when a new load starts;
     * onPageFinished checks it so the page is not shown again after a failure.
     */
    boolean mIsLose = false;

    public static void startActivity(Context c, String title, String url) {
    	startActivity(c, title, url, null);
    }
    public static void startActivity(Context c, String title, String url, String activityClz) {
    	Intent intent = new Intent(c, HtmlActivity.class);
	    intent.putExtra(TITLE, title);
	    if (url != null) {
	    	
	    	if (!url.contains("http")) {
	    		intent.putExtra(URL, "http://" + url);
	    	} else {
	    		intent.putExtra(URL, url);
	    	}
	    }
	    c.startActivity(intent);
	    }
    
    /**
     * 屏幕切换的时候调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SysLog.d(TAG, "onConfigurationChanged(Configuration newConfig)");
        super.onConfigurationChanged(newConfig);
        // Landscape shows the temporary back button and hides the title bar's parent, then sets
        // FLAG_FULLSCREEN. Portrait hides that button and shows the title bar again.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        	mTitleLeftTempButton.setVisibility(View.VISIBLE);
        	((View)mTitleView.getParent()).setVisibility(View.GONE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        } else {
        	mTitleLeftTempButton.setVisibility(View.GONE);
        	((View)mTitleLeftButton.getParent()).setVisibility(View.VISIBLE);
        	// setFlags only changes the bits in the mask, which here is FLAG_FULLSCREEN alone, so
        	// this call clears full screen and leaves the translucent-status bit as it was.
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        }
    }
    
    void initWebView() {
    	 mWebView.setWebViewClient(new WebViewClient() {

             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
                 SysLog.d(TAG, "onPageStarted(WebView view, String url, Bitmap favicon)");
                 SysLog.d(TAG, url);
                 // Resetting the flag lets a new load clear a previous error once it finishes.
                 mIsLose = false;
             }

             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
             	// Loading the URL in this same WebView and returning true keeps link navigation
             	// inside the activity instead of handing it to another app.
             	view.loadUrl(url);
             	mIsLose = false;
                 SysLog.d(TAG, "shouldOverrideUrlLoading(WebView view, String url)");
                 return true;
             }
              @Override
              public void onReceivedError(WebView view, int errorCode,
              		String description, String failingUrl ){
                	  // Hiding the WebView and setting mIsLose keeps the error text visible. The
                	  // onPageFinished that still follows for the failed load sees mIsLose true
                	  // and leaves the page hidden.
                	  mErrorInfoView.setVisibility(View.VISIBLE);
                	  view.setVisibility(View.INVISIBLE);
                	  mIsLose = true;
                	  SysLog.d(TAG, "onReceivedError(WebView view, int errorCode,"
                          		+ "String description, String failingUrl)");
              }
              @Override
              public void onReceivedSslError(WebView view,
              		SslErrorHandler handler, SslError error ){
            	  mErrorInfoView.setVisibility(View.VISIBLE);
              	view.setVisibility(View.INVISIBLE);
              	mIsLose = true;
              	// Cancelling the handler aborts the load on any certificate error, and the same
              	// error view as a network failure is shown.
              	handler.cancel();
            	  SysLog.d(TAG, "onReceivedSslError(WebView view,"
                      		+ "SslErrorHandler handler, SslError error)");
              }
             @Override
             public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
                 SysLog.d(TAG, "onPageFinished(WebView view, String url)");
                 // The page is restored only after an error view was shown and the latest load had
                 // no error. With normal loads the WebView is already visible and nothing changes.
                 if (!mIsLose && view.getVisibility() == View.INVISIBLE) {
                	mErrorInfoView.setVisibility(View.GONE);
             		view.setVisibility(View.VISIBLE);
                 }
             }
         });
        
         mWebView.setDownloadListener(new DownloadListener() {
             @Override
             public void onDownloadStart(String url, String userAgent,
                     String contentDisposition, String mimetype,
                     long contentLength) {
                 // Downloads are not handled in the WebView; the URL is passed to an ACTION_VIEW
                 // intent for another app to open.
                 Uri uri = Uri.parse(url);
                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                 startActivity(intent);
                 SysLog.d(TAG, url);
             }
         });
         mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
         mWebView.getSettings().setJavaScriptEnabled(true);
         //不显示webview缩放按钮
         mWebView.getSettings().setBuiltInZoomControls(true);
         mWebView.getSettings().setDisplayZoomControls(false);
         // The URL is loaded before the WebChromeClient below is attached. mUrlStr must already be
         // set by onCreate when initData calls this method.
         mWebView.loadUrl(mUrlStr);
         mWebView.setWebChromeClient(new WebChromeClient() {
         	
         	 @Override
         	 public void onReceivedTouchIconUrl(WebView view, String url,
         	          boolean precomposed) {
         		 super.onReceivedTouchIconUrl(view, url, precomposed);
         	 }
         	 
         	@Override
         	public boolean onCreateWindow(WebView view, boolean isDialog,
         			boolean isUserGesture, Message resultMsg) {
         		mProgressBar.setVisibility(View.VISIBLE);
         		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
         	}
         	
         	@Override
         	public void onProgressChanged(WebView view, int newProgress) {
         		super.onProgressChanged(view, newProgress);
         		SysLog.d(TAG, "onProgressChanged-->" + newProgress);
         		// A value below 100, for example 45, shows the bar at 45. Reaching 100 hides it,
         		// and the bar stays hidden until the next non-100 value.
         		if (newProgress == 100) {
         			mProgressBar.setVisibility(View.GONE);
         		} else {
         			mProgressBar.setVisibility(View.VISIBLE);
         		}
         		mProgressBar.setProgress(newProgress);
         	}
         	
         	@Override
         	public void onReceivedTitle(WebView view, String title) {
         		super.onReceivedTitle(view, title);
         		SysLog.d(TAG, "onReceivedTitle-->" + title);
         		// The page's own title replaces the title passed in the intent once the page
         		// reports one.
         		mTitleView.setText(title);
         		
         	}
         	
         });

    }

    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
   	   // In landscape any key first requests portrait; back stops there, other keys still reach
   	   // the default handling. Back steps through history only in portrait.
   	   if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
        	mWebView.goBack();
        	return true;
        }
       return super.onKeyDown(keyCode, event);
   }

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is paused and resumed along with the activity, so its work stops while the
		// activity is in the background.
		mWebView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed only after the superclass teardown; it must not be used after
		// this call.
		mWebView.destroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		mTitleStr = getIntent().getStringExtra(TITLE);
        mUrlStr = getIntent().getStringExtra(URL);
    	// The title is put on the title bar, with "横屏" as the right button text; onReceivedTitle
    	// later overwrites the title view.
    	setTitle(mTitleStr,null,"横屏");
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton = (Button) findViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) findViewById(R.id.mTitleRightButton);
        mTitleLeftTempButton = (Button) findViewById(R.id.mTitleLeftTempButton);
        mTitleCloseButton = (Button) findViewById(R.id.mTitleCloseButton);
        mTitleView = (TextView) findViewById(R.id.mTitleView);
        mErrorInfoView = (TextView) findViewById(R.id.mErrorInfoView);
        mWebView = (WebView) findViewById(R.id.mWebView);
        mRootView = (View) findViewById(R.id.mRootView);
        mProgressBar = (ProgressBar)findViewById(R.id.mProgressBar);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // Only the temporary back and close buttons go through onClick; the left and right title
        // buttons are handled by the onLeftClick and onRightClick overrides.
        mTitleLeftTempButton.setOnClickListener(this);
        mTitleCloseButton.setOnClickListener(this);
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	@Override
	protected void initData(Bundle paramBundle,
			Intent intent) {
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("横屏");
        mTitleCloseButton.setText("关闭");

        // Soft-input mode ADJUST_PAN pans the window over the keyboard instead of resizing the
        // WebView. These settings are applied after initWebView has already started the load.
        mCloseKeyBoard =  true;
		initWebView();
		
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
	}
	  InputMethodManager mImm;
	  @Override
	protected void onLeftClick(View v) {
	     // Goes one step back in WebView history while there is one; on the first page it closes
	     // the activity.
	     if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}	
	}
	  @Override
	protected void onRightClick(View v) {
		// The right button asks for fixed landscape; the matching layout change then happens in
		// onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTitleLeftTempButton:
			// The temporary back button, visible only in landscape, returns to sensor portrait
			// rather than leaving the page.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		case R.id.mTitleCloseButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.act_html;
	}
	
}
