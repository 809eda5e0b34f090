/*
 * Lets a learner record a passed exam for one subject: the exam date (today by default), a score
 * and an optional photo of the result. The subject comes from the launch intent and is read in
 * initData, which closes the screen when it is missing. The chosen or captured photo is kept in
 * mHeaderPath. On save, the score is checked against the subject's range and the user must confirm
 * in a dialog. setProgress then posts the date, score and photo to the server. A positive server
 * result opens SetMarkOkActivity and closes this screen.
 */
package com.talvovan.act.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BaseActivity;
import com.talvovan.dialog.DateWindow;
import com.talvovan.dialog.PopWindow;
import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.schedule.setProgressPost;
import com.talvovan.http.method.HttpManager;
import com.talvovan.http.method.ScheduleHttp;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.Utils;
import com.solbedor.c.act.trainee.ExamListAct_;

import java.io.File;

/**
 * 上传成绩
 */
public class SetMarkActivity extends BaseActivity {

    private static final String INTENT_SUBJECT_KEY = "subject_type";

    private final String TAG = SetMarkActivity.class.getSimpleName();

    /**
     * 1=科目1
     * 2=科目2
     * 3=科目3
     * 4=科目4
     */
    private int mSubjectType;

    /**
     * Builds the launch through ExamListAct_'s intent builder and puts subjectType under the same
     * key that initData later reads.
     */
    public static void startActivity(Context context, int subjectType) {
        ExamListAct_.intent(context).extra(INTENT_SUBJECT_KEY, subjectType).start();
    }

    /**通过时间*/
    private LinearLayout mSetMarkDateView;
    /**通过时间选择*/
    private TextView mSetMarkDateTxt;
    /**考试分数*/
    private EditText mMarkEdit;
    /**上传图片展示*/
    private ImageButton mMarkSubmitImg;
    /**保存按钮*/
    private Button mSaveBtn;

    /** 日期选择对话框 */
    private DateWindow mDateWindow;

    @Override
    protected int getContentView() {
        return R.layout.activity_setmark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("设置成绩");
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSetMarkDateView = (LinearLayout) findViewById(R.id.mSetMarkDateView);
        mSetMarkDateTxt = (TextView) findViewById(R.id.mSetMarkDateTxt);
        mMarkEdit = (EditText) findViewById(R.id.mMarkEdit);
        mMarkSubmitImg = (ImageButton) findViewById(R.id.mMarkSubmitImg);
        mSaveBtn = (Button) findViewById(R.id.mSaveBtn);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mSetMarkDateView.setOnClickListener(this);
        mMarkSubmitImg.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // -1 is the default used when no subject extra was passed; it is the only value rejected
        // here, so any other number is taken as the subject.
        mSubjectType = intent.getIntExtra(INTENT_SUBJECT_KEY, -1);
        if (mSubjectType == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        // Pre-fills today's date, so saving without opening the date picker submits the current
        // day.
        mSetMarkDateTxt.setText(FormatUtils.formatY_M_D(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSetMarkDateView:
                // The date window is created once and reused on later taps; the listener is set
                // again on every tap.
                if(mDateWindow == null){
                    mDateWindow = new DateWindow(getContext());
                }
                mDateWindow.setOnSaveDateListener(new DateWindow.OnSaveDateListener() {
                    @Override
                    public void onSaveDateListener(int y, int m, int d) {
                        mSetMarkDateTxt.setText(DateWindow.format(y,m,d, "-","-","-"));
                    }
                });
                mDateWindow.show();
                break;
            case R.id.mMarkSubmitImg:
                // The popup's item positions follow this array: 0 takes a photo and 1 picks from
                // the album.
                final String[] way = new String[]{"拍照","相册选择"};
                PopWindow popWindow = new PopWindow(getContext(),way);
                popWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                // The camera permission only has to be asked for at run time from
                                // Android 6.0. If it is not granted, the request is made and this
                                // tap does nothing more, so the user must choose the option again
                                // after granting it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                        ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_CODE);
                                    return;
                                }
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The target file is remembered in a field because the camera app
                                // writes to it and onActivityResult checks it later.
                                mCameraFile = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());
                                Uri cameraUri;
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    cameraUri = FileProvider.getUriForFile(SetMarkActivity.this,"com.solbedor.client.fileprovider",mCameraFile);
                                }else {
                                    cameraUri = Uri.fromFile(mCameraFile);
                                }
                                cameraIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                startActivityForResult(cameraIntent,RESULT_CAMERA);
                                break;
                            case 1:
                                Intent getAlbum = new Intent();
                                getAlbum.setType("image/*");
                                getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(getAlbum, "选择头像"), RESULT_ALBUM);
                                break;
                        }
                    }
                });
                popWindow.show(v);
                break;
            case R.id.mSaveBtn:
                final String mark = mMarkEdit.getText().toString().trim();
                // The checks below allow 80 to 100 for subject 2 and 90 to 100 for every other
                // subject. For example, 85 passes for subject 2 but is rejected for subject 3, and
                // 101 is rejected for all subjects.
                if(!Utils.isNum(mark)){
                    showToast("请输入正确的成绩");
                    return;
                }
                final int maxMark = Integer.valueOf(mark);
                if(maxMark > 100){
                    showToast("请输入正确的成绩");
                    return;
                }
                if(maxMark < 80){
                    showToast("请输入正确的成绩");
                    return;
                }
                if(maxMark < 90 && mSubjectType != 2){
                    showToast("请输入正确的成绩");
                    return;
                }
                // The first button only closes the dialog; only the confirm button submits. The
                // photo sent is whatever mHeaderPath holds at that moment, which is null if no
                // image was taken or chosen.
                getAppDialog().setButtonText("取消","确定")
                        .setMessage("成绩只能设置一次，请仔细核对")
                        .setOnButtonListener(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String date = mSetMarkDateTxt.getText().toString();
                                setProgress(mSubjectType,date,maxMark,mHeaderPath);
                            }
                        })
                        .show();
                break;
        }
    }

    private static final int REQUEST_CAMERA_CODE = 100;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the system permission prompt. If the camera is still denied, a dialog either
        // closes this screen or opens the app's system settings page.
        if(requestCode == REQUEST_CAMERA_CODE){//打开相机权限
            if (ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                getAppDialog().setMessage("App需要使用【相机】权限，请您进行设置?")
                        .setButtonText("取消", "设置")
                        .setOnButtonListener(v -> finish(),
                                v -> {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                    // This reuses REQUEST_CAMERA_CODE as the result code, and
                                    // onActivityResult has no case for it, so returning from
                                    // settings triggers nothing.
                                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                                }).show();
            }
        }
    }

    private final int RESULT_CAMERA = 2000;
    private final int RESULT_ALBUM = 2001;
    /**
     * The image to upload, set only after a camera or album result passes the file checks.
     */
    private File mHeaderPath;
    /** 拍照目标文件 */
    private File mCameraFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RESULT_CAMERA:
                if(resultCode != Activity.RESULT_OK) return;
                // The camera can report RESULT_OK without writing the file. A missing or empty
                // file is not taken into mHeaderPath so that an unusable file is not sent.
                if(mCameraFile == null || !mCameraFile.exists() || mCameraFile.length() <= 0){
                    showToast("保存图片失败");
                    return;
                }
                mHeaderPath = mCameraFile;
                mMarkSubmitImg.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.showImage(mMarkSubmitImg, mHeaderPath.toString());
                break;
            case RESULT_ALBUM:
                if(resultCode != Activity.RESULT_OK) return;
                Uri uri = data.getData();
                // When the path cannot be resolved, mHeaderPath keeps any earlier image, so the
                // check below judges that earlier file.
                String path = ImageUtils.getAbsolutePath(mContext,uri);
                if (path != null) mHeaderPath = new File(path);
                // A failed check clears mHeaderPath, which also drops an earlier valid image.
                if(mHeaderPath == null || !mHeaderPath.exists() || mHeaderPath.length() <= 0){
                    showToast("选择图片失败");
                    mHeaderPath = null;
                    return;
                }
                mMarkSubmitImg.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.showImage(mMarkSubmitImg, mHeaderPath.toString());
                break;
        }
    }

    /** 接口相关 */
    private ScheduleHttp mProgressHttp = HttpManager.instance();

    /**
     * Only the three fields for the given subject are filled; for a type outside 1 to 4 the
     * request carries nothing but the sign.
     */
    private void setProgress(int type, String passTime, int score, File image){
        final setProgressPost post = new setProgressPost();
        post.sign = getSign();
        switch (type){
            case 1:
                post.onePassTime = passTime;
                post.oneScore = Integer.toString(score);
                post.oneImge = image;
                break;
            case 2:
                post.twoPassTime = passTime;
                post.twoScore = Integer.toString(score);
                post.twoImge = image;
                break;
            case 3:
                post.threePassTime = passTime;
                post.threeScore = Integer.toString(score);
                post.threeImge = image;
                break;
            case 4:
                post.fourPassTime = passTime;
                post.fourScore = Integer.toString(score);
                post.fourImge = image;
                break;
        }
        mProgressHttp.setProgress(post,mOnHttpSetProgressListener);
    }

    private OnHttpListener<Integer> mOnHttpSetProgressListener = new OnHttpListener<Integer>() {

        @Override
        public void onHttpStart(int method) {
            showLoading();
        }

        @Override
        public void onHttpFinish(int method) {
            dismissLoading();
        }

        @Override
        public void onHttpResult(Integer result, int method) {
            // Both a null and a zero or negative count are treated as failure.
            if (result == null || result <= 0) {
                showToast("设置失败");
                return;
            }
            //设置成功
            SetMarkOkActivity.startActivity(mContext,mSubjectType,
                    mMarkEdit.getText().toString().trim(),
                    0,0,
                    mSetMarkDateTxt.getText().toString().trim());
            finish();
        }

        @Override
        public void onHttpFail(int method, String message, int code) {
            // When apiException returns true for this method, no toast is shown here.
            if (apiException(method)) {
                return;
            }
            showToast(message);
        }
    };

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
