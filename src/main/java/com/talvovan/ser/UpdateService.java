/*
 * Checks whether a newer app version is published and reports the result through a callback. The
 * installed package's version code and name are read from the package manager and cached in
 * fields. checkAppUpdate(listener) runs on a background executor, fetches a dictionary list, picks
 * the entry whose typeDictId is 104, and compares its typeDictCode, parsed as an integer, with the
 * installed version code. The single shared instance takes its Context from AppConfig when it is
 * built.
 */
package com.talvovan.ser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvovan.app.AppConfig;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *  版本升级接口
 */
public class UpdateService {
    
    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static UpdateService mUpdateService;

    private final static String TAG = "UpdateService";

    /**
     * Preferences key under which checkAppUpdate(int) stores the date of its latest successful
     * request, formatted as yyyyMMdd.
     */
    private final static String LOCAL_CHECK_TIME = "check_app_version";

    public static UpdateService instance() {
        if (mUpdateService == null) {
            mUpdateService = new UpdateService();
        }

        return mUpdateService;
    }

    private UpdateService() {

    }

    private Context mContext;

    private OnUpdateHttpListener mOnUpdateHttpListener;

    /**
     * Null until getAppVersionCode first succeeds; a failed lookup leaves it null, so the next
     * call tries again.
     */
    private Integer mAppVersionCode = null;

    /**
     * Cached the same way as mAppVersionCode; null means not yet read or the last read failed.
     */
    private String mAppVersionName = null;

    private DictionaryResponse mDictionaryResponse;

    {
        // Instance initializers run before the constructor body, so mContext is set before any
        // method can use it.
        mContext = AppConfig.getInstance();
    }

    public String getAppVersionName() {
        if (mAppVersionName == null) {
            try {
                mAppVersionName = getPackageInfo().versionName;
            } catch (PackageManager.NameNotFoundException e) {
                SysLog.printStackTrace(e);
                // The fallback is returned without being cached, so a later call repeats the
                // lookup.
                return "V0.1";
            }
        }
        return mAppVersionName;
    }

    public int getAppVersionCode() {
        if (mAppVersionCode == null) {
            try {
                mAppVersionCode = getPackageInfo().versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                SysLog.printStackTrace(e);
                // With -1, any server code of 0 or more counts as newer in
                // checkAppUpdate(listener).
                return -1;
            }
        }
        return mAppVersionCode;
    }

    private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        // Flag 0 requests only the basic package fields, which include versionName and
        // versionCode.
        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        return packageInfo;
    }

    public void checkAppUpdate(final OnUpdateHttpListener listener) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread ExecutorsUtils supplies, so the listener callbacks below
                // arrive on that thread too.
                mDictionaryResponse = checkAppUpdate(getAppVersionCode());
                if (mDictionaryResponse == null) {
                    listener.onFail();
                } else {
                    // Example: server code "12" with installed code 11 calls onUpdate with 12,
                    // while equal or lower codes call noUpdate. A typeDictCode that is not an
                    // integer makes parseInt throw inside the task, and no callback fires.
                    if (Integer.parseInt(mDictionaryResponse.typeDictCode) > getAppVersionCode()) {
                        // typeDictName is handed to the listener as the update content text.
                        listener.onUpdate(ApiManager.getWebUrl("%1$s/c/downloadStudent.html"), mDictionaryResponse.typeDictName, Integer.parseInt(mDictionaryResponse.typeDictCode));
                    } else {
                        listener.noUpdate();
                    }
                }
            }
        });
    }

    /**
     * Starts an asynchronous check through checkAppUpdate(listener) and returns true on every
     * call; the outcome arrives only through the listener.
     */
    public boolean isCheckingAppVersion(OnUpdateHttpListener listener) {

        final String today = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());

        String local = SharedUtils.getDefault().getString(LOCAL_CHECK_TIME, null);

        checkAppUpdate(listener);

        return true;
    }

    /**
     * 检查更新
     *
     * @param versionCode
     * @return
     */
    public DictionaryResponse checkAppUpdate(int versionCode) {
        try {
            // Returns the first entry with typeDictId 104 from the list for parent id 10001016. It
            // returns null when the list is null, has no such entry, or the request throws
            // ApiException.
            List<DictionaryResponse> list = ApiManager.getDefault().sysTypeDictGetByParentId(10001016l);//10001016
            final String today = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
            // Stored only after the request returns without an exception, so a failed request
            // leaves the previous date in place.
            SharedUtils.getDefault().putString(LOCAL_CHECK_TIME, today);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).typeDictId == 104) {
                        return list.get(i);
                    }
                }
            }
        } catch (ApiException e) {
            SysLog.printStackTrace(e);
        }
        return null;
    }


    /**
     * Exactly one of these three is called for each check, unless parsing the version code throws.
     */
    public interface OnUpdateHttpListener {
        void onUpdate(String updateUrl, String content, int version);

        void noUpdate();

        void onFail();
    }

}
