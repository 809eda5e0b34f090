/*
 * Links complaint ids, given as one string, to a boxed appointment id, plus the inherited sign.
 */
package com.talvovan.http.data.req;

public class ComplaintsRequest extends BaseLoginRequest {

    public Long myAppointmentId;
    public String complaintsIds;
}
