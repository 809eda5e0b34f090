/*
 * Callback interface for an HTTP request identified by requestCode, reporting start, a typed
 * result, a failure with message and code, and finish.
 */
package com.talvovan.http;

public interface OnHttpListener<T> {
    void onHttpResult(T data, int requestCode);

    void onHttpFail(int requestCode, String msg, int msgcode);

    void onHttpStart(int requestCode);

    void onHttpFinish(int requestCode);
}
