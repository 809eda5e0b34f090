/*
 * Sends the subject and exam type codes as strings, unlike RecordScoreReq, which holds them as
 * ints with defaults.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseRequest;

public class SaveTestProgReq extends BaseRequest {
    public String sign;
    public String subjectCode;
    public String examTypeCode;
    public String subExamTypeCode;
    public String questionScore;
}
