/*
 * Shows an image file in a full-screen dialog, decoded and scaled to fit the display with its
 * aspect ratio kept. show(File, int, int) checks the file and stores it in mFile. It then either
 * draws at once or, if the content view does not exist yet, leaves drawing to onCreate, which
 * reads mFile. dismiss recycles the bitmap the preview view holds.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.view.ImgPreviewView;

import java.io.File;

public class ImagePreviewDialog extends AlertDialog {

    private ImgPreviewView mImgPreviewView;
    private Context mContext;
    private File mFile;
    private DisplayMetrics mMetrics;
    private int mWidth;
    private int mHeight;

    public ImagePreviewDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ImagePreviewDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public ImagePreviewDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_preview);
        Window window = getWindow();
        // Makes the dialog window fill the screen rather than wrap its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mImgPreviewView = (ImgPreviewView) findViewById(R.id.preview);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Covers show(File, int, int) being called before the first show: the view was null then,
        // so drawing waits until here.
        if (mFile != null) draw(mFile, mWidth, mHeight);
    }

    @Override
    public void show() {
        super.show();
    }

    public void show(File file, int width, int height) {
        mWidth = width;
        mHeight = height;
        // A missing file logs and returns before show(), so the dialog stays hidden and mFile
        // keeps its earlier value.
        if (!file.exists()) {
            SysLog.i("preview", "文件不存在");
            return;
        }
        SysLog.i("preview", "length=" + file.length());
        mFile = file;
        if (mImgPreviewView != null) draw(mFile, width, height);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recycles the bitmap behind the preview's drawable, unless it is already recycled, so its
        // pixel memory is freed once the dialog closes.
        if (mImgPreviewView != null) {
            if (mImgPreviewView.getDrawable() != null) {
                BitmapDrawable bitDrawable = (BitmapDrawable) mImgPreviewView
                        .getDrawable();
                if (bitDrawable != null) {
                    Bitmap bm = bitDrawable.getBitmap();
                    if (bm != null && !bm.isRecycled()) bm.recycle();
                }
            }
        }
    }

    public void draw(File file, int width, int height) {
        // Display metrics are read once and cached; the box the image is fitted to is the
        // display's pixel size, not the width and height arguments.
        if (mMetrics == null) {
            mMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay()
                    .getMetrics(mMetrics);
        }
        int width2 = mMetrics.widthPixels;
        int height2 = mMetrics.heightPixels;
        // Resets any scale left on the preview view so each image starts unscaled.
        mImgPreviewView.setScaleX(1f);
        mImgPreviewView.setScaleY(1f);
        // decodeFile returns null for a file it cannot decode; zoomBitmap passes null through, so
        // the view is then cleared.
        Bitmap map = BitmapFactory.decodeFile(file.toString());
        mImgPreviewView.setImageBitmap(zoomBitmap(map, width2, height2));
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        if (null == bitmap) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The smaller ratio makes the whole image fit inside w by h. For example, a 2000x1000
        // bitmap on a 1080x1920 display gives 0.54 and 1.92, so 0.54 is used and the result is
        // 1080x540.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        if (scaleWidht < scaleHeight)
            matrix.postScale(scaleWidht, scaleWidht);
        else
            matrix.postScale(scaleHeight, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newbmp;
    }
}
