/*
 * Rating for one appointment: a star score, an anonymity flag, text, and tag ids held as one
 * string.
 */
package com.talvovan.http.data.req;

public class EvaluateAddRequest extends BaseLoginRequest {


    public Long myAppointmentId;
    public Integer star;
    public Boolean anonymity;
    public String content;
    public String tagIds;
}
