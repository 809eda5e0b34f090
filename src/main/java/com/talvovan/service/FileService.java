/*
 * Downloads files by URL into a practice folder under FileUtils.getYzwPath(), naming each local
 * copy after the last path segment of its URL. The asynchronous getFile runs downloads on a shared
 * cached thread pool and uses mMap to hold one waiting listener per URL. A second request for a
 * URL that is still queued only replaces the stored listener instead of starting another download.
 * Each download streams into a ".temp" file, then renames it over any existing target.
 * getLocalFile returns a stored copy only when no request for that URL is waiting in mMap.
 */
package com.talvovan.service;

import com.talvovan.util.FileUtils;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 取下载文件
 */
public class FileService {
    
    /**
     * Created once by instance(); a cached pool reuses idle threads and adds new ones when
     * downloads overlap.
     */
    private static ExecutorService mExecutorService;

    private static File mFilePath = null;

    private static String PRACTICE_PATH = "practice";
    
    private static String TAG = "FileService";

    /**
     * Maps a URL to the latest listener waiting for it; the entry lives from getFile until the
     * task for that URL starts running.
     */
    private static Map<String, OnFileListener> mMap = new ConcurrentHashMap<>();

    private static ExecutorService instance() {
        if (mExecutorService == null) {
            synchronized (FileService.class) {
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
            }
        }
        return mExecutorService;
    }

    public static void getFile(final String url, final String suffixes, final OnFileListener listener) {
        // Example: two calls for the same URL before the task starts store the first listener,
        // then replace it with the second, and the single task reports to both.
        if (mMap.get(url) == null) {
            mMap.put(url, listener);
            instance().execute(new Runnable() {
                @Override
                public void run() {
                    // The entry is removed before downloading, so a request that arrives during
                    // the download starts a new task rather than joining this one.
                    OnFileListener oldListner = mMap.remove(url);
                    File file = null;
                    try {
                        // Only the starting listener receives progress callbacks; a replacing
                        // listener receives only the final result.
                        file = downFile(url, listener);
                        if (file != null) {
                            // Results are reported to the starting listener and, when it differs,
                            // to the latest stored listener.
                            listener.onFile(file);
                            if (oldListner != null && oldListner != listener) {
                                oldListner.onFile(file);
                            }
                        } else {
                            listener.onFair(0,"下载失败");
                            if (oldListner != null && oldListner != listener) {
                                oldListner.onFair(0,"下载失败");
                            }
                        }
                    } catch (IOException e) {
                        SysLog.printStackTrace(e);
                        if (listener == oldListner) {
                            listener.onFair(0,"下载失败");
                        } else {
                            listener.onFair(0,"下载失败");
                            oldListner.onFair(0,"下载失败");
                        }
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
            });
        } else {
            mMap.put(url, listener);
        }
    }

    /**
     * Blocking variant: it returns the local copy when present, otherwise downloads on the calling
     * thread without progress. It returns null for a non-200 answer or an IOException.
     */
    public static File getFile(String url, String suffixes) {
        File file = getLocalFile(url);
        if (file != null)
            return file;

        File file1 = null;
        try {
            file1 = downFile(url, null);
        } catch (IOException e) {
            SysLog.printStackTrace(e);
        }
        return file1;
    }

    public static File getLocalFile(String url) {
        // A URL still waiting in mMap counts as unavailable, even if an older copy exists on disk.
        if (mMap.get(url) != null)
            return null;
        // The name keeps its leading slash, e.g. a URL ending in "/a/b.mp3" gives "/b.mp3", which
        // File(parent, child) joins under the practice folder. A URL with no slash makes
        // substring(-1) throw.
        String fileName = url.substring(url.lastIndexOf("/"));
        File file = new File(getPracticePath(), fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static File getPracticePath() {
        // Resolved once and cached; mkdirs runs only on that first call, so a folder deleted later
        // is not recreated here.
        if (mFilePath == null) {
            mFilePath = new File(FileUtils.getYzwPath(), PRACTICE_PATH);
            if (!mFilePath.exists()) {
                mFilePath.mkdirs();
            }
        }
        return mFilePath;
    }
    
    private static File createLocalFile(String url) throws IOException {
        String fileName = url.substring(url.lastIndexOf("/"));
        // The ".temp" suffix keeps an unfinished download from matching the name getLocalFile
        // looks for.
        File file = new File(getPracticePath(), fileName + ".temp");
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    static class TrustAllManager implements TrustManager, X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public boolean isClientTrusted(X509Certificate[] cert) {
            return true;
        }

        public boolean isServerTrusted(X509Certificate[] cert) {
            return true;
        }
    }


    private static void trustAllHttpsCertificates() throws Exception {
        TrustManager[] trustAllCerts = new TrustManager[1];
        TrustManager tm = new TrustAllManager();
        trustAllCerts[0] = tm;
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }


    /**
     * 下载远程文件
     */
    private static File downFile(String url, OnFileProgressListener listener) throws IOException {
        URL url1 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        // Only the connect timeout is set, at 5000 ms; any response code other than 200 returns
        // null without creating a file.
        conn.setConnectTimeout(5 * 1000);
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            File temp = writeStream(conn, listener);
            File target = new File(getPracticePath(), url.substring(url.lastIndexOf("/")));
            if (target.exists()) {
                target.delete();
            }
            // If the rename fails, the temp file itself is returned, so callers may get a path
            // ending in ".temp".
            return temp.renameTo(target) ? target : temp;
        }
        return null;
    }

    private static File writeStream(HttpURLConnection connection, OnFileProgressListener listener) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        File result = null;
        try {
            is = connection.getInputStream();
            // The temp name comes from connection.getURL(), which after a redirect is the final
            // URL, while downFile names the target from the requested one.
            result = createLocalFile(connection.getURL().toString());
            os = new FileOutputStream(result);

            byte[] buffer = new byte[2048];

            // getContentLength returns -1 when the length is unknown, and listeners then see total
            // -1 with a growing read count.
            long total = connection.getContentLength();
            int byteRead;
            long read = 0;
            while ((byteRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, byteRead);
                read += byteRead;
                if (listener != null) {
                    listener.onProgress(read, total);
                }
            }
            SysLog.i(TAG, "SourceServer:" + connection.getURL().toString());
            SysLog.i(TAG, "SourceLocal:" + result);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other; close errors are logged, not thrown.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    SysLog.printStackTrace(e);
                }
        }
        return result;
    }

    /**
     * onFair reports failures; every failure path in this class passes code 0.
     */
    public interface OnFileListener extends OnFileProgressListener {
        void onFile(File file);

        void onFair(int code, String mesage);
    }

    public interface OnFileProgressListener {
        void onProgress(long read, long total);
    }
}
