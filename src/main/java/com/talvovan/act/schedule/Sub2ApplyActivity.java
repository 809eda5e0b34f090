/*
 * Shows the subject-two practice course rules page in a WebView and, once the page loads without
 * error, reveals an agreement checkbox and a next button. While the page loads, getSite2 fetches
 * the practice site record on a background thread and keeps a copy in siteResponse. On tap, the
 * next button reads driverModeK2 from the progress response held by ScheduleFragment to pick the
 * next screen, then closes this one. The WebView callbacks share mIsLose so that a failure during
 * a load decides, in onPageFinished, whether the page or the error view is shown.
 */
package com.talvovan.act.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.subject.Sub2FieldDetailsActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.dialog.AppDialog;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SiteRequest;
import com.talvovan.http.data.res.SiteItemResponse;
import com.talvovan.http.data.res.SiteResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.SysLog;

/**
 * 科目二:练车课程协议
 */

public class Sub2ApplyActivity extends BaseActivity {
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView mErrorInfoView;
    private Button mApplyNextBtn;
    /**
     * Resolved once, when the activity object is built; the initial load and every retry from the
     * error view reuse this same URL.
     */
    private String mApplyUrl = HttpManager.instance().getH5("%1$s/c/home/courseRules.html");
    /**
     * Set false when a load or redirect starts and true by either error callback, so
     * onPageFinished can tell whether the load that just ended failed.
     */
    private boolean mIsLose;// 加载失败
    /**
     * 同意协议复选框
     */
    private CheckBox mApplyBox;
    /**
     * Null until the background fetch in getSite2 completes; the next button passes whatever it
     * holds at tap time.
     */
    private SiteItemResponse siteResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent data) {
        setTitle("科目二-练车课程");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub2_apply;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent data) {
        mApplyNextBtn = (Button) findViewById(R.id.mApplyNextBtn);
        mWebView = (WebView) findViewById(R.id.mWebView);
        mApplyBox = (CheckBox) findViewById(R.id.mApplyBox);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mErrorInfoView = (TextView) findViewById(R.id.mErrorInfoView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent data) {
        mApplyNextBtn.setOnClickListener(this);
        mErrorInfoView.setOnClickListener(this);
        // JavaScript is on and pinch zoom works, with the on-screen zoom buttons hidden.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);// 隐藏原生缩放控件
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SysLog.d(TAG, "onPageStarted(WebView view, String " + url + ", Bitmap favicon)");
                // Clears any earlier failure so a retried load that succeeds shows the page again.
                mIsLose = false;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView; returning true stops the system from
                // opening it elsewhere.
                view.loadUrl(url);
                mIsLose = false;
                SysLog.d(TAG, "shouldOverrideUrlLoading(WebView view, String " + url + ")");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the page and shows the tappable error view; onPageFinished later keeps the
                // error view up because mIsLose is now true.
                mErrorInfoView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                SysLog.d(TAG, "onReceivedError(WebView view, int errorCode," + "String description, String failingUrl)");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mErrorInfoView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                // Cancelling makes the WebView refuse the page, so certificate errors end in the
                // same error view as network errors.
                handler.cancel();
                SysLog.d(TAG, "onReceivedSslError(WebView view," + "SslErrorHandler handler, SslError error)");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SysLog.d(TAG, "onPageFinished(WebView view, String url)");
                // The next button is enabled only on a load that finished with no error, and the
                // page is made visible again if an earlier failure had hidden it.
                if (!mIsLose) {
                    if (view.getVisibility() == View.INVISIBLE) {
                        mErrorInfoView.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                    mApplyNextBtn.setEnabled(true);
                } else {
                    mErrorInfoView.setVisibility(View.VISIBLE);
                }
            }

        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 跳转到浏览器
                Uri uri = Uri.parse(url);
                // Downloads are not handled in the WebView; the URL is handed to any app that can
                // view it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                SysLog.d(TAG, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);

            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Only shows the progress bar; super returns false, so no new window is created.
                mProgressBar.setVisibility(View.VISIBLE);
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                SysLog.d(TAG, "onProgressChanged-->" + newProgress);
                // At 100 the bar hides and the checkbox and button appear, but the button stays
                // disabled until onPageFinished sees no error.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
                    mApplyBox.setVisibility(View.VISIBLE);
                    mApplyNextBtn.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);// 设置进度值
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 网页title
                SysLog.d(TAG, "onReceivedTitle-->" + title);
            }
        });
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent data) {
        // Agreement starts checked, while the button starts disabled and hidden until the page has
        // loaded.
        mApplyBox.setChecked(true);
        mApplyNextBtn.setEnabled(false);
        mApplyBox.setVisibility(View.INVISIBLE);
        mApplyNextBtn.setVisibility(View.INVISIBLE);
        // The page load and the site fetch run side by side; neither waits for the other.
        mWebView.loadUrl(mApplyUrl);
        /**
         *  获取科目2的site信息
         */
        getSite2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mErrorInfoView:
                mErrorInfoView.setVisibility(View.GONE);
                mWebView.loadUrl(mApplyUrl);
                break;
            case R.id.mApplyNextBtn:
                if (mApplyBox.isChecked()) {
                    // Modes 0 and 1 open the contract screen with the progress response, while 2
                    // and 3 pass the fetched site plus subject number 2. Any other value opens
                    // nothing, but the activity still finishes below.
                    switch (ScheduleFragment.getGetProgressResp().driverModeK2) {
                        case 0:
                        case 1:
                            Sub2PactActivity.startActivity(mContext, ScheduleFragment.getGetProgressResp());
                            break;
                        case 2:
                            Sub2FieldDetailsActivity.startActivity(mContext, siteResponse, 2);
                            break;
                        case 3:
                            ClassChoiseActivity.startActivity(mContext, siteResponse, 2);
                            break;
                    }
                    // Runs after every mode, so this screen is never returned to from the next
                    // one.
                    finish();
                } else {
                    showToast("请同意以上协议");
                }
                break;
        }

    }

    /**
     * 根据科目2的练车场地ID获取场地信息
     */
    public void getSite2() {

        // Without a progress response there is no site id, so the screen closes and asks the user
        // to refresh.
        if (ScheduleFragment.getGetProgressResp() == null) {
            showToast("请刷新页面");
            finish();
            return;
        }
        // A site id of 0 means no practice site is set; the screen closes with a toast asking to
        // contact support.
        if (ScheduleFragment.getGetProgressResp().siteId == 0) {

            showToast("请联系客服，设置科目2练车场地!");
            finish();
            return;
        }

        showLoading();
        // The API call blocks, so it runs on the executor and not on the UI thread.
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {

            try {
                SiteResponse siteResponse = ApiManager.getDefault().siteGetById(new SiteRequest(ScheduleFragment.getGetProgressResp().siteId));
                // Copies only the fields the next screens use, mapping siteId to id; the field is
                // replaced only after the call succeeds.
                Sub2ApplyActivity.this.siteResponse = new SiteItemResponse();
                Sub2ApplyActivity.this.siteResponse.id = siteResponse.siteId;
                Sub2ApplyActivity.this.siteResponse.siteName = siteResponse.siteName;
                Sub2ApplyActivity.this.siteResponse.siteLongitude = siteResponse.siteLongitude;
                Sub2ApplyActivity.this.siteResponse.siteLatitude = siteResponse.siteLatitude;
                Sub2ApplyActivity.this.siteResponse.siteAddr = siteResponse.siteAddr;
                Sub2ApplyActivity.this.siteResponse.siteStar = siteResponse.siteStar;
                Sub2ApplyActivity.this.siteResponse.siteTag = siteResponse.siteTag;
            } catch (ApiException e) {
                // The dialog must be built on the UI thread, so it is posted to the activity
                // handler.
                getHanler().post(new Runnable() {
                    @Override
                    public void run() {
                        new AppDialog(mContext).setMessage("获取数据失败，请重试").setButtonText("取消", "重试").setOnButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reruns the whole method, including both guards and
                                // showLoading.
                                getSite2();
                            }
                        }).show();
                    }
                });
            } finally {
                // Hides the loading view on the worker thread whether the call succeeded, threw
                // ApiException or threw anything else.
                dismissLoading();
            }
            }
        });
    }
}
