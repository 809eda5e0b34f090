/*
 * Displays images through the shared image loader and prepares image files for upload. It resolves
 * a picked Uri to a readable path, copying content when needed, and writes smaller JPEG copies.
 * Produced files go into images under the app files directory with timestamped names. Each shorter
 * showImage overload fills in one default and delegates, ending in the five-argument form.
 */
package com.talvovan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/**
 * 图片工具 (显示用 universal-image-loader)
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 压缩后的最大边长
     */
    private static final int MAX_SIDE = 1280;

    public static void showImage(ImageView view, String url) {
        showImage(view, url, 0);
    }

    public static void showImage(ImageView view, String url, int defRes) {
        showImage(view, url, defRes, true);
    }

    /**
     * @param cache 是否缓存 (本地会变的图片传 false)
     */
    public static void showImage(ImageView view, String url, int defRes, boolean cache) {
        showImage(view, url, defRes, 0, cache);
    }

    /**
     * @param url    网址或本地文件路径
     * @param defRes 加载中/失败时的图片, 0 为无
     * @param radius 圆角半径(像素), 0 为直角
     * @param cache  是否缓存
     */
    public static void showImage(ImageView view, String url, int defRes, int radius, boolean cache) {
        // One placeholder covers loading, empty url and failure; cache switches memory and disk
        // caching together.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defRes)
                .showImageForEmptyUri(defRes)
                .showImageOnFail(defRes)
                .cacheInMemory(cache)
                .cacheOnDisk(cache);
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, view, builder.build());
    }


    /**
     * 拍照/压缩图片的目录
     */
    public static File getDefaultDir() {
        File dir = new File(FileUtils.getYzwPath(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String createImageName() {
        // The name is built from the current time to the millisecond, so two calls within the same
        // millisecond produce the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(System.currentTimeMillis()) + ".jpg";
    }

    /**
     * 图片 Uri 对应的本地文件路径; content 内容没有路径时复制到 {@link #getDefaultDir()}
     *
     * @return 路径, 失败时为 null
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path. Any scheme other than file or content returns null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the media DATA column, and returns that path only if the file
            // exists on disk.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Query failures are logged and fall through to copying the content.
            SysLog.printStackTrace(e);
        } finally {
            // The cursor is closed on every route, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        // When there is no usable path, the content stream is copied into a new file under
        // getDefaultDir and that copy's path is returned.
        File file = new File(getDefaultDir(), createImageName());
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream returns null before any output file is opened.
            if (in == null) {
                return null;
            }
            // copy closes the output stream itself; the input stream is closed in the finally
            // block below.
            copy(in, new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The output is closed even when a read or write fails. The caller owns and closes the
            // input.
            out.close();
        }
    }

    /**
     * 缩小 (最大边 1280) 并以 JPEG 质量 80 保存到 {@link #getDefaultDir()}
     *
     * @return 压缩后的文件, 不能解码时为 null
     */
    public static File compressImage(File image) {
        if (image == null || !image.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        // A non-positive side means the file could not be decoded as an image.
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while another halving would keep the longer side at 1280 or
        // more. A 4000 side gives 2 and decodes to about 2000; 2560 gives 2 and decodes to 1280;
        // 1280 stays at 1.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Output goes to a new timestamped file; the source image is left untouched.
        File file = new File(getDefaultDir(), createImageName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            return null;
        } finally {
            // Frees the decoded pixels whether or not saving succeeded.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
    }
}
