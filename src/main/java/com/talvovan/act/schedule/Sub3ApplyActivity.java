/*
 * Shows the subject-three course rules page in a WebView, with an agree checkbox and a next
 * button. Both stay hidden until the page reports full progress, and the button is enabled only
 * after a page finishes without an error. While the page loads, initData fetches the practice site
 * named by roadSiteId in ScheduleFragment's progress response on a background thread and keeps it
 * in siteResponse. With the box checked, the next button picks the following screen from
 * driverModeK3 of that same progress response and then closes this one. Tapping the error view
 * hides it and reloads the page.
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
 * Describe：科目三练车页面
 */
public class Sub3ApplyActivity extends BaseActivity {

    private WebView mWebView;
    private CheckBox mApplyBox;
    private Button mApplyNextBtn;
    private TextView mErrorInfoView;

    private String mApplyUrl;

    private ProgressBar mProgressBar;

    private SiteItemResponse siteResponse;
    /**
     * Set by either error callback and cleared when a page starts or a link is followed;
     * onPageFinished reads it to decide between showing the page and keeping the error view.
     */
    private boolean mIsLose;

    /**
     * The rules URL is built once per instance, from a template passed to HttpManager's getH5.
     */
    public Sub3ApplyActivity() {
        mApplyUrl = HttpManager.instance().getH5("%1$s/c/home/courseRules.html");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub3_apply;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState,Intent intent) {
        setTitle("科目三-练车课程");
    }


    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mApplyNextBtn = (Button)findViewById(R.id.mApplyNextBtn);
        mWebView = (WebView)findViewById(R.id.mWebView);
        mApplyBox = (CheckBox)findViewById(R.id.mApplyBox);
        mProgressBar = (ProgressBar)findViewById(R.id.mProgressBar);
        mErrorInfoView = (TextView)findViewById(R.id.mErrorInfoView);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mApplyNextBtn.setOnClickListener(this);
        mErrorInfoView.setOnClickListener(this);
        //Webview加载网页之前，对Webview的设置
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //下面这几句是允许Webview放大网页
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        // Trace of a failed load: onPageStarted clears mIsLose, onReceivedError sets it and hides
        // the WebView, and onPageFinished then keeps the error view up. A retry that succeeds
        // clears the flag again, and onPageFinished restores the hidden WebView.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SysLog.d(TAG,"onPageStarted(WebView view, String "+url+", Bitmap favicon)");
                mIsLose = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView; returning true tells WebView the
                // app has handled it.
                view.loadUrl(url);
                mIsLose = false;
                SysLog.d(TAG,"shouldOverrideUrlLoading(WebView view, String "+url+")");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                mErrorInfoView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the WebView's layout space while the error view
                // covers the failure.
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                SysLog.d(TAG,"onReceivedError(WebView view, int errorCode,"+
                        "String description, String failingUrl)");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mErrorInfoView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mIsLose = true;
                // Cancels the load instead of proceeding, so a certificate error is shown like any
                // other load error.
                handler.cancel();
                SysLog.d(TAG,"onReceivedSslError(WebView view,"+
                        "SslErrorHandler handler, SslError error)");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SysLog.d(TAG,"onPageFinished(WebView view, String "+url+")");
                if(!mIsLose){
                    // The visibility swap runs only when an earlier error hid the view; on a
                    // normal first load nothing is swapped and only the button is enabled.
                    if(view.getVisibility() == View.INVISIBLE) {
                        mErrorInfoView.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                    mApplyNextBtn.setEnabled(true);
                }else{
                    mErrorInfoView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Download links are not fetched in the WebView but handed to whatever app handles
        // ACTION_VIEW for the URL.
        mWebView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    SysLog.d(TAG,url);
                }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Shows the progress bar and leaves window creation to the default behaviour.
                mProgressBar.setVisibility(View.VISIBLE);
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                SysLog.d(TAG,"onProgressChanged-->"+newProgress);
                // Example: at 40 the bar is visible and shows 40. At 100 the bar hides and the
                // checkbox and button appear, but the button stays disabled until onPageFinished
                // sees no error.
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                    mApplyBox.setVisibility(View.VISIBLE);
                    mApplyNextBtn.setVisibility(View.VISIBLE);
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                SysLog.d(TAG,"onReceivedTitle-->"+title);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Start state: the box is pre-checked, and the button is disabled and hidden with the box
        // until the WebView callbacks reveal them.
        mApplyBox.setChecked(true);
        mApplyNextBtn.setEnabled(false);
        mApplyBox.setVisibility(View.INVISIBLE);
        mApplyNextBtn.setVisibility(View.INVISIBLE);
        mWebView.loadUrl(mApplyUrl);
        // The site fetch runs alongside the page load, so the user can reach the next button
        // before siteResponse is filled.
        getSite2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mErrorInfoView:
                // Hides the error view before reloading; onPageStarted then clears mIsLose for the
                // new attempt.
                mErrorInfoView.setVisibility(View.GONE);
                mWebView.loadUrl(mApplyUrl);
                break;

            case R.id.mApplyNextBtn:
                //进入下一页
                if (mApplyBox.isChecked()) {
                    // Modes 0 and 1 open Sub3PactActivity with the progress response. Mode 2 opens
                    // Sub2FieldDetailsActivity and mode 3 opens ClassChoiseActivity, both with
                    // siteResponse and 3. siteResponse stays null until getSite2's background
                    // fetch succeeds.
                    switch (ScheduleFragment.getGetProgressResp().driverModeK3) {
                        case 0:
                        case 1:{
                            Sub3PactActivity.startActivity(mContext, ScheduleFragment.getGetProgressResp());
                        }
                        break;
                        case 2:{
                            Sub2FieldDetailsActivity.startActivity(mContext,siteResponse,3);
                        }
                        break;
                        case 3:{
                            ClassChoiseActivity.startActivity(mContext,siteResponse,3);
                        }
                        break;
                    }
                    // Runs for every driverModeK3 value, including ones no case matches, so this
                    // screen always closes once the box is checked.
                    finish();
                } else {
                    showToast("请同意以上协议");
                }
                break;
        }
    }


    /**
     * 获取科目三练车场地数据
     */
    public void getSite2() {
        // Preconditions: the progress response must exist and name a non-zero roadSiteId, or the
        // screen toasts and closes before any loading indicator appears.
        if (ScheduleFragment.getGetProgressResp() == null) {
            showToast("请刷新页面");
            finish();
            return;
        }
        if (ScheduleFragment.getGetProgressResp().roadSiteId == 0) {
            showToast("请联系客服，设置科目3练车场地!");
            finish();
            return;
        }

        showLoading();
        // The site lookup runs on a worker thread from ExecutorsUtils, so the blocking siteGetById
        // call stays off the main thread.
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SiteRequest request = new SiteRequest(ScheduleFragment.getGetProgressResp().roadSiteId);
                    SiteResponse resp = ApiManager.getDefault().siteGetById(request);
                    // Copies the response field by field into the item type the next screens take;
                    // siteId becomes id.
                    siteResponse = new SiteItemResponse();
                    siteResponse.id = resp.siteId;
                    siteResponse.siteName = resp.siteName;
                    siteResponse.siteLongitude = resp.siteLongitude;
                    siteResponse.siteLatitude = resp.siteLatitude;
                    siteResponse.siteAddr = resp.siteAddr;
                    siteResponse.siteStar = resp.siteStar;
                    siteResponse.siteTag = resp.siteTag;
                } catch (ApiException e) {
                    // The dialog is posted to the activity handler because this code runs on the
                    // worker thread. Cancel closes the screen, and retry calls getSite2 again,
                    // which rechecks the preconditions and starts a new fetch.
                    getHanler().post(new Runnable() {
                        @Override
                        public void run() {
                            new AppDialog(mContext).setMessage("获取数据失败，请重试")
                                    .setButtonText("取消", "重试")
                                    .setOnButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getSite2();
                                        }
                                    }).show();
                        }
                    });
                } finally {
                    // Runs after both success and ApiException, so the loading indicator shown
                    // before the fetch is always dismissed.
                    dismissLoading();
                }


            }
        });
    }

}
