/*
 * Shows a web page in a WebView under a title bar with a progress bar and an error text view, with
 * a switch to a full-screen landscape mode. The static startActivity puts the title and URL in the
 * intent. bindView looks up the views and initData reads the extras, sets the title and configures
 * and loads the WebView. The WebViewClient and WebChromeClient share the mIsLose flag to swap the
 * page for the error text. They also move the progress bar and replace the title. All four title
 * buttons are routed through onClick, and onConfigurationChanged shows or hides the bars for the
 * requested orientation.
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

public class HtmlAllActivity extends BaseActivity {

    private final String TAG = "HtmlAllActivity";

    public static final String TITLE = "title";

    public static final String URL = "url";

    private String mTitleStr = "标题";

    private String mUrlStr = "";

    Button mTitleLeftButton;

    Button mTitleRightButton;

    Button mTitleCloseButton;
    Button mTitleLeftTempButton;

    TextView mTitleView;

    TextView mErrorInfoView;

    WebView mWebView;

    ProgressBar mProgressBar;

    /**
     * True after the current load reported an error, false once a new load starts; onPageFinished
     * reads it to decide whether to show the page again.
     */
    boolean mIsLose = false;

    public static void startActivity(Context c, String title, String url) {
        Intent intent = new Intent(c, HtmlAllActivity.class);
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
        // Landscape shows the temporary back button, hides the title bar's parent and sets
        // FLAG_FULLSCREEN. Portrait reverses the two views.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mTitleLeftTempButton.setVisibility(View.VISIBLE);
            ((View) mTitleView.getParent()).setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mTitleLeftTempButton.setVisibility(View.GONE);
            ((View) mTitleLeftButton.getParent())
                    .setVisibility(View.VISIBLE);
            // The mask holds only FLAG_FULLSCREEN, so this clears full screen and leaves the
            // translucent-status bit unchanged.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SysLog.d(TAG,
                        "onPageStarted(WebView view, String url, Bitmap favicon)");
                mIsLose = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps links inside this WebView
                // instead of passing them to another app.
                view.loadUrl(url);
                mIsLose = false;
                SysLog.d(TAG, "shouldOverrideUrlLoading(WebView view, String url)");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // The error text replaces the page. mIsLose stays true through the following
                // onPageFinished, so that callback leaves the page hidden.
                mErrorInfoView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                SysLog.d(TAG, "onReceivedError(WebView view, int errorCode,"
                        + "String description, String failingUrl)");
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                mErrorInfoView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                // Any certificate error cancels the load and shows the same error view as a
                // network failure.
                handler.cancel();
                SysLog.d(TAG, "onReceivedSslError(WebView view,"
                        + "SslErrorHandler handler, SslError error)");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SysLog.d(TAG, "onPageFinished(WebView view, String url)");
                // The page is made visible again only if it was hidden by an earlier error and
                // this load produced none.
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
                // Downloads go to an ACTION_VIEW intent instead of being fetched by the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                SysLog.d(TAG, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                    boolean isUserGesture, Message resultMsg) {
                mProgressBar.setVisibility(View.VISIBLE);
                return super.onCreateWindow(view, isDialog, isUserGesture,
                        resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                SysLog.d(TAG, "onProgressChanged-->" + newProgress);
                // Any value under 100 shows the bar at that value, and 100 hides it. For example,
                // 30 shows the bar at 30.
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
                // Replaces the title taken from the intent once the page provides its own.
                mTitleView.setText(title);

            }

        });
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Zoom is enabled with built-in pinch zoom but without the on-screen zoom buttons.
        // SINGLE_COLUMN lays content out to the screen width.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Loads last, after the clients and settings are in place, so the first load already uses
        // them.
        mWebView.loadUrl(mUrlStr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape any key requests portrait and then still reaches the default handling, back
        // included. Web history is stepped only in portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed with the activity so it stops its work in the
        // background.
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
        // The WebView is destroyed after the superclass teardown and must not be touched
        // afterwards.
        mWebView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        getWindow().clearFlags(67108864);
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton = (Button) findViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) findViewById(R.id.mTitleRightButton);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mTitleLeftTempButton = (Button) findViewById(R.id.mTitleLeftTempButton);
        mTitleCloseButton = (Button) findViewById(R.id.mTitleCloseButton);
        mTitleView = (TextView) findViewById(R.id.mTitleView);
        mErrorInfoView = (TextView) findViewById(R.id.mErrorInfoView);
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mTitleLeftButton.setOnClickListener(HtmlAllActivity.this);
        mTitleRightButton.setOnClickListener(HtmlAllActivity.this);
        mTitleLeftTempButton.setOnClickListener(HtmlAllActivity.this);
        mTitleCloseButton.setOnClickListener(HtmlAllActivity.this);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle paramBundle, Intent intent) {
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("横屏");
        mTitleCloseButton.setText("关闭");
        // The extras are read here, just before initWebView loads mUrlStr. Without the extra,
        // getStringExtra returns null for the URL.
        mTitleStr = getIntent().getStringExtra(TITLE);
        mUrlStr = getIntent().getStringExtra(URL);
        mTitleView.setText(mTitleStr);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mTitleLeftButton:
            // While the WebView has history, the left button goes back one page; on the first page
            // it closes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            break;
        case R.id.mTitleRightButton:
            // The right button requests landscape, and the temporary back button requests sensor
            // portrait. onConfigurationChanged then updates the bars.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case R.id.mTitleLeftTempButton:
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
        return R.layout.act_allhtml;
    }

}
