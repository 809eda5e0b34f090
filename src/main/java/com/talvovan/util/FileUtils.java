/*
 * Returns the app's own files directory, preferring external storage and falling back to internal
 * storage when external is unavailable. It creates the directory if missing.
 */
package com.talvovan.util;

import com.talvovan.app.AppConfig;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 应用的文件目录 (外部存储不可用时为内部目录)
     */
    public static File getYzwPath() {
        File dir = AppConfig.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppConfig.getInstance().getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
