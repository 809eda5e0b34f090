/*
 * Collects a driving-licence photo before opening the withdraw screen. Tapping the image opens a
 * popup offering the camera (with a runtime CAMERA permission check) or a gallery picker.
 * onActivityResult compresses the returned image and stores it in mDriverCardPath. The declare
 * button requires that file, shows a one-time warning, and uploads it; a successful upload starts
 * WithdrawActivity_. After that first success the listener is cleared, so later taps skip the
 * upload and open the withdraw screen directly.
 */
package com.talvovan.act.wallet;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BasicActivity;
import com.talvovan.dialog.PopWindow;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.user.ImgRequest;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.UserHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzw_withdraw_declare)
public class WithdrawDeclareActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    @ViewById
    Button mYzwDeclareButton;
    @ViewById
    ImageButton mDriverImg;
    /**
     * Null until a photo is chosen. On the camera path it is assigned only after the camera has
     * written the file.
     */
    private File mDriverCardPath;
    /** Target file handed to the camera; may not exist until a capture succeeds. */
    private File mCameraFile;

    /**
     * Shared HTTP client; the image upload uses it with mHttpListener as the callback.
     */
    private UserHttp mHttpClient = HttpManager.instance();
    private PopWindow mPopWindow;
    /**
     * The upload's outcome is driven entirely by this listener; when it is set to null, click()
     * takes the branch that skips the upload.
     */
    private OnHttpListener<Boolean> mHttpListener = new OnHttpListener<Boolean>() {
        @Override
        public void onHttpStart(int type) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int type) {
            closeLoading();
        }

        @Override
        public void onHttpResult(Boolean data, int type) {
            // Any non-null result counts as success, whatever its value; a null result does
            // nothing, so the user stays on this screen.
            if (data != null) {
                WithdrawActivity_.intent(WithdrawDeclareActivity.this).start();
                // Clearing the listener makes later declare taps open the withdraw screen directly
                // instead of uploading again.
                mHttpListener = null;
            }
        }

        @Override
        public void onHttpFail(int errCode, String errMsg, int type) {
            // The error message is shown only when apiException(errCode) returns false, meaning
            // the code was not handled there.
            if (!apiException(errCode)) {
                showToast(errMsg);
            }
        }
    };

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("提现申请");

        startLoginActivity();
    }

    /**
     * Builds the upload request with the signed token and the chosen photo file, then sends it
     * with mHttpListener, which shows and hides loading and navigates on success.
     */
    private void uploadImg() {
        ImgRequest request = new ImgRequest();
        request.sign = getSign();
        request.file = mDriverCardPath;
        request.type = 6;
        mHttpClient.uploadImg(request, mHttpListener);
    }

    /**
     * Set once the user confirms the warning dialog, so the dialog appears only before the first
     * confirmed upload.
     */
    private boolean mEnterSee = false;

    @Click({R.id.mTitleLeftButton,
            R.id.mTitleRightButton,
            R.id.mYzwDeclareButton,
            R.id.mDriverImg})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                this.finish();
                break;
            case R.id.mTitleRightButton:
                break;
            case R.id.mYzwDeclareButton:
                // Without a photo, the button only shows a toast; mDriverCardPath is set only in
                // onActivityResult.
                if (mDriverCardPath == null) {
                    showToast("请先上传驾驶证图片");
                } else {
                    if (mHttpListener != null) {
                        if (!mEnterSee) {
                            getAppDialog().setTitle("提示")
                                    .setMessage("未满足条件审核将无法通过")
                                    .setButtonText("取消", "确定")
                                    .setOnButtonListener(new View.OnClickListener() {
                                        // Cancel leaves mEnterSee false, so the next declare tap
                                        // shows the warning again.
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mEnterSee = true;
                                            uploadImg();
                                        }
                                    }).show();
                        } else {
                            uploadImg();
                        }
                    } else {
                        // Reached only after a successful upload has cleared the listener, so the
                        // file is not sent a second time.
                        WithdrawActivity_.intent(this).start();
                    }
                }
                break;
            case R.id.mDriverImg:
                String[] items = {"拍照", "相册选择"};
                // A new popup is created on each tap of the image; position 0 is the camera and
                // position 1 is the gallery.
                mPopWindow = new PopWindow(this, items);
                mPopWindow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        switch (pos) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int checkAppPermission = ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA);
                                    if (checkAppPermission != PERMISSION_GRANTED) {
                                        // Request code 100 is matched in
                                        // onRequestPermissionsResult. The early return means the
                                        // camera is not opened even if access is then granted, so
                                        // the user has to pick the option again.
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                                        return;
                                    }
                                }

                                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A fresh file name is created for each capture, and this is where
                                // the camera writes; the file exists only if the capture succeeds.
                                mCameraFile = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());

                                Uri uri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(WithdrawDeclareActivity.this, "com.solbedor.client.fileprovider", mCameraFile);
                                } else {
                                    uri = Uri.fromFile(mCameraFile);
                                }

                                imageIntent.putExtra("orientation", 0);
                                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // Request code 2000 makes onActivityResult treat this as a camera
                                // capture.
                                startActivityForResult(imageIntent, 2000);
                                break;
                            case 1:
                                Intent i = new Intent();
                                i.setType("image/*");
                                i.setAction(Intent.ACTION_GET_CONTENT);
                                // Request code 2001 marks a gallery pick, whose result URI is
                                // turned into a file path in onActivityResult.
                                startActivityForResult(Intent.createChooser(i, "选择头像"), 2001);
                                break;
                            default:
                                break;
                        }
                    }
                });
                mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Rechecks the actual permission state instead of reading grantResults, so the outcome
            // matches the current system setting.
            int checkAppPermission = ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA);
            if (checkAppPermission != PERMISSION_GRANTED) {
                final Activity act = this;
                getAppDialog()
                        .setMessage("App需要使用【相机】权限，请您进行设置?")
                        .setButtonText("取消", "设置")
                        .setOnButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining the prompt closes the whole activity, not just the
                                // dialog.
                                act.finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + act.getPackageName());
                                intent.setData(uri);
                                // Opens this app's system settings page; onActivityResult has no
                                // case for code 100, so returning from settings changes nothing
                                // here.
                                startActivityForResult(intent, 100);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                // Requires both RESULT_OK and a file that the camera actually wrote; a cancelled
                // capture leaves mDriverCardPath unchanged.
                if (resultCode == RESULT_OK && (null != mCameraFile && mCameraFile.exists())) {
                    File compress = ImageUtils.compressImage(mCameraFile);
                    if (compress != null) {
                        // When compression produces a new file, the raw capture is deleted and
                        // only the compressed copy is kept for upload.
                        mCameraFile.delete();
                        mDriverCardPath = compress;
                    } else {
                        // When compression returns null, the original capture is uploaded as-is.
                        mDriverCardPath = mCameraFile;
                    }
                    mDriverImg.setScaleType(ScaleType.FIT_XY);
                    ImageUtils.showImage(mDriverImg, mDriverCardPath.toString());
                }
                break;
            case 2001:
                if (resultCode != RESULT_OK) {
                    // On a cancelled pick it returns before touching data, which may be null in
                    // that case.
                    return;
                }

                // Converts the returned content URI into a file path; null means the image could
                // not be resolved to a path.
                String sFile = ImageUtils.getAbsolutePath(this, data.getData());

                if (sFile != null) {
                    File compress = ImageUtils.compressImage(new File(sFile));
                    if (compress != null) {
                        mDriverCardPath = compress;
                    } else {
                        // When compression fails, the picked file is used directly. Unlike the
                        // camera path, the source file is never deleted because it belongs to the
                        // user's gallery.
                        mDriverCardPath = new File(sFile);
                    }
                    mDriverImg.setScaleType(ScaleType.FIT_XY);
                    ImageUtils.showImage(mDriverImg, mDriverCardPath.toString());
                } else {
                    showToast("选择图片失败");
                }
                break;
            default:
                break;
        }
    }
}
