/*
 * Names the appointment to change and gives the new schedule ids as one string.
 */
package com.talvovan.http.data.req;

public class ModiyAppoReq extends BaseLoginRequest {
    public Long myAppointmentId;
    public String scheduleIds;
}
