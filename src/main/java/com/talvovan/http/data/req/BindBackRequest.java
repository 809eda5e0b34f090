/*
 * Account fields, all held as strings, sent together with the inherited sign.
 */
package com.talvovan.http.data.req;

public class BindBackRequest extends BaseLoginRequest {

    public String userName;
    public String bankNo;
    public String bankId;
    public String openingBankId;
}
