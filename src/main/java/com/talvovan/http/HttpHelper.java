/*
 * Static HTTP helpers that send GET and POST requests and return the raw response body as a
 * string. There are two request paths: a shared OkHttp client with 15-second timeouts and a
 * response cache, and kevinsawicki HttpRequest objects. Those HttpRequest objects pass through
 * auth() for timeouts and then result() for the status check. The Map-based POST overloads build
 * URL-encoded forms or multipart bodies with files, compressing large images before upload. I/O
 * failures become ApiException, and each OkHttp call logs its URL and response text through SysLog
 * in a finally block.
 */
package com.talvovan.http;

import com.github.kevinsawicki.http.HttpRequest;
import com.talvovan.http.api.ApiException;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.NetUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {
    /**
     * Both timeouts are 15000 ms, i.e. 15 seconds, and apply to the OkHttp client and, through
     * auth(), to HttpRequest.
     */
    public static final int TIMEOUT_CONNECT = 15000; // 链接超时时长：单位毫秒
    public static final int TIMEOUT_READ = 15000; // 获取数据超时时长： 单位毫秒

    /**
     * Built once when the class loads, so SharedUtils.getDefault() must already return a usable
     * cache file by then; the cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes and shared by
     * the OkHttp get and both Map-based post overloads.
     */
    private static OkHttpClient mOKHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.MILLISECONDS)
            .cache(new Cache(SharedUtils.getDefault().getCacheFile(), 10 * 1024 * 1024))
            .build();




    /**
     * Only sets the two timeouts and returns the same request for chaining; nothing here throws
     * despite the declared ApiException.
     */
    public static HttpRequest auth(HttpRequest request) throws ApiException{
        request.readTimeout(TIMEOUT_READ);
        request.connectTimeout(TIMEOUT_CONNECT);
        return request;
    }

    /**
     * Reads and logs the body before the status code, then returns the body when ok() is true. An
     * exception while reading becomes ApiException with the network-failure message. A status that
     * is not ok, such as 404, falls through to an ApiException carrying that code.
     */
    public static String result(HttpRequest request) throws ApiException{
        String data;
        int code;
        try {
            data = request.body();
            SysLog.e("Result Body", data);
            code = request.code();
            SysLog.e("Result Code", code + "");
            if(request.ok())
                return data;
        } catch (Exception e) {
            SysLog.printStackTrace(e);
            throw new ApiException("网络连接失败", e);
        }
        throw new ApiException("未知的服务端错误:" + code);
    }

    /**
     * The body is returned for any HTTP status, because only IOException is turned into
     * ApiException; the finally block logs the URL and either the response or the failure text.
     */
    public static String get(CharSequence url) throws ApiException {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url.toString())
                .build();
        Call call = mOKHttpClient.newCall(request);
        String responseStr = null;
        try {
            responseStr = call.execute().body().string();
            return responseStr;
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            responseStr =  "网络连接失败";
            throw new ApiException("网络连接失败", e);
        } finally {
            SysLog.i("HttpReq", url.toString());
            SysLog.e("HttpRes", "" + responseStr);
        }
    }


    /**
     * Hands the unauth flag and query args to HttpRequest.get, then runs auth() for timeouts and
     * result() for the status check.
     */
    public static String get(CharSequence url, boolean unauth, Object... args) throws ApiException{
        return result(auth(HttpRequest.get(url, unauth, args)));
    }

    public static String post(CharSequence url) throws ApiException{
        return result(auth(HttpRequest.post(url, true)));
    }

    /**
     * args are read as name/value pairs: ("a",1,"b",2) sends two form fields, and with an odd
     * count such as 3 the last value is dropped because args.length / 2 rounds down.
     */
    public static String post(CharSequence url, Object... args) throws ApiException{
        try{
            HttpRequest request = auth(HttpRequest.post(url));
            if(args != null){
                for(int i = 0; i < args.length / 2; ++i) {
                    request.form(args[i * 2], args[i * 2 + 1]);
                }
            }
            return result(request);
        }catch(Exception e){
            SysLog.printStackTrace(e);
            throw new ApiException("网络连接失败", e);
        }

    }



    /**
     * Only this overload checks connectivity first, failing fast with code -1; after that the body
     * is returned whatever the HTTP status.
     */
    public static String post(CharSequence url, Map<String, String> params) throws ApiException {
        if (!NetUtils.isNetworkAvailable()) {
            throw new ApiException(-1, "当前网络不可用，请检查网络连接");
        }
        // add params
        FormBody.Builder builder = new FormBody.Builder();
        String paramUrl = "";
        // params must not be null; each entry goes into the form body and into paramUrl, which is
        // used only for the log line.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
            paramUrl += key + "=" + params.get(key) + "&";
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url.toString())
                .post(builder.build())
                .build();
        String responseStr = null;
        try {
            responseStr = mOKHttpClient.newCall(request).execute().body().string();
            return responseStr;
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            String msg = e.getMessage();
            // An IOException whose message contains "Permission" maps to code -2; any other
            // IOException maps to -200.
            if (msg != null && msg.contains("Permission")) {
                responseStr =  "请检查网络访问权限";
                throw new ApiException(-2, "请检查网络访问权限");
            } else {
                responseStr =  "访问接口失败";
                throw new ApiException(-200, "访问接口失败！");
            }
        } finally {
            // Drops the trailing '&', so "a=1&b=2&" logs as "a=1&b=2"; with no params the log
            // shows the URL followed by a bare '?'.
            SysLog.i("HttpReq", url + "?" + (paramUrl.lastIndexOf("&") > 0 ? paramUrl.substring(0, paramUrl.lastIndexOf("&")) : ""));
            SysLog.i("HttpRes", "" + responseStr);
        }
    }

    /**
     * 上传表单参数及文件，超过1MB的图片先压缩
     */
    public static String post(CharSequence url, Map<String, String> params, Map<String, String> files) throws ApiException {
        // Every file part is sent with this generic multipart type rather than a type per image
        // format.
        MediaType imageType = MediaType.parse("multipart");
        String responseStr = "";
        MultipartBody.Builder multipartbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String paramUrl = "";

        // Null params or files are skipped, so either map may be left out.
        if (params != null) {
            for (String key : params.keySet()) {
                final MultipartBody requestBody = multipartbuilder
                        .addFormDataPart(key, params.get(key))
                        .build();
                paramUrl += key + "=" + params.get(key) + "&";
            }

        }

        if (files != null) {
            for (String key : files.keySet()) {
                File file = new File(files.get(key));

                // Matches the extension anywhere in the lowercased name, so "A.JPG" qualifies;
                // only files over 1024 * 1024 = 1,048,576 bytes are compressed.
                if ((file.getName().toLowerCase().contains(".jpeg")
                        || file.getName().toLowerCase().contains(".jpg")
                        || file.getName().toLowerCase().contains(".png")
                        || file.getName().toLowerCase().contains(".bmp"))
                        && file.length() > 1024 * 1024) {
                    File newFile = ImageUtils.compressImage(file);
                    // If compression returns null, the original file is sent unchanged.
                    if (newFile != null) {
                        multipartbuilder.addFormDataPart(key, newFile.getName(), RequestBody.create(imageType, newFile));
                    } else {
                        multipartbuilder.addFormDataPart(key, file.getName(), RequestBody.create(imageType, file));
                    }
                } else {
                    multipartbuilder.addFormDataPart(key, file.getName(), RequestBody.create(imageType, file));
                }
            }
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url.toString())
                .post(multipartbuilder.build())
                .build();
        try {
            responseStr = mOKHttpClient.newCall(request).execute().body().string();
            return responseStr;
        } catch (IOException e) {
            SysLog.printStackTrace(e);
            responseStr =  "网络连接失败";
            throw new ApiException("网络连接失败", e);
        } finally {
            // Unlike the form overload, this log line keeps the trailing '&' in paramUrl.
            SysLog.i("HttpReq", url.toString() + "?" + paramUrl);
            SysLog.i("HttpRes", "" + responseStr);
        }

    }



    /**
     * 获取fileName
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1 and start + 1 is 0, so the whole path comes back;
        // "a/b.jpg" gives "b.jpg", and a path ending in '/' gives an empty name.
        int start = path.lastIndexOf("/");
        String filename;

        filename = path.substring(start + 1, path.length());
        return filename;
    }
}
