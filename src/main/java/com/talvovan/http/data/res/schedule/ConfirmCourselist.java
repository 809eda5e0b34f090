/*
 * Request that carries the selected schedule ids as one string, plus a subject code, on top of
 * BaseLoginRequest.
 */
package com.talvovan.http.data.res.schedule;

import com.talvovan.http.data.req.BaseLoginRequest;

public class ConfirmCourselist extends BaseLoginRequest {

    /**
     * subjectCode : 1
     * scheduleIds : string
     * token : string
     */

    public String scheduleIds;

    public Integer subjectCode;
}
