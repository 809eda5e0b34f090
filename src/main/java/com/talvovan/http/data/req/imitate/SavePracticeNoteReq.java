/*
 * BaseRequest subclass that sends a sign and answer records, both as strings.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseRequest;

public class SavePracticeNoteReq extends BaseRequest {
    public String sign;
    public String answerRecords;
}
