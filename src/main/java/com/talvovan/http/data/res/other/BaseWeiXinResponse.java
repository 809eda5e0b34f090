/*
 * Base for WeChat responses, exposing the code and errcode fields. errcode is boxed, so it is null
 * when absent.
 */
package com.talvovan.http.data.res.other;

import com.talvovan.http.api.data.HttpResponseInterface;

public class BaseWeiXinResponse implements HttpResponseInterface {

    public String code;
    /**
     * errcode 40029,"invalid code"
     */

    public Integer errcode;


    public Integer getErrcode() {
        return errcode;
    }

    public String getCode() {
        return code;
    }
}
