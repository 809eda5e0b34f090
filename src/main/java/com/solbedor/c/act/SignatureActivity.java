/*
 * Lets the user sign on a SignatureView that fills the pad container, saves the drawing as a PNG
 * in the cache directory, and uploads it through ApiManager on a background executor. Submit runs
 * in order. An empty pad is rejected, and submit stops if there is no sign value and
 * startLoginActivity() returns true. Otherwise the file is written, then uploaded. A result above
 * zero shows a success toast and closes the screen, and dismissLoading runs whatever the outcome.
 */
package com.solbedor.c.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.solbedor.c.http.req.SignatureImgRequest;
import com.talvovan.basic.BaseActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签署合同: 在手写板上签名, 以 user/signContract 上传签名图片, 成功后关闭
 */
public class SignatureActivity extends BaseActivity {

    private FrameLayout mSignaturePadView;
    private Button mSignatureClearButton;
    private Button mSignatureSubmitButton;
    private SignatureView mSignatureView;
    /**
     * Taken from the "sign" extra, else from getSign(). It may still be null, in which case submit
     * goes through the login check.
     */
    private String mSign;
    /**
     * Only used to name the cache file; without the extra it is 0, giving signature_0.png.
     */
    private long mMobile;

    @Override
    protected int getContentView() {
        return R.layout.act_signature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("签署合同");
        mSign = intent.getStringExtra("sign");
        if (mSign == null) {
            mSign = getSign();
        }
        mMobile = intent.getLongExtra("mobile", 0);
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSignaturePadView = (FrameLayout) findViewById(R.id.mSignaturePadView);
        mSignatureClearButton = (Button) findViewById(R.id.mSignatureClearButton);
        mSignatureSubmitButton = (Button) findViewById(R.id.mSignatureSubmitButton);
        mSignatureView = new SignatureView(this);
        mSignaturePadView.addView(mSignatureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mSignatureClearButton.setOnClickListener(this);
        mSignatureSubmitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSignatureClearButton:
                mSignatureView.clear();
                break;
            case R.id.mSignatureSubmitButton:
                if (mSignatureView.isEmpty()) {
                    showToast("请先在上方签名");
                    break;
                }
                if (mSign == null && startLoginActivity()) {
                    break;
                }
                // The name depends only on the mobile number, so a new submission overwrites the
                // previous file.
                File file = new File(getCacheDir(), "signature_" + mMobile + ".png");
                try {
                    saveBitmap(mSignatureView.getBitmap(), file);
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                    showToast("签名保存失败");
                    break;
                }
                upload(file);
                break;
        }
    }

    private void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument has no effect. The finally block closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }

    private void upload(final File file) {
        showLoading("正在提交");
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                SignatureImgRequest request = new SignatureImgRequest();
                // The sign is resolved again at upload time, so when the field is still null the
                // value getSign() returns now is used.
                request.sign = mSign != null ? mSign : getSign();
                request.file = file;
                try {
                    Integer result = ApiManager.getDefault().signatureImgSetting(request);
                    // Success means a non-null result greater than zero; null, zero or a negative
                    // value counts as failure.
                    if (result != null && result > 0) {
                        showToast("签名提交成功");
                        finish();
                    } else {
                        showToast("签名提交失败");
                    }
                } catch (ApiException e) {
                    apiException(e);
                } finally {
                    // Reached after success, failure or ApiException, so every one of these paths
                    // dismisses the loading indicator.
                    dismissLoading();
                }
            }
        });
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }

    /**
     * 手写板: 跟随手指画线, 白底黑字
     */
    private static class SignatureView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * Stays true until a move or lift is recorded. clear() sets it back, and submit refuses
         * while it is true.
         */
        private boolean mEmpty = true;

        SignatureView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // The stroke is 4 dp converted to pixels, e.g. 12 px at density 3.
            mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new sub-path, so separate strokes share one Path
                    // without lines joining them.
                    mPath.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // The lift point is drawn too, so a tap with no movement still adds a segment and
                // marks the pad as signed.
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(event.getX(), event.getY());
                    mEmpty = false;
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps receiving move and up events
            // after the down.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Width and height are raised to at least 1 because createBitmap rejects zero, which a
            // view not yet laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view's background is not part of this canvas, so white is painted before the
            // path to match what is on screen.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
