/*
 * Unsigned request, through BaseRequest, that names one appointment by id.
 */
package com.talvovan.http.data.req;

public class EvaluateDictRequest extends BaseRequest {

    public Long appointmentId;
}
