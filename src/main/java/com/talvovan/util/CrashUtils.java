/*
 * Installs itself as the process-wide uncaught exception handler the first time instance() runs,
 * keeping the handler it replaces. On a crash it logs the throwable and saves the log. If a marker
 * file yzw_error.cfg exists in the app's external files directory, it also writes a
 * gzip-compressed, encrypted crash report to a new file. Finally it passes the crash on to the
 * saved handler.
 */
package com.talvovan.util;

import android.os.Build;

import com.talvovan.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class CrashUtils implements Thread.UncaughtExceptionHandler {
    private final String TAG = "CrashUtils";
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    private static CrashUtils mCrashUtils;

    private CrashUtils() {
        SysLog.e(TAG, "CrashUtils()");
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashUtils instance() {
        if (mCrashUtils == null) {
            mCrashUtils = new CrashUtils();
        }
        return mCrashUtils;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SysLog.e(TAG, "", ex);
        SysLog.instance().saveFile();
        // The report file is written only when this marker file is present; otherwise only the log
        // is saved.
        if (new File(AppConfig.getInstance().getExternalFilesDir(null), "yzw_error.cfg").exists()) {
            // The name is the formatted current time plus a fixed suffix, so two crashes that
            // format to the same text reuse one file.
            File file = new File(AppConfig.getInstance().getExternalFilesDir(null)
                    , new SimpleDateFormat("").format(System.currentTimeMillis()) + ".error.txt.ga");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
            writeCrash(file, ex);
        }
        mUncaughtExceptionHandler.uncaughtException(thread, ex);
    }

    // Writes the crash report gzip-compressed and AES-encrypted
    private void writeCrash(File crashFile, Throwable ex) {
        if (!crashFile.exists()) {
            return;
        }
        GZIPOutputStream gzipOutputStream = null;
        try {
            // Streams are nested so text is gzip-compressed first, then encrypted by the AES
            // cipher from EncryptUtils, then written to the file.
            gzipOutputStream = new GZIPOutputStream(new CipherOutputStream(new FileOutputStream(crashFile)
                    , EncryptUtils.getAesCipher(Cipher.ENCRYPT_MODE)));
            gzipOutputStream.write(("" + Build.MODEL + "\t\tSDK_INT:" + Build.VERSION.SDK_INT + "\t\tRELEASE:" + Build.VERSION.RELEASE + "\n" + SysLog.getStackTraceString(ex)).getBytes());
            gzipOutputStream.flush();
            // Closing writes the gzip trailer and lets the cipher stream emit its final block; the
            // finally block closes again for the case where write or flush threw.
            gzipOutputStream.close();
        } catch (Exception e) {
            SysLog.printStackTrace(e);
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
    }
}
