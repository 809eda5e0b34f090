/*
 * Request body with a scheduleIds string and the sign inherited from BaseLoginRequest.
 */
package com.talvovan.http.data.req;

public class AppointmentFreeRequest extends BaseLoginRequest {

    public String scheduleIds;


    @Deprecated
    public String userMobile;
    @Deprecated
    public String userName;
}
