/*
 * Profile screen that loads the user's info, shows sex, avatar, nickname and birthday, and opens
 * an editor for each. init starts getUserInfo in the background, which stores the response in
 * mUserInfoBean and fills the views through initView. Taps open a choice popup, a date picker or
 * the rename screen; avatar picks go through the camera or gallery and return in onActivityResult.
 * Sex, birthday and avatar changes are sent with updateUserMessage off the main thread.
 * mHeaderPath carries the camera's output file from the capture request to its result.
 */
package com.talvovan.act.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.app.AppConfig;
import com.talvovan.basic.BasicActivity;
import com.talvovan.dialog.DateWindow;
import com.talvovan.dialog.PopWindow;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EditUserMsgRequest;
import com.talvovan.http.data.req.UserInfoRequest;
import com.talvovan.http.data.res.UserInfoResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_personal)
public class PersonalActivity extends BasicActivity {
    /**
     * Request code for the camera permission prompt and for the app-settings screen opened when it
     * is denied.
     */
    final static int CANVAS = 100;      //相机权限申请码。
    /**
     * Request codes that onActivityResult switches on to tell the camera, gallery and rename
     * results apart.
     */
    final static int TAKINGCAMERA = 2000;
    final static int TAKINGALBUM = 2001;
    final static int MODIIFYNICKNAME = 2002;
    final static int TAKINGCAMERACUT = 3000;

    @ViewById
    Button mTitleLeftButton;

    @ViewById
    TextView mTitleView;

    @ViewById
    LinearLayout mItemHeader;

    @ViewById
    LinearLayout mItemName;

    @ViewById
    LinearLayout mItemSex;

    @ViewById
    LinearLayout mItemBirthday;

    @ViewById
    TextView mItemNameValue;

    @ViewById
    ImageView mItemHeaderValue;

    @ViewById
    TextView mItemSexValue;

    @ViewById
    TextView mItemBirthdayValue;

    /**
     * Recreated on each sex or avatar tap, so its listener always matches the list it shows.
     */
    PopWindow mPopWindow;

    /**
     * Created on first use and reused, keeping its picker between taps.
     */
    DateWindow mDateWindow;

    /**
     * Null until getUserInfo succeeds; every editing tap checks it and shows a toast instead of
     * opening an editor.
     */
    UserInfoResponse mUserInfoBean;

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("个人信息");

        if(startLoginActivity()) return;

        if(mUserInfoBean == null) {

            // First open: the info is fetched in the background and the views are filled when it
            // arrives.
            getUserInfo(getSign());

        } else {

            showLoading("正在获取个人信息");

            initView();
        }
    }

    @UiThread
    void initView() {

        // Only the value 1 shows "男"; any other value, 0 included, shows "女".
        mItemSexValue.setText(mUserInfoBean.userSex == 1 ? "男" : "女");

        ImageUtils.showImage(mItemHeaderValue, mUserInfoBean.userAvatar, R.drawable.mine_header_default);

        // A null or empty alias falls back to the account name.
        mItemNameValue.setText(mUserInfoBean.userAlias == null || mUserInfoBean.userAlias.length() == 0 ? mUserInfoBean.userName : mUserInfoBean.userAlias);

        if(mUserInfoBean.userBirthday != null) {
            // The parsed date is kept in mUserBirthDay and shown as yyyy-MM-dd; with no birthday
            // the label is left as it is.
            mUserBirthDay = new Date(mUserInfoBean.userBirthday);
            mItemBirthdayValue.setText(new SimpleDateFormat("yyyy-MM-dd").format(mUserBirthDay));
        }
    }

    @Click(value = {R.id.mTitleLeftButton, R.id.mItemHeader, R.id.mItemName, R.id.mItemSex, R.id.mItemBirthday})
    void clickItem(View view) {

        switch (view.getId()) {

            case R.id.mTitleLeftButton:
                finish();
                break;

            case R.id.mItemSex:

                if(mUserInfoBean == null) {
                    showToast("个人信息获取失败");
                    return;
                }

                // The order fixes the stored code: index 0 "男" maps to 1, index 1 "女" maps to 2,
                // matching initView.
                final String[] dataSex = {"男", "女"};

                mPopWindow = new PopWindow(this, dataSex);

                mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        mItemSexValue.setText(dataSex[i]);

                        // E.g. tapping "女" gives i=1 and sexNum 2; a request is sent only when
                        // this differs from the stored value, which is updated first, so picking
                        // the same sex twice sends nothing.
                        int sexNum = i + 1;

                        if(sexNum != mUserInfoBean.userSex) {

                            mUserInfoBean.userSex = sexNum;

                            EditUserMsgRequest editUserMsgRequest = new EditUserMsgRequest();
                            editUserMsgRequest.sign = getSign();
                            editUserMsgRequest.userSex = sexNum;

                            updateUserMessage(editUserMsgRequest);
                        }
                    }
                });

                mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.mItemHeader:

                if(mUserInfoBean == null) {
                    showToast("个人信息获取失败");
                    return;
                }

                final String[] data = {"拍照", "相册选择"};

                mPopWindow = new PopWindow(this, data);

                mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        showToast(data[i]);

                        switch (i) {

                            case 0:

                                // From Android M on, without camera permission the permission
                                // prompt is shown and the camera is not opened; the user has to
                                // tap again after granting.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CANVAS);
                                        return;
                                    }
                                }

                                //启动系统相机。
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A fresh file in the default image folder; it is kept in a field
                                // because the camera result does not return the path.
                                mHeaderPath = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());

                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(PersonalActivity.this, "com.solbedor.client.fileprovider", mHeaderPath);
                                } else {
                                    uri = Uri.fromFile(mHeaderPath);
                                }

                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                                startActivityForResult(intent, TAKINGCAMERA);
                                break;

                            case 1:

                                Intent intent1 = new Intent();
                                intent1.setType("image/*");
                                intent1.setAction("android.intent.action.GET_CONTENT");
                                startActivityForResult(Intent.createChooser(intent1, "选择头像"), TAKINGALBUM);

                                break;

                            default:
                                break;
                        }
                    }
                });

                mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.mItemName: {

                if(mUserInfoBean == null) {
                    showToast("个人信息获取失败");
                    return;
                }

                RenameActivity_.IntentBuilder_ intentBuilder = RenameActivity_.intent(this);
                // The current alias goes to the rename screen as "name"; the new one comes back
                // under MODIIFYNICKNAME.
                intentBuilder.get().putExtra("name", mUserInfoBean.userAlias);
                intentBuilder.startForResult(MODIIFYNICKNAME);
            }
                break;

            case R.id.mItemBirthday:

                if(mUserInfoBean == null) {
                    showToast("个人信息获取失败");
                    return;
                }

                if(mDateWindow == null) {
                    mDateWindow = new DateWindow(this);
                }

                // The picker is preset only when a birthday is stored; otherwise it keeps its own
                // default or previous date.
                if(mUserInfoBean.userBirthday != null) {
                    mDateWindow.setDate(mUserInfoBean.userBirthday);
                }

                mDateWindow.setOnSaveDateListener(new DateWindow.OnSaveDateListener() {
                    @Override
                    public void onSaveDateListener(int year, int month, int day) {

                        String date = DateWindow.format(year, month, day);

                        // The label changes before the save runs, so it shows the new date even if
                        // the save fails.
                        mItemBirthdayValue.setText(date);

                        EditUserMsgRequest updateMessage = new EditUserMsgRequest();
                        updateMessage.sign = getSign();
                        updateMessage.userBirthday = date;

                        updateUserMessage(updateMessage);
                    }
                });

                mDateWindow.show();

                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this screen's camera request is handled; if permission is still missing, "取消"
        // closes the activity and "设置" opens the settings page.
        if (requestCode == CANVAS) {

            if (ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                final PersonalActivity activity = this;
                String str = "App需要使用【相机】权限，请您进行设置?";
                getAppDialog().setMessage(str).setButtonText("取消", "设置").setOnButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" Uri points the settings screen at this app's own details
                        // page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, CANVAS);
                    }
                }).show();
            }
        }
    }

    /**
     * Set only in the camera branch; it stays null otherwise, and a camera result with no path
     * shows the save-failure toast.
     */
    File mHeaderPath = null;        //拍照后，头像保存的路径。
    Date mUserBirthDay;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case TAKINGCAMERA:

                if (resultCode == Activity.RESULT_OK) {
                    if (mHeaderPath != null) {
                        // The local file is shown at once, then uploaded.
                        ImageUtils.showImage(mItemHeaderValue, mHeaderPath.toString(), R.drawable.mine_header_default, false);
                        updateHeader(mHeaderPath);
                    } else
                        showToast("图片保存失败");
                }
                break;

            case TAKINGALBUM:

                if (resultCode == Activity.RESULT_OK) {

                    // The gallery returns a content Uri; when ImageUtils cannot resolve it to a
                    // path, nothing is uploaded and a toast is shown.
                    String path = ImageUtils.getAbsolutePath(this, data.getData());

                    if(path != null) {
                        ImageUtils.showImage(mItemHeaderValue, path, R.drawable.mine_header_default, false);
                        updateHeader(new File(path));
                    } else {
                        showToast("选择图片失败");
                    }
                }
                break;

            case MODIIFYNICKNAME:

                if (resultCode == Activity.RESULT_OK) {

                    String str = data.getStringExtra("data");

                    // A returned name is shown right away, then the full info is reloaded from the
                    // server.
                    if(str != null) {

                        mItemNameValue.setText(str);

                        EditUserMsgRequest editUserMsgRequest = new EditUserMsgRequest();
                        editUserMsgRequest.sign = getSign();
                        editUserMsgRequest.userAlias = data.getStringExtra("data");

                        getUserInfo(getSign());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Background
    void updateUserMessage(EditUserMsgRequest editUserMsgRequest) {

        // A false result and an ApiException both end in the same "保存失败" toast; the finally block
        // clears the loading dialog in every case.
        showLoading("正在保存");

        try {

            boolean isUpdate = ApiManager.getDefault().userSetting(editUserMsgRequest);

            if(!isUpdate) {
                showToast("保存失败");
            }

        } catch (ApiException e) {
            showToast("保存失败");
        } finally {
            closeLoading();
        }
    }

    private void updateHeader(File path) {

        // A compressed copy is uploaded rather than the picked or captured file.
        File file = ImageUtils.compressImage(path);

        EditUserMsgRequest updateMessage = new EditUserMsgRequest();
        updateMessage.sign = getSign();
        updateMessage.file = file;

        updateUserMessage(updateMessage);
    }

    /**
     * 获取用户信息
     */
    @Background
    void getUserInfo(String sign) {
        try {

            UserInfoRequest userInfoRequest = new UserInfoRequest(sign);

            UserInfoResponse userInfoBean = ApiManager.getDefault().userInfo(userInfoRequest);

            // A null response leaves mUserInfoBean and the views as they were.
            if(userInfoBean != null) {

                mUserInfoBean = userInfoBean;

                initView();
            }

        } catch (ApiException e) {

            // When apiException(int) does not handle the error code, the server's message is shown
            // instead.
            if(!apiException(e.getErrorCode())) {
                showToast(e.getErrorMessage());
            }

        } finally {

            closeLoading();
        }
    }

    private void crop(Uri uri) {

        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity
        startActivityForResult(intent, TAKINGCAMERACUT);
    }
}
