/*
 * Shows a contract whose address arrives in the "url" extra. On Lollipop and later it downloads
 * the file with FileService and renders each PDF page into a screen-wide bitmap added to a
 * vertical list. Before Lollipop, on a failed download, or when rendering throws, it hides that
 * list and loads the address in the WebView instead. Both display paths run on the UI thread and
 * return early if the activity is finishing. Tapping the agree button sets RESULT_AGREE and closes
 * the screen.
 */
package com.solbedor.c.act;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.service.FileService;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.IOException;

/**
 * 合同查看: 下载 "url" 指向的 PDF 逐页显示 (不能解析时用 WebView 打开该地址),
 * 点击"我已阅读并同意"以结果码 66 返回
 */
public class PdfActivity extends BaseActivity {

    /** 已阅读并同意合同的结果码 */
    private static final int RESULT_AGREE = 66;

    private ScrollView mPdfScrollView;
    private LinearLayout mPdfPagesView;
    private WebView mPdfWebView;
    private TextView mPdfStatusView;
    private Button mPdfAgreeButton;
    /**
     * Address from the launching intent, used both as the download source and as the WebView
     * fallback; a null or empty value stops loading and shows an error text.
     */
    private String mUrl;

    @Override
    protected int getContentView() {
        return R.layout.act_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("合同");
        mUrl = intent.getStringExtra("url");
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mPdfScrollView = (ScrollView) findViewById(R.id.mPdfScrollView);
        mPdfPagesView = (LinearLayout) findViewById(R.id.mPdfPagesView);
        mPdfWebView = (WebView) findViewById(R.id.mPdfWebView);
        mPdfStatusView = (TextView) findViewById(R.id.mPdfStatusView);
        mPdfAgreeButton = (Button) findViewById(R.id.mPdfAgreeButton);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mPdfAgreeButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        if (mUrl == null || mUrl.length() == 0) {
            mPdfStatusView.setText("合同地址错误");
            return;
        }
        // PdfRenderer exists only from API 21, so older systems skip the download and go straight
        // to the WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showWeb();
            return;
        }
        FileService.getFile(mUrl, null, new FileService.OnFileListener() {
            @Override
            public void onProgress(long read, long total) {
            }

            @Override
            public void onFile(final File file) {
                // showPdf and showWeb touch views, so both download results are posted to the UI
                // thread instead of running on the listener's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPdf(file);
                    }
                });
            }

            @Override
            public void onFair(int code, String mesage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWeb();
                    }
                });
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPdf(File file) {
        // The download can finish after the user has left, and this check skips adding views to a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        PdfRenderer renderer = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio at screen width. For example, a 1080 px
                // screen and a 595×842 page give 1080*842/595 = 1528 with integer division.
                // Math.max keeps the height at least 1 because createBitmap rejects zero.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap starts transparent, so it is filled white before the page
                // is drawn on it.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page must be closed before
                // the next openPage.
                page.close();
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                mPdfPagesView.addView(image);
            }
            mPdfStatusView.setVisibility(View.GONE);
        } catch (Throwable e) {
            // 文件不是可解析的 PDF (或系统不支持), 改用 WebView 打开
            SysLog.printStackTrace(e);
            // Drops any pages added before the failure so no partial document stays behind the
            // WebView.
            mPdfPagesView.removeAllViews();
            showWeb();
        } finally {
            // Closing the renderer also closes the descriptor it was given, so the descriptor is
            // closed directly only when the renderer was never created.
            if (renderer != null) {
                renderer.close();
            } else if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
    }

    private void showWeb() {
        if (isFinishing()) {
            return;
        }
        mPdfStatusView.setVisibility(View.GONE);
        mPdfScrollView.setVisibility(View.GONE);
        mPdfWebView.setVisibility(View.VISIBLE);
        mPdfWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mPdfAgreeButton) {
            setResult(RESULT_AGREE);
            finish();
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }
}
