/*
 * Identifies the record by id and mobile number, both held as strings, together with the inherited
 * sign.
 */
package com.talvovan.http.data.req;

public class CancleEnrollRequest extends BaseLoginRequest {
    public String mobileNo;
    public String id;
}
