/*
 * Generic envelope for API replies: a status code, a message, a has-data flag and the typed
 * payload, each exposed through a plain getter.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

/**
 * 接口返回的统一格式 {"state":1,"msg":"","isHasResult":1,"result":...}
 *
 * @param <T> result 的类型
 */
public class CommonResponse<T> implements HttpResponseInterface {

    /**
     * 1 成功, 888888 签名失效, 其它为错误
     */
    public int state;

    public String msg;

    /**
     * 1 有数据, 0 无数据
     */
    public int isHasResult;

    /**
     * Typed payload; its shape depends on the T given when the JSON is parsed.
     */
    public T result;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsHasResult() {
        return isHasResult;
    }

    public T getResult() {
        return result;
    }
}
