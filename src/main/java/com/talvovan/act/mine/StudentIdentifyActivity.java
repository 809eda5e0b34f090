/*
 * Collects a learner's real name, identity-card number, sex, licence class (C1 or C2) and photos
 * of both card faces, and submits them for verification. Each photo is uploaded in the background
 * as soon as it is chosen, and the text fields are sent once both photos are on the server. Photos
 * come from the camera or a gallery chooser through onActivityResult into
 * saveSfMyBitmap/saveBfMyBitmap, which record the latest path and call saveSF/saveBF with request
 * type 1; saveAll then sends mData with type 2. Three in-flight flags, three done flags and a
 * shared counter of done slots coordinate these background threads. The counter must read 2 before
 * the final submit runs, and reaching 3 finishes the activity with RESULT_OK.
 */
package com.talvovan.act.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.PopWindow;
import com.talvovan.entity.AuthStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.AuthSaveRequest;
import com.talvovan.http.data.req.SignRequest;
import com.talvovan.http.data.res.AuthInfoResponse;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_student_identify)
public class StudentIdentifyActivity extends BasicActivity {

    @ViewById
    ImageView image_bf;
    @ViewById
    ImageView image_sf;
    @ViewById
    EditText edit_name;
    @ViewById
    EditText edit_phone;
    @ViewById
    TextView text_sex;
    @ViewById
    TextView text_type;
    @ViewById(R.id.mTitleView)
    TextView mTitleView;

    @ViewById(R.id.mMarkTxt)
    TextView mMarkTxt;

    /**
     * Shared by the sex picker and both photo pickers; each click replaces it with a new window.
     */
    PopWindow mPopWindow;

    /**
     * Camera output files for the front and back photos, created just before the capture intent
     * and read back in onActivityResult.
     */
    File mSFPath;
    File mBFPath;

    /**
     * Paths of the newest front and back photos chosen, null until one is picked. clickSubmit
     * requires both, and saveSF/saveBF compare the file they just sent against these to detect a
     * newer pick made during the upload.
     */
    String mSfPath;
    String mBfPath;

    /**
     * 从相机获取图片请求码
     */
    private final int ACTIVITY_SFC_REQUEST = 1000;
    /**
     * 从存储卡获取图片
     */
    private final int ACTIVITY_SFA_REQUEST = 1001;

    /**
     * Request codes for the back photo, for camera capture and gallery pick, mirroring the
     * front-photo codes 1000 and 1001.
     */
    private final int ACTIVITY_BFC_REQUEST = 2000;

    private final int ACTIVITY_BFA_REQUEST = 2001;

    /**
     * When the launching intent carries a non-empty value under this key, it is shown in mMarkTxt
     * and the server lookup in getPage is skipped.
     */
    private static final String INTENT_MARK = "intent_mark";
    private String mMark = null;
    private PopWindow mDriverTypePopWindow;

    /**
     * Launches this screen through the generated intent builder, adding mark as an extra; passing
     * null or an empty string makes the page fetch the remark itself.
     */
    public static void startActivity(Context c, String mark) {
        StudentIdentifyActivity_.IntentBuilder_ data = StudentIdentifyActivity_.intent(c);
        data.get().putExtra(INTENT_MARK, mark);
        data.start();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs once the layout views are injected. If startLoginActivity reports true, setup stops
     * here and mCarType stays -1; otherwise the licence class defaults to C1, stored as 1.
     */
    @Override
    @AfterViews
    protected void init() {
        if (startLoginActivity())
            return;
        initView();
        initData();
        mCarType = 1;
        text_type.setText("C1");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Licence class sent with the submit: 1 for C1, 2 for C2, and -1 when none is chosen, which
     * clickSubmit rejects.
     */
    int mCarType = -1;

    private void initView() {
        mTitleView.setText("学员认证");
        // Sex codes are 1 for male and 0 for female (see selectSex); this default matches the
        // label set next.
        mData.userSex = 1;
        text_sex.setText("男");
    }

    private void initData() {
        mMark = getIntent().getStringExtra(INTENT_MARK);
        if (mMark != null && mMark.length() > 0) {
            mMarkTxt.setText(mMark);
        } else {
            mMarkTxt.setVisibility(View.GONE);
            // Only in this branch is the server asked for the current verification status and its
            // remark.
            getPage();
        }
    }

    @Click(R.id.img_back)
    void clickBack() {
        doBack();
    }

    @Click(R.id.layout_type)
    void clickType(View v) {
        // Item position maps to the code: position 0 gives C1 stored as 1, position 1 gives C2
        // stored as 2.
        String[] data = new String[]{"C1", "C2"};
        mDriverTypePopWindow = new PopWindow(this, data);
        mDriverTypePopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        text_type.setText("C1");
                        mCarType = 1;
                        break;
                    case 1:
                        text_type.setText("C2");
                        mCarType = 2;
                        break;
                }
            }
        });
        mDriverTypePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Click(R.id.image_sf)
    void clickImageSf(View v) {
        String[] data = new String[]{"拍照", "相册选择"};
        mPopWindow = new PopWindow(this, data);
        mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // On API 23+ without camera permission, the request is sent and the click
                        // ends. The capture does not resume after the permission is granted, so
                        // the user has to pick the option again.
                        if (Build.VERSION.SDK_INT >= 23 &&
                                ActivityCompat.checkSelfPermission(AppConfig.getInstance(),
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture app writes into this file, so the field must keep it until
                        // onActivityResult reads it.
                        mSFPath = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            uri = FileProvider.getUriForFile(StudentIdentifyActivity.this, "com.solbedor.client.fileprovider", mSFPath);
                        } else {
                            uri = Uri.fromFile(mSFPath);
                        }
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, ACTIVITY_SFC_REQUEST);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent1.setType("image/*");
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                        /* 取得相片后返回本画面 */
                        startActivityForResult(Intent.createChooser(intent1, "图片选择"),
                                ACTIVITY_SFA_REQUEST);
                        break;
                }
            }
        });
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, used by both photo pickers for the camera permission, is handled.
        if (requestCode != 100) {
            return;
        }
        // When permission is still missing, the dialog either closes this screen or opens the
        // app's system settings page. The settings screen returns with code 100, which no case in
        // onActivityResult handles.
        if (ActivityCompat.checkSelfPermission(AppConfig.getInstance(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final StudentIdentifyActivity activity = this;
            getAppDialog().setMessage("App需要使用【相机】权限，请您进行设置?").setButtonText("取消", "设置").setOnButtonListener(v -> {
                activity.finish();
            }, v -> {
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                //默认设置当前应用的设置详情界面
                                .setData(Uri.parse("package:" + activity.getPackageName())),
                        100);
            }).show();
        }
    }

    @Click(R.id.image_bf)
    void clickImageBf(View v) {
        String[] data = new String[]{"拍照", "相册选择"};
        // Same flow as clickImageSf, but it writes mBFPath and uses the back-photo request codes
        // 2000 and 2001.
        mPopWindow = new PopWindow(this, data);
        mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= 23 &&
                                ActivityCompat.checkSelfPermission(AppConfig.getInstance(),
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mBFPath = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            uri = FileProvider.getUriForFile(StudentIdentifyActivity.this, "com.solbedor.client.fileprovider", mBFPath);
                        } else {
                            uri = Uri.fromFile(mBFPath);
                        }
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, ACTIVITY_BFC_REQUEST);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent1.setType("image/*");
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                        /* 取得相片后返回本画面 */
                        startActivityForResult(Intent.createChooser(intent1, "图片选择"),
                                ACTIVITY_BFA_REQUEST);
                        break;
                }
            }
        });
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Click(R.id.mView02)
    void clickOk() {

    }

    @Click(R.id.mTitleRightTxt)
    void clickSubmit() {

        // With no logged-in user, the login screen is opened and nothing is sent.
        if (SpHelper.getDefault().getLoginUserBean() == null) {
            startLoginActivity(null);
            return;
        }

        String name = edit_name.getText().toString();
        String no = edit_phone.getText().toString();
        // Checks run in order and stop at the first failure with one toast: name, ID number,
        // licence class, front photo, back photo.
        if (!Utils.isChineseName(name)) {
            showToast("请输入身份证姓名");
            return;
        }
        if (!Utils.isIdCardID(no)) {
            showToast("请输入第二代身份证号");
            return;
        }
        if (mCarType == -1) {
            showToast("请选驾照类型");
            return;
        }
        if (mSfPath == null) {
            showToast("请上传正面图片");
            return;
        }
        if (mBfPath == null) {
            showToast("请上传背面图片");
            return;
        }

        // The loading indicator is closed by saveAll after a send attempt, or by saveSF/saveBF
        // when an upload fails.
        showLoading();
        // mData already carries userSex from selectSex; the name, ID number and licence class are
        // copied in only now, after validation.
        mData.sign = getSign();
        mData.name = name;
        mData.userIdentityNo = no;
        mData.driverLicenseType = mCarType;

        // A photo is sent again here only when it is neither marked done nor in flight, e.g. after
        // its earlier upload failed; an upload started at pick time is left to run.
        if (!mSfUpState.get() && !mSfUp.get()) {
            AuthSaveRequest data = new AuthSaveRequest();
            data.sign = getSign();
            data.userImageFace = new File(mSfPath);
            saveSF(data);
        }
        if (!mBfUpState.get() && !mBfUp.get()) {
            AuthSaveRequest data = new AuthSaveRequest();
            data.sign = getSign();
            data.userImageOpposite = new File(mBfPath);
            saveBF(data);
        }
        // From now on, image upload errors are toasted. An image upload that finishes with the
        // counter at 2 also calls saveAll itself, so a submit pressed while photos are still
        // uploading completes when they land.
        mShowImageErr = true;
        // saveAll is reached on either branch, and it returns at once unless both photos are
        // counted.
        if (!mSubUpState.get() && !mSubUp.get()) {
            saveAll(mData);
        } else  {
            saveAll(mData);
        }

    }

    /**
     * Request object reused for the final submit; its fields accumulate from selectSex and
     * clickSubmit.
     */
    AuthSaveRequest mData = new AuthSaveRequest();

    @Click(R.id.layout_sex)
    void selectSex(View v) {
        final String[] dataSex = new String[]{"男", "女"};
        mPopWindow = new PopWindow(this, dataSex);
        mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_sex.setText(dataSex[position]);
                // Position 0 (男) gives 1 and position 1 (女) gives 2, which is folded to 0, so the
                // stored codes are 1 and 0.
                int selectSex = position + 1;
                if (selectSex > 1) {
                    selectSex = 0;
                }
                // A new sign is taken only when the value actually changes.
                if (selectSex != mData.userSex.intValue()) {
                    mData.sign = getSign();
                    mData.userSex = selectSex;
                }
            }
        });
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uploads the front photo as request type 1 on a background thread. mSfUp acts as a try-lock:
     * a call that finds it already set does nothing, and the upload in flight is relied on to
     * notice a newer mSfPath when it finishes.
     */
    @Background
    void saveSF(AuthSaveRequest data) {
        boolean held = false;
        try {
            if (mSfUp.compareAndSet(false, true)) {
                held = true;
                // Re-sending a slot already marked done first takes it out of the counter. For
                // example, with both photos done the counter drops from 2 to 1, and it returns to
                // 2 when this upload succeeds.
                if (mSfUpState.compareAndSet(true, false)) {
                    mUpStatus.decrementAndGet();
                }
                data.type = 1;
                ApiManager.getDefault().userSaveAuth(data);
                mUpStatus.incrementAndGet();
                mSfUpState.compareAndSet(false, true);
                // held is cleared and the lock released before the follow-up call below. That lets
                // the follow-up claim mSfUp itself, and keeps the finally block from releasing a
                // lock the follow-up now owns.
                held = false;
                mSfUp.set(false);
                // If another front photo was picked during this upload, mSfPath no longer matches
                // the sent file, so the newer file is uploaded as well. The auto-submit check then
                // waits for that upload to finish.
                if (!data.userImageFace.toString().equals(mSfPath)) {
                    AuthSaveRequest data2 = new AuthSaveRequest();
                    data2.sign = getSign();
                    data2.userImageFace = new File(mSfPath);
                    saveSF(data2);
                } else if (mUpStatus.get() == 2 && mShowImageErr && !mSubUpState.get() && !mSubUp.get()) {
                    saveAll(mData);
                }
            }
        } catch (ApiException e) {
            // Before submit, failures are not toasted; the loading indicator is closed either way.
            apiException(e.getErrorCode());
            if (mShowImageErr)
                showToast(e.getErrorMessage());
            closeLoading();
        } finally {
            // Releases the lock only when an exception left it held by this call.
            if (held)
                mSfUp.compareAndSet(true, false);
        }
    }

    /**
     * Back-photo twin of saveSF, using mBfUp, mBfUpState and mBfPath.
     */
    @Background
    void saveBF(AuthSaveRequest data) {
        boolean held = false;
        try {
            if (mBfUp.compareAndSet(false, true)) {
                held = true;
                if (mBfUpState.compareAndSet(true, false)) {
                    mUpStatus.decrementAndGet();
                }
                data.type = 1;
                ApiManager.getDefault().userSaveAuth(data);
                mUpStatus.incrementAndGet();
                mBfUpState.compareAndSet(false, true);
                held = false;
                mBfUp.set(false);
                if (!data.userImageOpposite.toString().equals(mBfPath)) {
                    AuthSaveRequest data2 = new AuthSaveRequest();
                    data2.sign = getSign();
                    data2.userImageOpposite = new File(mBfPath);
                    saveBF(data2);
                } else if (mUpStatus.get() == 2 && mShowImageErr && !mSubUpState.get() && !mSubUp.get()) {
                    saveAll(mData);
                }
            }
        } catch (ApiException e) {
            apiException(e.getErrorCode());
            if (mShowImageErr)
                showToast(e.getErrorMessage());
            closeLoading();
        } finally {
            if (held)
                mBfUp.compareAndSet(true, false);
        }
    }

    /**
     * Sends mData as request type 2. The counter must read exactly 2, meaning both photos are
     * counted and no earlier submit is counted. Otherwise the method returns without closing the
     * loading indicator, and the image upload path handles the submit later.
     */
    @Background
    void saveAll(AuthSaveRequest data) {
        if (mUpStatus.get() != 2)
            return;
        boolean held = false, ran = false;
        try {
            // mSubUp stops a second caller, such as clickSubmit racing an image upload's
            // auto-submit, from sending at the same time.
            if (mSubUp.compareAndSet(false, true)) {
                held = ran = true;
                if (mSubUpState.compareAndSet(true, false)) {
                    mUpStatus.decrementAndGet();
                }
                data.type = 2;
                ApiManager.getDefault().userSaveAuth(data);
                mUpStatus.incrementAndGet();
                held = false;
                mSubUp.set(false);
                mSubUpState.compareAndSet(false, true);
                // A count of 3 means both photos and the submit succeeded. The verification status
                // is then set to 1 locally, the result is set to RESULT_OK and the screen closes.
                if (mUpStatus.get() == 3) {
                    UserService.indentify(1);
                    showToast("提交成功，待审核");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } catch (ApiException e) {
            apiException(e.getErrorCode());
            // Unlike the image uploads, submit errors are toasted whether or not submit was
            // pressed.
            showToast(e.getErrorMessage());
        } finally {
            if (held)
                mSubUp.compareAndSet(true, false);
            // Loading is closed after every submit attempt that ran, whether or not it succeeded.
            if (ran)
                closeLoading();
        }
    }

    /**
     * False until clickSubmit runs; it gates error toasts and auto-submit in saveSF and saveBF.
     */
    boolean mShowImageErr = false;
    /**
     * Combined form of the three sends, chosen by type: 0 sends the front photo, 1 the back photo,
     * 2 the submit, and any other value returns. It shares the same flags and counter, but it
     * finishes whenever the counter reaches 3 after any step, without the check for 2 that saveAll
     * makes.
     */
    @Deprecated
    @Background
    void saveAuth(AuthSaveRequest data, int type) {
        try {
            switch (type) {
                case 0:
                    if (mSfUp.compareAndSet(false, true)) {
                        if (mSfUpState.compareAndSet(true, false)) {
                            mUpStatus.decrementAndGet();
                        }
                        data.type = 1;
                    } else {
                        return;
                    }
                    break;
                case 1:
                    if (mBfUp.compareAndSet(false, true)) {
                        if (mBfUpState.compareAndSet(true, false)) {
                            mUpStatus.decrementAndGet();
                        }
                        data.type = 1;
                    } else {
                        return;
                    }
                    break;
                case 2:
                    if (mSubUp.compareAndSet(false, true)) {
                        if (mSubUpState.compareAndSet(true, false)) {
                            mUpStatus.decrementAndGet();
                        }
                        data.type = 2;
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            ApiManager.getDefault().userSaveAuth(data);
            mUpStatus.incrementAndGet();
            switch (type) {
                case 0:
                    mSfUp.set(false);
                    mSfUpState.compareAndSet(false, true);
                    if (!data.userImageFace.toString().equals(mSfPath)) {
                        AuthSaveRequest data2 = new AuthSaveRequest();
                        data2.sign = getSign();
                        data2.userImageFace = new File(mSfPath);
                        saveAuth(data2, 0);
                    } else if (mUpStatus.get() == 3) {
                        closeLoading();
                        showToast("提交成功，待审核");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 1:
                    mBfUp.set(false);
                    mBfUpState.compareAndSet(false, true);
                    if (!data.userImageOpposite.toString().equals(mBfPath)) {
                        AuthSaveRequest data2 = new AuthSaveRequest();
                        data2.sign = getSign();
                        data2.userImageOpposite = new File(mBfPath);
                        saveAuth(data2, 1);
                    } else if (mUpStatus.get() == 3) {
                        closeLoading();
                        showToast("提交成功，待审核");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case 2:
                    mSubUp.set(false);
                    mSubUpState.compareAndSet(false, true);
                    if (mUpStatus.get() == 3) {
                        closeLoading();
                        showToast("提交成功，待审核");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
            }
        } catch (ApiException e) {
            if (type == 3) {
                apiException(e);
            } else {
                apiException(e.getErrorCode());
            }
            closeLoading();
        } finally {
            switch (type) {
                case 0:
                    mSfUp.compareAndSet(true, false);
                    break;
                case 1:
                    mBfUp.compareAndSet(true, false);
                    break;
                case 2:
                    mSubUp.compareAndSet(true, false);
                    break;
            }
        }
    }

    /**
     * In-flight flags for the front upload, back upload and submit, each claimed with
     * compareAndSet(false, true).
     */
    AtomicBoolean mSfUp = new AtomicBoolean(false);
    AtomicBoolean mBfUp = new AtomicBoolean(false);
    AtomicBoolean mSubUp = new AtomicBoolean(false);

    /**
     * Done flags, set once the matching request succeeds and cleared when that slot is sent again.
     */
    AtomicBoolean mSfUpState = new AtomicBoolean(false);
    AtomicBoolean mBfUpState = new AtomicBoolean(false);
    AtomicBoolean mSubUpState = new AtomicBoolean(false);

    /**
     * Number of slots whose done flag is set, kept in step with the flags: 2 means both photos are
     * on the server, and 3 means the submit succeeded too.
     */
    AtomicInteger mUpStatus = new AtomicInteger();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results resolve the returned content Uri to a file path, while camera results
        // reuse the file created before capture. Any result other than RESULT_OK, such as a
        // cancelled pick, is ignored.
        switch (requestCode) {
            case ACTIVITY_BFA_REQUEST:
                if (resultCode == RESULT_OK) {
                    // A null path and a path that does not exist as a file both end in the same
                    // failure toast.
                    String bg = ImageUtils.getAbsolutePath(this, data.getData());
                    if (bg != null) {
                        if (new File(bg).exists()) {
                            saveBfMyBitmap(new File(bg));
                        } else {
                            showToast("加载图片失败");
                        }

                    } else {

                        showToast("加载图片失败");
                    }
                }
                break;
            case ACTIVITY_BFC_REQUEST:
                if (resultCode == RESULT_OK) {
                    // File.length() is 0 when the capture wrote nothing or the file does not
                    // exist, so an empty or missing capture is rejected.
                    if (mBFPath != null && mBFPath.length() > 0) {
                        saveBfMyBitmap(mBFPath);
                    } else {
                        showToast("加载图片失败");
                    }
                }
                break;
            case ACTIVITY_SFA_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String bg = ImageUtils.getAbsolutePath(this, uri);
                    if (bg != null) {
                        if (new File(bg).exists()) {
                            saveSfMyBitmap(new File(bg));
                        } else {
                            SysLog.i(TAG, uri.getPath());
                            showToast("加载图片失败");
                        }

                    } else {

                        showToast("加载图片失败");
                    }
                }
                break;
            case ACTIVITY_SFC_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (mSFPath != null && mSFPath.length() > 0) {
                        saveSfMyBitmap(mSFPath);
                    } else {
                        showToast("加载图片失败");
                    }
                }
                break;
        }
    }

    /**
     * Shows the back photo and starts its upload on a background thread. mBfPath is written before
     * saveBF runs, so an upload already in flight sees the change and sends the newer file
     * afterwards.
     */
    @Background
    public void saveBfMyBitmap(File file) {
        if (file == null)
            return;
        // setImage is @UiThread, so the preview is posted to the main thread from this background
        // method.
        setImage(image_bf, file.toString());
        try {
            AuthSaveRequest data = new AuthSaveRequest();
            mBfPath = file.toString();
            data.sign = getSign();
            data.userImageOpposite = file;
            saveBF(data);
        } catch (Exception e) {
            SysLog.printStackTrace(e);
        }
    }

    @UiThread
    void setImage(ImageView image, String path) {
        ImageUtils.showImage(image, path);
    }

    /**
     * Front-photo twin of saveBfMyBitmap, writing mSfPath and calling saveSF.
     */
    @Background
    public void saveSfMyBitmap(File file) {
        if (file == null)
            return;
        setImage(image_sf, file.toString());
        try {
            AuthSaveRequest data = new AuthSaveRequest();
            mSfPath = file.toString();
            data.sign = getSign();
            data.userImageFace = file;
            saveSF(data);
        } catch (Exception e) {
            SysLog.printStackTrace(e);
        }
    }


    /**
     * Fetches the signed-in user's current verification record and passes it to updatePage. Errors
     * go to apiException, and the loading indicator is closed either way.
     */
    @Background
    void getPage() {
        SignRequest data = new SignRequest(getSign());
        AuthInfoResponse res;
        try {
            res = ApiManager.getDefault().userAuthInfo(data);
            updatePage(res);
        } catch (ApiException e) {
            apiException(e.getErrorCode());
        } finally {
            closeLoading();
        }
    }

    @UiThread
    void updatePage(AuthInfoResponse response) {
        if (response == null)
            return;
        AuthStatus status = AuthStatus.getKey(response.status);
        // && binds tighter than ||, so status NOT always shows the remark, while UNTHRO shows it
        // only when it is non-empty. Other statuses leave mMarkTxt hidden, as initData set it on
        // this path.
        if (status == AuthStatus.NOT
                || status == AuthStatus.UNTHRO && response.remark != null && response.remark.length() > 0) {
            mMarkTxt.setVisibility(View.VISIBLE);
            mMarkTxt.setText(response.remark);
        }

    }
}
