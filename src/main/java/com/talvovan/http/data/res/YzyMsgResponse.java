/*
 * Holds two text values, an introduction and a phone, both kept as Strings.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

public class YzyMsgResponse implements HttpResponseInterface {

    /**
     * introduce : 卡卡卡卡卡卡卡卡卡卡
     * phone : 123
     */

    public String introduce;
    public String phone;
}
