/*
 * Logs varargs messages to logcat. When the shared instance's write type is WRITE_FILE, it also
 * keeps timestamped lines in an in-memory buffer, which saveFile appends to log.txt. The static v,
 * d, i, w, e and printStackTrace helpers all go through write on the lazily created singleton, so
 * one setWriteType call on instance() affects every caller. The buffer is guarded by its own lock,
 * and saveFile empties it before the file write.
 */
package com.talvovan.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * 日志工具
 * <br>
 * 写入方式: 1 只输出到 logcat (默认), 2 同时缓存, saveFile() 时追加到 {@link FileUtils#getYzwPath()}/log.txt
 */
public class SysLog {

    public static final int WRITE_LOGCAT = 1;
    public static final int WRITE_FILE = 2;

    /**
     * The cap counts characters, not bytes. Once the buffer reaches it, new lines are dropped
     * until saveFile empties it.
     */
    private static final int MAX_BUFFER = 256 * 1024;

    private static SysLog mSysLog;

    private int mWriteType = WRITE_LOGCAT;

    private final StringBuilder mBuffer = new StringBuilder();

    private SysLog() {
    }

    public static synchronized SysLog instance() {
        if (mSysLog == null) {
            mSysLog = new SysLog();
        }
        return mSysLog;
    }

    public void setWriteType(int writeType) {
        this.mWriteType = writeType;
    }

    /**
     * 把缓存的日志追加到日志文件
     */
    public void saveFile() {
        String text;
        // Copying and clearing under the lock lets other threads keep logging while the file is
        // written. An empty buffer returns before the file is opened.
        synchronized (mBuffer) {
            if (mBuffer.length() == 0) {
                return;
            }
            text = mBuffer.toString();
            mBuffer.setLength(0);
        }
        FileWriter writer = null;
        try {
            // The true argument opens in append mode, so each save adds to the end of log.txt.
            writer = new FileWriter(new File(FileUtils.getYzwPath(), "log.txt"), true);
            writer.write(text);
        } catch (IOException e) {
            Log.e("SysLog", "saveFile", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("SysLog", "saveFile", e);
                }
            }
        }
    }

    private void write(int priority, String tag, Object... msg) {
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            // A Throwable part becomes its full stack trace on a new line. Other parts go through
            // StringBuilder.append, so a null part shows as "null".
            if (part instanceof Throwable) {
                text.append('\n').append(getStackTraceString((Throwable) part));
            } else {
                text.append(part);
            }
        }
        // A null tag falls back to "SysLog", both in logcat and in the buffered line.
        String t = tag == null ? "SysLog" : tag;
        Log.println(priority, t, text.toString());
        if (mWriteType == WRITE_FILE) {
            synchronized (mBuffer) {
                // The length is checked before appending, so one entry can push the buffer past
                // MAX_BUFFER.
                if (mBuffer.length() < MAX_BUFFER) {
                    mBuffer.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(System.currentTimeMillis()))
                            .append(' ').append(t).append(": ").append(text).append('\n');
                }
            }
        }
    }

    public static void v(String tag, Object... msg) {
        instance().write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        instance().write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object... msg) {
        instance().write(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        instance().write(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        instance().write(Log.ERROR, tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        instance().write(Log.WARN, "SysLog", e);
    }

    /**
     * Captures the printStackTrace output in a string instead of printing it to stderr.
     */
    public static String getStackTraceString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
