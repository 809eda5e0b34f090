/*
 * Shows the splash screen and holds it until three conditions are met, then opens the welcome or
 * main screen and finishes itself. A CountDownLatch of three is counted down once by the update
 * check path, once when the question bank is ready, and once when the required permissions are
 * held. A background thread waits on that latch after a minimum delay and then calls
 * startActivity. Denied permissions lead to a dialog that either closes the screen or opens the
 * system settings page, and the check is repeated when settings returns. On first run, an empty
 * practice.cfg marker is written and files under the practice path are deleted in the background.
 */
package com.talvovan.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.http.api.ApiManager;
import com.talvovan.ser.UpdateService;
import com.talvovan.service.FileService;
import com.talvovan.service.PracticeService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.FileUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends BaseActivity {

    public static final String KEY_FIRST_USE = "first_used";
    private final String TAG = "LoadingActivity";
    /**
     * Minimum time in milliseconds the splash stays visible before the wait thread checks the
     * latch.
     */
    private final long DELAY_TIME = 1500l;
    private WebView mWebView;
    /**
     * Read once in onCreate from KEY_FIRST_USE (default true); startActivity uses it to choose
     * WelcomeActivity over MainActivity.
     */
    private boolean mIsFirst;

    /**
     * One of the latch's three counts comes through this listener: no update or a failed check
     * counts down at once, while a found update defers the count to the dialog's first button.
     */
    private UpdateService.OnUpdateHttpListener mOnUpdateHttpListener = new UpdateService.OnUpdateHttpListener() {
        @Override
        public void onUpdate(String tid, String name, int versionCode) {
            // The callback may arrive off the UI thread, so the dialog is posted to it.
            runOnUiThread(() -> showUpdateDialog());
        }

        @Override
        public void onFail() {
            // A failed check is treated like no update, so the splash never blocks on a network
            // error.
            noUpdate();
        }

        @Override
        public void noUpdate() {
            countDownLatch.countDown();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.act_loading;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // Read before the permission branch so the value is set however the latch is later
        // released.
        mIsFirst = SharedUtils.getDefault().getBoolean(KEY_FIRST_USE, true);
        // Runtime permissions exist only from API 23; below that, or when all four are already
        // held, the permission count is released at once.
        if (Build.VERSION.SDK_INT >= 23 && !checkSelfPermission(PERMISSIONS)) {
            //申请所需权限
            requestPermissions(PERMISSIONS, WHAT_PERMISSION);
        } else {
            onSleffCreate();
        }
    }

    /**
     * All four must be granted; checkSelfPermission fails if any one is denied.
     */
    final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.CAMERA
            , Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Request code for the runtime permission dialog, matched in onRequestPermissionsResult.
     */
    protected final int WHAT_PERMISSION = 99999;
    /**
     * Request code for the system app-settings screen, matched in onActivityResult.
     */
    final int ACT_PERMISSION_REQ = 100;

    /**
     * 判断权限是否申请了；
     *
     * @return ture代表全部拥有
     */
    protected boolean checkSelfPermission(String... permissions) {
        // A null list counts as fully granted.
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass.
        if (requestCode == WHAT_PERMISSION) {
            String[] deniedPermissions = checkDeniedPermissions(permissions, grantResults);
            // Any single denial is enough to show the settings dialog; only a fully granted result
            // releases the latch.
            if (deniedPermissions.length > 0) {
                onDeniedPermissions(deniedPermissions);
            } else {
                onSleffCreate();
            }
        }
    }

    /**
     * 返回权限被拒绝的集合
     *
     * @return 通过grantResults来获取;
     */
    protected String[] checkDeniedPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> deniedList = new ArrayList<>();
        // grantResults and permissions are paired by index, so grantResults[i] describes
        // permissions[i]; an empty result array yields an empty list and is treated as granted.
        for (int i = 0, len = grantResults.length; i < len; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[i]);
            }
        }
        return deniedList.toArray(new String[0]);
    }

    /**
     * 当请求拒绝授权时调用；
     *
     * @param deniedPermissions 被拒绝的权限列表
     */
    protected void onDeniedPermissions(String[] deniedPermissions) {
        // Cancelling closes the splash without starting the next screen; the other button sends
        // the user to this app's details page in system settings.
        new AlertDialog.Builder(this)
                .setMessage("App需要使用【存储空间、相机、定位】权限，请您进行设置")
                .setNegativeButton("取消", (dialog, which) -> finish())
                .setPositiveButton("设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, ACT_PERMISSION_REQ);
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may return from settings without changing anything, so the whole set is checked
        // again and the dialog is shown again if any is still missing.
        if (requestCode == ACT_PERMISSION_REQ) {
            if (checkSelfPermission(PERMISSIONS)) {
                onSleffCreate();
            } else {
                onDeniedPermissions(PERMISSIONS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting the wait thread makes it return from sleep or await without calling
        // startActivity, so a destroyed splash does not open another screen.
        if (mWaitThread != null) {
            mWaitThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Releases the permission count of the latch.
     */
    void onSleffCreate() {
        countDownLatch.countDown();
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        //检查更新已经在回调了；
        if (!UpdateService.instance().isCheckingAppVersion(mOnUpdateHttpListener)) {
            countDownLatch.countDown();
        }

        // A missing key reads as -1, so the bank is built whenever no version of at least 1 is
        // stored; the build runs on an executor and releases its count when done.
        if (SharedUtils.getDefault().getInt("PRACTICE_DEFAULT_VERSION", -1) < 1) {
            ExecutorsUtils.submit(new Runnable() {
                @Override
                public void run() {
                    SysLog.e(TAG, "开始释放题库--------------------------");
                    long st = System.currentTimeMillis();
                    PracticeService.initChinaDriverPractice();
                    SysLog.e(TAG, "释放题库使用时间：" + (System.currentTimeMillis() - st));
                    countDownLatch.countDown();
                }
            });
        } else {
            countDownLatch.countDown();
        }
        // Runs on the calling thread; only the actual file deletion is moved to the executor.
        deletePracticeFiles();

        // 设置默认显示；
        mWebView.loadUrl("file:///android_asset/http_error.html");

        // Sleeping before await keeps the splash up for at least 1500 ms, even when all three
        // counts are already in. An interrupt, sent from onDestroy, is logged and ends the wait.
        mWaitThread = new Thread(() -> {
            try {
                Thread.sleep(DELAY_TIME);
            } catch (InterruptedException e) {
                SysLog.printStackTrace(e);
                return;
            }
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                SysLog.printStackTrace(e);
                return;
            }
            // Runs on the wait thread after all three counts have been released.
            startActivity();
        });
        mWaitThread.start();


    }

    /**
     * Initialized with the object, so counts released from onCreate or callbacks are kept even if
     * they happen before initData starts the waiting thread.
     */
    CountDownLatch countDownLatch = new CountDownLatch(3);

    private Thread mWaitThread;

    /**
     * practice.cfg works as a first-run marker: when it exists its contents are only logged and
     * nothing is deleted; when it is missing it is written and the practice directory is then
     * emptied.
     */
    private void deletePracticeFiles() {
        // 不存在版本文件时会创建版本文件，如果存在则进行比较是否要删除。
        // 下面是新的图片缓存过滤规则
        File file = new File(FileUtils.getYzwPath(), "practice.cfg");
        if (file.exists()) {
            // 文件已存在
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
                byte[] bytes = new byte[512];
                int len = inputStream.read(bytes);
                // read returns -1 on an empty file, so max clamps the length to 0; a 20-byte file
                // gives a 20-byte copy, while a longer one is cut to the first 512 bytes.
                bytes = Arrays.copyOf(bytes, Math.max(len, 0));
                SysLog.i(TAG, "图片缓存版本:" + new String(bytes));
                inputStream.close();
            } catch (IOException e) {
                SysLog.printStackTrace(e);
            }
            // Returning here skips the directory cleanup on every run after the marker exists.
            return;
        } else {
            // 文件未真正创建
            OutputStream inputStream;
            try {
                inputStream = new FileOutputStream(file);
                // Writes text such as versioncode:1,datetime:<current milliseconds>.
                byte[] bytes = ("versioncode:" + 1 + ",datetime:" + System.currentTimeMillis()).getBytes();
                inputStream.write(bytes);
                inputStream.flush();
                inputStream.close();
            } catch (IOException e) {
                SysLog.printStackTrace(e);
            }
        }

        // 在初始化的时候进行一步对题库文件指定路径的删除操作；
        File practicePath = FileService.getPracticePath();
        if (practicePath != null && practicePath.exists()) {
            File[] files = practicePath.listFiles();
            // The file array is captured by the task, so the listing is taken now and deletion
            // happens later on the executor; delete results are ignored.
            if (files != null && files.length > 0)
                ExecutorsUtils.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                });
        }
    }

    final void showUpdateDialog() {
        // The first listener leaves the update, points ApiManager at the hosts from AppSetting and
        // releases the update count; the second opens the download page in a browser and finishes,
        // so the latch never completes.
        getAppDialog().setMessage("右转弯发现新版本，是否需要更新？")
                .setButtonText("取消", "确定")
                .setOnButtonListener(view -> {

                    ApiManager.getDefault().setAipUri(com.talvovan.app.AppSetting.getApiHost(), com.talvovan.app.AppSetting.getH5Host());
                    countDownLatch.countDown();

                }, view -> {
                    //打开下载页面；
                    Uri uri = Uri.parse(ApiManager.getWebUrl("%1$s/c/downloadStudent.html"));
                    //创建Intent，做网址跳转
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // A new-task flag is added because the splash finishes right after starting
                    // the browser.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    //finish掉当前页面
                    finish();
                }).show();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    /**
     * Called from the wait thread, not the UI thread; the splash finishes either way.
     */
    private void startActivity() {
        if (mIsFirst) {
            WelcomeActivity.startActivity(LoadingActivity.this);
        } else {
            MainActivity.startActivity(LoadingActivity.this);
        }
        finish();
    }
}
