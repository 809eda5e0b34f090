/*
 * Lets the user photograph a driving licence or pick one from the gallery, preview it and then
 * upload it. Tapping the image opens a popup for camera or album. onActivityResult stores the
 * chosen file in mHeaderPath and shows it. The save button asks for confirmation and then uploads
 * the file. A successful upload opens MainActivity with the subject type this screen was started
 * with.
 */
package com.talvovan.act.schedule;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talvovan.act.MainActivity;
import com.talvovan.app.AppConfig;
import com.talvovan.basic.BaseActivity;
import com.talvovan.dialog.PopWindow;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.user.ImgRequest;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.UserHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;

import java.io.File;

public class SetLicenceActivity extends BaseActivity {
    private final String TAG = "SetMarkActivity";

    private static final String INTENT_SUBJECT_KEY = "subject_type";

    private ImageButton mMarkSubmitImg;
    private Button mSaveBtn;
    private UserHttp mProgressHttp = HttpManager.instance();
    /**
     * The image currently selected for upload. Null means nothing has been chosen, and saving is
     * blocked.
     */
    private File mHeaderPath;
    /**
     * The selection from before the latest camera launch, restored if the capture is cancelled.
     */
    private File mPrevHeaderPath;
    /**
     * The camera and album request codes differ from 100, the code used for the permission request
     * and the settings screen.
     */
    private final int RESULT_CAMERA = 2000;
    private final int RESULT_ALBUM = 2001;
    private int mSubjectType;


    public static void startActivity(Context context, int subjectType) {
        Intent intent = new Intent(context, SetLicenceActivity.class);
        intent.putExtra(INTENT_SUBJECT_KEY, subjectType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setlicence;
    }

    @Override
    protected void onCreate(Bundle bundle, Intent intent) {
        setTitle("上传驾驶证");
    }

    @Override
    protected void bindView(Bundle bundle, Intent intent) {
        mMarkSubmitImg = findViewById(R.id.mMarkSubmitImg);
        mSaveBtn = findViewById(R.id.mSaveBtn);
    }

    @Override
    protected void bindListener(Bundle bundle, Intent intent) {
        mMarkSubmitImg.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle, Intent intent) {
        // -1 marks a missing extra. In that case the screen shows a toast and closes.
        mSubjectType = intent.getIntExtra(INTENT_SUBJECT_KEY, -1);
        if (mSubjectType == -1) {
            showToast("参数错误");
            finish();
            return;
        }
    }

    @Override
    protected void dispatchMessage(Message message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mMarkSubmitImg:
                String[] items = {"拍照", "相册选择"};
                new PopWindow(getContext(), items).setOnItemClickListener((parent, view1, position, id) -> {
                    Intent intent;
                    switch (position) {
                        case 0:

                            // From API 23 on, the camera permission is checked at runtime. If it
                            // is missing, the permission is requested with code 100 and this tap
                            // is abandoned, so the user has to choose the camera again after
                            // granting it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int permission = ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA);
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                                    return ;
                                }
                            }

                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Keeps the earlier selection before pointing mHeaderPath at a new
                            // file, so a cancelled capture can restore it.
                            mPrevHeaderPath = mHeaderPath;
                            mHeaderPath = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());
                            Uri uri;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                uri = FileProvider.getUriForFile(SetLicenceActivity.this, "com.solbedor.client.fileprovider",mHeaderPath);
                            }else{
                                uri = Uri.fromFile(mHeaderPath);
                            }

                            intent.putExtra("orientation", 0);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, RESULT_CAMERA);
                            break;
                        case 1:
                            intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "选择头像"), RESULT_ALBUM);
                            break;
                    }
                }).show(view);
                break;
            case R.id.mSaveBtn:
                // Saving is refused with a toast until a photo or gallery image has been accepted.
                if(mHeaderPath == null) {
                    showToast("请上传驾驶证");
                    return;
                }

                // The first button gets no listener. Only the second one starts the upload of the
                // current mHeaderPath.
                getAppDialog().setButtonText("取消", "确定").setMessage("驾驶证仅可上传一次，请仔细核对").setOnButtonListener(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImg(mHeaderPath);
                    }
                }).show();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only when request 100 ends with the camera permission still denied. The dialog
        // either closes the screen or opens this app's system settings page. That page's result
        // comes back with code 100, which matches no case in onActivityResult.
        if(requestCode == 100 && ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            SetLicenceActivity activity = this;
            getAppDialog().setMessage("App需要使用【相机】权限，请您进行设置?")
                    .setButtonText("取消", "设置")
                    .setOnButtonListener((v)-> activity.finish(), (v)-> {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName())), 100);
                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        File file;
        Uri uri;
        switch (requestCode) {
            case RESULT_CAMERA:
                // A cancelled capture puts back the previous selection, and the new file path is
                // dropped.
                if (resultCode != RESULT_OK) {
                    mHeaderPath = mPrevHeaderPath;
                    return;
                }

                // The camera can report success without writing the file, so the file must exist
                // and be non-empty. On failure, the selection is cleared entirely, including any
                // earlier one.
                if (mHeaderPath == null || !mHeaderPath.exists() || mHeaderPath.length() <= 0) {
                    mHeaderPath = null;
                    showToast("保存图片失败");
                    return;
                }

                mMarkSubmitImg.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.showImage(mMarkSubmitImg, mHeaderPath.toString());
                break;
            case RESULT_ALBUM:
                if (resultCode != RESULT_OK) {
                    return;
                }

                uri = data.getData();
                String absolutePath = ImageUtils.getAbsolutePath(mContext, uri);
                // If the URI cannot be resolved to a path, mHeaderPath keeps its earlier value. An
                // existing earlier photo then passes the check below and is shown again.
                if (absolutePath != null) {
                    file = new File(absolutePath);
                    mHeaderPath = file;
                }
                if (mHeaderPath == null || !mHeaderPath.exists() || mHeaderPath.length() <= 0) {
                    showToast("选择图片失败");
                    mHeaderPath = null;
                    return;
                }
                mMarkSubmitImg.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.showImage(mMarkSubmitImg, mHeaderPath.toString());
                break;
        }
    }

    /**
     * Shows the loading indicator while a request runs and hides it when it finishes. Failure
     * messages are shown as toasts, and the result decides whether to navigate.
     */
    OnHttpListener<Boolean> mHttpListener = new OnHttpListener<Boolean>() {
        @Override
        public void onHttpStart(int flag) {
            showLoading();
        }

        @Override
        public void onHttpFail(int flag, String msg, int code) {
            showToast(msg);
        }

        @Override
        public void onHttpFinish(int flag) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(Boolean isSuccess, int flag) {
            // A null result is treated the same as false and reported as an upload failure.
            if(isSuccess != null && isSuccess) {
                // Passes 2 together with the subject type received at launch.
                MainActivity.startActivity(mContext, 2, mSubjectType);
            } else {
                showToast("上传失败");
            }
        }
    };

    /**
     * Sends the file asynchronously with the user's sign. Progress and the outcome arrive through
     * mHttpListener.
     */
    private void uploadImg(File file) {
        ImgRequest request = new ImgRequest();
        request.sign = getSign();
        request.file = file;
        request.type = 6;       //获取模块   6=驾驶证照片
        mProgressHttp.uploadImg(request, mHttpListener);
    }
}
