/*
 * Request that declares sign and scheduleIds itself instead of inheriting sign from
 * BaseLoginRequest.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class AppointmentPageRequest implements HttpRequestInterface {

    public String sign;

    public String scheduleIds;
}
