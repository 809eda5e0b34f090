/*
 * Exception carrying an integer code and a message for API failures. Constructors without a code
 * leave it at 0, and getErrorMessage returns the message exactly as given, possibly null.
 */
package com.talvovan.http.api;

/**
 * 接口调用异常
 * <p>
 * errorCode: 服务端返回的 state (如 888888 签名失效), 或客户端错误码
 * (-1 网络不可用, -2 无网络权限, -200 访问接口失败); 只有消息的异常为 0。
 */
public class ApiException extends Exception {

    private int mErrorCode;

    private String mErrorMessage;

    public ApiException(String message) {
        this(0, message);
    }

    /**
     * Keeps the cause for the stack trace, while the error code stays at its default of 0.
     */
    public ApiException(String message, Throwable cause) {
        super(message, cause);
        this.mErrorMessage = message;
    }

    public ApiException(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
        this.mErrorMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
