/*
 * Singleton wrapper over one private preferences file, with typed getters and putters. It also
 * keeps the last login mobile, the set of mobiles that have logged in, per-key activity
 * timestamps, and the http cache directory path. Each write uses apply, so the value is in memory
 * at once and written to disk in the background.
 */
package com.talvovan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvovan.app.AppConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 应用的 SharedPreferences (一个文件) 封装
 */
public class SharedUtils {

    private static final String FILE_NAME = "yzw_shared";
    private static final String KEY_LAST_MOBILE = "codelogin_lastlogin_phone";
    private static final String KEY_USER_MOBILES = "codelogin_user_mobiles";
    private static final String KEY_ACTIVE_TIME = "active_time_";

    private static SharedUtils mSharedUtils;

    private SharedUtils() {
    }

    public static synchronized SharedUtils getDefault() {
        if (mSharedUtils == null) {
            mSharedUtils = new SharedUtils();
        }
        return mSharedUtils;
    }

    private SharedPreferences getShared() {
        // Looked up on every call instead of cached; the platform returns the same instance for
        // the same file name.
        return AppConfig.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getShared().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getShared().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getShared().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getShared().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getShared().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getShared().edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        // Returns the platform's own set, which callers must not modify.
        return getShared().getStringSet(key, defValues);
    }

    /**
     * 删除一项缓存 (如 login_file, user_info)
     */
    public void clear(String key) {
        getShared().edit().remove(key).apply();
    }

    /**
     * 上次登录的手机号, 没有时为 null
     */
    public String getLastMobile() {
        return getString(KEY_LAST_MOBILE, null);
    }

    public void setLastMobile(String mobile) {
        putString(KEY_LAST_MOBILE, mobile);
    }

    /**
     * 登录过的手机号
     */
    public Set<String> getUserMobiles() {
        // Copied because the set from preferences must not be modified, and setUserMobiles adds to
        // the returned set.
        return new HashSet<>(getShared().getStringSet(KEY_USER_MOBILES, new HashSet<String>()));
    }

    public void setUserMobiles(String mobile) {
        Set<String> mobiles = getUserMobiles();
        // Adding a mobile that is already present leaves the set unchanged; the whole set is then
        // stored again.
        mobiles.add(mobile);
        getShared().edit().putStringSet(KEY_USER_MOBILES, mobiles).apply();
    }

    /**
     * 记录 key (如手机号) 的当前时间
     *
     * @return 记录的时间(毫秒)
     */
    public long setActiveTime(String key) {
        long now = System.currentTimeMillis();
        // Stored under active_time_ plus the key, so each key keeps its own timestamp.
        getShared().edit().putLong(KEY_ACTIVE_TIME + key, now).apply();
        return now;
    }

    /**
     * @return 记录的时间(毫秒), 没有记录时为 0
     */
    public long getActiveTime(String key) {
        return getShared().getLong(KEY_ACTIVE_TIME + key, 0);
    }

    /**
     * 网络缓存目录
     */
    public File getCacheFile() {
        // Only builds the path; the directory is not created here.
        return new File(AppConfig.getInstance().getCacheDir(), "http");
    }
}
