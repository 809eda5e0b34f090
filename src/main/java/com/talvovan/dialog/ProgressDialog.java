/*
 * Full-screen dialog for entering a 0–100 score, a date and a photo; the setting button validates
 * the score and passes subject type, score, displayed date text and photo file to
 * onSettingOnClickCallback, an empty hook for subclasses to override, then dismisses. Setters
 * store values in fields and update views only once onCreate has bound them, and onCreate copies
 * stored values into the new layout, so the title, score, date and URL setters work in either
 * order. setActivity must come before the setting or image buttons are used, since toasts and both
 * startActivityForResult calls use mActivity. Camera and gallery results return to that activity
 * with request codes 2000 and 2001; setImage is the way to display a file obtained there.
 */
package com.talvovan.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.app.AppConfig;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class ProgressDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Built on the first tap on the image and kept, so its item listener is attached only once.
     */
    PopWindow mPopWindow;
    private TextView mTitleTxt, mScoreDateTxt;
    private Button mSettingBtn;
    private ImageView mCloseBtn, mScoreImg;
    private EditText mScoreEdit;

    DateWindow mDateWindow;
    /**
     * Photo file currently chosen; after a camera launch it names a file the camera may never have
     * written.
     */
    File mHeaderPath;
    /**
     * Last photo file known to exist (or null), restored on confirm when mHeaderPath does not
     * exist.
     */
    private File mLastHeaderPath;
    /**
     * Self-reference set in onCreate; the permission prompt's cancel lambda uses it to dismiss
     * this dialog.
     */
    ProgressDialog progressDialog;

    protected InputMethodManager mInputMethodManager;
    private Activity mActivity;

    /**
     * Zero counts as no score: onCreate and setScore leave the input empty for 0.
     */
    Integer mScore = Integer.valueOf(0); //成绩
    private long mDateValue = System.currentTimeMillis(); //日期
    private String mTitleValue; //标题
    private int mSubjectType; //科目类型
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Remote image address; while null, onCreate leaves the default image in place.
     */
    private String mScoreUrl = null;

    public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * 关闭输入法
     */
    protected void closeInputMethodManager() {
        // Goes through getInputMethodManager first so the cached field used on the next line is
        // filled; needs setActivity to have been called.
        if (getInputMethodManager().isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取输入法
     */
    protected InputMethodManager getInputMethodManager() {
        // Fetched once and cached in mInputMethodManager.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mInputMethodManager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the dialog hides an active soft keyboard, then dispatches as usual, so taps
        // still reach the views.
        if (getInputMethodManager().isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSubjectType(int subjectType) {
        this.mSubjectType = subjectType;
        // Types 1 to 4 get a preset title; any other value is stored but leaves the title as it
        // was.
        switch (subjectType) {
            case 1:
                setTitle("设置科目一成绩");
                break;
            case 2:
                setTitle("设置科目二成绩");
                break;
            case 3:
                setTitle("设置科目三成绩");
                break;
            case 4:
                setTitle("设置科目四成绩");
                break;
        }
    }

    /**
     * Before onCreate the title is only stored and applied there; returns this so calls can be
     * chained.
     */
    public ProgressDialog setTitle(String title) {
        this.mTitleValue = title;
        if (mTitleTxt != null) {
            mTitleTxt.setText(mTitleValue);
            mTitleTxt.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = this;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress);
        // Stretches the window to match the parent in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //全屏

        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mScoreDateTxt = (TextView) findViewById(R.id.score_date_txt);
        mSettingBtn = (Button) findViewById(R.id.setting_btn);
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        mScoreImg = (ImageView) findViewById(R.id.score_img);
        mScoreEdit = (EditText) findViewById(R.id.score_edit);

        mScoreDateTxt.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mScoreImg.setOnClickListener(this);

        // Copies values given to the setters before the layout existed.
        if (mTitleValue != null)
            mTitleTxt.setText(mTitleValue);

        // Formats the stored millisecond date as yyyy-MM-dd.
        mScoreDateTxt.setText(mSdf.format(mDateValue));
        if (mScoreUrl != null)
            ImageUtils.showImage(mScoreImg, mScoreUrl, R.drawable.icon_sf_default);
        // Only a positive score is shown, with the cursor placed after its last digit.
        if (mScore != null && mScore > 0) {
            mScoreEdit.setText(Integer.toString(mScore));
            mScoreEdit.setSelection(mScoreEdit.getText().toString().length());
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn:
                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                String score = mScoreEdit.getText().toString().trim();
                if (TextUtils.isEmpty(score)) {
                    ToastUtil.showToast(mActivity, "请输入成绩", 0);
                    return;
                }

                int value = Integer.valueOf(score);
                // Accepts 0 through 100 inclusive: "100" passes, "101" is rejected with a toast
                // and the dialog stays open.
                if (value < 0 || value > 100) {
                    ToastUtil.showToast(mActivity, "请输入正确的成绩(0-100)", 0);
                    return;
                }

                // If the last camera launch left no file, falls back to the previous existing
                // photo, which may be null.
                if (mHeaderPath != null && !mHeaderPath.exists())
                    mHeaderPath = mLastHeaderPath;
                // Passes the date as the text on screen, which the onSaveDateListener below
                // updates, rather than mDateValue.
                onSettingOnClickCallback(mSubjectType, Integer.valueOf(score), mScoreDateTxt.getText().toString(), mHeaderPath);
                dismiss();
                break;
            case R.id.score_img:
                // Builds the two-option menu (camera, gallery) once; later taps reuse it.
                if (mPopWindow == null) {
                    String[] selects = new String[]{"拍照", "相册选择"};
                    mPopWindow = new PopWindow(getContext(), selects);
                    mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // On API 23 and above without camera permission, shows an
                                    // AppDialog whose confirm button opens the app details
                                    // settings page and whose cancel button dismisses this score
                                    // dialog; no capture starts.
                                    if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(AppConfig.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        // 未授予相机权限时引导用户去设置
                                        new AppDialog(getContext()).setMessage("App需要使用【相机】权限，请您进行设置?").setButtonText("取消", "设置")
                                                .setOnButtonListener(cancelView -> progressDialog.dismiss(),
                                                        confirmView -> getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                                .setData(Uri.parse("package:" + getContext().getPackageName())))).show();
                                        return;
                                    }
                                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Remembers the current file as the fallback only if it exists
                                    // or is null, so an unwritten file from a cancelled capture
                                    // never replaces a good one. E.g. photo A exists and the next
                                    // capture targets B: the fallback becomes A, and if B is never
                                    // written, confirm uses A.
                                    if (mHeaderPath == null || mHeaderPath.exists())
                                        mLastHeaderPath = mHeaderPath;
                                    // Each capture gets a new file named by ImageUtils in its
                                    // default directory.
                                    mHeaderPath = new File(ImageUtils.getDefaultDir(), ImageUtils.createImageName());
                                    Uri uri = null;
                                    // API 24 and above hand the camera a FileProvider content Uri;
                                    // older versions get a plain file Uri.
                                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                                        uri = FileProvider.getUriForFile(getContext(), "com.solbedor.client.fileprovider", mHeaderPath);
                                    } else {
                                        uri = Uri.fromFile(mHeaderPath);
                                    }
                                    in.putExtra("orientation", 0);
                                    // The camera writes the picture into mHeaderPath; the result
                                    // goes to mActivity with request code 2000.
                                    in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    mActivity.startActivityForResult(in, 2000);
                                    break;
                                case 1:
                                    Intent intent = new Intent();
                                   /* 开启Pictures画面Type设定为image */
                                    intent.setType("image/*");
                                   /* 使用Intent.ACTION_GET_CONTENT这个Action */
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    // Opens a chooser for any image type; the result goes to
                                    // mActivity with request code 2001, and mHeaderPath is left
                                    // unchanged here.
                                    mActivity.startActivityForResult(Intent.createChooser(intent, "选择头像"), 2001);
                                    break;
                            }
                        }
                    });
                }
                // Shown at the bottom, anchored to the tapped image.
                mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.score_date_txt:
                if (mDateWindow == null) {
                    mDateWindow = new DateWindow(getContext());
                }
                // The listener is set on every tap; it writes the picked date into the text view
                // only, leaving mDateValue unchanged.
                mDateWindow.setOnSaveDateListener(new DateWindow.OnSaveDateListener() {
                    @Override
                    public void onSaveDateListener(int year, int month, int day) {
                        mScoreDateTxt.setText(DateWindow.format(year, month, day));
                    }
                });
                mDateWindow.show();
                break;

        }
    }

    /**
     * 设置分数
     */
    public void setScore(int score) {
        // Stores the score; once the view exists, 0 clears the field and any other value is shown
        // with the cursor at the end.
        this.mScore = score;

        if (mScoreEdit != null) {
            if (mScore == 0)
                mScoreEdit.setText("");
            else {
                mScoreEdit.setText(Integer.toString(mScore));
                mScoreEdit.setSelection(mScoreEdit.getText().toString().length());
            }
        }
    }

    /**
     * 设置时间
     */
    public void setDate(Long date) {
        // A null date is ignored, keeping the previous value.
        if (date != null) {
            this.mDateValue = date;
            if (mScoreDateTxt != null)
                mScoreDateTxt.setText(mSdf.format(date));
        }

    }

    /**
     * 设置图片路径
     */
    public void setImageUrl(String url) {
        this.mScoreUrl = url;
        // Without the view yet, onCreate loads the stored URL later.
        if (mScoreImg != null) {
            ImageUtils.showImage(mScoreImg, mScoreUrl, R.drawable.icon_sf_default);
        }
    }

    /**
     * 设置头像
     */
    public void setImage(File path) {
        // Needs onCreate to have run, as mScoreImg is used unchecked. A null path with a current
        // file redisplays that file; otherwise the given path becomes the current photo.
        if (path == null && mHeaderPath != null) //重新打开之前的图片
            ImageUtils.showImage(mScoreImg, mHeaderPath.toString(), R.drawable.icon_sf_default);
        else {
            mHeaderPath = path;
            ImageUtils.showImage(mScoreImg, mHeaderPath.toString(), R.drawable.icon_sf_default);
        }
    }

    /**
     * 点击设置按钮回调
     *
     * @param score      成绩
     * @param headerFile 文件
     */
    public void onSettingOnClickCallback(int subjectType, int score, String date, File headerFile) {

    }
}
