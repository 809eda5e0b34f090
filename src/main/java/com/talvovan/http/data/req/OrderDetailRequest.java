/*
 * Names an appointment by boxed id, alongside a sign value.
 */
package com.talvovan.http.data.req;

public class OrderDetailRequest extends BaseLoginRequest {

    public Long myAppointmentId;
    public String sign;
}
